/*
 * Fetches the list of share types for the video platform from the web service and reports it
 * through a listener. `getShareTypeData` queues a GET request under one request code. `onSucceed`
 * passes HTTP 200 bodies to the JSON parser, which calls back success or failure. Every request
 * carries the same static cancel sign, which `destroy` passes to `cancelBySign`.
 */
package com.mobile.device.video.mvp.model;

import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONObject;

public class VideoPlayWebModel implements VideoPlayContract.VideoPlayWebModel {
    /**
     * Static, so every instance tags its requests with this same object, and `destroy` on any
     * instance passes it to `cancelBySign`.
     */
    private static Object cancelObject = new Object();

    /**
     * Request code passed to `NetWorkServer.add` and matched in `onSucceed` to route the response.
     */
    private final int PUBLIC_SHARE_DATA = 202;

    private GetShareTypeDataLinsenter getShareTypeDataLinsenter;

    @Override
    public void destroy() {
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    /**
     * @description: 获取视频平台分享数据的类型
     */
    @Override
    public void getShareTypeData(GetShareTypeDataLinsenter shareTypeDataLinsenter) {
        // Each call replaces the stored listener, so responses go to the most recent caller.
        getShareTypeDataLinsenter = shareTypeDataLinsenter;
        String getPublicTypeUrl = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareTypeList";
        NetWorkServer network = NetWorkServer.getInstance();
        Request<String> stringRequest = new StringRequest(getPublicTypeUrl);
        stringRequest.setCancelSign(cancelObject);
        network.add(PUBLIC_SHARE_DATA, stringRequest, this);
    }

    /**
     * @description: 解析视频平台数据类别
     */
    private void analyzePublicTypeData(String jsonResult) {
        // A null body reports nothing. When "ret" is 0 the "types" array goes to success, and any
        // other "ret" reports nothing. A missing "ret" or any parse exception reports failure.
        if (jsonResult != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                if (jsonObject.has("ret")) {
                    if (jsonObject.optInt("ret") == 0) {
                        getShareTypeDataLinsenter.getShareTypeDataSuccssed(jsonObject.optJSONObject("content").optJSONArray("types"));
                    }
                } else {
                    getShareTypeDataLinsenter.getShareTypeDataFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                getShareTypeDataLinsenter.getShareTypeDataFailed();
            }
        }
    }


    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case PUBLIC_SHARE_DATA: {
                int responseCode = response.responseCode();
                // Non-200 responses, and `onFailed`, leave the listener without any callback.
                if (responseCode == 200) {
                    String result = response.get();
                    analyzePublicTypeData(result);
                }
            }
            break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
    }

    @Override
    public void onFinish(int what) {
    }
}
