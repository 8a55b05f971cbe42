package com.mobile.common.ffmpeg;

/**
 * Java side of the native ffmpeg command runner. exec runs one ffmpeg command line (split into
 * its arguments) and reports ffmpeg's return code to the listener, 0 meaning success; the
 * listener may be called on a native thread.
 */
public class FFmpegAPI {

    public static native void exec(String[] cmds, OnExecListener listener);

    public interface OnExecListener {
        void onExecuted(int ret);
    }
}
