/*
 * Shows a device's user accounts in a list and lets the user add accounts, delete them or change a
 * password, handing each change to a delegate instead of saving it here. showUpdatelist feeds the
 * list into RemoteSettingUsersManageAdapter. Header clicks open a delete confirmation or an
 * add-user dialog, and the adapter's modify callback opens a change-password dialog. Each path
 * checks its input, edits or reads the shared list field and calls onClickUsersManageSave with
 * sign 0 for add, 1 for delete or 2 for modify. Two TextWatchers rate the typed password and set
 * flags that the confirm buttons read, so a disallowed strength blocks the save.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.po.UserManagementParam;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.macro.UIMacro;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.T;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the adapter's delegate, so the adapter's onClickModifyUserPassword callback
 * arrives here with the tapped entry and its row index.
 */
public class RsMfrmRemoteSettingUsersManageView extends BaseView implements RemoteSettingUsersManageAdapter.RemoteSettingUsersManageAdapterDelegate {

    private ImageView usersManageTopReturnImg;
    private ImageButton usersManageTopDelete;
    private Button usersManageTopAdd;
    private ImageView usersManageAddImg;

    private ListView usersManageListView;

    /**
     * Backing list for the adapter; showUpdatelist swaps in the caller's list, and add and modify
     * change it in place before the delegate call, so the delegate receives the whole list, not
     * only the changed entry.
     */
    private List<UserManagementParam> list = new ArrayList<UserManagementParam>();
    private RemoteSettingUsersManageAdapter adapter;

    private EditText presiousPasswordEd, newPasswordEd, newPasswordConfEd;
    private AlertDialog builder;
    private String presiousPassword, newPassword, newPasswordConfir;
    /**
     * Operation code passed to onClickUsersManageSave: set to 0 after an add, 1 for a delete and 2
     * after a password change.
     */
    private int sign;
    /**
     * newPasswordStrenthImg is shared by both dialogs and rebound whenever one opens, so the
     * strength watchers draw on whichever dialog was opened last.
     */
    private ImageView passwordImg, newPasswordStrenthImg;
    private TextView txtAddPasswordLevel, txtModifyPasswordLevel;
    private LinearLayout userPswEditConfir, userPswEditCancle;
    private ImageView userPswEditConfImg;
    private boolean isNewPasswordOpen, isNewPasswordConfirOpen;
    private String userName, userPassword, userPasswordSure;
    private EditText userNameEd;
    private EditText userPasswordEd;
    private ImageView userPasswordImg;
    private EditText userPasswordSureEd;
    private ImageView userPasswordSureImg;
    private boolean isUserPasswordOpen, isUserPasswordSureOpen;
    /**
     * Five radio slots for user types; only indexes 0 and 3 are bound to dialog views, and the
     * rest are detached placeholders so the loops over the arrays never meet null.
     */
    private ImageView[] userTypes = new ImageView[5];
    private TextView[] userTypesTxt = new TextView[5];
    /**
     * User type chosen in the add dialog, stored as slot index plus one: 1 for the normal-user
     * slot at index 0, 4 for the admin slot at index 3.
     */
    private int userAuth;

    /**
     * Entry and row index from the adapter's modify callback; both must be set before the modify
     * dialog opens, since modifyUserPassword reads them only when confirm is pressed.
     */
    private UserManagementParam userManagementParam;
    private int position;

    /**
     * Device type that picks the user-count limit in showAddRemoteSettingUsersDialog; it stays 0
     * unless setDevTypeId is called before the add dialog opens.
     */
    private int devTypeId = 0;

    public RsCircleProgressBarView rsCircleProgressBarView;

    // Set when the password typed in the modify dialog has a disallowed strength
    private boolean modifyPasswordIsNotAllow = false;
    // Set when the password typed in the add dialog has a disallowed strength
    private boolean addPasswordIsNotAllow = false;

    public RsMfrmRemoteSettingUsersManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.rs_activity_remotesetting_usersmanage_view, this);
    }

    public void initData(Object... params) {

    }

    /**
     * Creates the adapter only on the first call, attaching it to the ListView with this view as
     * its delegate; later calls hand the new list to the existing adapter and refresh it.
     * initViews must have run first, or usersManageListView is still null.
     */
    public void showUpdatelist(List<UserManagementParam> list) {
        this.list = list;
        if (adapter == null) {
            adapter = new RemoteSettingUsersManageAdapter(context, list);
            usersManageListView.setAdapter(adapter);
            adapter.setDelegate(this);
        } else {
            adapter.updataList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        usersManageTopReturnImg = (ImageView) findViewById(R.id.img_usersmanage_top_return);
        usersManageTopDelete = (ImageButton) findViewById(R.id.imgbtn_usersmanage_top_delete);
        usersManageTopAdd = (Button) findViewById(R.id.btn_usersmanage_add);
        usersManageAddImg = (ImageView) findViewById(R.id.img_usersmanage_add);

        usersManageListView = (ListView) findViewById(R.id.lv_remotesetting_usersmanage_list);

        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
    }

    @Override
    protected void addListener() {
        usersManageTopReturnImg.setOnClickListener(this);
        usersManageTopDelete.setOnClickListener(this);
        usersManageTopAdd.setOnClickListener(this);
        usersManageAddImg.setOnClickListener(this);
    }

    /**
     * Collects every entry whose select flag is set and sends them together with the full list,
     * sign 1 and position 0; the list itself is not shortened here, so removing those entries is
     * left to the delegate.
     */
    private void deleteRemoteSettingUsers() {

        sign = 1;

        List<UserManagementParam> deleteList = new ArrayList<UserManagementParam>();

        for (UserManagementParam userManagementParam : list) {
            if (userManagementParam.isSelect()) {
                deleteList.add(userManagementParam);
            }
        }

        if (delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
            ((MfrmRemoteSettingUsersManageViewDelegate) delegate).onClickUsersManageSave(list, sign, 0, deleteList, null);
        }

    }

    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }

    /**
     * Adds a user unless it has the admin name or the name already exists.
     *
     * @param userName
     * @param password
     * @param userType
     */
    private void addUserManagementParam(String userName, String password, int userType) {

        // The admin account name is refused in any letter case, so a name that differs from
        // UIMacro.Username only by case is rejected too.
        if (userName.toLowerCase().equals(UIMacro.Username.toLowerCase())) {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_add_user_failed));
            return;
        }

        UserManagementParam userManagementParam;

        // This duplicate check is case-sensitive, unlike the admin-name check above: if "bob"
        // exists, "Bob" passes this loop and is added.
        for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); ) {
            UserManagementParam userManagementParam1 = (UserManagementParam) iterator1.next();
            if (userManagementParam1.getUsername().equals(userName)) {
                T.showShort(context, context.getResources().getString(R.string.device_remotesetting_username_exists));
                return;
            }
        }

        userManagementParam = new UserManagementParam();
        userManagementParam.setUsername(userName);
        userManagementParam.setPassword(password);
        userManagementParam.setAuth(userType);
        userManagementParam.setSelect(false);

        // The new entry is appended before the delegate call, so the list the delegate receives
        // already contains it; position is passed as 0 because an add has no row.
        list.add(userManagementParam);

        sign = 0;
        if (delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
            ((MfrmRemoteSettingUsersManageViewDelegate) delegate).onClickUsersManageSave(list, sign, 0, null, null);
        }
    }

    /**
     * Changes the selected user's password after checking the previous one;
     * the admin user with the stored password "Admin" also accepts the default passwords.
     *
     * @param position
     */
    private void modifyUserPassword(int position) {
        // For the admin account whose stored password equals a fixed string, any of three fixed
        // previous passwords is accepted. Every other account must type exactly its stored
        // password. The previous-password input is not trimmed, so a stray space fails the match.
        if (userManagementParam.getUsername().toLowerCase().equals(UIMacro.Username.toLowerCase()) && userManagementParam.getPassword().equals("Admin")) {
            if (presiousPassword.equals("admin") || presiousPassword.equals("Admin") || presiousPassword.equals("1111")) {
                // The new password is written onto the entry before the delegate call, and the
                // typed previous password goes along as the last argument so the delegate has
                // both.
                userManagementParam.setPassword(newPassword);
                sign = 2;
                if (delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
                    ((MfrmRemoteSettingUsersManageViewDelegate) delegate).onClickUsersManageSave(list, sign, position, null, presiousPassword);
                }
            } else {
                T.showShort(context, context.getResources().getString(R.string.device_remotesetting_presious_password));
            }
        } else {
            if (userManagementParam.getPassword().equals(presiousPassword)) {
                userManagementParam.setPassword(newPassword);
                sign = 2;
                if (delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
                    ((MfrmRemoteSettingUsersManageViewDelegate) delegate).onClickUsersManageSave(list, sign, position, null, presiousPassword);
                }
            } else {
                T.showShort(context, context.getResources().getString(R.string.device_remotesetting_presious_password));
            }
        }

    }

    private void showDeleteDialog() {
        // With an empty list, a hint is shown and the method returns before counting or opening
        // the confirmation.
        if (list.size() == 0) {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_no_user_delete));
            return;
        }
        int count = 0;

        // Counts the selected rows; when none is selected, a hint is shown instead of the confirm
        // dialog.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                count++;
            }
        }

        if (count == 0) {
            T.showShort(context, getResources().getString(R.string.device_remotesetting_delete_users));
            return;
        } else {
            CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
            commomDialog.show();
            commomDialog.setTitle(getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
            // The deletion runs only when the confirm dialog's listener fires, so cancelling sends
            // nothing to the delegate.
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    deleteRemoteSettingUsers();
                }
            });
        }

    }

    /**************************************** Dialog: add user ****************************************/
    private void showAddRemoteSettingUsersDialog() {
        // User-count limits: IP and smart cameras stop at 8 entries, any other type at 16. For
        // example, a smart camera with 8 users takes the first branch, and another type with 16
        // users takes the second. A smart camera never reaches the second branch because the first
        // one already stops it at 8.
        if ((list.size() >= 8) && (devTypeId == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() || devTypeId == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue())) {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_ipc_users_count));
            return;
        } else if (list.size() >= 16 && devTypeId != com.mobile.common.macro.Enum.DevType.IpCamera.getValue()) {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_users_count));
            return;
        } else {
            // Each opening builds a new dialog, rebinds its views into the shared fields and
            // attaches fresh listeners; a touch outside does not close it.
            final Dialog userAdddialog = new Dialog(context, R.style.dialog);
            userAdddialog.setCanceledOnTouchOutside(false);
            userAdddialog.setContentView(R.layout.dlg_remotesetting_usermanage_addcontent);

            userNameEd = (EditText) userAdddialog.findViewById(R.id.ed_dlg_username);
            userPasswordEd = (EditText) userAdddialog.findViewById(R.id.ed_dlg_userpassword);
            userPasswordImg = (ImageView) userAdddialog.findViewById(R.id.img_addcontene_password);
            userPasswordSureEd = (EditText) userAdddialog.findViewById(R.id.ed_dlg_userpassword_sure);
            userPasswordSureImg = (ImageView) userAdddialog.findViewById(R.id.img_addcontene_password_sure);

            newPasswordStrenthImg = (ImageView) userAdddialog.findViewById(R.id.img_password_level_useradd);
            txtAddPasswordLevel = (TextView) userAdddialog.findViewById(R.id.txt_remote_setting_add_password_level);
            userPswEditConfir = (LinearLayout) userAdddialog.findViewById(R.id.ll_btn_sure_useradd);
            userPswEditCancle = (LinearLayout) userAdddialog.findViewById(R.id.ll_btn_cancel_useradd);

            // The watcher updates addPasswordIsNotAllow as the user types, and the confirm button
            // checks that flag later.
            userPasswordEd.addTextChangedListener(new AddUserChangedListener());

            // Every slot first gets a detached view, so slots 1, 2 and 4, which this layout does
            // not provide, still accept the listeners set below.
            for (int i = 0; i < userTypes.length; i++) {
                userTypes[i] = new ImageView(context);
                userTypesTxt[i] = new TextView(context);
            }

            userTypes[0] = (ImageView) userAdddialog.findViewById(R.id.img_remotesetting_usertype_normaluser);
            userTypesTxt[0] = (TextView) userAdddialog.findViewById(R.id.txt_remotesetting_usertype_normaluser);
            // Each time the dialog opens, the type defaults to normal user (auth 1) and slot 0 is
            // drawn as selected.
            userAuth = 1;
            userTypes[0].setImageResource(R.drawable.img_localsetting_radiobutton_press);
            userTypes[3] = (ImageView) userAdddialog.findViewById(R.id.img_remotesetting_usertype_admin);
            userTypesTxt[3] = (TextView) userAdddialog.findViewById(R.id.txt_remotesetting_usertype_admin);

            for (int i = 0; i < userTypes.length; i++) {
                userTypes[i].setOnClickListener(new OnClickUserType());
                userTypesTxt[i].setOnClickListener(new OnClickUserType());
            }

            // The show/hide icon of each password field is visible only while that field has
            // focus.
            userPasswordEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        userPasswordImg.setVisibility(View.VISIBLE);
                    } else {
                        userPasswordImg.setVisibility(View.INVISIBLE);
                    }
                }
            });

            userPasswordSureEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        userPasswordSureImg.setVisibility(View.VISIBLE);
                    } else {
                        userPasswordSureImg.setVisibility(View.INVISIBLE);
                    }
                }
            });

            // The open/closed flags are fields and are reset here, because each dialog makes new,
            // masked fields.
            isUserPasswordOpen = false;
            isUserPasswordSureOpen = false;
            // Each tap toggles between masked and plain text and swaps the icon to match the new
            // state.
            userPasswordImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUserPasswordOpen == true) {
                        userPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        isUserPasswordOpen = false;
                        userPasswordImg.setBackgroundResource(R.drawable.device_pwd_apper);
                    } else {
                        userPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        isUserPasswordOpen = true;
                        userPasswordImg.setBackgroundResource(R.drawable.device_pwd_hide);
                    }
                }
            });

            userPasswordSureImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUserPasswordSureOpen == true) {
                        userPasswordSureEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        isUserPasswordSureOpen = false;
                        userPasswordSureImg.setBackgroundResource(R.drawable.device_pwd_apper);
                    } else {
                        userPasswordSureEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        isUserPasswordSureOpen = true;
                        userPasswordSureImg.setBackgroundResource(R.drawable.device_pwd_hide);
                    }
                }
            });

            userPswEditConfir.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The name and both passwords are trimmed before the checks, so surrounding
                    // spaces are neither validated nor stored.
                    userName = userNameEd.getText().toString().trim();
                    userPassword = userPasswordEd.getText().toString().trim();
                    userPasswordSure = userPasswordSureEd.getText().toString().trim();

                    // Checks run in order and stop at the first failure: empty name, empty
                    // password, a name that CheckInput.checkNumAndLetter rejects, mismatched
                    // passwords, disallowed strength. Once all pass, the dialog closes even if
                    // addUserManagementParam then refuses the name and only shows a hint.
                    if (TextUtils.isEmpty(userName)) {
                        T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_username_empty));
                    } else if (TextUtils.isEmpty(userPassword) || TextUtils.isEmpty(userPasswordSure)) {
                        T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_password_empty));
                    } else if (!CheckInput.checkNumAndLetter(userName)) {
                        T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_username));
                    } else if (!userPassword.equals(userPasswordSure)) {
                        T.showShort(context, context.getResources().getString(R.string.input_different_password));
                    } else if (addPasswordIsNotAllow) {
                        T.showShort(context, context.getResources().getString(R.string.device_pwd_not_allow));
                    } else {
                        addUserManagementParam(userName, userPassword, userAuth);
                        userAdddialog.dismiss();
                    }

                }
            });

            userPswEditCancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    userAdddialog.dismiss();
                }
            });

            userAdddialog.show();
        }
    }

    /**************************************** Dialog: modify user password ****************************************/
    private void showModifyUserPasswordDialog() {
        // A new dialog is built on each adapter callback; the target entry and row were stored by
        // onClickModifyUserPassword just before this call.
        final Dialog userPswEditdialog = new Dialog(context, R.style.dialog);
        userPswEditdialog.setCanceledOnTouchOutside(false);
        userPswEditdialog.setContentView(R.layout.dlg_remotesetting_usermanage_modifypassword);

        presiousPasswordEd = (EditText) userPswEditdialog.findViewById(R.id.ed_dlg_presious_userpassword);
        newPasswordEd = (EditText) userPswEditdialog.findViewById(R.id.ed_dlg_new_userpassword);
        passwordImg = (ImageView) userPswEditdialog.findViewById(R.id.img_new_password);

        newPasswordStrenthImg = (ImageView) userPswEditdialog.findViewById(R.id.img_password_level_usermanage);
        txtModifyPasswordLevel = (TextView) userPswEditdialog.findViewById(R.id.txt_remote_setting_password_level);

        newPasswordConfEd = (EditText) userPswEditdialog.findViewById(R.id.ed_dlg_new_userpassword_comfir);
        userPswEditConfImg = (ImageView) userPswEditdialog.findViewById(R.id.img_new_password_comfir);
        userPswEditConfir = (LinearLayout) userPswEditdialog.findViewById(R.id.ll_btn_sure_usermanage);
        userPswEditCancle = (LinearLayout) userPswEditdialog.findViewById(R.id.ll_btn_cancel_usermanage);

        // The watcher keeps modifyPasswordIsNotAllow in step with the new-password field; the
        // confirm field is never rated.
        newPasswordEd.addTextChangedListener(new ModifyUserPasswordChangedListener());

        newPasswordEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordImg.setVisibility(View.VISIBLE);
                } else {
                    passwordImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        passwordImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewPasswordOpen == true) {
                    newPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isNewPasswordOpen = false;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    newPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isNewPasswordOpen = true;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }
            }
        });

        newPasswordConfEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    userPswEditConfImg.setVisibility(View.VISIBLE);
                } else {
                    userPswEditConfImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        userPswEditConfImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewPasswordConfirOpen == true) {
                    newPasswordConfEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isNewPasswordConfirOpen = false;
                    userPswEditConfImg.setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    newPasswordConfEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isNewPasswordConfirOpen = true;
                    userPswEditConfImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }
            }
        });

        userPswEditConfir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the add dialog, these values are read untrimmed, so leading or trailing
                // spaces count as part of the passwords.
                presiousPassword = presiousPasswordEd.getText().toString();
                newPassword = newPasswordEd.getText().toString();
                newPasswordConfir = newPasswordConfEd.getText().toString();

                // Checks in order: any field empty, new and confirm different, strength
                // disallowed. Only then does modifyUserPassword run and the dialog close, even if
                // the previous password is then refused and only a hint appears.
                if (TextUtils.isEmpty(presiousPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordConfir)) {
                    T.showShort(context, context.getResources().getString(R.string.password_empty));
                } else if (!newPassword.equals(newPasswordConfir)) {
                    T.showShort(context, context.getResources().getString(R.string.input_different_password));
                } else if (modifyPasswordIsNotAllow) {
                    T.showShort(context, context.getResources().getString(R.string.device_pwd_not_allow));
                } else {
                    modifyUserPassword(position);
                    userPswEditdialog.dismiss();
                }
            }
        });

        userPswEditCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                userPswEditdialog.dismiss();
            }
        });

        userPswEditdialog.show();
    }

    @Override
    protected void onClickListener(View v) {
        // Dispatches clicks from the four views registered in addListener; the add button and the
        // add image both open the same add dialog.
        int id = v.getId();
        if (id == R.id.img_usersmanage_top_return) {
            if (delegate instanceof MfrmRemoteSettingUsersManageViewDelegate) {
                ((MfrmRemoteSettingUsersManageViewDelegate) delegate).onClickUsersManageTopReturn();
            }
        } else if (id == R.id.imgbtn_usersmanage_top_delete) {
            showDeleteDialog();
        } else if (id == R.id.btn_usersmanage_add || id == R.id.img_usersmanage_add) {
            showAddRemoteSettingUsersDialog();
        }
    }

    @Override
    public void onClickModifyUserPassword(UserManagementParam userManagementParam, int position) {
        // Stores the entry and index first, because the dialog's confirm handler reads these
        // fields rather than receiving them as arguments.
        this.userManagementParam = userManagementParam;
        this.position = position;
        showModifyUserPasswordDialog();
    }

    /*************************************** RsMfrmRemoteSettingUsersManageViewDelegate ****************************************/
    public interface MfrmRemoteSettingUsersManageViewDelegate {

        public void onClickUsersManageTopReturn();

        /**
         * Per the calls above, deleteUserList is non-null only for delete (sign 1) and
         * previousPassword only for modify (sign 2). position is 0 for add and delete and is the
         * row index only for modify.
         */
        public void onClickUsersManageSave(List<UserManagementParam> userList, int sign, int position, List<UserManagementParam> deleteUserList, String previousPassword);

    }

    /**
     * Rates the modify dialog's new password after every edit and updates the meter image, the
     * label and modifyPasswordIsNotAllow to match.
     */
    class ModifyUserPasswordChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            CheckPasswordStrength ck = new CheckPasswordStrength();
            // An empty field hides the label and resets the meter but leaves
            // modifyPasswordIsNotAllow unchanged; the confirm handler's empty check covers that
            // case.
            if (newPasswordEd.getText().toString().equals("")) {
                newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                txtModifyPasswordLevel.setVisibility(View.GONE);
            } else {
                txtModifyPasswordLevel.setVisibility(View.VISIBLE);
                // 1001-1003: weak, medium, strong; 3001/3002: not allowed
                switch (ck.checkPassword(newPasswordEd.getText().toString())) {
                    case CheckPasswordStrength.LEVEL_WEAK:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_low);
                        txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.red));
                        txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_weak));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case CheckPasswordStrength.LEVEL_MEDIUM:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_mi);
                        txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.password_yellow));
                        txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_medium));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case CheckPasswordStrength.LEVEL_STRONG:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_hi);
                        txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.password_blue));
                        txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_strong));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case CheckPasswordStrength.NOT_ALLOW_SHORT:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                        txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.red));
                        txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
                        modifyPasswordIsNotAllow = true;
                        break;
                    case CheckPasswordStrength.NOT_ALLOW_CHAR:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                        txtModifyPasswordLevel.setTextColor(getResources().getColor(R.color.red));
                        txtModifyPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
                        modifyPasswordIsNotAllow = true;
                        break;
                }
            }
        }
    }

    /**
     * Applies the same rating to the add dialog's password field, with its own label and
     * addPasswordIsNotAllow, while sharing the meter image field with the modify dialog.
     */
    class AddUserChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            CheckPasswordStrength ck = new CheckPasswordStrength();
            // An empty field only resets the meter and hides the label, and the confirm handler's
            // empty check rejects it first.
            if (userPasswordEd.getText().toString().equals("")) {
                newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                txtAddPasswordLevel.setVisibility(View.GONE);
            } else {
                txtAddPasswordLevel.setVisibility(View.VISIBLE);
                // 1001-1003: weak, medium, strong; 3001/3002: not allowed
                switch (ck.checkPassword(userPasswordEd.getText().toString())) {
                    case CheckPasswordStrength.LEVEL_WEAK:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_low);
                        txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.red));
                        txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_weak));
                        addPasswordIsNotAllow = false;
                        break;
                    case CheckPasswordStrength.LEVEL_MEDIUM:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_mi);
                        txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.password_yellow));
                        txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_medium));
                        addPasswordIsNotAllow = false;
                        break;
                    case CheckPasswordStrength.LEVEL_STRONG:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_hi);
                        txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.password_blue));
                        txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_strong));
                        addPasswordIsNotAllow = false;
                        break;
                    case CheckPasswordStrength.NOT_ALLOW_SHORT:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                        txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.red));
                        txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
                        addPasswordIsNotAllow = true;
                        break;
                    case CheckPasswordStrength.NOT_ALLOW_CHAR:
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                        txtAddPasswordLevel.setTextColor(getResources().getColor(R.color.red));
                        txtAddPasswordLevel.setText(getResources().getString(R.string.strength_status_not_allow));
                        addPasswordIsNotAllow = true;
                        break;
                }
            }
        }
    }

    /**
     * Radio behaviour for the type icons and their labels: the slot whose icon or label id equals
     * the clicked view's id is marked and sets userAuth to its index plus one, and every other
     * slot is cleared. For example, tapping the admin label in slot 3 gives userAuth 4.
     */
    public class OnClickUserType implements OnClickListener {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < userTypes.length; i++) {
                // The placeholder slots never had an id set, so they never match a view clicked in
                // the layout and are only ever cleared.
                if (v.getId() != userTypes[i].getId() && v.getId() != userTypesTxt[i].getId()) {
                    userTypes[i].setImageResource(R.drawable.img_localsetting_radiobutton_normal);
                } else {
                    userTypes[i].setImageResource(R.drawable.img_localsetting_radiobutton_press);
                    userAuth = i + 1;
                }
            }
        }
    }
}
