/*
 * Lists up to three media files from the app storage folder, opens category screens, and imports
 * picked files into that folder. Button taps store a type code in pendingType and item taps store
 * selectedItem, then call requestPendingAction. performPendingAction asks for storage permission,
 * opens the screen or picker for the type once it is granted, and plays any selected item. Picked
 * files are copied into the storage folder and scanned, and a RefshEvent posted two seconds later
 * makes refresh reload the list. The list also reloads on each resume when the permission is
 * already granted.
 */
package com.qualavan.frame.vseven.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.PickerContract;
import com.quexin.pickmedialib.PickerParameter;
import com.quexin.pickmedialib.PickerResult;
import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.activity.AllActivity;
import com.qualavan.frame.vseven.activity.LocalAudioActivity;
import com.qualavan.frame.vseven.activity.LocalVideoActivity;
import com.qualavan.frame.vseven.activity.MinepicActivity;
import com.qualavan.frame.vseven.activity.SimplePlayer;
import com.qualavan.frame.vseven.activity.WenjActivity;
import com.qualavan.frame.vseven.adapter.PlayerAdapter;
import com.qualavan.frame.vseven.base.BaseFragment;
import com.qualavan.frame.vseven.entity.RefshEvent;
import com.qualavan.frame.vseven.util.FileUtils;
import com.qualavan.frame.vseven.util.PermissionHelper;

import permission.request.core.PermissionRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerFrament extends BaseFragment {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.add)
    QMUIAlphaImageButton add;

    @BindView(R.id.rv)
    RecyclerView rv;

    private PlayerAdapter playerAdapter;

    /**
     * Set by an item tap and cleared by performPendingAction after playback has been started.
     */
    private MediaModel selectedItem;
    private ActivityResultLauncher<PickerParameter> pickerLauncher;
    /**
     * Set from the tapped view in onClick and mapped to a screen or the picker in
     * performPendingAction; -1 opens nothing. It is not cleared after use.
     */
    private int pendingType = -1;

    private void handlePickerResult(PickerResult result) {
        // Only results from the launch that used request code 1, set in performPendingAction, are
        // handled.
        if (result.isPicked() && result.getRequestCode() == 1) {
            for (MediaModel item : result.getMediaList()) {
                showLoading("");
                // Each picked file is copied into the storage folder under its own name, and the
                // copy is then passed to the media scanner.
                FileUtils.copyFile(item.getPath(), App.getInstance().getStorageDir() + "/" + item.getName());
                MediaUtils.scanFile(activity, App.getInstance().getStorageDir() + "/" + item.getName());
                // One delayed RefshEvent is posted for each picked file, two seconds after its
                // copy; refresh reloads the list when the event arrives.
                topBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new RefshEvent());
                    }
                }, 2000);
            }
        }
    }

    private void loadMedia() {
        MediaUtils.loadFolder(activity, App.getInstance().getStorageDir(), new MediaUtils.LoadListener() {
            @Override
            public void onLoaded(ArrayList<MediaModel> models) {
                // This also hides the loading indicator shown during an import.
                hideLoading();
                // With five files only the first three are shown. subList is a view backed by
                // models.
                if (models.size() >= 3) {
                    playerAdapter.setNewInstance(models.subList(0, 3));
                } else
                    playerAdapter.setNewInstance(models);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player;
    }

    @Override
    protected void initView() {
        playerAdapter = new PlayerAdapter();
        rv.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        rv.setAdapter(playerAdapter);

        playerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // performPendingAction plays the tapped file (and opens no screen) and then clears the selection.
                selectedItem = playerAdapter.getItem(position);
                pendingType = -1;
                requestPendingAction();
            }
        });

        // The empty view shows while the adapter has no items, such as before loadMedia has run or
        // when the folder is empty.
        playerAdapter.setEmptyView(R.layout.empty_view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Activity Result API needs launchers registered before the fragment is created, and
        // onAttach meets that. Case 4 in performPendingAction launches this one.
        pickerLauncher = registerForActivityResult(new PickerContract(), new ActivityResultCallback<PickerResult>() {
            @Override
            public void onActivityResult(PickerResult result) {
                handlePickerResult(result);
            }
        });
    }

    @OnClick({R.id.add, R.id.folder, R.id.audio, R.id.image, R.id.video, R.id.all})
    public void onClick(View view) {
        int type;
        // Each button sets one type code; add (4) opens the picker instead of a screen.
        switch (view.getId()) {
            case R.id.add:
                type = 4;
                break;
            case R.id.all:
                type = 5;
                break;
            case R.id.audio:
                type = 2;
                break;
            case R.id.folder:
                type = 3;
                break;
            case R.id.image:
                type = 1;
                break;
            case R.id.video:
                type = 0;
                break;
            default:
                // A view not listed here requests the action with pendingType left unchanged.
                requestPendingAction();
                return;
        }
        pendingType = type;
        requestPendingAction();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefshEvent event) {
        loadMedia();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the permission the list is not reloaded here; the next performPendingAction asks
        // for it.
        if (PermissionRequest.isGranted(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            loadMedia();
        }
    }

    @Override
    protected void performPendingAction() {
        add.post(new Runnable() {
            @Override
            public void run() {
                // The screen for pendingType opens only inside onGranted.
                PermissionHelper.request(activity, new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onGranted() {
                        if (pendingType != -1) {
                            Intent intent;
                            switch (pendingType) {
                                case 0:
                                    intent = new Intent(activity, LocalVideoActivity.class);
                                    break;
                                case 1:
                                    intent = new Intent(activity, MinepicActivity.class);
                                    break;
                                case 2:
                                    intent = new Intent(activity, LocalAudioActivity.class);
                                    break;
                                case 3:
                                    intent = new Intent(activity, WenjActivity.class);
                                    break;
                                case 4:
                                    PickerParameter option = new PickerParameter();
                                    option.applyDefaults();
                                    option.setMaxCount(9);
                                    option.setRequestCode(1);
                                    // Returns because there is no intent to start. Up to nine
                                    // files may be picked, and request code 1 is the value
                                    // handlePickerResult checks.
                                    pickerLauncher.launch(option);
                                    return;
                                case 5:
                                    intent = new Intent(activity, AllActivity.class);
                                    break;
                                default:
                                    return;
                            }
                            startActivity(intent);
                        }
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                // This runs right after the permission request is issued, not inside onGranted, so
                // playback does not wait for the grant.
                if (selectedItem != null) {
                    SimplePlayer.Companion.play(activity, selectedItem.getName(), selectedItem.getPath());
                }
                selectedItem = null;
            }
        });
    }
}
