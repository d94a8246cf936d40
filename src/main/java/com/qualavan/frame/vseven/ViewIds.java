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
    public static final int ivImage = R.id.ivImage;
    public static final int btnGridNine = R.id.btnGridNine;
    public static final int btnGridSix = R.id.btnGridSix;
    public static final int btnGridFour = R.id.btnGridFour;
    public static final int gridOverlay = R.id.gridOverlay;
    public static final int firstContainer = R.id.firstContainer;
    public static final int secondContainer = R.id.secondContainer;
    public static final int img = R.id.img;
    public static final int grid = R.id.grid;
    public static final int gridNine = R.id.gridNine;
    public static final int gridSix = R.id.gridSix;
    public static final int gridFour = R.id.gridFour;
    public static final int add = R.id.add;
    public static final int add1 = R.id.add1;
    public static final int add2 = R.id.add2;
    public static final int add3 = R.id.add3;
    public static final int add4 = R.id.add4;
    public static final int add5 = R.id.add5;
    public static final int add6 = R.id.add6;
    public static final int add7 = R.id.add7;
    public static final int add8 = R.id.add8;

    private ViewIds() {
    }
}
