/*
 * Holds the one Application object in a static field for code that has no context at hand, points
 * RxHttp at the configured server and starts LitePal when the process starts. Each folder getter
 * makes a named subfolder of the app's external files folder on every call and returns its
 * absolute path. The sample-clip getter also copies bundled .mp4 assets into its folder, and the
 * cache getter does the same under the internal cache folder. Every getter needs onCreate to have
 * run first, because the static field is null before that.
 */
package com.qualavan.frame.vseven;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.litepal.LitePal;

import rxhttp.RxHttp;

/**
 * The application: the app-wide context and the folders that the screens write to.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance() and getContext() return this object for the rest of the
        // process.
        instance = this;
        // The remote config, policy and clip server: one setting (res/values/config.xml).
        RxHttp.setDefaultDomain(getString(R.string.server_url));
        LitePal.initialize(this);
    }

    private String dir(String name) {
        // The result of mkdirs() is not checked, so a folder that already exists, or one that
        // cannot be made, still yields its path.
        File dir = new File(getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Exported videos. */
    public String getVideoDir() {
        return dir("Video");
    }

    /** Other exports of the tool screens. */
    public String getSaveDir() {
        return dir("Save");
    }

    public String getImageDir() {
        return dir("Image");
    }

    public String getAudioDir() {
        return dir("Audio");
    }

    public String getGifDir() {
        return dir("Gif");
    }

    /** The app's media folder: files added on the player tab. */
    public String getStorageDir() {
        return dir("Media");
    }

    /** Downloaded dubbing clips. */
    public String getDownloadPath() {
        return dir("Download");
    }

    /** The bundled sample clips, copied out of assets. */
    public String getAssetsPath() {
        String dir = dir("Assets");
        // copied out of assets when the folder lacks them
        try {
            // Lists the root of the assets. A clip is copied only when its name ends in .mp4 and
            // no file of that name is there yet, so a second call copies nothing. An IOException
            // stops the loop and leaves the later clips uncopied, but the folder path is still
            // returned.
            for (String name : getAssets().list("")) {
                File file = new File(dir, name);
                if (name.endsWith(".mp4") && !file.exists()) {
                    try (InputStream in = getAssets().open(name)) {
                        Files.copy(in, file.toPath());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dir;
    }

    public String getCachePath() {
        // Lives under getCacheDir(), which the system may clear. Like the other folders, it is
        // made on every call.
        File dir = new File(getCacheDir(), "work");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
