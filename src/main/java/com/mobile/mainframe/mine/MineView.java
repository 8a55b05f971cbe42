/*
 * Builds the account screen's profile panel: it inflates the layout, sizes the header background
 * to the screen, and switches between a logged-in panel and a logged-out panel. initValues fills
 * in the name and either the phone number or the email, depending on the region check, and
 * syncTime sets the cloud sync text. Taps on the six registered views are routed by view id to a
 * delegate, but only when that delegate implements MfrmMineViewDelegate. A logout tap first opens
 * a confirmation dialog and reaches the delegate only through the dialog's listener.
 */
package com.mobile.mainframe.mine;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.User;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.AreaUtils;

public class MineView extends BaseView {

    private RelativeLayout titleBgRl;
    private RelativeLayout userNameRL;
    private RelativeLayout modifyPasswordRL;
    private RelativeLayout deviceManagerRl;
    private RelativeLayout cloudSyncRL;
    private RelativeLayout haveValueRL;
    private RelativeLayout noValueRL;
    private TextView userNameText;
    private TextView phoneNumText;
    public CircleProgressBarView circleProgressBarView;
    private TextView modifyUserNameText;
    private TextView syncTimeText;
    private TextView logoutText;
    private TextView loginText;
    private TextView phoneOrEmail;

    public MineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as the non-null root attaches the layout to this view and returns
        // this, so view and this are the same object and a lookup through either searches the same
        // tree.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_mine_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        // Every lookup goes through view, so this must run after setInflate has assigned it; the
        // header sizing at the end needs titleBgRl to be found first.
        titleBgRl = view.findViewById(R.id.rl_mine_title);
        userNameText = view.findViewById(R.id.text_user_name);
        phoneNumText = view.findViewById(R.id.text_mine_user_phone_num);
        phoneOrEmail=view.findViewById(R.id.text_mine_phone_or_email);
        modifyUserNameText = view.findViewById(R.id.text_mine_user_name);
        syncTimeText = view.findViewById(R.id.text_mine_cloud_sync_time);
        logoutText = view.findViewById(R.id.text_mine_logout);
        loginText = (TextView) findViewById(R.id.text_mine_login);
        userNameRL = view.findViewById(R.id.rl_mine_user_name);
        modifyPasswordRL = view.findViewById(R.id.rl_mine_user_modify_password);
        cloudSyncRL = view.findViewById(R.id.rl_mine_cloud_sync);
        haveValueRL = view.findViewById(R.id.rl_mine_have_value);
        noValueRL = view.findViewById(R.id.rl_mine_no_value);
        deviceManagerRl = view.findViewById(R.id.rl_mine_device_manager);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.mine_circleProgressBarView);
        setTitleBackground();
    }

    private void setTitleBackground() {
        // The 200 passed here is only a starting height that both branches below replace; the
        // width is the full screen width.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 200);
        linearParams.width = ScreenUtils.getScreenWidth(context);

        // Full-screen devices get a taller header, 280 dp instead of 200 dp, each converted to
        // pixels by DensityUtil, along with a matching background drawable.
        if (ScreenUtils.isAllScreenDevice()) {
            titleBgRl.setBackgroundResource(R.drawable.mine_bg_full);
            linearParams.height = DensityUtil.dip2px(context, 280);
        } else {
            titleBgRl.setBackgroundResource(R.drawable.mine_bg);
            linearParams.height = DensityUtil.dip2px(context, 200);
        }
        titleBgRl.setLayoutParams(linearParams);
    }

    public void initValues(User user) {
        // A null user and a logged-out user are handled the same way: only the empty panel is
        // shown and no text is set, so the text fields keep what they last held.
        if (null == user || user.isLogout()) {
            haveValueRL.setVisibility(GONE);
            noValueRL.setVisibility(VISIBLE);
        } else {
            haveValueRL.setVisibility(VISIBLE);
            noValueRL.setVisibility(GONE);
            // In the CN region the account line shows the phone number with its label; elsewhere
            // it shows the email, so the label and the value change together.
            if (AreaUtils.isCN()){
                phoneNumText.setText(user.getPhoneNum());
                phoneOrEmail.setText(R.string.mine_phone_num);
            }else {
                phoneOrEmail.setText(R.string.mine_email);
                phoneNumText.setText(user.getEmail());
            }
            // The same user name fills both the header and the editable name row.
            userNameText.setText(user.getUserName());
            modifyUserNameText.setText(user.getUserName());
        }
    }

    public void syncTime(String time) {
        // Null or empty text is ignored, so the previous sync time stays on screen.
        if (!TextUtils.isEmpty(time)) {
            syncTimeText.setText(time);
        }
    }

    @Override
    protected void addListener() {
        // This view is the listener for all six views, and onClickListener tells them apart by id.
        userNameRL.setOnClickListener(this);
        modifyPasswordRL.setOnClickListener(this);
        cloudSyncRL.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        deviceManagerRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.rl_mine_user_name:
                // Each branch checks the delegate type first, so when there is no delegate, or it
                // is of another type, the tap does nothing.
                if (delegate instanceof MfrmMineViewDelegate) {
                    ((MfrmMineViewDelegate) delegate).onClickUserName();
                }
                break;
            case R.id.rl_mine_user_modify_password:
                if (delegate instanceof MfrmMineViewDelegate) {
                    ((MfrmMineViewDelegate) delegate).onClickModifyPassword();
                }
                break;
            case R.id.rl_mine_device_manager:
                if (delegate instanceof MfrmMineViewDelegate)
                    ((MfrmMineViewDelegate) delegate).onClickLoginDeviceManagement();
                break;
            case R.id.rl_mine_cloud_sync:
                if (delegate instanceof MfrmMineViewDelegate) {
                    ((MfrmMineViewDelegate) delegate).onClickCloudSync();
                }
                break;
            case R.id.text_mine_logout:
                // The dialog is shown first and then given its title, button text and heading;
                // onClickLogout runs only from the dialog's listener.
                final CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
                commomDialog.show();
                commomDialog.setTitle(getResources().getString(R.string.pt_uesr_logout_message));
                commomDialog.setPositiveButton(getResources().getString(R.string.mine_logout_btn));
                commomDialog.setTitleInfo(getResources().getString(R.string.device_delete_dialog_title));
                commomDialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        if (delegate instanceof MfrmMineViewDelegate) {
                            ((MfrmMineViewDelegate) delegate).onClickLogout();
                        }
                    }
                });
                break;
            case R.id.text_mine_login:
                if (delegate instanceof MfrmMineViewDelegate) {
                    ((MfrmMineViewDelegate) delegate).onClickLogin();
                }
                break;

            default:
                break;
        }
    }

    public interface MfrmMineViewDelegate {
        void onClickLogin();

        void onClickUserName();

        void onClickModifyPassword();

        void onClickLogout();

        void onClickCloudSync();

        void onClickLoginDeviceManagement();
    }
}
