package com.mobile.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mobile.Eyenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckWgVersionUtilTest {

    @Test
    public void resourcesOfTheBuildLoad() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                RuntimeEnvironment.getApplication().getApplicationInfo().loadLabel(
                        RuntimeEnvironment.getApplication().getPackageManager()).toString());
    }

    @Test
    public void dateGatedAbilitiesPassFromTheirCutoffDay() {
        assertTrue(CheckWgVersionUtil.isNewWgVersion(1000, "XXV3.2.1_20170907"));
        assertFalse(CheckWgVersionUtil.isNewWgVersion(1000, "XXV3.2.1_20170906"));
        assertFalse(CheckWgVersionUtil.isNewWgVersion(1000, "V3.2_2017"));
    }
}
