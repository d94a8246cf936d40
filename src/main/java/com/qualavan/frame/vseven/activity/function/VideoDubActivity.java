/*
 * Records a dub over a muted replay of a picked video and merges it into a soundless copy of the
 * clip. After RECORD_AUDIO permission the start button toggles the recording flag: starting
 * rewinds and mutes the player and starts recorder and a 50 ms seekbar loop, while stopping pauses
 * both. onReady posts prepareDubbing, which copies recorder's file into the audio dir, sets
 * dubMode to 2 and has EpEditor strip audio into tempVideoPath; that callback runs
 * mergeAudioAndVideo through RxFFmpeg. The export button ends any recording and, once something
 * was recorded, shows loading and calls startProcess.
 */
package com.qualavan.frame.vseven.activity.function;

import Jni.VideoUitls;
import VideoHandle.EpEditor;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.doris.media.picker.model.MediaModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.base.BaseActivity;
import com.qualavan.frame.vseven.util.FfmpegSubscriber;
import com.qualavan.frame.vseven.util.FileUtils;
import com.qualavan.frame.vseven.util.ImageUtils;
import com.qualavan.frame.vseven.util.MediaFileUtils;
import com.qualavan.frame.vseven.util.PermissionHelper;

import VideoHandle.OnEditorListener;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * Plays a picked video muted while the start button toggles the recording flag, then builds an
 * exported MP4 from a soundless copy of the clip plus the recording. Saving begins from the top-bar
 * export button, which makes the soundless copy through prepareDubbing.
 */
