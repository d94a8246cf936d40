/*
 * Connects VideoDubActivity's annotated fields to its layout: the constructor looks up each view
 * id in source, checks its type, assigns it to the target, and wires the start button to
 * target.onClick. unbind is empty, so the fields and the listener stay set after it is called.
 */
package com.qualavan.frame.vseven.activity.function;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;

public class VideoDubActivity_ViewBinding implements Unbinder {
    /**
     * Every lookup runs at construction; the findRequired helpers throw when an id is absent,
     * putting the quoted field description in the message.
     */
    public VideoDubActivity_ViewBinding(final VideoDubActivity target, View source) {
        target.topbar =
            Utils.findRequiredViewAsType(
                source,
                R.id.topbar,
                "field 'topbar'",
                QMUITopBarLayout.class);
        target.vv_show =
            Utils.findRequiredViewAsType(
                source,
                R.id.vv_show,
                "field 'vv_show'",
                VideoView.class);
        View view;
        // The start view is fetched once and used both for the field, through castView, and for
        // the click listener.
        view =
            Utils.findRequiredView(
                source,
                R.id.start,
                "field 'start' and method 'onClick'");
        target.start =
            Utils.castView(
                view,
                R.id.start,
                "field 'start'",
                QMUIAlphaImageButton.class);
        // DebouncingOnClickListener filters rapid repeat clicks, so a fast double tap does not
        // toggle recording twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.bannerView =
            Utils.findRequiredViewAsType(
                source,
                R.id.bannerView,
                "field 'bannerView'",
                FrameLayout.class);
        target.bg1 =
            Utils.findRequiredViewAsType(
                source,
                R.id.bg1,
                "field 'bg1'",
                ImageView.class);
        target.seekbar =
            Utils.findRequiredViewAsType(
                source,
                R.id.seekbar,
                "field 'seekbar'",
                SeekBar.class);
        target.tv_time_start =
            Utils.findRequiredViewAsType(
                source,
                R.id.tv_time_start,
                "field 'tv_time_start'",
                TextView.class);
        target.sb_video_progress =
            Utils.findRequiredViewAsType(
                source,
                R.id.sb_video_progress,
                "field 'sb_video_progress'",
                TextView.class);
    }

    @Override
    public void unbind() {
    }
}
