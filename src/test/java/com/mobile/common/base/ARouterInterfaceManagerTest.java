package com.mobile.common.base;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The route the screens use to reach the app's interface: the manifest's application initialises
 * ARouter, and the route table arouter-compiler generates is registered from stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ARouterInterfaceManagerTest {

    @Test
    public void theRouteLeadsToTheInterfaceManager() {
        Object o = ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        assertTrue(String.valueOf(o), o instanceof ARouterInterfaceManager);
    }
}