public class VideoDubActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.vv_show)
    VideoView vv_show;
    @BindView(R.id.start)
    QMUIAlphaImageButton start;
    /**
     * Set by the start button and read by onPrepared, completion and export to decide whether
     * recorder must be started or stopped.
     */
    private boolean recording = false;
    /**
     * Null until onPrepared hands over the VideoView's player; startPlayback checks for null, and
     * onDestroy releases it.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * 0 until prepareDubbing sets it to 2; the dub callback merges only when it is 2 and otherwise
     * asks for a recording.
     */
    private int dubMode = 0;
    /**
     * Soundless copy made by prepareDubbing; it is the first merge input and is deleted after a
     * successful merge.
     */
    private String tempVideoPath;
    /**
     * Copy of the recording in the app audio dir, set by prepareDubbing; it is the second merge
     * input and is deleted after a successful merge.
     */
    private String audioPath = "";
    private FfmpegSubscriber ffmpegSubscriber;
    /**
     * Cleared the first time the start button begins recording and never set back, so export is
     * refused only before any recording has started.
     */
    private boolean notRecordedYet = true;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bg1)
    ImageView bg1;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tv_time_start)
    TextView tv_time_start;
    @BindView(R.id.sb_video_progress)
    TextView sb_video_progress;
    private MediaModel selectedModel;
    /**
     * Built once in initRecorder and released in onDestroy; its start and stop calls follow the
     * recording flag.
     */
    private h.d.a.a recorder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_dub;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("视频配音");
        topbar.addLeftBackImageButton().setOnClickListener(view -> onBackClicked(view));
        // The export icon is wired to onStopClicked, which ends recording before saving.
        topbar.addRightImageButton(R.mipmap.ic_export, R.id.top_bar_right_text).setOnClickListener(view -> onStopClicked(view));
        // initRecorder runs before initPlayer attaches listeners whose callbacks call recorder.
        initRecorder();
        initPlayer();
        initBannerView(bannerView, findViewById(R.id.bannerView2));
    }

    private void initRecorder() {
        // The guard keeps a single recorder if this runs again.
        if (recorder == null) {
            h.d.a.a.Builder builder = new h.d.a.a.Builder(activity);
            builder.h(1);
            builder.g(2);
            builder.j(4);
            builder.i(500);
            recorder = builder.build();

            // Only onError reacts, showing a retry tip on the top bar; the other callbacks do
            // nothing.
            recorder.setListener(new h.d.a.a.Listener() {
                @Override
                public void a(int value) {
                }

                @Override
                public void c(int value) {
                }

                @Override
                public void onError(String message) {
                    showTip(topbar, "抱歉，录音出错了，请重试！");
                }

                @Override
                public void start() {
                }

                @Override
                public void stop() {
                }
            });
        }
    }

    @Override
    protected void onReady() {
        super.onReady();

        // Posting defers prepareDubbing to a later main-thread turn.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                prepareDubbing();
            }
        });
    }

    private void prepareDubbing() {
        // recorder is stopped before its path is read and the file copied.
        recorder.stop();
        String audioPath = recorder.getPath();
        // The copy keeps the file name: "/x/rec/a.wav" gives "a.wav", so the copy lands at
        // audioDir + "/a.wav"; a path with no slash gives index -1 + 1 = 0 and keeps the whole
        // string.
        String fileName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
        String dir = App.getInstance().getAudioDir();
        String newAudioPath = dir + "/" + fileName;
        FileUtils.copyFile(audioPath, newAudioPath);
        dubMode = 2;
        // this. is needed because the local audioPath above shadows the field.
        this.audioPath = newAudioPath;
        // The temp name reuses the source suffix, e.g. ".mp4", so ffmpeg picks the same container
        // format as the input.
        tempVideoPath =
            App.getInstance().getVideoDir()
                + "/video_"
                + ImageUtils.createUniqueName()
                + FileUtils.getSuffix(selectedModel.getPath());
        // -y overwrites an existing file, -an drops the audio streams, and -codec copy keeps the
        // remaining streams without re-encoding.
        String[] commands = {
            "-i", selectedModel.getPath(), "-y", "-an", "-codec", "copy", "-q:v", "1", tempVideoPath};
        // The source duration goes along with the command; createDubCallback gets tempVideoPath so
        // a failure can delete it.
        EpEditor.execCmd(
            commands,
            VideoUitls.getDuration(selectedModel.getPath()),
            createDubCallback(tempVideoPath));
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * A running recording is stopped and announced first, even when the method then returns early.
     */
    private void onStopClicked(View view) {
        if (recording) {
            Toast.makeText(activity, "录音结束", Toast.LENGTH_SHORT).show();
            recorder.stop();
        }
        // Before any recording the user only gets a toast, and the player and flag are left as
        // they are.
        if (notRecordedYet) {
            Toast.makeText(activity, "请先录音", Toast.LENGTH_SHORT).show();
            return;
        }else{
            showLoading("正在保存");
        }

        // From here the player, flag and start icon are reset, then startProcess takes over with
        // the loading indicator still up.
        mediaPlayer.stop();
        recording = false;
        start.setImageResource(R.mipmap.dub_start_icon);
        startProcess();
    }

    private void initPlayer() {
        // Without a "model" extra the activity finishes, and no player listeners or source are
        // set.
        selectedModel = getIntent().getParcelableExtra("model");
        if (selectedModel == null) {
            Toast.makeText(activity, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            vv_show.setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer media) {
                        mediaPlayer = media;
                        // Rewinds so playback starts at 0 ms, and a pass that the start button began
                        // before the video was ready records from here. The seekbar max and progress
                        // both use MediaPlayer milliseconds, so a 12 s clip gives a max of 12000.
                        mediaPlayer.seekTo(0);
                        if (recording) {
                            recorder.start();
                        }
                        seekbar.setMax(media.getDuration());
                        sb_video_progress.setText(MediaFileUtils.formatTime(
                            media.getDuration()));
                        // Starts the progress loop in progressHandler once the duration is known.
                        progressHandler.sendEmptyMessage(0);
                    }
                });

            vv_show.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer media) {
                        // Reaching the end stops a running recording and resets the flag and icon;
                        // notRecordedYet is untouched, so export stays available.
                        if (recording) {
                            Toast.makeText(activity, "录音结束", Toast.LENGTH_SHORT).show();
                            recorder.stop();
                        }
                        mediaPlayer.pause();
                        recording = false;
                        start.setImageResource(R.mipmap.dub_start_icon);
                    }
                });
            // 设置视频源
            setVideoSource(vv_show, selectedModel.getPath());
        }
    }

    private void setVideoSource(VideoView videoView, String videoPath) {
        videoView.setVideoPath(videoPath);
    }

    private OnEditorListener createDubCallback(
        String outputPath) {
        return new OnEditorListener() {


            // 处理成功
            private void handleSuccess(String path) {
                MediaFileUtils.scanFile(
                    activity, path);
                // prepareDubbing sets dubMode to 2 before starting the command that reports here,
                // so this branch leads into the merge.
                if (dubMode == 2) {
                    mergeAudioAndVideo();
                } else {
                    Toast.makeText(
                        activity,
                        "没有找到可用录音文件，请先录音",
                        Toast.LENGTH_SHORT)
                        .show();
                }
            }

            // 处理失败
            private void handleFailure(String path) {
                // A failed strip removes the partial temp video both through deleteMedia and as a
                // plain file.
                MediaFileUtils.deleteMedia(
                    activity, path);
                FileUtils.deleteFile(path);
                Toast.makeText(
                    activity,
                    "处理失败，可能格式不支持或已处理过！",
                    Toast.LENGTH_SHORT)
                    .show();
            }

            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> handleSuccess(outputPath));
            }

            @Override
            public void onFailure() {
                hideLoading();
                System.out.println("onFailure: ");

                runOnUiThread(() -> handleFailure(outputPath));
            }
        };
    }

    private void mergeAudioAndVideo() {
        // Each merge writes a new .mp4 with a fresh name in the app video dir.
        String videoPath = App.getInstance()
            .getVideoDir()
            + "/"
            + FileUtils.createDefaultUniqueName()
            + ".mp4";
        // No -map or codec options are given, so ffmpeg's default stream choice applies; because
        // the temp video carries no audio, the audio stream comes from the recording.
        String[] commands = {
            "-i",
            tempVideoPath,
            "-i",
            audioPath,
            videoPath,
        };
        RxFFmpegCommandList rxFFmpegCommandList =
            new RxFFmpegCommandList();
        for (String command : commands) {
            rxFFmpegCommandList.append(command);
        }
        // The subscriber is kept in a field, and its listener below handles the result.
        ffmpegSubscriber = new FfmpegSubscriber(this);
        ffmpegSubscriber.setListener(
            new FfmpegSubscriber.FfmpegListener() {
                @Override
                public void onProgress(int progress) {
                    Log.d(
                        "myRxFFmpegSubscriber",
                        "onProgress" + progress);
                }

                @Override
                public void onFail(String message, String outputPath) {
                    Log.d(
                        "myRxFFmpegSubscriber",
                        "onFail" + message);
                    hideLoading();
                    MediaFileUtils.deleteMedia(activity, videoPath);
                    FileUtils.deleteFile(videoPath);
                    Toast.makeText(activity,
                        "合成失败，可能格式不支持或已处理过！",
                        Toast.LENGTH_SHORT)
                        .show();
                    finish();
                }

                @Override
                public void onSuccess(String outputPath) {
                    hideLoading();
                    // Success keeps only the merged file, deleting both inputs before finishing.
                    MediaFileUtils.scanFile(activity, videoPath);
                    FileUtils.deleteFile(tempVideoPath);
                    FileUtils.deleteFile(audioPath);
                    Toast.makeText(activity,
                        "视频已保存~",
                        Toast.LENGTH_SHORT)
                        .show();
                    finish();
                }

                @Override
                public void cancel() {
                }
            });
        // The built argument array runs through RxFFmpegInvoke, and ffmpegSubscriber receives
        // progress and the outcome.
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(rxFFmpegCommandList.build())
            .subscribe(ffmpegSubscriber);
    }


    /**
     * If the player is not prepared yet, only the VideoView and recorder start here; onPrepared
     * later rewinds and, with recording set, calls recorder.start again.
     */
    private void startPlayback() {
        vv_show.start();
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            // Volume 0 on both channels mutes the clip while the dub is recorded.
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.start();
            progressHandler.sendEmptyMessage(0);
        }
        recorder.start();
    }

    /**
     * Each message updates the seekbar and time only while the video plays, then schedules
     * progressTick 50 ms later, which sends the next message, giving about 20 updates a second.
     * The loop ends once playback stops, and onPrepared and startPlayback restart it.
     */
    private Handler progressHandler =
        new Handler(Looper.getMainLooper()) {
            Runnable progressTick =
                new Runnable() {
                    @Override
                    public void run() {
                        tick();
                    }

                    private void tick() {
                        sendEmptyMessage(0);
                    }
                };

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (vv_show.isPlaying()) {
                    seekbar.setProgress(vv_show.getCurrentPosition());
                    // The label reads the seekbar progress, which is in milliseconds like the max
                    // set in onPrepared.
                    tv_time_start.setText(
                        MediaFileUtils.formatTime(seekbar
                            .getProgress()));
                    postDelayed(progressTick, 50);
                }
            }
        };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick start handler through
        // VideoDubActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaPlayer stays null when the video never got prepared, so both are checked before
        // release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (recorder != null) {
            recorder.release();
        }
    }


    @OnClick(R.id.start)
    public void onClick() {
        // The toggle runs inside the RECORD_AUDIO permission callback, so it takes effect only
        // through PermissionHelper's onGranted.
        PermissionHelper.request(
            activity,
            new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    // Stopping pauses the player without rewinding; the next start rewinds to 0 in
                    // startPlayback.
                    if (recording) {
                        recording = false;
                        recorder.stop();
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                        start.setImageResource(R.mipmap.dub_start_icon);
                    } else {
                        // recording is set before startPlayback, so an onPrepared that fires later
                        // still starts recorder.
                        recording = true;
                        start.setImageResource(R.mipmap.dub_pause_icon);
                        Toast.makeText(activity, "开始配音", Toast.LENGTH_SHORT).show();
                        startPlayback();
                        notRecordedYet = false;
                    }
                }
            },
            "android.permission.RECORD_AUDIO");
    }
}
