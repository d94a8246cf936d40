/*
 * Video player screen built on NiceVideoPlayer with a TxVideoPlayerController, opened through
 * Companion.play with a title and a URL. initViews closes the screen at once when the URL is
 * missing or empty; otherwise it sets the top-bar title, starts playback and sets up the banners.
 * The player is paused in onPause and released in onDestroy, and in full screen the back key
 * leaves full screen instead of closing the activity. Every view lookup goes through
 * findCachedView.
 */
package com.qualavan.frame.vseven.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.base.BaseActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import kotlin.Pair;
import kotlin.TuplesKt;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class SimplePlayer extends BaseActivity {

  public static final Companion Companion = new Companion();

  private HashMap viewCache;
  private String videoPath;
  private String title;

  public static final class Companion {
    private Companion() {

    }

    public final void play(Context context, String title, String url) {
      // A null context is ignored; the extras go under "title" and "VIDEO", the keys initViews
      // reads back.
      if (context != null) {
        AnkoInternals.internalStartActivity(context, SimplePlayer.class, new Pair[]{TuplesKt.to("title", title), TuplesKt.to("VIDEO", url)});
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_simple_play;
  }

  @Override
  protected void initViews() {
    ((QMUITopBarLayout) this.findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        SimplePlayer.this.finish();
      }
    });
    String extra = this.getIntent().getStringExtra("VIDEO");
    if (extra == null) {
      extra = "";
    }

    this.videoPath = extra;

    // A missing extra was turned into "" above, so both null and empty end here without touching
    // the player.
    if (extra.length() == 0) {
      this.finish();
    } else {
      extra = this.getIntent().getStringExtra("title");
      if (extra == null) {
        extra = "";
      }

      this.title = extra;
      QMUITopBarLayout topBar = (QMUITopBarLayout) this.findCachedView(R.id.topBar);
      topBar.setTitle(this.title);
      NiceVideoPlayer player = (NiceVideoPlayer) this.findCachedView(R.id.videoPlayer);
      player.setUp(this.videoPath, null);
      TxVideoPlayerController controller = new TxVideoPlayerController(this);
      // The title is shown in the top bar, and the controller's own title is set empty.
      controller.setTitle("");
      player = (NiceVideoPlayer) this.findCachedView(R.id.videoPlayer);
      player.setController(controller);
      player = (NiceVideoPlayer) this.findCachedView(R.id.videoPlayer);
      player.start();
      this.initBannerView((FrameLayout) this.findCachedView(R.id.bannerView), (FrameLayout) this.findCachedView(R.id.bannerView2));
    }
  }

  /**
   * Memoizes findViewById per id in a map created on first use; a null result is stored but counts
   * as a miss, so that id is looked up again on the next call.
   */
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
    NiceVideoPlayer player = (NiceVideoPlayer) this.findCachedView(R.id.videoPlayer);
    if (null != player) {
      player.release();
    }

    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    NiceVideoPlayer player = (NiceVideoPlayer) this.findCachedView(R.id.videoPlayer);
    player.pause();
  }

  @Override
  public void onBackPressed() {
    NiceVideoPlayer player = (NiceVideoPlayer) this.findCachedView(R.id.videoPlayer);
    // In full screen, back only exits full screen and keeps the activity open.
    if (null != player && player.isFullScreen()) {
      player = (NiceVideoPlayer) this.findCachedView(R.id.videoPlayer);
      if (player != null) {
        player.exitFullScreen();
      }

    } else {
      super.onBackPressed();
    }
  }
}
