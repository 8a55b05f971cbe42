/*
 * Installs one shared object as the process-wide handler for uncaught exceptions. getInstance
 * creates that object once, and init stores the context and remembers whichever handler was in
 * place. When a crash reaches uncaughtException, saveCrashInfo builds the whole report as a string
 * and then writes it in a single step. A RuntimeException or IOException while saving is logged
 * and still lets the earlier handler run.
 */
package com.mobile.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.mobile.common.macro.AppMacro;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches exceptions no thread handled: writes the app version, the device and the stack trace to
 * a file under AppMacro.CRASH_MESSAGE_PATH, then hands the exception on to the handler that was
 * installed before, so the process ends as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would record this object as its own previous handler,
        // and uncaughtException would then call itself again and again.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashInfo(thread, ex);
        } catch (RuntimeException e) {
            Log.e(TAG, "saveCrashInfo " + e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Writes the crash report; returns the file, or null when it could not be written.
     */
    private File saveCrashInfo(Thread thread, Throwable ex) {
        // The pattern gives a name with no spaces or colons. Two crashes in the same second get
        // the same file name, and FileWriter without append replaces the first report with the
        // second.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
        StringWriter trace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(trace);
        ex.printStackTrace(printWriter);
        printWriter.close();

        StringBuilder report = new StringBuilder();
        report.append("time=").append(time).append('\n');
        // The context is null until init runs, and the version lines are then left out. A missing
        // package entry is logged, and the report goes on without the version.
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                report.append("versionName=").append(info.versionName).append('\n');
                report.append("versionCode=").append(info.versionCode).append('\n');
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "getPackageInfo " + e);
            }
        }
        report.append("model=").append(Build.MODEL).append('\n');
        report.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        report.append("thread=").append(thread == null ? "" : thread.getName()).append('\n');
        report.append(trace);

        File dir = new File(AppMacro.CRASH_MESSAGE_PATH);
        // mkdirs returning false counts as an error only when the directory does not already
        // exist, so an existing directory skips creation.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return null;
        }
        File file = new File(dir, "crash-" + time + ".log");
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(report.toString());
            return file;
        } catch (IOException e) {
            Log.e(TAG, "write " + e);
            return null;
        } finally {
            // The writer is null when the FileWriter constructor itself threw, so there is nothing
            // to close.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "close " + e);
                }
            }
        }
    }
}
