/*
 * Offers tool screens in two layouts, switched by the change button. In the two-column grid,
 * tapping a tool picks a file at once. In the horizontal strip, a tool is first selected and then
 * run with the start button. Both paths store the tool's list position in pendingRequestCode, ask
 * for the storage permission, and on grant open the media picker with that position as its request
 * code. The picker's result comes back to handlePickerResult, which uses the same number to open
 * the matching screen with the picked file.
 */
package com.qualavan.frame.vseven.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.activity.function.AudioActivity;
import com.qualavan.frame.vseven.activity.function.ChangeCoverActivity;
import com.qualavan.frame.vseven.activity.function.CompressActivity;
import com.qualavan.frame.vseven.activity.function.CropActivity;
import com.qualavan.frame.vseven.activity.function.CutActivity;
import com.qualavan.frame.vseven.activity.function.CutImgActivity;
import com.qualavan.frame.vseven.activity.function.CutImgLiveActivity;
import com.qualavan.frame.vseven.activity.function.DivisionActivity;
import com.qualavan.frame.vseven.activity.function.GifActivity;
import com.qualavan.frame.vseven.activity.function.InvertedActivity;
import com.qualavan.frame.vseven.activity.function.MirrorActivity;
import com.qualavan.frame.vseven.activity.function.PhotoCoverActivity;
import com.qualavan.frame.vseven.activity.function.SlowFastActivity;
import com.qualavan.frame.vseven.activity.function.SplicingActivity;
import com.qualavan.frame.vseven.activity.function.ToImageActivity;
import com.qualavan.frame.vseven.activity.function.WatermarkActivity;
import com.qualavan.frame.vseven.adapter.TabAdapter;
import com.qualavan.frame.vseven.adapter.TabAdapter2;
import com.qualavan.frame.vseven.base.BaseFragment;
import com.qualavan.frame.vseven.decoration.GridSpacingItemDecoration;
import com.qualavan.frame.vseven.entity.TabModel;
import com.qualavan.frame.vseven.util.PermissionHelper;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class VideoEditFrament extends BaseFragment {

    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.change)
    QMUIAlphaImageButton change;
    @BindView(R.id.start)
    QMUIAlphaImageButton start;
    @BindView(R.id.btnList)
    RecyclerView btnList;
    @BindView(R.id.cl)
    ConstraintLayout cl;
    @BindView(R.id.tabList)
    RecyclerView tabList;

    /**
     * Both adapters are filled from TabModel.getData(), and a position from either list is used
     * unchanged as the picker request code, so positions 0 to 15 decide which screen opens.
     */
    private TabAdapter tabAdapter;
    private TabAdapter2 buttonAdapter;

    /**
     * False shows the tool grid and true shows cl instead; it starts false and flips on each tap
     * of change.
     */
    private boolean expanded;
    /**
     * Request code for the next picker launch; -1 means none, and onGranted then opens no picker.
     */
    private int pendingRequestCode = -1;
    /**
     * Position last chosen in the horizontal strip, -1 until a choice is made; the start button
     * copies it into pendingRequestCode.
     */
    private int selectedTabIndex = -1;

    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_edit;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here, before the fragment is created, as AndroidX requires of
        // registerForActivityResult; the callback keeps the Context given to this attach and
        // passes it to handlePickerResult.
        pickerLauncher = registerForActivityResult(new MediaPickerContract(), result -> handlePickerResult(context, result));
    }

    @Override
    protected void initView() {
        tabList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Two columns, with spacing given in dp and converted to pixels for this device.
        tabList.addItemDecoration(new GridSpacingItemDecoration(2, QMUIDisplayHelper.dp2px(getContext(), 20), QMUIDisplayHelper.dp2px(getContext(), 27)));
        tabAdapter = new TabAdapter(TabModel.getData());
        tabList.setAdapter(tabAdapter);
        // Only taps on the item's img child are reported, so a tap elsewhere in a grid cell starts
        // nothing.
        tabAdapter.addChildClickViewIds(R.id.img);
        tabAdapter.setOnItemChildClickListener((adapter, view, position) -> onTabClick(adapter, view, position));
        btnList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        buttonAdapter = new TabAdapter2(TabModel.getData());
        btnList.setAdapter(buttonAdapter);
        buttonAdapter.setOnItemClickListener((adapter, view, position) -> onButtonClick(adapter, view, position));
        change.setOnClickListener(view -> onChangeClick(view));
        start.setOnClickListener(view -> onStartClick(view));
        // Applies the initial state, since expanded starts false.
        updateViewState();
    }

    @Override
    protected void loadData() {
        // Posting defers the request until the view's queued work runs. pendingRequestCode is
        // still -1 here, so a grant only secures the permission and opens no picker.
        ivTop.post(() -> requestStoragePermission());
    }

    private void onTabClick(BaseQuickAdapter adapter, View view, int position) {
        // The grid position is the tool's request code: tapping position 2 picks a video and then
        // opens the screen of case 2.
        pendingRequestCode = position;
        requestStoragePermission();
    }

    private void onButtonClick(BaseQuickAdapter adapter, View view, int position) {
        // Marks the chosen item and shows its icon on the start button, but launches nothing until
        // start is tapped.
        buttonAdapter.selectPosition(position);
        start.setImageResource(buttonAdapter.getItem(position).icon);
        selectedTabIndex = position;
    }

    /**
     * The picker opens only from onGranted, so a refused permission leaves pendingRequestCode set
     * and launches nothing.
     */
    private void requestStoragePermission() {
        PermissionHelper.request(requireActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (pendingRequestCode != -1) {
                    MediaPickerParameter parameter;
                    // Tools 9 and 12 work on an image, all others on a video
                    if (pendingRequestCode != 9 && pendingRequestCode != 12) {
                        parameter = new MediaPickerParameter().video();
                    } else {
                        parameter = new MediaPickerParameter().image();
                    }
                    // The request code travels with the picker call and comes back in
                    // result.getRequestCode().
                    pickerLauncher.launch(parameter.requestCode(pendingRequestCode));
                }
            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    private void handlePickerResult(Context context, MediaPickerResult result) {
        // A cancelled pick reports no selection and opens nothing.
        if (!result.isPicker()) {
            return;
        }
        // Codes 0 to 15 each open one screen with the first picked file; any other code matches no
        // case and does nothing.
        switch (result.getRequestCode()) {
            case 0:
                DivisionActivity.Companion.start(context, result.getFirstPath());
                break;
            case 1:
                CutActivity.Companion.start(activity, result.getFirstPath());
                break;
            case 2:
                CropActivity.Launcher.start(activity, result.getFirstPath());
                break;
            case 3:
                SplicingActivity.companion.start(activity, result.getFirstPath());
                break;
            case 4:
                // This screen receives the first picked item itself rather than its path.
                AudioActivity.Companion.start(activity, result.getFirst());
                break;
            case 5:
                WatermarkActivity.Companion.start(activity, result.getFirstPath());
                break;
            case 6:
                SlowFastActivity.Companion.start(activity, result.getFirstPath());
                break;
            case 7:
                InvertedActivity.Companion.startActivity(activity, result.getFirstPath());
                break;
            case 8:
                ChangeCoverActivity.Companion.start(activity, result.getFirstPath());
                break;
            case 9:
                CutImgActivity.Companion.start(requireContext(), result.getFirstPath());
                break;
            case 10:
                ToImageActivity.Companion.start(activity, result.getFirstPath());
                break;
            case 11:
                MirrorActivity.Companion.start(activity, result.getFirstPath());
                break;
            case 12:
                CutImgLiveActivity.Companion.start(requireContext(), result.getFirstPath());
                break;
            case 13:
                GifActivity.companion.start(activity, result.getFirstPath());
                break;
            case 14:
                PhotoCoverActivity.Companion.start(activity, result.getFirstPath());
                break;
            case 15:
                CompressActivity.Companion.start(activity, result.getFirstPath());
                break;
        }
    }

    private void onStartClick(View view) {
        // With no strip item chosen this copies -1, and onGranted then launches no picker.
        pendingRequestCode = selectedTabIndex;
        requestStoragePermission();
    }

    private void onChangeClick(View view) {
        expanded = !expanded;
        updateViewState();
    }

    /**
     * Shows either the tool grid or cl, never both, and swaps the change button's icon to match.
     */
    private void updateViewState() {
        if (!expanded) {
            tabList.setVisibility(View.VISIBLE);
            cl.setVisibility(View.GONE);
            change.setImageResource(R.mipmap.icon_defult);
        } else {
            tabList.setVisibility(View.GONE);
            cl.setVisibility(View.VISIBLE);
            change.setImageResource(R.mipmap.icon_switch);
        }
    }
}
