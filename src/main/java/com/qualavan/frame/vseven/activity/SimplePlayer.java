package com.qualavan.frame.vseven.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.ViewIds;
import com.qualavan.frame.vseven.base.BaseActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import j.m_2;
import j.r;

import java.util.HashMap;

public final class SimplePlayer extends BaseActivity {

  public static final Companion companion = new Companion();

  private HashMap viewCache;
  private String videoPath;
  private String title;

  public static final class Companion {
    private Companion() {

    }

    public final void start2(Context context, String title, String url) {
      if (context != null) {
        org.jetbrains.anko.c.a.c(context, SimplePlayer.class, new m_2[]{r.a("title", title), r.a("VIDEO", url)});
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_simple_play;
  }

  @Override
  protected void initView() {
    ((QMUITopBarLayout) this.findCachedView(ViewIds.topBar)).n().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        SimplePlayer.this.finish();
      }
    });
    String it = this.getIntent().getStringExtra("VIDEO");
    if (it == null) {
      it = "";
    }

    this.videoPath = it;

    if (it.length() == 0) {
      this.finish();
    } else {
      it = this.getIntent().getStringExtra("title");
      if (it == null) {
        it = "";
      }

      this.title = it;
      QMUITopBarLayout topBar = (QMUITopBarLayout) this.findCachedView(ViewIds.topBar);
      topBar.v(this.title);
      NiceVideoPlayer player = (NiceVideoPlayer) this.findCachedView(ViewIds.videoPlayer);
      player.M(this.videoPath, null);
      TxVideoPlayerController controller = new TxVideoPlayerController(this);
      controller.setTitle("");
      player = (NiceVideoPlayer) this.findCachedView(ViewIds.videoPlayer);
      player.setController(controller);
      player = (NiceVideoPlayer) this.findCachedView(ViewIds.videoPlayer);
      player.start();
      this.showBanners((FrameLayout) this.findCachedView(ViewIds.bannerView), (FrameLayout) this.findCachedView(ViewIds.bannerView2));
    }
  }

  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View cached = (View) this.viewCache.get(id);
    View view;
    if (cached == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    } else {
      view = cached;
    }

    return view;
  }

  @Override
  protected void onDestroy() {
    NiceVideoPlayer player = (NiceVideoPlayer) this.findCachedView(ViewIds.videoPlayer);
    if (null != player) {
      player.K();
    }

    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    NiceVideoPlayer player = (NiceVideoPlayer) this.findCachedView(ViewIds.videoPlayer);
    player.pause();
  }

  @Override
  protected void handleBackPressed() {
    NiceVideoPlayer player = (NiceVideoPlayer) this.findCachedView(ViewIds.videoPlayer);
    if (null != player && player.b()) {
      player = (NiceVideoPlayer) this.findCachedView(ViewIds.videoPlayer);
      if (player != null) {
        player.c();
      }

    } else {
      super.handleBackPressed();
    }
  }
}
