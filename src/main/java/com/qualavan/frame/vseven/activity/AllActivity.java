/*
 * Lists the media found in the app's storage folder and plays the one the user taps. initViews
 * sets up the top bar, list and banners, then starts the first load. loadList replaces the
 * adapter's contents each time MediaUtils reports back, and a RefshEvent repeats that load. A tap
 * stores the item in selectedItem and calls openSelected; playback waits for onPageReturn.
 */
package com.qualavan.frame.vseven.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.base.BaseActivity;
import com.qualavan.frame.vseven.adapter.PlayerAdapter;
import com.qualavan.frame.vseven.entity.RefshEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllActivity extends BaseActivity {

    private PlayerAdapter adapter;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.rv)
    RecyclerView rv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("全部内容");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        adapter = new PlayerAdapter();
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // AllActivity.this is needed here because the parameter named adapter hides the
                // field. That parameter is also wildcard-typed, so its getItem would not give a
                // MediaModel.
                selectedItem = AllActivity.this.adapter.getItem(position);

                openSelected();

            }
        });
        adapter.setEmptyView(R.layout.empty_view);
        loadList();
        initBannerView(bannerView, bannerView2);
    }

    /**
     * Holds the tapped item from the click until the next onPageReturn; null means there is
     * nothing to play.
     */
    private MediaModel selectedItem;

    @Override
    protected void onPageReturn() {
        super.onPageReturn();
        // Posted to the top bar's queue, so the player starts on the main thread once the return
        // has been handled. The item is cleared after one use, so a later return with no new tap
        // plays nothing.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                if (selectedItem != null) {
                    SimplePlayer.Companion.play(activity, selectedItem.getName(), selectedItem.getPath());
                }
                selectedItem = null;
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void loadList() {

        MediaUtils.loadFolder(activity, App.getInstance().getStorageDir(), new MediaUtils.LoadListener() {
            @Override
            public void onLoaded(ArrayList<MediaModel> models) {
                hideLoading();
                // setNewInstance replaces the whole list, so repeated refreshes do not stack
                // items.
                adapter.setNewInstance(models);

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefshEvent event) {
        loadList();
    }


}
