/*
 * Shows an image whose file path arrives as the "path" intent extra, lets the user choose a 3x3,
 * 3x2 or 2x2 grid, and on save cuts the image into that grid and writes each piece as a PNG. The
 * grid buttons set the overlay picture and the columnCount and rowCount fields. The worker thread
 * started by save reads those fields, and it also reads imagePath, which initViews sets first.
 * Views are looked up through a lazily built cache keyed by view id. Companion.start launches the
 * screen with the required extra.
 */
package com.qualavan.frame.vseven.activity.function;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;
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

public final class CutImgActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    /**
     * Maps a view id to its View; created on the first findCachedView call.
     */
    private HashMap viewCache;
    /**
     * Set once in initViews from the intent and read later by the cutting thread.
     */
    private String imagePath;
    // Grid size used when cutting the image; defaults to 3x3
    private int columnCount = 3;
    private int rowCount = 3;

    /**
     * Static bridge that lets the save button's listener reach the private cutting method.
     */
    public static final void cutAndSaveImages(CutImgActivity activity) {
        activity.cutAndSaveImages();
    }

    // Splits the image into the selected grid and saves each piece as a PNG on a background thread
    private final void cutAndSaveImages() {
        // Shown before the thread starts; both the success path and the failure path hide it on
        // the UI thread.
        showLoading("正在切图");
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Decodes the whole file into one bitmap and splits it by the current grid, so
                    // a 3-column, 2-row choice gives six pieces.
                    List<ImagePiece> pieces = ImageSplitter.splitBitmap(BitmapFactory.decodeFile(CutImgActivity.this.imagePath),
                            CutImgActivity.this.columnCount, CutImgActivity.this.rowCount);
                    // One prefix per run, so every piece from the same cut shares a name stem and
                    // differs only by its index.
                    String prefix = ImageUtils.getFileNamePrefix();
                    for (ImagePiece piece : pieces) {
                        ImageUtils.saveBitmapAndGetPath(CutImgActivity.this.activity, piece.bitmap, prefix + "_" + piece.index + ".png");
                        Log.d("89757", "cutImg: " + CutImgActivity.this.imagePath);
                        // Pauses 300 ms after each save, so a 3x3 cut waits at least 2.7 seconds
                        // before the success toast.
                        Thread.sleep(300L);
                        System.out.println("保存图片:" + piece.index);
                    }
                    // The toast, hiding the loading view and finish are UI work, so they are
                    // posted back from the worker thread.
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
                            // The error tip is anchored to the top bar.
                            CutImgActivity.this.showErrorTip(CutImgActivity.this.findCachedView(R.id.topbar), "切图失败，图片有误或格式不支持！");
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
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CutImgActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).setTitle("九宫格封面");
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).addRightTextButton("保存", R.id.qmui_dialog_edit_right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CutImgActivity.cutAndSaveImages(CutImgActivity.this);
            }
        });
        String path = getIntent().getStringExtra("path");
        // Throws NullPointerException when the activity is opened without the "path" extra, so the
        // screen fails before any view is bound to a missing path.
        Objects.requireNonNull(path);
        this.imagePath = path;
        // Glide loads only the preview; the cut decodes the file again on its own with
        // BitmapFactory.
        Glide.with(this).load(this.imagePath).into((ImageView) findCachedView(R.id.ivImage));
        ((QMUIAlphaImageButton) findCachedView(R.id.btnGridNine)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each grid button swaps the overlay image and sets both counts together, so the
                // preview matches what will be cut.
                CutImgActivity.this.findCachedView(R.id.gridOverlay).setBackgroundResource(R.mipmap.ic_grid_nine);
                CutImgActivity.this.columnCount = 3;
                CutImgActivity.this.rowCount = 3;
            }
        });
        ((QMUIAlphaImageButton) findCachedView(R.id.btnGridSix)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CutImgActivity.this.findCachedView(R.id.gridOverlay).setBackgroundResource(R.mipmap.ic_grid_six);
                CutImgActivity.this.columnCount = 3;
                CutImgActivity.this.rowCount = 2;
            }
        });
        ((QMUIAlphaImageButton) findCachedView(R.id.btnGridFour)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CutImgActivity.this.findCachedView(R.id.gridOverlay).setBackgroundResource(R.mipmap.ic_grid_four);
                CutImgActivity.this.columnCount = 2;
                CutImgActivity.this.rowCount = 2;
            }
        });
        // Hands the two frame containers to the base class's banner setup.
        initBannerView((FrameLayout) findCachedView(R.id.firstContainer), (FrameLayout) findCachedView(R.id.secondContainer));
    }

    /**
     * On a cache miss this calls findViewById and stores the result. A stored null reads back as
     * null, so a missing id is looked up again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public static final class Companion {

        /**
         * Private, so the static Companion field is the only instance.
         */
        private Companion() {
        }

        public final void start(Context context, String path) {
            // Passes the path under the "path" key that initViews requires.
            AnkoInternals.internalStartActivity(context, CutImgActivity.class, new Pair[]{TuplesKt.to("path", path)});
        }
    }
}
