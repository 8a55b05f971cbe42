package com.mobile.common.util;

import com.mobile.common.macro.AppMacro;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Collects the app's log (everything L logs) into AppMacro.LOG_MESSAGE_PATH +
 * AppMacro.COLLECT_LOG_FILE_NAME while collection is open, so it can be shared for support.
 */
public class LogToFile {

    private static Writer writer;
    private static final SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private LogToFile() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Starts appending log lines to the collect file (made if missing).
     */
    public static synchronized void openCollectLog() {
        if (writer != null) {
            return;
        }
        try {
            File dir = new File(AppMacro.LOG_MESSAGE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            writer = new FileWriter(new File(dir, AppMacro.COLLECT_LOG_FILE_NAME), true);
        } catch (IOException e) {
            writer = null;
            android.util.Log.e("LogToFile", "cannot open log file: " + e.getMessage());
        }
    }

    /**
     * Stops collecting; the file stays.
     */
    public static synchronized void closeCollectLog() {
        if (writer == null) {
            return;
        }
        try {
            writer.close();
        } catch (IOException e) {
            android.util.Log.e("LogToFile", "cannot close log file: " + e.getMessage());
        }
        writer = null;
    }

    /**
     * Appends one line while collection is open.
     */
    static synchronized void write(String level, String tag, String msg) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(TIME_FORMAT.format(new Date()) + " " + level + "/" + tag + ": " + msg + "\n");
            writer.flush();
        } catch (IOException e) {
            android.util.Log.e("LogToFile", "cannot write log file: " + e.getMessage());
        }
    }
}
