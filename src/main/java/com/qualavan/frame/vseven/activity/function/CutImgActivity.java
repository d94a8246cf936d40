package com.qualavan.frame.vseven.activity.function;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.ViewIds;
import com.qualavan.frame.vseven.base.BaseActivity;
import com.qualavan.frame.vseven.entity.ImagePiece;
import com.qualavan.frame.vseven.util.ImageSplitter;
import com.qualavan.frame.vseven.util.ImageUtils;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Screen for cutting one image into a 3x3, 3x2 or 2x2 grid of pieces and saving them; the image
 * path arrives as the "path" intent extra.
 */
public final class CutImgActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    private HashMap _$_findViewCache;
    private String imagePath;
    // Grid size used when cutting the image; defaults to 3x3
    private int columnCount = 3;
    private int rowCount = 3;

    /**
     * Static bridge so the anonymous listener can reach the private cutAndSaveImages.
     */
    public static final void access$cutAndSaveImages(CutImgActivity $this) {
        $this.cutAndSaveImages();
    }

    // Splits the image into the selected grid and saves each piece as a PNG on a background thread
    private final void cutAndSaveImages() {
        showLoading("正在切图");
        // Decoding and saving run off the main thread; the UI is touched only through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // The grid size is read when the task runs, so the last grid button pressed
                    // before saving decides the cut.
                    List<ImagePiece> result = ImageSplitter.splitBitmap(BitmapFactory.decodeFile(CutImgActivity.this.imagePath),
                            CutImgActivity.this.columnCount, CutImgActivity.this.rowCount);
                    // One prefix is shared by every piece, so a 3x2 cut gives six files named
                    // prefix_index.png.
                    String path = ImageUtils.getFileNamePrefix();
                    for (ImagePiece piece : result) {
                        ImageUtils.saveBitmapAndGetPath(CutImgActivity.this.activity, piece.bitmap, path + "_" + piece.index + ".png");
                        Log.d("89757", "cutImg: " + CutImgActivity.this.imagePath);
                        // Adds 300 ms per piece, so a 3x3 cut waits at least 2.7 s on top of the
                        // saves themselves.
                        Thread.sleep(300L);
                        System.out.println("保存图片:" + piece.index);
                    }
                    CutImgActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            CutImgActivity.this.hideLoading();
                            Toast.makeText(CutImgActivity.this.activity, "保存成功", Toast.LENGTH_SHORT).show();
                            CutImgActivity.this.finish();
                        }
                    });
                } catch (Throwable thrown) {
                    // On any failure (an image that cannot be decoded gives a null bitmap) the
                    // success toast and finish are skipped: the loading closes and an error shows.
                    CutImgActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            CutImgActivity.this.hideLoading();
                            CutImgActivity.this.showErrorTip(CutImgActivity.this._$_findCachedViewById(R.id.topbar), "切图失败，图片有误或格式不支持！");
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cut_img;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) _$_findCachedViewById(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CutImgActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) _$_findCachedViewById(R.id.topbar)).setTitle("九宫格封面");
        ((QMUITopBarLayout) _$_findCachedViewById(R.id.topbar)).addRightTextButton("保存", R.id.qmui_dialog_edit_right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CutImgActivity.access$cutAndSaveImages(CutImgActivity.this);
            }
        });
        String stringExtra = getIntent().getStringExtra("path");
        // A missing "path" extra fails here, before anything is loaded.
        Objects.requireNonNull(stringExtra);
        this.imagePath = stringExtra;
        RequestManager requestManager = Glide.with(this);
        String str = this.imagePath;
        requestManager.load(str).into((ImageView) _$_findCachedViewById(ViewIds.ivImage));
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.btnGridNine)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each grid button sets the overlay and the column and row counts together so they
                // stay in step.
                CutImgActivity.this._$_findCachedViewById(ViewIds.gridOverlay).setBackgroundResource(R.mipmap.ic_grid_nine);
                CutImgActivity.this.columnCount = 3;
                CutImgActivity.this.rowCount = 3;
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.btnGridSix)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CutImgActivity.this._$_findCachedViewById(ViewIds.gridOverlay).setBackgroundResource(R.mipmap.ic_grid_six);
                CutImgActivity.this.columnCount = 3;
                CutImgActivity.this.rowCount = 2;
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.btnGridFour)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CutImgActivity.this._$_findCachedViewById(ViewIds.gridOverlay).setBackgroundResource(R.mipmap.ic_grid_four);
                CutImgActivity.this.columnCount = 2;
                CutImgActivity.this.rowCount = 2;
            }
        });
        initBannerView((FrameLayout) _$_findCachedViewById(ViewIds.firstContainer), (FrameLayout) _$_findCachedViewById(ViewIds.secondContainer));
    }

    /**
     * Views found by id are cached; ids that find nothing are looked up again on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final class Companion {

        private Companion() {
        }

        public final void start(Context context, String path) {
            // Passes the path under the "path" key that initViews requires.
            AnkoInternals.internalStartActivity(context, CutImgActivity.class, new Pair[]{TuplesKt.to("path", path)});
        }
    }
}
