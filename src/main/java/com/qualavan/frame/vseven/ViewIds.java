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
    public static final int bottom_bar_first = R.id.bottom_bar_first;
    public static final int bottom_bar_second = R.id.bottom_bar_second;
    public static final int rg_frame = R.id.rg_frame;
    public static final int rg_loop = R.id.rg_loop;
    public static final int rb_quality_very_low = R.id.rb_quality_very_low;
    public static final int rb_quality_low = R.id.rb_quality_low;
    public static final int rb_quality_medium = R.id.rb_quality_medium;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_play = R.id.tv_play;
    public static final int tv_crop = R.id.tv_crop;
    public static final int tv_all = R.id.tv_all;
    public static final int tv_time1 = R.id.tv_time1;
    public static final int tv_time2 = R.id.tv_time2;
    public static final int sb_music = R.id.sb_music;
    public static final int qib_play = R.id.qib_play;
    public static final int qib_extract = R.id.qib_extract;
    public static final int crop_view = R.id.crop_view;
    public static final int ll_pick = R.id.ll_pick;
    public static final int video_view = R.id.video_view;
    public static final int range_seek_bar = R.id.range_seek_bar;
    public static final int cb_inverted_video = R.id.cb_inverted_video;
    public static final int cb_inverted_audio = R.id.cb_inverted_audio;
    public static final int texture_view = R.id.texture_view;
    public static final int btn_mirror = R.id.btn_mirror;
    public static final int fl_container1 = R.id.fl_container1;
    public static final int fl_container2 = R.id.fl_container2;
    public static final int list1 = R.id.list1;
    public static final int ib_add = R.id.ib_add;
    public static final int rg_main = R.id.rg_main;
    public static final int ll_splicing = R.id.ll_splicing;
    public static final int scroll_splicing = R.id.scroll_splicing;
    public static final int video_player = R.id.video_player;
    public static final int ad_container = R.id.ad_container;
    public static final int ad_frame = R.id.ad_frame;
    public static final int fl_banner1 = R.id.fl_banner1;
    public static final int fl_banner2 = R.id.fl_banner2;
    public static final int graffiti_view = R.id.graffiti_view;
    public static final int ib_play = R.id.ib_play;
    public static final int recycler_graffiti = R.id.recycler_graffiti;
    public static final int ib_graffiti_rubber = R.id.ib_graffiti_rubber;
    public static final int seek_bar_graffiti = R.id.seek_bar_graffiti;
    public static final int tv_graffiti_size = R.id.tv_graffiti_size;
    public static final int backButton = R.id.backButton;
    public static final int exportButton = R.id.exportButton;
    public static final int cropView = R.id.cropView;
    public static final int firstFrame = R.id.firstFrame;
    public static final int secondFrame = R.id.secondFrame;

    private ViewIds() {
    }
}
