package com.qualavan.frame.vseven;

/**
 * The view ids that the screens name through this class.
 */
public final class ViewIds {

    public static final int topBar = R.id.topBar;
    public static final int top_bar = R.id.top_bar;
    public static final int bannerView = R.id.bannerView;
    public static final int bannerView2 = R.id.bannerView2;
    public static final int list = R.id.list;
    public static final int recyclerView = R.id.recyclerView;
    public static final int videoPlayer = R.id.videoPlayer;
    public static final int empty_view = R.id.empty_view;
    public static final int fl_container = R.id.fl_container;
    public static final int fl_extra = R.id.fl_extra;
    public static final int iv_copy = R.id.iv_copy;
    public static final int iv_move = R.id.iv_move;
    public static final int iv_delete = R.id.iv_delete;
    public static final int recycler_home = R.id.recycler_home;
    public static final int tv_action = R.id.tv_action;
    public static final int tv_home_folder = R.id.tv_home_folder;
    public static final int bottom_bar_first = R.id.bottom_bar_first;
    public static final int bottom_bar_second = R.id.bottom_bar_second;
    public static final int btn_add = R.id.btn_add;
    public static final int fl_banner_first = R.id.fl_banner_first;
    public static final int fl_banner_second = R.id.fl_banner_second;
    public static final int fl_beautify = R.id.fl_beautify;
    public static final int hsv_splicing = R.id.hsv_splicing;
    public static final int iv_item = R.id.iv_item;
    public static final int ll_beautify_frame = R.id.ll_beautify_frame;
    public static final int ll_splicing = R.id.ll_splicing;
    public static final int qib_play = R.id.qib_play;
    public static final int qtv_mute = R.id.qtv_mute;
    public static final int qtv_voice = R.id.qtv_voice;
    public static final int scroll_frames = R.id.scroll_frames;
    public static final int topbar = R.id.topbar;
    public static final int tv_item = R.id.tv_item;
    public static final int tv_time = R.id.tv_time;
    public static final int video_filter_player = R.id.video_filter_player;
    public static final int video_player = R.id.video_player;

    private ViewIds() {
    }
}
