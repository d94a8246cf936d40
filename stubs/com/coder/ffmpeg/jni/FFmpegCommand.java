// Stand-in for FFmpegCommand (not served by any registry): runs Debian's ffmpeg and waits for it.
package com.coder.ffmpeg.jni;

import Jni.FFmpegCmd;

import com.coder.ffmpeg.call.CommonCallBack;

import java.util.Arrays;
import java.util.List;

public final class FFmpegCommand {

    private FFmpegCommand() {
    }

    /** Runs cmd (its first item is "ffmpeg") on the calling thread, which also gets every callback. */
    public static void runCmd(String[] cmd, CommonCallBack callBack) {
        List<String> args = Arrays.asList(cmd).subList(1, cmd.length);
        callBack.onStart();
        long duration = FFmpegCmd.inputsDuration(args);
        int code;
        String log;
        try {
            FFmpegCmd run = FFmpegCmd.start(args);
            code = run.waitFor(time -> callBack.onProgress(FFmpegCmd.percent(time, duration), time));
            log = run.log();
        } catch (Exception e) {
            code = -1;
            log = String.valueOf(e.getMessage());
        }
        if (code == 0) {
            callBack.onComplete();
        } else if (code == FFmpegCmd.CANCELLED) {
            callBack.onCancel();
        } else {
            callBack.onError(code, log);
        }
    }
}
