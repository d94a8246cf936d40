/*
 * Lets the user build a list of video clips, preview them one at a time, and join them into one
 * file with FFmpeg. The list is getVideoPaths() from the base class, mirrored by thumbnail strips
 * in ll_splicing. insertVideoFirst and appendVideo add to both, and the close buttons on added
 * clips remove from both, while currentIndex tracks the playing clip so playClip can move the
 * highlight border. initViews adds the starting clip from getVideoPath() with no close button;
 * sample taps, the media picker and the add button add more. exportVideo scales every clip to the
 * size captured by initPlayer, concatenates video, and also audio when every clip has a track,
 * then hands the output path to the base class observer.
 */
package com.qualavan.frame.vseven.activity.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.adapter.LocalImageAdapter;
import com.qualavan.frame.vseven.util.FileUtils;
import com.qualavan.frame.vseven.util.FrameExtractor;
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qualavan.frame.vseven.util.MediaFileUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class EffectsActivity extends BaseFunctionActivity {

  /**
   * Created on first use by findCachedView; maps a view id to the view found for it.
   */
  private HashMap viewCache;

  /**
   * These three sizes are in dp until initViews converts them to pixels in place: frame thumbnail
   * width, strip height and close-button side.
   */
  private int itemWidth = 24;
  private int itemHeight = 42;
  private int buttonSize = 22;

  private LocalImageAdapter listAdapter;
  /**
   * Asset clips shown in the horizontal sample list; initViews fills it with five entries.
   */
  private ArrayList<String> samplePaths = new ArrayList<>();
  /**
   * Target frame size for every clip in the export filter; stays 0 until initPlayer reads it from
   * the player.
   */
  private int videoWidth;
  private int videoHeight;

  /**
   * Position in getVideoPaths() of the clip in the player; its thumbnail is child currentIndex * 2
   * of ll_splicing.
   */
  private int currentIndex;

  /**
   * 0 puts tapped samples at the front, 1 appends them; set by the radio group and 0 until a
   * button is checked.
   */
  private int splicingMode;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_fun_effect;
  }

  @Override
  protected void initViews() {
    super.initViews();

    ((QMUITopBarLayout) this.findCachedView(R.id.topbar)).setTitle("视频特效");
    // Paths built from the app's assets directory; the same strings serve as thumbnails in the
    // list and as clip paths when tapped.
    this.samplePaths.add(App.getContext().getAssetsPath() + "/v1.mp4");
    this.samplePaths.add(App.getContext().getAssetsPath() + "/v2.mp4");
    this.samplePaths.add(App.getContext().getAssetsPath() + "/v6.mp4");
    this.samplePaths.add(App.getContext().getAssetsPath() + "/v7.mp4");
    this.samplePaths.add(App.getContext().getAssetsPath() + "/v9.mp4");
    this.initBannerView((FrameLayout) this.findCachedView(R.id.fl_container1), (FrameLayout) this.findCachedView(R.id.fl_container2));
    RecyclerView list = (RecyclerView) this.findCachedView(R.id.list1);
    list.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
    // Created empty, then filled with samplePaths below.
    this.listAdapter = new LocalImageAdapter(null);
    list.setAdapter(this.listAdapter);
    this.listAdapter.addData(this.samplePaths);
    this.listAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The tap is refused once the strip holds three clips. Otherwise the clip goes to the
        // front in mode 0 or to the end in mode 1.
        if(EffectsActivity.this.getVideoPaths().size() >= 3) {
          showTip(EffectsActivity.this, (QMUITopBarLayout) EffectsActivity.this.findCachedView(R.id.topbar), "已添加了特效");
        } else if(EffectsActivity.getSplicingMode(EffectsActivity.this) == 0) {
          // getItem(position) is a samplePaths entry; nothing stops the same sample from being
          // added more than once.
          EffectsActivity.this.insertVideoFirst(true, EffectsActivity.getListAdapter(EffectsActivity.this).getItem(position));
        } else {
          EffectsActivity.this.appendVideo(true, EffectsActivity.getListAdapter(EffectsActivity.this).getItem(position));
        }
      }
    });

    // Each field is replaced by QMUIDisplayHelper.dp2px of its own value, so this must run once only. It must also
    // come before the first insertVideoFirst, which reads these sizes.
    this.itemWidth = QMUIDisplayHelper.dp2px(this.activity, this.itemWidth);
    this.itemHeight = QMUIDisplayHelper.dp2px(this.activity, this.itemHeight);
    this.buttonSize = QMUIDisplayHelper.dp2px(this.activity, this.buttonSize);
    // The starting clip gets no close button and a border, so it can't be removed and is shown as
    // selected; currentIndex stays 0 because needRemove is false.
    this.insertVideoFirst(false, this.getVideoPath());
    // Registered inside initViews, since an ActivityResultLauncher must be registered before the
    // activity is started; a picked video always goes to the front, whatever splicingMode says.
    final ActivityResultLauncher<MediaPickerParameter> launcher = this.registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<MediaPickerResult>() {
      @Override
      public final void onActivityResult(MediaPickerResult result) {
        // A cancelled pick leaves the list unchanged.
        if(result.isPicker()) {
          EffectsActivity.this.insertVideoFirst(true, result.getFirstPath());
        }

      }
    });
    ((QMUIAlphaImageButton) this.findCachedView(R.id.ib_add)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Five clips is the cap here, counting the starting clip; sample taps stop earlier, at
        // three.
        if(EffectsActivity.this.getVideoPaths().size() >= 5) {
          showTip(EffectsActivity.this, (QMUITopBarLayout) EffectsActivity.this.findCachedView(R.id.topbar), "最多5个视频");
        } else {
          launcher.launch((new MediaPickerParameter()).video().statusThemeDark().pageColor(Color.parseColor("#232323")));
        }

      }
    });
    ((RadioGroup) this.findCachedView(R.id.rg_main)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves the mode as it was.
        switch(checkedId) {
        case R.id.rb_main1:
          EffectsActivity.setSplicingMode(EffectsActivity.this, 0);
          break;
        case R.id.rb_main2:
          EffectsActivity.setSplicingMode(EffectsActivity.this, 1);
        }

      }
    });
  }

  @Override
  public void exportVideo() {
    // With only the starting clip there is nothing to join.
    if(this.getVideoPaths().size() == 1) {
      this.showTip((QMUITopBarLayout) this.findCachedView(R.id.topbar), "未拼接视频，无需导出");
    } else {
      showLoading("正在导出");
      // Output goes to the app's save directory under a generated unique name.
      String outFName = App.getContext().getSaveDir() + "/" + "VID_" + FileUtils.createDefaultUniqueName() + ".mp4";
      RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
      StringBuilder filterBuilder = new StringBuilder();
      int i = 0;

      String path;
      // Each clip becomes input i, and its video stream is scaled to the shared size with display
      // aspect set to match, labelled outv i, since the concat filter needs equal frame sizes. For
      // two clips at 720x1280 this gives
      // [0:v]scale=720:1280,setdar=720/1280[outv0];[1:v]scale=720:1280,setdar=720/1280[outv1];
      for(Iterator iterator = this.getVideoPaths().iterator(); iterator.hasNext(); ++i) {
        path = (String) iterator.next();
        cmdList.append("-i").append(path);
        filterBuilder.append("[" + i + ":v]scale=" + this.videoWidth + ":" + this.videoHeight + ",");
        filterBuilder.append("setdar=" + this.videoWidth + "/" + this.videoHeight + "[outv" + i + "];");
      }

      i = this.getVideoPaths().size();

      // Lists the labels in input order, so for two clips the chain continues
      // [outv0][outv1]concat=n=2:v=1:a=0[outv].
      for(int j = 0; j < i; ++j) {
        filterBuilder.append("[outv");
        filterBuilder.append(String.valueOf(j));
        filterBuilder.append("]");
      }

      filterBuilder.append("concat=n=");
      filterBuilder.append(String.valueOf(this.getVideoPaths().size()));
      filterBuilder.append(":v=1:a=0[outv]");
      // Audio is joined only when every clip has a track, since each [i:a] needs an audio stream
      // in input i; with any silent clip the output has no audio at all.
      boolean haveAudio = this.allVideosHaveAudio();
      if(haveAudio) {
        filterBuilder.append(";");
        i = this.getVideoPaths().size();

        for(int j = 0; j < i; ++j) {
          filterBuilder.append("[");
          filterBuilder.append(String.valueOf(j));
          filterBuilder.append(":a]");
        }

        filterBuilder.append("concat=n=");
        filterBuilder.append(String.valueOf(this.getVideoPaths().size()));
        filterBuilder.append(":v=0:a=1[outa]");
      }

      // The whole filter graph is one argument; -map picks the concat outputs instead of the input
      // streams.
      cmdList.append("-filter_complex");
      cmdList.append(filterBuilder.toString());
      cmdList.append("-map").append("[outv]");
      if(haveAudio) {
        cmdList.append("-map").append("[outa]");
      }

      // The x264 superfast preset favours encoding speed over file size.
      cmdList.append("-preset").append("superfast");
      cmdList.append(outFName);
      String[] args = cmdList.build();
      i = args.length;

      // Each argument is printed to standard output on its own line.
      for(int k = 0; k < i; ++k) {
        path = args[k];
        System.out.println(path);
      }

      // outFName is also handed to createExportObserver, so the result handling gets the file
      // path.
      RxFFmpegInvoke.getInstance().runCommandRxJava(cmdList.build()).subscribe(this.createExportObserver(outFName));
    }
  }

  @Override
  protected void showExportError(String errorMsg) {
    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this.activity);
    // A null or empty message falls back to the generic failure text.
    builder.setMessage(errorMsg != null && errorMsg.length() != 0 ? errorMsg : "拼接失败，视频有误或格式不支持！");
    builder.setCancelable(false);
    builder.setCanceledOnTouchOutside(false);
    // Both cancel paths are off, so the dialog's single button is the only way out.
    builder.addAction("确定", DismissListener.INSTANCE);
    builder.show();
  }

  @Override
  protected void onExportSuccess(String savePath) {
    MediaFileUtils.scanFile(this.activity, savePath);
    // The activity closes after a successful export.
    Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show();
    this.finish();
  }

  @Override
  protected boolean isLoopPlayback() {
    return false;
  }

  /**
   * Thumbnails sit at even child indices of ll_splicing, and index / 2 is the clip's position in
   * getVideoPaths(). The first clip is added alone. Prepended clips add (item, close) and
   * appended clips add (close, item), so each addition keeps that parity. For example, [B, closeB,
   * A, closeC, C] puts C at 4, which is path 2.
   */
  private final void insertVideoFirst(boolean needRemove, final String addPath) {
    final QMUILinearLayout item = new QMUILinearLayout(this.activity);
    // WRAP_CONTENT lets the width grow as frame thumbnails arrive.
    item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.itemHeight));
    item.setRadius(QMUIDisplayHelper.dp2px(this.activity, 5));
    item.setOrientation(LinearLayout.HORIZONTAL);
    item.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The index is worked out from the strip on each tap, so it stays right after clips before
        // this one are added or removed.
        int index = ((LinearLayout) EffectsActivity.this.findCachedView(R.id.ll_splicing)).indexOfChild(item) / 2;
        if(index != EffectsActivity.getCurrentIndex(EffectsActivity.this)) {
          EffectsActivity.selectItem(EffectsActivity.this, index);
        }

      }
    });
    // Eight frames are requested; each arrives through loadItemFrame and is added to the item on
    // the UI thread through runOnUiThread, because views may only be changed there.
    FrameExtractor.extractFrames(addPath, 8, new FrameExtractor.FrameListener() {
      @Override
      public void loadItemFrame(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            ImageView iv = new ImageView(EffectsActivity.getActivityContext(EffectsActivity.this));
            // Every frame gets the same size, so with all eight frames at 24dp the item grows to
            // 192dp wide.
            iv.setLayoutParams(new ViewGroup.LayoutParams(EffectsActivity.getItemWidth(EffectsActivity.this), EffectsActivity.getItemHeight(EffectsActivity.this)));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageBitmap(bitmap);
            item.addView(iv);
          }
        });
      }

      @Override
      public void loadOver() {
        ((HorizontalScrollView) EffectsActivity.this.findCachedView(R.id.scroll_splicing)).postDelayed(new Runnable() {
          @Override
          public final void run() {
            // scroll to the end of the strip
            ((HorizontalScrollView) EffectsActivity.this.findCachedView(R.id.scroll_splicing)).fullScroll(View.FOCUS_RIGHT);
          }
        }, 200L);
      }
    });
    int childCount;
    if(needRemove) {
      final QMUIAlphaImageButton closeBtn = new QMUIAlphaImageButton(this.activity);
      // The close button is a square buttonSize pixels wide.
      closeBtn.setLayoutParams(new LinearLayout.LayoutParams(this.buttonSize, this.buttonSize));
      closeBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      closeBtn.setImageResource(R.mipmap.ic_video_remove);
      closeBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          // The position is read before either view is removed, while the item still sits at its
          // even index.
          int index = ((LinearLayout) EffectsActivity.this.findCachedView(R.id.ll_splicing)).indexOfChild(item) / 2;
          // When the clip being removed is playing, playback switches to clip 0 first (to clip 1
          // when clip 0 is the one removed). A playing clip after the removed one moves one place
          // down.
          if(EffectsActivity.getCurrentIndex(EffectsActivity.this) == index) {
            // For example, removing clip 0 while it plays selects clip 1, then the check below
            // moves currentIndex from 1 to 0, because clip 1 becomes clip 0.
            EffectsActivity.selectItem(EffectsActivity.this, index == 0 ? 1 : 0);
          }
          if(EffectsActivity.getCurrentIndex(EffectsActivity.this) > index) {
            // Removing the pair shifts every later thumbnail down by two children, so its path
            // position drops by one.
            --EffectsActivity.this.currentIndex;
          }

          ((LinearLayout) EffectsActivity.this.findCachedView(R.id.ll_splicing)).removeView(closeBtn);
          ((LinearLayout) EffectsActivity.this.findCachedView(R.id.ll_splicing)).removeView(item);
          // Removing by position drops this clip's own entry, also when the same clip is added twice.
          EffectsActivity.this.getVideoPaths().remove(index);
        }
      });
      ((LinearLayout) this.findCachedView(R.id.ll_splicing)).addView(closeBtn, 0);
    } else {
      // The unremovable starting clip is drawn selected, matching currentIndex 0.
      item.setBorderColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
      item.setBorderWidth(QMUIDisplayHelper.dp2px(this.activity, 1));
    }

    LinearLayout splicingLayout = (LinearLayout) this.findCachedView(R.id.ll_splicing);
    childCount = splicingLayout.getChildCount();
    Log.i("8989", "addVideo: " + childCount);
    ((LinearLayout) this.findCachedView(R.id.ll_splicing)).addView(item, 0);
    // Inserting at 0 keeps the path order matching the thumbnail order, and moves the playing
    // clip one place up.
    this.getVideoPaths().add(0, addPath);
    if(needRemove) {
      // The first, unremovable insert skips this, so currentIndex stays 0 for the only clip.
      ++this.currentIndex;
    }
  }

  // Default arguments: bit 0 of mask sets needRemove to true, bit 1 uses the current video path.
  static void insertVideoFirstWithDefaults(EffectsActivity activity, boolean needRemove, String addPath, int mask, Object marker) {
    if((mask & 1) != 0) {
      needRemove = true;
    }

    if((mask & 2) != 0) {
      addPath = activity.getVideoPath();
    }

    activity.insertVideoFirst(needRemove, addPath);
  }

  /**
   * Builds the same thumbnail item and close button as insertVideoFirst but adds both at the end
   * of ll_splicing and of getVideoPaths(). currentIndex is left alone because no earlier clip
   * moves.
   */
  private final void appendVideo(boolean needRemove, final String addPath) {
    final QMUILinearLayout item = new QMUILinearLayout(this.activity);
    item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.itemHeight));
    item.setRadius(QMUIDisplayHelper.dp2px(this.activity, 5));
    item.setOrientation(LinearLayout.HORIZONTAL);
    item.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        int index = ((LinearLayout) EffectsActivity.this.findCachedView(R.id.ll_splicing)).indexOfChild(item) / 2;
        if(index != EffectsActivity.getCurrentIndex(EffectsActivity.this)) {
          EffectsActivity.selectItem(EffectsActivity.this, index);
        }

      }
    });
    FrameExtractor.extractFrames(addPath, 8, new FrameExtractor.FrameListener() {
      @Override
      public void loadItemFrame(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            ImageView iv = new ImageView(EffectsActivity.getActivityContext(EffectsActivity.this));
            iv.setLayoutParams(new ViewGroup.LayoutParams(EffectsActivity.getItemWidth(EffectsActivity.this), EffectsActivity.getItemHeight(EffectsActivity.this)));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageBitmap(bitmap);
            item.addView(iv);
          }
        });
      }

      @Override
      public void loadOver() {
        ((HorizontalScrollView) EffectsActivity.this.findCachedView(R.id.scroll_splicing)).postDelayed(new Runnable() {
          @Override
          public final void run() {
            // scroll to the end of the strip
            ((HorizontalScrollView) EffectsActivity.this.findCachedView(R.id.scroll_splicing)).fullScroll(View.FOCUS_RIGHT);
          }
        }, 200L);
      }
    });
    if(needRemove) {
      final QMUIAlphaImageButton closeBtn = new QMUIAlphaImageButton(this.activity);
      closeBtn.setLayoutParams(new LinearLayout.LayoutParams(this.buttonSize, this.buttonSize));
      closeBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      closeBtn.setImageResource(R.mipmap.ic_video_remove);
      closeBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          int index = ((LinearLayout) EffectsActivity.this.findCachedView(R.id.ll_splicing)).indexOfChild(item) / 2;
          if(EffectsActivity.getCurrentIndex(EffectsActivity.this) == index) {
            // An appended clip always lies after the starting clip, which can't be removed, so its
            // index is at least 1 and clip 0 is still there to play.
            EffectsActivity.selectItem(EffectsActivity.this, 0);
          }
          if(EffectsActivity.getCurrentIndex(EffectsActivity.this) > index) {
            --EffectsActivity.this.currentIndex;
          }

          ((LinearLayout) EffectsActivity.this.findCachedView(R.id.ll_splicing)).removeView(closeBtn);
          ((LinearLayout) EffectsActivity.this.findCachedView(R.id.ll_splicing)).removeView(item);
          // Removal by position, matching the pair just taken out of the strip.
          EffectsActivity.this.getVideoPaths().remove(index);
        }
      });
      ((LinearLayout) this.findCachedView(R.id.ll_splicing)).addView(closeBtn);
    } else {
      item.setBorderColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
      item.setBorderWidth(QMUIDisplayHelper.dp2px(this.activity, 1));
    }

    ((LinearLayout) this.findCachedView(R.id.ll_splicing)).addView(item);
    this.getVideoPaths().add(addPath);
  }

  // Default arguments: bit 0 of mask sets needRemove to true, bit 1 uses the current video path.
  static void appendVideoWithDefaults(EffectsActivity activity, boolean needRemove, String addPath, int mask, Object marker) {
    if((mask & 1) != 0) {
      needRemove = true;
    }

    if((mask & 2) != 0) {
      addPath = activity.getVideoPath();
    }

    activity.appendVideo(needRemove, addPath);
  }

  // Returns false as soon as one clip has no audio track; clips that fail to open are skipped.
  private final boolean allVideosHaveAudio() {
    Iterator iterator = this.getVideoPaths().iterator();

    MediaExtractor extractor;
    int index;
    do {
      // Reached once every path has passed or been skipped; an empty list also gives true.
      if(!iterator.hasNext()) {
        return true;
      }

      String path = (String) iterator.next();

      // A fresh extractor for each clip, released on each way out of the loop body.
      extractor = new MediaExtractor();
      try {
        extractor.setDataSource(path);
        index = FrameExtractor.findAudioTrack(extractor);
        // -1 from FrameExtractor.findAudioTrack is taken as no audio track, which ends the check
        // with false.
        if(index == -1) {
          extractor.release();
          return false;
        }

        extractor.release();
      } catch (Exception e) {
        e.printStackTrace();
        extractor.release();
        continue;
      }
    } while (true);
  }

  /**
   * Clears the border on every thumbnail, sets currentIndex, starts the player on that clip and
   * borders its thumbnail. The index is a position in getVideoPaths(), not a child index.
   */
  private final void playClip(int index) {
    LinearLayout splicingLayout = (LinearLayout) this.findCachedView(R.id.ll_splicing);
    int i = 0;

    for(int childCount = splicingLayout.getChildCount(); i < childCount; ++i) {
      // Only even children are thumbnails; the close buttons at odd positions are left untouched.
      if(i % 2 == 0) {
        View child = ((LinearLayout) this.findCachedView(R.id.ll_splicing)).getChildAt(i);
        if(child instanceof QMUILinearLayout) {
          QMUILinearLayout layout = (QMUILinearLayout) child;
          layout.setBorderColor(Color.TRANSPARENT);
          layout.setBorderWidth(0);
        }
      }
    }

    this.currentIndex = index;
    ((NiceVideoFilterPlayer) this.findCachedView(R.id.video_player)).setUpStart(this.getVideoPaths().get(this.currentIndex));
    // index * 2 maps the path position back to its thumbnail, so clip 2 is child 4.
    View selector = ((LinearLayout) this.findCachedView(R.id.ll_splicing)).getChildAt(this.currentIndex * 2);
    if(selector instanceof QMUILinearLayout) {
      QMUILinearLayout selectedLayout = (QMUILinearLayout) selector;
      selectedLayout.setBorderColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
      selectedLayout.setBorderWidth(QMUIDisplayHelper.dp2px(this.activity, 1));
    }

  }

  @Override
  protected void initPlayer() {
    // Only the first non-zero size is kept, so every later clip is scaled to it at export; a 0 in
    // either dimension lets the next call try again.
    if(this.videoWidth == 0 || this.videoHeight == 0) {
      NiceVideoFilterPlayer player = (NiceVideoFilterPlayer) this.findCachedView(R.id.video_player);
      this.videoWidth = player.getVideoWidth();
      this.videoHeight = player.getVideoHeight();
    }

  }

  @Override
  protected void playNextItem() {
    // Wraps to the first clip: with 3 clips and currentIndex 2, next is 3, which becomes 0.
    int next = this.currentIndex + 1;
    if(next >= this.getVideoPaths().size()) {
      next = 0;
    }

    this.playClip(next);
  }


  /**
   * Static accessors through which the anonymous listeners above reach private state.
   */
  public static final LocalImageAdapter getListAdapter(EffectsActivity activity) {
    return activity.listAdapter;
  }

  public static final Context getActivityContext(EffectsActivity activity) {
    return activity.activity;
  }

  public static final int getItemHeight(EffectsActivity activity) {
    return activity.itemHeight;
  }

  public static final int getItemWidth(EffectsActivity activity) {
    return activity.itemWidth;
  }

  public static final int getCurrentIndex(EffectsActivity activity) {
    return activity.currentIndex;
  }

  public static final int getSplicingMode(EffectsActivity activity) {
    return activity.splicingMode;
  }

  /**
   * The listeners change the playing clip only through this, which goes straight to playClip.
   */
  public static final void selectItem(EffectsActivity activity, int index) {
    activity.playClip(index);
  }

  public static final void setSplicingMode(EffectsActivity activity, int mode) {
    activity.splicingMode = mode;
  }

  public static final void showTip(EffectsActivity activity, View view, String message) {
    activity.showTip(view, message);
  }

  // Looks up views by id once and caches them.
  public View findCachedView(int id) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // A stored null reads the same as a miss, so an id with no view is looked up again on each
    // call.
    View view = (View) this.viewCache.get(Integer.valueOf(id));
    if(view == null) {
      view = this.findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }

    return view;
  }
}
