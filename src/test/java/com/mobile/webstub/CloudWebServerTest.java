package com.mobile.webstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Push-time plans over real HTTP, sent as the app's push-time screens send them (GET, parameters in the
 * query string): add, list, delete, and the error for a plan that does not exist; and the error the share
 * screen handles when a channel is shared twice (POST form).
 */
public class CloudWebServerTest {

    private CloudWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new CloudWebServer();
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** GET with the parameters in the query string (post false), or POST with them as a form body. */
    private JsonObject call(boolean post, String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        String url = "http://127.0.0.1:" + server.getPort() + "/wsp2p/rest/" + path + (post ? "" : "?" + form);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (post) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        }
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        in.close();
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }

    private JsonObject get(String path, String... params) throws Exception {
        return call(false, "PushTime/" + path, params);
    }

    @Test
    public void pushTimePlanRoundTrip() throws Exception {
        String user = "6f1c2a4e-user";
        assertEquals(0, get("addPushTime", "userId", user, "day", "1,3,5", "startTime", "08:00",
                "endTime", "18:30", "timeZone", "8").get("ret").getAsInt());

        JsonObject list = get("getPushTimeListByUserId", "userId", user);
        assertEquals(0, list.get("ret").getAsInt());
        JsonArray plans = list.getAsJsonArray("content");
        assertEquals(1, plans.size());
        JsonObject plan = plans.get(0).getAsJsonObject();
        assertEquals("1,3,5", plan.get("day").getAsString());
        assertEquals("08:00", plan.get("startTime").getAsString());
        assertEquals("18:30", plan.get("endTime").getAsString());
        assertEquals(8, plan.get("timeZone").getAsInt());
        assertEquals(user, plan.get("userId").getAsString());

        String sId = plan.get("sId").getAsString();
        assertEquals(0, get("deletePushTime", "userId", user, "sId", sId).get("ret").getAsInt());
        assertEquals(0, get("getPushTimeListByUserId", "userId", user).getAsJsonArray("content").size());

        // the plan is gone: deleting it again is refused with a ret other than 0
        assertNotEquals(0, get("deletePushTime", "userId", user, "sId", sId).get("ret").getAsInt());
    }

    @Test
    public void sharingAChannelTwiceIsRefused() throws Exception {
        String[] share = {"hostId", "host-1", "channelNum", "2", "shareName", "Gate", "username", "admin",
                "password", "secret", "typeId", "others", "shareDuration", "7"};
        assertEquals(0, call(true, "public/shareChannelEx", share).get("ret").getAsInt());
        // ShareToPublicViewController tells the user the channel is shared already
        assertEquals(-10, call(true, "public/shareChannelEx", share).get("ret").getAsInt());
    }
}
