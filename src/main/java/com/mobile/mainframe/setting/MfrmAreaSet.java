/*
 * Lets the user pick a server area from a list, refresh that list from a server, and save the
 * choice. init builds an AreaAdapter from the stored configs through initAreaSelectData, which
 * sets the selection flags. Row taps change those flags inside the adapter's list, and onClick
 * reads the chosen entry back through getSelectItem when saving. The refresh button calls
 * getAreaConfigs, which rebuilds the list from the JSON reply plus a locally made type-1000 entry,
 * stores it and reloads the adapter. One Dialog created in init serves both the custom IP prompt
 * and the confirm prompt; their buttons route back into onClick, where isChangeIp carries an
 * accepted custom IP through to the submit step.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.AppTestInnerNetUtil;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.T;
import com.mobile.common.vo.AreaConfig;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmAreaSet extends Activity implements View.OnClickListener {

    /**
     * Lets the static adapter ask the activity to open the custom IP dialog, since a static nested
     * class holds no reference to the activity.
     */
    public interface AreaItemListener {
        void showCustomAreaDialog(String ip);
    }

    /**
     * Passed to the adapter in init; it only forwards to the activity's own showCustomAreaDialog.
     */
    AreaItemListener areaItemListener = new AreaItemListener() {
        @Override
        public void showCustomAreaDialog(String ip) {
            MfrmAreaSet.this.showCustomAreaDialog(ip);
        }
    };


    private ImageView img_activity_area_back;
    private LinearLayout layout_activity_area_submit;
    private RelativeLayout refreshAreaRL;
    private ListView areaListView;
    private AreaAdapter areaAdapter;
    private CircleProgressBarView circleProgressBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfrm_area_set);
        // init must run before addListener, because the listeners are attached to views that init
        // looks up; init also creates the dialog that later clicks use.
        init();
        addListener();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same page name is given to onPageStart in onResume, so the analytics start and end
        // calls pair up for this screen.
        MobclickAgent.onPageEnd("本地配置-地区选择");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("本地配置-地区选择");
        MobclickAgent.onResume(this);
    }

    private void init() {
        img_activity_area_back = (ImageView) findViewById(R.id.img_activity_area_back);
        layout_activity_area_submit = (LinearLayout) findViewById(R.id.layout_activity_area_submit);

        areaListView = (ListView) findViewById(R.id.listview_area);
        refreshAreaRL = (RelativeLayout) findViewById(R.id.rl_refresh_area);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        // The adapter keeps a reference to this list, so selection flags set by row taps are seen
        // by getSelectItem in onClick.
        areaAdapter = new AreaAdapter(initAreaSelectData(), areaItemListener);
        areaListView.setAdapter(areaAdapter);

        // Created once and reused: showDialog and showCustomAreaDialog each replace its content
        // view before showing it.
        dialog = new Dialog(this, R.style.dialog);
    }


    private void addListener() {
        img_activity_area_back.setOnClickListener(this);
        layout_activity_area_submit.setOnClickListener(this);
        refreshAreaRL.setOnClickListener(this);
    }

    /**
     * Request id passed to NetWorkServer and checked in onSucceed, so only the reply to this
     * request is handled there.
     */
    private static final int GET_AREAS_CONFIG = 100;
    /**
     * Set when a valid custom IP is accepted and cleared by the custom dialog's cancel button;
     * while true, submit goes through the confirm dialog even when the area type is unchanged.
     */
    private boolean isChangeIp;

    private void initData() {

    }

    /**
     * If no selection was saved, the first entry is marked selected. Otherwise each entry is
     * marked selected exactly when its type equals the saved type, so nothing is marked if no type
     * matches. For example, stored types [1, 2, 1000] with saved type 2 give flags [false, true,
     * false]. A missing or empty list is returned as null, which the adapter counts as zero rows.
     */
    private ArrayList<AreaConfig> initAreaSelectData() {
        ArrayList<AreaConfig> areaConfigs = AreaUtils.getAreaConfigs(this);
        AreaConfig select = AreaUtils.getLastSelectAreaConfig(this);
        if (areaConfigs != null && areaConfigs.size() != 0) {
            if (select == null) {
                select = areaConfigs.get(0);
                areaConfigs.get(0).setSelect(true);
                select.setSelect(true);
            } else {
                for (AreaConfig areaConfig : areaConfigs) {
                    if (areaConfig.getType() == select.getType()) {
                        areaConfig.setSelect(true);
                    } else {
                        areaConfig.setSelect(false);
                    }
                }
            }
        } else {
            areaConfigs = null;
        }


        return areaConfigs;
    }

    @Override
    public void onClick(View v) {
        // Handles the activity's own buttons and the dialog buttons, since both dialog layouts
        // register this activity as their click listener.
        switch (v.getId()) {
            case R.id.img_activity_area_back:
                finish();
                break;
            case R.id.layout_activity_area_submit:
                String areadomain = AreaUtils.getAppStartAreaDomain(this);
                AreaConfig areaConfig = AreaUtils.getLastSelectAreaConfig(this);
                // Takes the direct path only when the selected type equals the saved type and no
                // custom IP is pending. Otherwise the confirm dialog is shown, and its button does
                // the saving.
                if (areaConfig != null && areaAdapter.getSelectItem() != null && areaAdapter.getSelectItem().getType() == areaConfig.getType() && !isChangeIp) {
                    //保存地区到本地
                    AreaUtils.saveLastSelectAreaConfig(this, areaAdapter.getSelectItem());
                    // An entry whose domain is this host is stored as the last selection but not
                    // as the real selection.
                    if (!"p2p.server.example".equals(areaAdapter.getSelectItem().getDomain())) {
                        AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), areaAdapter.getSelectItem());
                    }
                    finish();
                } else {
                    if (areaAdapter.getSelectItem() != null) {
                        // Logout is flagged only when the selected domain differs from the domain
                        // the app started with. For example, start domain A with B selected calls
                        // setLogout(true); if A is selected, no call is made and the stored flag
                        // is left as it was.
                        boolean logout = true;
                        if (areadomain.equals(areaAdapter.getSelectItem().getDomain())) {
                            logout = false;
                        }
                        if (logout) {
                            AreaUtils.setLogout(this, logout);
                        }
                    }
                    showDialog();
                }

                break;
            case R.id.rl_refresh_area:
                // Refreshes the list for the app's current lua type; the reply handler also stores
                // that type as the last lua.
                int curLua = AreaUtils.getCurAppLuaType();
                getAreaConfigs(curLua);
                break;
            case R.id.txt_btn_cancel://对话框_取消
                isChangeIp = false;
                if (dialog != null) {
                    dialog.cancel();
                }
                break;
            case R.id.txt_btn_sure: {
                // The IP is checked with CheckInput.CheckIP. An accepted IP is sent to
                // BusinessController for type 1000, written into the adapter's type-1000 entry in
                // memory, and makes the next submit ask for confirmation. A rejected IP shows a
                // toast and leaves the dialog open.
                String ip = customIpEdit.getText().toString().trim();
                if (CheckInput.CheckIP(ip)) {
                    BusinessController.getInstance().changeAreaIp(1000, ip);
                    areaAdapter.changeAreaTestIp(ip);
                    isChangeIp = true;
                    if (dialog != null) {
                        dialog.cancel();
                    }
                } else {
                    T.showShort(this, R.string.remote_setting_channel_configuration_channel_name_wrong);
                }

            }
            break;
            case R.id.txt_btn_set_sure: {
                if (areaAdapter.getSelectItem() != null) {
                    // Only a type-1000 selection saves the whole list, so an IP edited in memory
                    // by changeAreaTestIp is kept. Other selections keep the stored list
                    // unchanged.
                    if (areaAdapter.getSelectItem().getType() == 1000) {
                        AreaUtils.saveAreaConfigs(this, areaAdapter.getAreaConfigList());
                    }
                }
                //保存地区到本地
                AreaUtils.saveLastSelectAreaConfig(this, areaAdapter.getSelectItem());
                // Same rule as the submit path: the last selection is always saved, and the real
                // selection is saved only when the domain is not this host.
                if (areaAdapter.getSelectItem() != null && !"p2p.server.example".equals(areaAdapter.getSelectItem().getDomain())) {
                    AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), areaAdapter.getSelectItem());
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }
            break;
            default:
                break;
        }

    }

    private void getAreaConfigs(final int lua) {
        // Uses the current area's domain IP, or this fallback host when no area config is loaded,
        // with the getAreaConfig path on port 7000.
        String url = "http://" + (AreaUtils.AREA_CONFIG != null ? AreaUtils.AREA_CONFIG.getDomainIp() : "p2p.server.example") + ":7000/wsp2p/rest/system/getAreaConfig";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("luaType", lua);
        NetWorkServer.getInstance().add(GET_AREAS_CONFIG, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Paired with hideProgressBar in onFinish, which the request queue calls after
                // success or failure.
                circleProgressBarView.showProgressBar();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // A reply with ret 0 is parsed and returns early. A different ret, a missing key
                // or any exception during parsing falls through to the failure toast. A response
                // whose isSucceed is false shows no toast here.
                if (what == GET_AREAS_CONFIG) {
                    if (response.isSucceed()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.get());
                            if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
                                //解析json数据
                                ArrayList<AreaConfig> areaConfigs = new ArrayList<AreaConfig>();
                                JSONObject content = jsonObject.getJSONObject("content");
                                JSONArray jsonArray = content.getJSONArray("areaList");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject areaObject = (JSONObject) jsonArray.get(i);
                                    AreaConfig areaConfig = new AreaConfig();
                                    areaConfig.setAreaName(areaObject.getString("areaName"));
                                    areaConfig.setDomain(areaObject.getString("domainName"));
                                    // Both domain and domainIp take the reply's domainName.
                                    areaConfig.setDomainIp(areaObject.getString("domainName"));
                                    areaConfig.setTls(areaObject.getInt("tls"));
                                    areaConfig.setType(areaObject.getInt("type"));
                                    areaConfigs.add(areaConfig);
                                }

                                // The server list has no test entry, so one of type 1000 is
                                // appended on every refresh. It keeps the previously chosen test
                                // domain only when the last selection was type 1000; otherwise it
                                // uses the default address.
                                AreaConfig areaTest = new AreaConfig();
                                AreaConfig lastSelect = AreaUtils.getLastSelectAreaConfig(getApplicationContext());
                                areaTest.setDomain(lastSelect == null || lastSelect.getType() != 1000 ? "10.30.50.201" : lastSelect.getDomain());
                                areaTest.setDomainIp(areaTest.getDomain());
                                areaTest.setTls(0);
                                areaTest.setType(1000);
                                areaTest.setAreaName(getResources().getString(R.string.area_notice_area_test));
                                areaConfigs.add(areaTest);

                                // The new list replaces the stored one; initAreaSelectData then
                                // reads it back and marks the selection.
                                AreaUtils.saveAreaConfigs(getApplicationContext(), areaConfigs);
                                AreaUtils.saveLastLua(getApplicationContext(), AreaUtils.getCurAppLuaType());

                                areaAdapter.setList(initAreaSelectData());
                                // setList does not notify the ListView, so this call is what
                                // redraws the rows.
                                areaAdapter.notifyDataSetChanged();
                                // Saves the last selection again from the fresh list, so the newly
                                // received domain and tls are stored for the same type; the first
                                // entry with a matching type wins.
                                if (lastSelect != null) {
                                    for (AreaConfig areaConfig1 : areaConfigs) {
                                        if (areaConfig1.getType() == lastSelect.getType()) {

                                            //保存地区到本地
                                            AreaUtils.saveLastSelectAreaConfig(getApplicationContext(), areaConfig1);
                                            if (!"p2p.server.example".equals(areaConfig1.getDomain())) {
                                                AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), areaConfig1);
                                            }
                                            break;
                                        }
                                    }
                                }
                                T.showShort(getApplicationContext(), R.string.area_update_succeed);
                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        T.showShort(getApplicationContext(), R.string.area_update_failed);

                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                T.showShort(getApplicationContext(), R.string.area_update_failed);
            }

            @Override
            public void onFinish(int what) {
                circleProgressBarView.hideProgressBar();
            }
        });
    }

    private EditText customIpEdit;
    /**
     * Shared by both dialogs. The button fields below are looked up again each time a dialog is
     * shown, because setContentView replaces the views.
     */
    private Dialog dialog;
    private TextView txtCanaeL;//取消
    private TextView txtSure;//确定
    private TextView txtSetSure; //修改成功的

    /**
     * Puts the custom IP layout in the shared dialog, fills it with ip, and blocks closing by an
     * outside touch, so only cancel or confirm closes it.
     */
    public void showCustomAreaDialog(String ip) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dlg_area_custom);
        customIpEdit = (EditText) dialog.findViewById(R.id.edit_custom_ip);
        customIpEdit.setText(ip);
        txtCanaeL = (TextView) dialog.findViewById(R.id.txt_btn_cancel);
        txtSure = (TextView) dialog.findViewById(R.id.txt_btn_sure);
        txtCanaeL.setOnClickListener(this);
        txtSure.setOnClickListener(this);
        dialog.show();
    }

    /**
     * Puts the confirm layout in the shared dialog; its single button leads to the
     * txt_btn_set_sure case, which saves and finishes.
     */
    public void showDialog() {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dlg_area_set_sure);
        txtSetSure = (TextView) dialog.findViewById(R.id.txt_btn_set_sure);
        txtSetSure.setOnClickListener(this);
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Selection is stored in the isSelect flag of each AreaConfig, not in the adapter, so the
     * activity sees every change made here. The adapter reaches the activity only through
     * areaItemListener.
     */
    private static class AreaAdapter extends BaseAdapter {

        private ArrayList<AreaConfig> areaConfigs;
        private AreaItemListener areaItemListener;

        public AreaAdapter(ArrayList<AreaConfig> areaConfigs, AreaItemListener areaItemListener) {
            setList(areaConfigs);
            this.areaItemListener = areaItemListener;
        }

        /**
         * No notify happens here; callers must call notifyDataSetChanged, as getAreaConfigs does.
         */
        public void setList(ArrayList<AreaConfig> list) {
            areaConfigs = list;
        }

        public ArrayList<AreaConfig> getAreaConfigList() {
            return areaConfigs;
        }


        @Override
        public int getCount() {
            return areaConfigs != null ? areaConfigs.size() : 0;
        }

        @Override
        public AreaConfig getItem(int position) {
            return areaConfigs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the first entry flagged as selected, or null when the list is null or no entry
         * is flagged.
         */
        public AreaConfig getSelectItem() {
            if (areaConfigs == null) {
                return null;
            }
            for (AreaConfig areaConfig : areaConfigs) {
                if (areaConfig.isSelect()) {
                    return areaConfig;
                }
            }
            return null;
        }

        /**
         * State for the hidden tap gesture: the time of the first tap in the current run and the
         * tap count. Both are shared by all rows and are not reset by taps on other rows.
         */
        private long firstTime = 0;
        private int MAX_ONCLICK_COUNT = 5;
        private int FIVE_ONCLICK_MAX_TIME = 1500;
        private int onClickAreaNetCount = 0;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_set, null);
            }

            // Recycled rows keep old state, so visibility, check state, text and listener are all
            // set again on every call.
            RelativeLayout areaRL = (RelativeLayout) convertView.findViewById(R.id.rl_area);
            final AreaConfig areaConfig = getItem(position);


            boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(parent.getContext());

            // The type-1000 row is shown only when AppTestInnerNetUtil reports the inner-net
            // state; other rows are always shown. A hidden row still counts in getCount.
            if (areaConfig.getType() == 1000) {
                if (isInnerNet) {
                    areaRL.setVisibility(View.VISIBLE);
                } else {
                    areaRL.setVisibility(View.GONE);
                }
            } else {
                areaRL.setVisibility(View.VISIBLE);
            }

            RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radio_area);
            radioButton.setChecked(areaConfig.isSelect());
            // The radio button ignores taps, so the row listener alone changes the selection.
            radioButton.setClickable(false);
            TextView textView = (TextView) convertView.findViewById(R.id.txt_area_name);
            textView.setText(areaConfig.getAreaName());
            areaRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an unselected row clears every flag and then flags this one, which
                    // keeps a single selection.
                    if (!areaConfig.isSelect()) {
                        for (AreaConfig areaConfig1 : areaConfigs) {
                            areaConfig1.setSelect(false);
                        }
                        areaConfig.setSelect(true);
                    } else {
                        // 连续点击已选中的测试地区多次后弹出自定义IP对话框
                        if (areaConfig.getType() == 1000) {
                            // The first tap of a run records the time. On the fifth tap the count
                            // resets, and the dialog opens only if that tap came within 1500 ms of
                            // the first. For example, taps at 0, 300, 600, 900 and 1200 ms open
                            // it. A run spread over 2000 ms resets with no dialog, and the next
                            // run starts fresh.
                            if (onClickAreaNetCount == 0) {
                                firstTime = System.currentTimeMillis(); //获取当前系统时间戳
                            }
                            onClickAreaNetCount++;
                            if (onClickAreaNetCount >= MAX_ONCLICK_COUNT) {
                                onClickAreaNetCount = 0;
                                long tempTime = System.currentTimeMillis();
                                if (tempTime - firstTime <= FIVE_ONCLICK_MAX_TIME) {
                                    String ip = getAreaTestCustomIp();
                                    areaItemListener.showCustomAreaDialog(ip);
                                }
                            }
                        }
                    }
                    // Redraws so the radio buttons show the changed flags.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Returns the domain of the first type-1000 entry, which prefills the custom IP dialog, or
         * the default address when there is no such entry.
         */
        public String getAreaTestCustomIp() {
            for (AreaConfig areaConfig : areaConfigs) {
                if (areaConfig.getType() == 1000) {
                    return areaConfig.getDomain();
                }
            }
            return "10.30.50.201";

        }

        /**
         * Changes only the first type-1000 entry in memory; it is stored when the confirm path
         * saves the list.
         */
        public void changeAreaTestIp(String ip) {
            for (AreaConfig areaConfig : areaConfigs) {
                if (areaConfig.getType() == 1000) {
                    areaConfig.setDomain(ip);
                    areaConfig.setDomainIp(ip);
                    break;
                }
            }
        }
    }
}
