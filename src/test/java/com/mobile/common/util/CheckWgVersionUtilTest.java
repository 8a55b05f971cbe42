/*
 * Runs under Robolectric with a plain Application and checks that
 * CheckWgVersionUtil.isNewWgVersion accepts a version string whose day suffix is the cutoff day.
 * It rejects a string one day earlier, and one whose suffix is only four digits long.
 */
package com.mobile.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckWgVersionUtilTest {

    @Test
    public void dateGatedAbilitiesPassFromTheirCutoffDay() {
        assertTrue(CheckWgVersionUtil.isNewWgVersion(1000, "XXV3.2.1_20170907"));
        // One day before the cutoff fails; the next line's suffix is too short to name a day.
        assertFalse(CheckWgVersionUtil.isNewWgVersion(1000, "XXV3.2.1_20170906"));
        assertFalse(CheckWgVersionUtil.isNewWgVersion(1000, "V3.2_2017"));
    }
}
