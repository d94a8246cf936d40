/*
 * Shows every picture from the device's albums in a three-column grid and opens a full-screen
 * preview of the one tapped. Loading waits for the storage permission callback; until then the
 * adapter holds an empty list and has no empty view. Album results are turned into one picture
 * list and set on the main thread through the grid's queue. Views come from findCachedViewById.
 */
package com.qualavan.frame.vseven.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import cc.shinichi.library.ImagePreview;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.base.BaseActivity;
import com.qualavan.frame.vseven.adapter.PictureAdapter;
import com.qualavan.frame.vseven.entity.Album;
import com.qualavan.frame.vseven.entity.Picture;
import com.qualavan.frame.vseven.util.AlbumUtils;
import com.qualavan.frame.vseven.util.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class MinepicActivity extends BaseActivity {
    private HashMap viewCache;

    private int selectedPosition;

    /**
     * Created with an empty list, so the grid can take the adapter before any album has loaded.
     */
    private PictureAdapter adapter = new PictureAdapter(new ArrayList<>());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_minepic;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).setTitle("我的图片");
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MinepicActivity.this.finish();
            }
        });
        ((RecyclerView) findCachedViewById(R.id.recyclerView)).setLayoutManager(new GridLayoutManager(activity, 3));
        ((RecyclerView) findCachedViewById(R.id.recyclerView)).setAdapter(this.adapter);
        // loadAlbums and the empty view are set up only inside onGranted, so without the
        // permission the grid stays blank.
        PermissionHelper.request(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                loadAlbums();
                adapter.setEmptyView(R.layout.empty_view);
                adapter.setUseEmpty(true);

            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE");

        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The preview is given the activity and the tapped picture's path before start() is
                // called.
                ImagePreview preview = ImagePreview.getInstance();
                preview.setContext(MinepicActivity.this.activity);
                Picture pic = MinepicActivity.this.adapter.getItem(position);
                preview.setImage(pic.getPath());
                preview.setEnableClickClose(true);
                preview.setShowCloseButton(false);
                preview.start();
                // The tapped index is stored before openSelected runs, after the preview has
                // started.
                selectedPosition = position;
                openSelected();
            }
        });
        initBannerView((FrameLayout) findCachedViewById(R.id.bannerView), (FrameLayout) findCachedViewById(R.id.bannerView2));
    }


    private void loadAlbums() {
        AlbumUtils.loadAlbums(activity, new AlbumUtils.AlbumCallback() {
            @Override
            public final void onResult(ArrayList<Album> albums) {
                final ArrayList pictures = new ArrayList();
                // A null album list gives an empty grid rather than an exception; otherwise the
                // pictures AlbumUtils.getPictures returns for the albums are copied in.
                if (albums != null) {
                    pictures.addAll(AlbumUtils.getPictures(albums));

                }

                ((RecyclerView) findCachedViewById(R.id.recyclerView)).post(new Runnable() {
                    @Override
                    public final void run() {
                        adapter.setNewInstance(pictures);
                    }
                });
            }
        });
    }

    // 按 id 缓存 findViewById 的结果
    public View findCachedViewById(int id) {
        // A view that findViewById cannot find is cached as null and looked up again next time,
        // because a null from the map is treated as a miss.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View v = (View) viewCache.get(Integer.valueOf(id));
        if (v == null) {
            v = findViewById(id);
            viewCache.put(Integer.valueOf(id), v);
        }
        return v;
    }
}
