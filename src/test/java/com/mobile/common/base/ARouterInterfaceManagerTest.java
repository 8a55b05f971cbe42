package com.mobile.common.base;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The route the screens use to reach the app's interface, from the route table arouter-compiler generates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ARouterInterfaceManagerTest {

    @Test
    public void theRouteLeadsToTheInterfaceManager() {
        ARouter.init(RuntimeEnvironment.getApplication());
        Object o = ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        assertTrue(String.valueOf(o), o instanceof ARouterInterfaceManager);
    }
}
