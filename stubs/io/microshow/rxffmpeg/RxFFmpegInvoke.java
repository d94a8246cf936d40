// Stand-in for RxFFmpeg's RxFFmpegInvoke (not served by any registry): runs Debian's ffmpeg on an io thread, reports on the main thread.
package io.microshow.rxffmpeg;

import Jni.FFmpegCmd;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * The library's class also offers exit() to stop a running command; here a run stops only when its
 * subscriber is disposed.
 */
public final class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private RxFFmpegInvoke() {
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs command (its first item is "ffmpeg") once subscribed. Progress, the end and errors arrive on the
     * main thread; disposing the subscriber stops ffmpeg.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        List<String> args = Arrays.asList(command).subList(1, command.length);
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            long duration = FFmpegCmd.inputsDuration(args);
            try {
                FFmpegCmd run = FFmpegCmd.start(args);
                emitter.setCancellable(run::cancel);
                int code = run.waitFor(time -> emitter.onNext(new RxFFmpegProgress(FFmpegCmd.percent(time, duration), time)));
                if (code == 0) {
                    emitter.onComplete();
                } else {
                    emitter.tryOnError(code == FFmpegCmd.CANCELLED ? new CancellationException() : new IOException(run.log()));
                }
            } catch (IOException | InterruptedException e) {
                // a disposed run is interrupted: tryOnError drops what no one waits for
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
