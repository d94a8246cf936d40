/*
 * Shows the videos found on the device and plays the one tapped. The file scan runs on a
 * background thread and hands its list back to the main thread through the RecyclerView's queue.
 * Views are looked up through findCachedViewById, which keeps one map per activity. A tap plays
 * the video, stamps it with the current time, saves it and posts DbUpdate.
 */
package com.qualavan.frame.vseven.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.base.BaseActivity;
import com.qualavan.frame.vseven.adapter.LocalVideoAdapter;
import com.qualavan.frame.vseven.entity.DbUpdate;
import com.qualavan.frame.vseven.entity.LocalVideoInfo;
import com.qualavan.frame.vseven.util.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public final class LocalVideoActivity extends BaseActivity {
    private HashMap viewCache;

    private LocalVideoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    protected void initViews() {
        //设置标题
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).setTitle("我的视频");
        //添加左上角返回按钮事件
        ((QMUITopBarLayout) findCachedViewById(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LocalVideoActivity.this.finish();
            }
        });
        // The scan starts before the adapter exists. Its result is applied in a runnable posted to
        // the main thread, which cannot run until initViews has returned and adapter has been
        // assigned.
        loadVideos();
        initBannerView(((FrameLayout) findCachedViewById(R.id.bannerView)), ((FrameLayout) findCachedViewById(R.id.bannerView2)));
        adapter = new LocalVideoAdapter();
        RecyclerView list = (RecyclerView) findCachedViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(activity));

        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                // adapter here is the field, since the wildcard-typed parameter's getItem would
                // not give a LocalVideoInfo.
                LocalVideoInfo info = adapter.getItem(position);
                SimplePlayer.Companion.play(activity, info.getName(), info.getUrl());
                // The play time is recorded and saved before DbUpdate is posted, so subscribers
                // that reload from storage see the new time.
                info.setDateLong(System.currentTimeMillis());
                info.save();
                EventBus.getDefault().post(new DbUpdate());
            }
        });
        adapter.setEmptyView(R.layout.empty_view);

    }

    private void loadVideos() {
        // Looked up here on the main thread: the view cache is not shared with the scan's thread.
        final RecyclerView list = (RecyclerView) findCachedViewById(R.id.list);
        final Runnable scan = new Runnable() {
            @Override
            public final void run() {
                List videos = FileUtils.getLocalVideos();

                list.post(new Runnable() {
                    @Override
                    public final void run() {
                        adapter.setNewInstance(videos);
                    }
                });
            }
        };
        new Thread(scan).start();
    }

    // 按 id 缓存 findViewById 的结果
    public View findCachedViewById(int id) {
        // The map is created on first use. A null lookup result is stored too, but because get
        // then returns null again, that id is searched afresh on the next call.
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
