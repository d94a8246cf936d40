package com.qualavan.frame.vseven;

/**
 * The view ids that the screens name through this class.
 */
public final class ViewIds {

    public static final int topBar = R.id.topBar;
    public static final int topbar = R.id.topbar;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bannerContainer2 = R.id.bannerContainer2;
    public static final int recyclerVoice = R.id.recyclerVoice;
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

    private ViewIds() {
    }
}
