/*
 * Runs a full-width, bottom-anchored picker whose content depends on the launch intent's
 * SelectType. Value 100 lists face libraries, offers an Add button and reloads the libraries from
 * the device; values 200 to 500 show a string list taken from the intent extras. Tapping an item
 * returns its position and the library list through setResult. Tapping Cancel or touching outside
 * ll_in returns CLICK_BACK. Device work runs as BusinessController tasks started with
 * messageCallBack, and MessageNotify matches each reply's handle against addFaceLibFd or
 * getFaceLibAndEnableFd. Library lists are fetched page by page from the offset in faceLibIndex
 * until iTotal entries have been requested.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MdlgChannelSettingCommon extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, MessageCallBackController.MessageCallBackControllerListener {
    private LinearLayout ll_in;
    private TextView txtCancel;
    private TextView txtAdd;
    private TextView txtTitle;
    private TextView dialogTitle;
    private Dialog dialog;
    /**
     * Result codes sent back to the caller: CLICK_BACK when the picker is dismissed, TIME_ZONE
     * when an item is chosen.
     */
    private int CLICK_BACK = 0x01;
    private ListView listView;
    private int TIME_ZONE = 0x00;
    private int ADD_LIB = 0x02;

    /**
     * Read from the intent in getBondData. It picks the adapter mode, the title and the list
     * source, and onResume uses it to decide whether to reload from the device.
     */
    private int SelectType;
    private ChannelSettingCommonAdapter adapter;
    private List<String> list = new ArrayList<>();
    private List<String> sexList = new ArrayList<>();
    private List<String> listNumber = new ArrayList<>();
    private List<String> countryList = new ArrayList<>();
    private List<FaceLibraryInfo> libraryList = new ArrayList<>();

    private TextView txt_no_data;
    private LinearLayout loading;//加载界面

    private ARouterInterface aRouterInterface;
    /**
     * Handles of the running add and fetch tasks, where -1 means none. MessageNotify compares them
     * with each reply's handle to route it, so only the most recent task of each kind is answered.
     */
    private long addFaceLibFd = -1;
    private long getFaceLibAndEnableFd = -1;
    private RsCircleProgressBarView faceDeploymentCircleProgressBarView;
    private Host host;

    /**
     * Offset of the next page to request. It goes up by 20 after each page and is reset to 0 when
     * a load restarts or finishes.
     */
    private int faceLibIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_channel_setting_common);


        // Must exist before any task is created, because it is passed to every sdk call. It is
        // built with this activity as its listener.
        messageCallBack = new MessageCallBackController(this);
        aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();


        // Order matters: getBondData writes to the views that initViews looks up, and addListener
        // attaches to those same views.
        initViews();
        addListener();
        getBondData();
        setViewStyle();
    }

    private void getBondData() {
        Intent intent = getIntent();
        SelectType = intent.getIntExtra("SelectType", 0);
        host = (Host) intent.getSerializableExtra("Host");
        // The Add button is hidden by default and is shown only for the face library type.
        hideAddView(true);
        if (SelectType == 100) {
            txtTitle.setText(getResources().getString(R.string.face_target_type_select));
            hideAddView(false);
            // The library list from the intent is shown at once. onResume then starts a device
            // fetch that clears this same list object in place, and the adapter holds that same
            // object.
            libraryList = (List<FaceLibraryInfo>) intent.getSerializableExtra("LibraryList");
            adapter = new ChannelSettingCommonAdapter(this, 0);
            listView.setAdapter(adapter);
            if (libraryList.size() <= 0) {
                txt_no_data.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                txt_no_data.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.updateLibDate(libraryList);
            }
        } else if (SelectType == 200) {
            txtTitle.setText(getResources().getString(R.string.face_target_ethnic_select));
            // Types 200 to 500 all use the adapter's single-line string mode and differ only in
            // title and extra key. libraryList keeps its empty default for them.
            list = (List<String>) intent.getSerializableExtra("NotionList");
            adapter = new ChannelSettingCommonAdapter(this, 1);
            listView.setAdapter(adapter);
            adapter.updateNationsDate(list);
        } else if (SelectType == 300) {
            txtTitle.setText(getResources().getString(R.string.face_target_case_num));
            list = (List<String>) intent.getSerializableExtra("CardList");
            adapter = new ChannelSettingCommonAdapter(this, 1);
            listView.setAdapter(adapter);
            adapter.updateNationsDate(list);
        } else if (SelectType == 400) {
            txtTitle.setText(getResources().getString(R.string.face_target_sex));
            sexList = (List<String>) intent.getSerializableExtra("SexList");
            adapter = new ChannelSettingCommonAdapter(this, 1);
            listView.setAdapter(adapter);
            adapter.updateNationsDate(sexList);
        } else if (SelectType == 500) {
            txtTitle.setText(getResources().getString(R.string.face_target_cuntry));
            countryList = (List<String>) intent.getSerializableExtra("CountryList");
            adapter = new ChannelSettingCommonAdapter(this, 1);
            listView.setAdapter(adapter);
            adapter.updateNationsDate(countryList);
        }
    }

    private void hideAddView(boolean flag) {
        if (flag) {
            txtAdd.setVisibility(View.GONE);
        } else {
            txtAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads all libraries from offset 0 with the progress circle shown.
        if (SelectType == 100) {
            faceLibIndex = 0;
            getFaceLibListAndEnable(0, true);
        }

    }

    /**
     * Compares screen coordinates with the view's on-screen bounds, edges included. For example, a
     * view at (0, 800) measuring 1080 by 1000 accepts y from 800 to 1800.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        boolean isInView = false;
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            isInView = true;
        }

        return isInView;
    }

    private void addListener() {
        listView.setOnItemClickListener(this);
        txtCancel.setOnClickListener(this);
        txtAdd.setOnClickListener(this);
    }

    private void setViewStyle() {

        WindowManager manager = getWindowManager();
        Display d = manager.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Sets the window width to the full display width in pixels, a factor of 1.0.
        p.width = (int) (d.getWidth() * 1.0);
        getWindow().setAttributes(p);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_remote_setting_timer_zone);
        faceDeploymentCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.faceDeploymentCircleProgressBarView);
        txtCancel = (TextView) findViewById(R.id.txt_cancel);
        txtAdd = (TextView) findViewById(R.id.txt_add);
        txtTitle = (TextView) findViewById(R.id.txt_title_common);
        dialogTitle = (TextView) findViewById(R.id.txt_title);
        ll_in = (LinearLayout) findViewById(R.id.ll_in);
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        loading = (LinearLayout) findViewById(R.id.ll_loading);
        // The window is anchored to the bottom and fills the screen in both directions with no
        // decor padding. Touches anywhere therefore reach dispatchTouchEvent, which uses ll_in to
        // tell inside from outside.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Intent intent = new Intent();
        // The result carries the tapped position together with the whole library list, and the
        // caller indexes into that list. For the string types the list sent is libraryList's empty
        // default.
        intent.putExtra("position", i);

        intent.putExtra("FaceLibraryInfoList", (Serializable) libraryList);

        setResult(TIME_ZONE, intent);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are screen-based, which matches the getLocationOnScreen bounds used in
        // isTouchPointInView.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        boolean isInView = isTouchPointInView(ll_in, x, y);
        if (isInView) {
            return super.dispatchTouchEvent(ev);
        } else {
            // Any event outside the panel, including the first touch down, closes the picker at
            // once. Returning true consumes the event so no view beneath receives it.
            setResult(CLICK_BACK);
            finish();
            return true;
        }
    }

    private void showDialog() {
        // A new dialog is built on every Add tap. The field keeps the latest one so that a
        // finished fetch can dismiss it.
        dialog = new Dialog(MdlgChannelSettingCommon.this, R.style.dialog);
        dialog.setContentView(R.layout.dlg_face_lib_add_view);
        dialog.setCanceledOnTouchOutside(false);
        // dialogTitle is reassigned from the activity's title view to the dialog's own title view.
        dialogTitle = (TextView) dialog.findViewById(R.id.txt_title);
        dialogTitle.setText(getResources().getString(R.string.remote_setting_face_lib_add));
        ViewGroup.LayoutParams layoutParams = dialogTitle.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogTitle.setLayoutParams(layoutParams);
        final EditText inputName = (EditText) dialog.findViewById(R.id.edit_lib_name);
        inputName.setSingleLine(true);
        inputName.setHint("");

        final EditText inputText = (EditText) dialog.findViewById(R.id.edit_lib_text);
        inputText.setSingleLine(true);
        inputText.setHint("");

        // Returning "" drops the whole inserted chunk, and returning null accepts it unchanged.
        // When the locale's country is CN, the chunk must also pass checkInputChannelName, and any
        // locale rejects chunks that LimitInputemojiFilter flags. Both fields share this filter.
        InputFilter chineseInputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String currentCountry = getResources().getConfiguration().locale.getCountry();
                if (currentCountry.equals("CN")) {
                    if (!CheckInput.checkInputChannelName(source.toString())) {
                        return "";
                    }
                }

                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        inputText.setFilters(new InputFilter[]{chineseInputFilter});
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 63));

        inputName.setFilters(new InputFilter[]{chineseInputFilter});
        inputName.addTextChangedListener(new MaxLimitTextWatcher(inputName, 63));

        TextView sureText = (TextView) dialog.findViewById(R.id.dlg_sure);
        sureText.setText(getResources().getString(R.string.pt_uesr_dialog_sure));
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = inputName.getText().toString().trim();
                // The trimmed name must be non-empty and pass CheckSpecAsc. Otherwise an error is
                // reported and the dialog stays open for correction. The description gets the same
                // check below.
                if (TextUtils.isEmpty(name) || !CheckInput.CheckSpecAsc(name)) {
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_face_lib_add_name_error));
                    return;
                }
                String text = inputText.getText().toString().trim();
                if (TextUtils.isEmpty(text) || !CheckInput.CheckSpecAsc(text)) {
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_face_lib_add_text_error));
                    return;
                }
                // The dialog closes whether or not the task starts, because the boolean from
                // onClickAddLib is not checked.
                onClickAddLib(name.trim(), text.trim());
                dialog.dismiss();

            }
        });
        TextView cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancleText.setText(getResources().getString(R.string.smart_camera_activate_cancel));
        cancleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns false without contacting the device when there is no host id or no login handle.
     * Otherwise it shows progress, replaces any earlier add task, and returns true only after the
     * new task has been created and started. The outcome arrives later in MessageNotify.
     */
    private boolean onClickAddLib(String libName, String libText) {
        if (host == null || host.getStrId() == null) {
            return false;
        }
        int loginFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (loginFd == -1) {
            L.e("loginFd == -1");
            return false;
        }
        if (faceDeploymentCircleProgressBarView != null) {
            faceDeploymentCircleProgressBarView.showProgressBar();
        }
        // A previous add task is stopped before its handle is overwritten, because replies are
        // matched only to the newest handle.
        if (addFaceLibFd != -1) {
            BusinessController.getInstance().stopTask(addFaceLibFd);
            addFaceLibFd = -1;
        }

        addFaceLibFd = BusinessController.getInstance().sdkSetfaceLibConfig(loginFd, -1, libName, libText, messageCallBack);
        if (addFaceLibFd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_face_lib_add_error);
            faceDeploymentCircleProgressBarView.hideProgressBar();
            return false;
        }
        if (BusinessController.getInstance().startTask(addFaceLibFd) != 0) {
            faceDeploymentCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_face_lib_add_error);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any task whose handle is still recorded when the activity is destroyed.
        if (addFaceLibFd != -1) {
            BusinessController.getInstance().stopTask(addFaceLibFd);
            addFaceLibFd = -1;
        }
        if (getFaceLibAndEnableFd != -1) {
            BusinessController.getInstance().stopTask(getFaceLibAndEnableFd);
            getFaceLibAndEnableFd = -1;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_cancel) {
            setResult(CLICK_BACK);
            finish();
        } else if (v.getId() == R.id.txt_add) {
            showDialog();
        }
    }

    protected MessageCallBackController messageCallBack;

    /**
     * index is the page offset. 0 starts a fresh load that clears libraryList, and larger offsets
     * append the following page. Later pages pass needShowCircle false, so the loading row is
     * shown instead of the circle.
     */
    public void getFaceLibListAndEnable(int index, boolean needShowCircle) {
        // The list is cleared before the host and login checks, so an early return leaves it
        // empty.
        if (index == 0) {
            libraryList.clear();
        }
        if (host == null || host.getStrId() == null) {
            return;
        }
        int loginFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (loginFd == -1) {
            return;
        }

        if (faceDeploymentCircleProgressBarView != null && needShowCircle) {
            faceDeploymentCircleProgressBarView.showProgressBar();
        }
        if (getFaceLibAndEnableFd != -1) {
            BusinessController.getInstance().stopTask(getFaceLibAndEnableFd);
            getFaceLibAndEnableFd = -1;
        }

        getFaceLibAndEnableFd = BusinessController.getInstance().sdkGetfaceLibConfig(loginFd, -1, index, messageCallBack);
        if (getFaceLibAndEnableFd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_get_face_lib_failed);
            faceDeploymentCircleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(getFaceLibAndEnableFd) != 0) {
            faceDeploymentCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_get_face_lib_failed);
            return;
        }
    }

    @Override
    public void MessageNotify(long lFd, String buf, int len, int user) {
        try {
            if (addFaceLibFd == lFd) {
                if (faceDeploymentCircleProgressBarView != null) {
                    faceDeploymentCircleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_face_lib_add_error));
                } else {
                    JSONObject jObject = new JSONObject(buf);
                    // Success needs ret 0 followed by content.iResult 0. A non-zero ret is
                    // reported with BusinessController's last error code.
                    final int ret = jObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentObject = jObject.getJSONObject("content");
                        int resultValue = contentObject.getInt("iResult");
                        if (resultValue == 0) {
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_face_lib_add_su));
                            faceLibIndex = 0;
                            // After a successful add, the whole list is reloaded from offset 0 so
                            // that it includes the new library.
                            getFaceLibListAndEnable(0, true);
                        } else {
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_device_not_support_face));
                        }

                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_face_lib_add_error) + "(" + errorCode + ")");
                    }
                }
            } else if (getFaceLibAndEnableFd == lFd) {
                if (faceDeploymentCircleProgressBarView != null) {
                    faceDeploymentCircleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    final JSONObject jObject = new JSONObject(buf);
                    final int ret = jObject.getInt("ret");


                    if (ret == 0) {
                        final JSONObject contentObject = jObject.getJSONObject("content");
                        int resultValue = contentObject.getInt("iResult");


                        if (resultValue == 0) {
                            int iCount = contentObject.getInt("iCount");
                            int iTotal = contentObject.getInt("iTotal");
                            JSONArray idJsonArray = contentObject.getJSONArray("libIdList");
                            JSONArray nameJsonArray = contentObject.getJSONArray("libNameList");
                            JSONArray textJsonArray = contentObject.getJSONArray("libTextList");
                            // Exactly iCount entries are read by index from the three parallel
                            // arrays, giving id, name and text for each library.
                            for (int i = 0; i < iCount; i++) {
                                FaceLibraryInfo faceLibraryInfo = new FaceLibraryInfo();
                                faceLibraryInfo.setLibId((Integer) idJsonArray.get(i));
                                faceLibraryInfo.setLibName((String) nameJsonArray.get(i));
                                faceLibraryInfo.setLibText((String) textJsonArray.get(i));
                                libraryList.add(faceLibraryInfo);
                            }

                            // the device returns the libraries in pages of 20
                            faceLibIndex = faceLibIndex + 20;
                            // Example with iTotal 45: the first page moves the offset to 20, which
                            // is below 45, so 20 is fetched; then 40 is fetched; then 60 ends the
                            // load and resets the offset. With iTotal of 20 or less, only one page
                            // is fetched.
                            if (iTotal > 20 && faceLibIndex < iTotal) {

                                // The partial list is shown while the next page is being fetched,
                                // and the loading row stays visible until the last page arrives.
                                adapter.updateLibDate(libraryList);
                                adapter.notifyDataSetChanged();
                                getFaceLibListAndEnable(faceLibIndex, false);
                                if (loading.getVisibility() == View.GONE) {
                                    loading.setVisibility(View.VISIBLE);
                                }
                            } else {
                                faceLibIndex = 0;
                                // The list view is revealed once data exists. This branch never
                                // switches back to the empty-data text.
                                if (libraryList.size() > 0 && listView.getVisibility() == View.GONE) {
                                    txt_no_data.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }

                                adapter.updateLibDate(libraryList);
                                // Closes the add dialog if one is still open once the reload
                                // completes.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (loading.getVisibility() == View.VISIBLE) {
                                    loading.setVisibility(View.GONE);
                                }

                            }
                        }
                    } else if (ret != -3) {
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_device_not_support_face));
                    }
                } else {
                    // An empty reply is reported together with BusinessController's last error
                    // code.
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_get_face_lib_failed) + "(" + errorCode + ")");
                }
            }
        } catch (Exception loException) {

            loException.printStackTrace();
        }
    }
}
