package com.mobile.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.UIMacro;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.device.video.mvp.prenster.VideoPlayPrenter;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmWelcome;
import com.mobile.sdkstub.BusinessSdkStub;
import com.mobile.wiget.business.LogonController;
import com.mobile.webstub.CloudWebServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the program as a user would under Robolectric: the stand-ins of the device/cloud SDK and of the
 * cloud web service, the launcher MfrmWelcome, and each screen the previous one starts. Tests use it;
 * ProgramStartTest with -Dprogram.print=true prints each screen it reaches (README's start command).
 */
public final class ProgramRun {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "demo1234";

    private static CloudWebServer server;

    private ProgramRun() {
    }

    /**
     * A fresh simulated world, the web service on port 7000, and the permissions the start asks for. Robolectric
     * keeps the app's static state from test to test in one JVM, where a phone would start a new process: the
     * statics that decide the start (the main screen's and the live view's instances, the logons, the toast
     * helper's state) are cleared here.
     */
    public static void startServices() throws Exception {
        ReflectionHelpers.setStaticField(MainActivity.class, "instanceActivity", null);
        // the new process's first main screen asks for the server's state again, help/about reads the saved app version
        ReflectionHelpers.setStaticField(MainActivity.class, "isActive", false);
        UIMacro.IS_FIRST_ENTER = true;
        VideoPlayViewController live = ReflectionHelpers.getStaticField(VideoPlayViewController.class, "instance");
        Object presenter = live == null ? null : ReflectionHelpers.getField(live, "mPresenter");
        if (presenter != null) {
            // the earlier run's live view stops its timers, as that process would have ended
            ((VideoPlayPrenter) presenter).onDestroy();
        }
        ReflectionHelpers.setStaticField(VideoPlayViewController.class, "instance", null);
        LogonController logons = ReflectionHelpers.getStaticField(LogonController.class, "instance");
        if (logons != null) {
            ReflectionHelpers.setField(logons, "isOpenThread", false);
            ReflectionHelpers.setStaticField(LogonController.class, "instance", null);
            // as InitApplication.onCreate sets up the new process's one
            LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
            LogonController.getInstance().initMainCallBack();
        }
        ShadowTextToast.reset();
        BusinessSdkStub.reset();
        stopServices();
        server = new CloudWebServer();
        server.start(7000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.INTERNET", "android.permission.READ_PHONE_STATE", "android.permission.SEND_SMS",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    public static void stopServices() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Lets the simulated SDK and the main looper run until both are quiet. */
    public static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            BusinessSdkStub.get().awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** Starts (and shows) the activity that {@code from} started last. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getName(), next);
        return show(next);
    }

    /** Starts and shows the activity an intent names, as the system would, its window in focus. */
    public static Activity show(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().windowFocusChanged(true).get();
        settle();
        print(activity);
        return activity;
    }

    /** The start: MfrmWelcome, its agreement accepted, then the guide pages (first start). */
    public static Activity launch() throws Exception {
        Activity welcome = Robolectric.buildActivity(MfrmWelcome.class).setup().get();
        print(welcome);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_text_sure));
        return follow(welcome);
    }

    /** From the guide pages: swiped to the last page, its start button, then a cloud log-in; returns MainActivity. */
    public static Activity launchAndLogIn() throws Exception {
        Activity guide = launch();
        ViewPager pages = guide.findViewById(R.id.viewPager);
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page, false);
            settle();
        }
        tap(guide.findViewById(R.id.img_start));
        return logIn(follow(guide));
    }

    /**
     * Taps a view as a finger would: it must be shown and laid out with a width and a height on the phone's
     * screen (w360dp-h640dp, robolectric.properties); then the program runs until it is quiet.
     */
    public static void tap(View view) throws Exception {
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        settle();
    }

    /**
     * Logs in on the log-in screen (UserLoginController) and returns the screen it starts. As on a phone, that
     * screen is created as soon as it is started: only the main looper runs until then, the SDK settles after.
     */
    public static Activity logIn(Activity login) throws Exception {
        ((EditText) login.findViewById(R.id.edt_login_phone_num)).setText(PHONE);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(PASSWORD);
        View button = login.findViewById(R.id.text_login);
        assertTrue(button + " is not shown", button.isShown());
        assertTrue(button + " has no size", button.getWidth() > 0 && button.getHeight() > 0);
        button.performClick();
        for (int i = 0; i < 2000 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return follow(login);
    }

    /** With -Dprogram.print=true: the screen's class and its visible texts. */
    public static void print(Activity activity) {
        if (!Boolean.getBoolean("program.print")) {
            return;
        }
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + activity.getClass().getName() + ":" + texts);
    }

    /** The text a screen's text view or field shows. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
