package com.mobile.wiget.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mobile.common.po.AlarmRule;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.vo.Host;
import com.mobile.sdkstub.BusinessSdkStub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * BusinessController against the simulated device/cloud SDK (com.mobile.sdkstub), through the
 * calls and the reply parsing of its screens: replies reach a MessageCallBackController's
 * listener on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessControllerTest {
    private final List<String> replies = new ArrayList<String>();
    private MessageCallBackController callback;

    @Before
    public void setUp() {
        BusinessSdkStub.reset();
        callback = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long fd, String buf, int id, int user) {
                replies.add(buf);
            }
        });
    }

    /** Starts the task as the screens do and returns the reply their MessageNotify receives. */
    private JSONObject run(long fd) throws Exception {
        assertNotEquals(-1, fd);
        assertEquals(0, BusinessController.getInstance().startTask(fd));
        BusinessSdkStub.get().awaitIdle();
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(replies.get(replies.size() - 1));
    }

    /** The cloud log-in of the log-in screen. */
    private JSONObject login(String name, String password) throws Exception {
        return run(BusinessController.getInstance().loginEx(name, password, 0, 12, "uuid", "phone", "model",
                "15", "1.0", 1, callback));
    }

    @Test
    public void getInstanceReturnsTheController() {
        assertNotNull(BusinessController.getInstance());
    }

    @Test
    public void cloudLoginSucceedsWithTheAccountsUser() throws Exception {
        JSONObject reply = login("demo@example.com", "demo1234");
        assertEquals(0, reply.optInt("ret", -1));
        assertEquals("U1001", reply.getJSONObject("content").optString("SId"));
    }

    @Test
    public void cloudLoginWithAWrongPasswordGivesThePasswordError() throws Exception {
        assertEquals(-12, login("demo@example.com", "wrong").optInt("ret", -1));
    }

    @Test
    public void theAccountsRecorderListsItsChannels() throws Exception {
        login("demo@example.com", "demo1234");
        Host recorder = null;
        for (Host h : BusinessController.getInstance().getAllHosts()) {
            if ("1000000000000000000001".equals(h.getStrProductId())) {
                recorder = h;
            }
        }
        assertNotNull(recorder);
        assertEquals(4, recorder.getChannels().size());
        assertEquals("Recorder-01-1", recorder.getChannels().get(0).getStrCaption());
    }

    @Test
    public void aRecordParameterSetIsReturnedByTheNextGet() throws Exception {
        LogonHostInfo info = new LogonHostInfo();
        info.nvs_ip = "127.0.0.1";
        info.port = 6001;
        info.username = "admin";
        info.password = "admin123";
        int logonFd = BusinessController.getInstance().sdkLogonHostByType(0, "1000000000000000000001", 0, 0, info);
        assertTrue(logonFd > 0);

        AlarmRule rule = new AlarmRule();
        rule.setChannal(new int[] {2});
        rule.setPre_enable(1);
        rule.setPre_time(10);
        rule.setDelay_time(60);
        assertEquals(0, run(BusinessController.getInstance().sdkSetconfigEx(logonFd, 2, 32, rule, callback))
                .getInt("ret"));

        JSONObject reply = run(BusinessController.getInstance().sdkGetConfigEx(logonFd, 2, 31, new AlarmRule(),
                callback));
        assertEquals(0, reply.getInt("ret"));
        assertEquals(10, reply.getJSONObject("content").getInt("preTime"));
        assertEquals(60, reply.getJSONObject("content").getInt("delayTime"));
    }
}
