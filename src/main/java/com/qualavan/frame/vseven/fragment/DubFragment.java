/*
 * Shows a list of preset audio clips in rows of five and lets the user play or download one. A row
 * callback stores the chosen clip in selectedAudio and the wanted action in pendingAction, then
 * calls requestPendingAction. performPendingAction reads both fields on the list's message queue
 * and either streams the clip through a MediaPlayer or downloads it after a storage permission
 * request. Each new play stops and releases the previous player, and onDestroy releases the last
 * one. A media picker result opens VideoDubActivity with the picked file's path.
 */
package com.qualavan.frame.vseven.fragment;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.activity.function.VideoDubActivity;
import com.qualavan.frame.vseven.adapter.MoreItemAdapter;
import com.qualavan.frame.vseven.base.BaseFragment;
import com.qualavan.frame.vseven.entity.AudioModel;
import com.qualavan.frame.vseven.util.AudioDownloader;
import com.qualavan.frame.vseven.util.DownloadListener;
import com.qualavan.frame.vseven.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class DubFragment extends BaseFragment {

    @BindView(R.id.list)
    RecyclerView list;

    private MoreItemAdapter audioAdapter;
    private AudioModel selectedAudio;
    private String audioName;

    /**
     * Created in the constructor, so playAudio and onDestroy have a player to stop and release
     * even before any clip has played.
     */
    private MediaPlayer mediaPlayer;
    /**
     * 1 makes performPendingAction play and 2 makes it download; -1, the starting value, makes it
     * do nothing. It is not reset after the action runs.
     */
    private int pendingAction = -1;

    public DubFragment() {
        mediaPlayer = new MediaPlayer();
    }

    private void downloadAudio() {
        // The download starts only inside onGranted, and each of its three outcomes hides the
        // loading indicator shown just before it.
        PermissionHelper.request(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                showLoading("正在下载...");
                // url and title are read from selectedAudio when permission is granted, not when
                // the row was tapped.
                AudioDownloader.Companion.download(activity, selectedAudio.url, selectedAudio.title, new DownloadListener() {
                    @Override
                    public void onCached() {
                        hideLoading();
                        showErrorTip(list, "该资源已存在");
                    }

                    @Override
                    public void onDownloaded(String path) {
                        Log.d("123", "destAddr" + path);
                        hideLoading();
                        showSuccessTip(list, "下载成功");
                    }

                    @Override
                    public void onFailed() {
                        hideLoading();
                        Log.d("123", "fail");
                        showErrorTip(list, "下载失败");
                    }
                });
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dub;
    }

    // Splits the list into groups of five; a trailing incomplete group is dropped
    private List<List<AudioModel>> groupAudio(List<AudioModel> list) {
        List<List<AudioModel>> result = new ArrayList<>();
        List<AudioModel> group = new ArrayList<>();
        int i = 0;
        // i counts the items already in the current group. When the fifth item is added, i is 4,
        // so the group is stored and a new one begins; 12 clips give two groups of five, and the
        // last two clips never appear.
        for (int index = 0; index < list.size(); index++) {
            AudioModel audioModel = list.get(index);
            group.add(audioModel);
            if (i > 3) {
                if (group.size() < 5) {
                    break;
                } else {
                    result.add(group);
                    group = new ArrayList<>();
                    i = 0;
                }
            } else {
                i++;
            }
        }
        return result;
    }

    @Override
    protected void initView() {
        audioAdapter = new MoreItemAdapter(groupAudio(AudioModel.getData()), new MoreItemAdapter.MoreItemListener() {

            @Override
            public void onImageClick(int position, int column) {
                pendingAction = 1;
                // getItem(column) picks the five-clip group, and position picks the clip inside
                // it. onImageClick and onPlay both lead to playback.
                selectedAudio = audioAdapter.getItem(column).get(position);
                requestPendingAction();
            }

            @Override
            public void onPlay(int position, int column) {
                pendingAction = 1;
                selectedAudio = audioAdapter.getItem(column).get(position);
                requestPendingAction();
            }

            @Override
            public void onLoad(int position, int column) {
                // This uses the same lookup as the play callbacks, but pendingAction 2 sends
                // performPendingAction to downloadAudio.
                pendingAction = 2;
                selectedAudio = audioAdapter.getItem(column).get(position);
                requestPendingAction();
            }

        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(audioAdapter);
        // Routes MediaPickerContract results to onPickResult.
        registerForActivityResult(new MediaPickerContract(), result -> onPickResult(result));
    }

    /**
     * Sends the first picked file's path and audioName to VideoDubActivity, then clears audioName so it
     * goes with one launch only.
     */
    private void onPickResult(MediaPickerResult result) {
        // Nothing happens when the picker returns without a pick.
        if (result.isPicker()) {
            Intent intent = new Intent(requireContext(), VideoDubActivity.class);
            intent.putExtra("path", result.getFirst().getPath());
            intent.putExtra("yinping", audioName);
            startActivity(intent);
            audioName = null;
        }
    }

    private void playAudio(String url) {
        // The previous clip is stopped and freed before a new one is created, so only the newest
        // player is kept.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // The indicator is hidden by onPrepared on success, or by the worker thread's catch block
        // when preparing fails.
        showLoading("");
        mediaPlayer = new MediaPlayer();
        // The thread keeps the player made for this clip; a later tap replaces the field meanwhile.
        final MediaPlayer player = mediaPlayer;
        try {
            // prepare() blocks while the source loads, so it runs off the UI thread. A failure
            // there hides the indicator through runOnUiThread, because views must be touched on
            // the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        player.reset();
                        player.setDataSource(url);
                        player.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.runOnUiThread(() -> hideLoading());
                    }
                }
            }).start();
            // Starts playback and hides the loading indicator once the player has finished
            // preparing.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer preparedPlayer) {
                    preparedPlayer.start();
                    hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the current player is released here; earlier ones were already released by
        // playAudio when they were replaced.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    protected void performPendingAction() {
        super.performPendingAction();
        // Posting defers the action to the list's message queue, so it runs after the current UI
        // work is done.
        list.post(new Runnable() {
            @Override
            public void run() {
                // Nothing runs until a row callback has set both an action and a clip.
                if (pendingAction == -1 || selectedAudio == null) {
                    return;
                }
                if (pendingAction == 1) {
                    playAudio(selectedAudio.url);
                } else if (pendingAction == 2) {
                    downloadAudio();
                }
            }
        });
    }
}
