// Stand-in for NiceVideoPlayer's NoneVideoPlayerController (not served by a registry): a controller
// without its own views; the screen reacts to the state codes.
package com.xiao.nicevideoplayer;

import android.content.Context;

public class NoneVideoPlayerController extends NiceVideoPlayerController {

    public NoneVideoPlayerController(Context context) {
        super(context);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
    }
}
