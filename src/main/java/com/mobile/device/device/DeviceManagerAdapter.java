/*
 * Backs a list of Host devices and renders each row with its name, connection mode, address or
 * product id, login status, password strength, update flag and binding relation. The caller hands
 * over the host list through setList, and the adapter keeps that same list object. The adapter is
 * the click listener for its row views: each bind writes the row position into view tags, and
 * onClick reads the position back, looks up the Host and forwards the action to the delegate. A
 * delete-selection mode, switched by showDeleteSelect and hideDeleteSelect, changes rows from
 * showing action buttons to toggling a per-host deleteSelect flag. After each toggle the delegate
 * is told whether all hosts or any host are selected, and then notifyDataSetChanged redraws the
 * list.
 */
package com.mobile.device.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.TextUtil;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One adapter instance is the click listener for every clickable child view in every row, so
 * onClick tells the actions apart by view id and uses the tags to find the row.
 */
public class DeviceManagerAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Null until setDelegate is called; while it is null, row clicks, long clicks and selection
     * callbacks are all ignored.
     */
    private DeviceManagerAdapterDelegate delegate;
    /**
     * Set only through setList. Selection flags are written straight onto these Host objects, so
     * any other holder of this list sees the changes.
     */
    private CopyOnWriteArrayList<Host> list;
    private Context context;
    /**
     * Overwritten with a freshly loaded rotation each time a row view is inflated; getView starts
     * whichever instance is current on rows whose host reports isOnline 0.
     */
    private Animation animation;
    /**
     * Starts false, so rows first show the normal action buttons until showDeleteSelect is called.
     */
    private boolean isShowDelSelect = false;

    public DeviceManagerAdapter(Context context) {
        super();
        this.context = context;
    }

    public CopyOnWriteArrayList<Host> getList() {
        return list;
    }

    public void setList(CopyOnWriteArrayList<Host> list) {
        this.list = list;
    }

    public void setDelegate(DeviceManagerAdapter.DeviceManagerAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        // Returns zero before setList is called, so the list draws no rows instead of reading a
        // null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the Host; code that needs the Host must
        // go through getList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position at or beyond the current size is skipped, and convertView is returned as it
        // was passed in.
        if (list != null && position < list.size()) {
            ViewHolder holder;
            // A new row is inflated without a parent. Its child views are looked up once and
            // cached in a ViewHolder stored as the row's tag, so recycled rows skip every
            // findViewById call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_device_list, null);
                holder = new ViewHolder();
                holder.selectDeviceImg = (ImageView) convertView.findViewById(R.id.img_device_select);
                holder.selectDeviceLL = (LinearLayout) convertView.findViewById(R.id.ll_device_select);
                holder.deviceCaptionTxt = (TextView) convertView.findViewById(R.id.txt_device_name);
                holder.deviceProductIdTxt = (TextView) convertView.findViewById(R.id.txt_device_product_id);
                holder.deviceTypeTxt = (TextView) convertView.findViewById(R.id.txt_device_type);
                holder.deviceStatusTxt = (TextView) convertView.findViewById(R.id.txt_device_status);
                holder.deviceRelationStateTxt = (TextView) convertView.findViewById(R.id.txt_device_relation_state);
                holder.deviceStatusImgView = (ImageView) convertView.findViewById(R.id.imgbtn_device_status);
                holder.deviceShareImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_device_share);
                holder.deleteDeviceImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_device_delete);
                holder.editDeviceImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_device_edit);
                holder.deviceInfoImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_device_info);
                holder.editDeviceLL = (LinearLayout) convertView.findViewById(R.id.rl_device_edit);
                holder.deleteDeviceLL = (LinearLayout) convertView.findViewById(R.id.rl_device_delete);
                holder.deviceInfoLL = (RelativeLayout) convertView.findViewById(R.id.rl_device_info);
                holder.itemInfoLL = (LinearLayout) convertView.findViewById(R.id.ll_item_info);
                holder.passwordStrengthImg = (ImageView) convertView.findViewById(R.id.img_device_password_strength);
                holder.updateFlag = (ImageView) convertView.findViewById(R.id.img_device_info_update_flag);
                holder.txtPasswordStrength = (TextView) convertView.findViewById(R.id.txt_device_password_title);
                // This caption is the same for every host, so it is set once when the row is
                // inflated and never again on rebind.
                holder.txtPasswordStrength.setText(context.getResources().getString(R.string.password_strength));

                holder.deviceStatusImgView.setTag(0);
                holder.shareDeviceLL = (LinearLayout) convertView.findViewById(R.id.rl_device_share);

                holder.deviceLockInfoRl = (RelativeLayout) convertView.findViewById(R.id.rl_device_lock_info);

                holder.editDeviceTxt = (TextView) convertView.findViewById(R.id.txt_device_edit);
                holder.deviceShareTxt = (TextView) convertView.findViewById(R.id.txt_device_share);
                holder.deleteDeviceTxt = (TextView) convertView.findViewById(R.id.txt_device_delete);
                holder.deviceInfoTxt = (TextView) convertView.findViewById(R.id.txt_device_info);

                // A linear interpolator keeps the connecting icon turning at a constant speed
                // instead of easing in and out on each cycle.
                animation = AnimationUtils.loadAnimation(context, R.anim.animation_device_connect_roate);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Action captions are shown only when AreaUtils.isCN() is true; otherwise the rows
            // show only the icon buttons, and onClick passes the image in place of the caption.
            if (AreaUtils.isCN()) {
                holder.editDeviceTxt.setVisibility(View.VISIBLE);
                holder.deviceShareTxt.setVisibility(View.VISIBLE);
                holder.deleteDeviceTxt.setVisibility(View.VISIBLE);
                holder.deviceInfoTxt.setVisibility(View.VISIBLE);
            } else {
                holder.editDeviceTxt.setVisibility(View.GONE);
                holder.deviceShareTxt.setVisibility(View.GONE);
                holder.deleteDeviceTxt.setVisibility(View.GONE);
                holder.deviceInfoTxt.setVisibility(View.GONE);
            }
            // Positions are written again on every bind because a recycled view still carries the
            // position of the row it showed before, and onClick relies on these tags.
            holder.itemInfoLL.setTag(position);
            holder.itemInfoLL.setOnClickListener(this);

            holder.selectDeviceImg.setTag(position);
            holder.selectDeviceImg.setOnClickListener(this);

            holder.shareDeviceLL.setTag(position);
            holder.shareDeviceLL.setOnClickListener(this);

            holder.selectDeviceLL.setTag(position);
            holder.selectDeviceLL.setOnClickListener(this);

            holder.editDeviceLL.setTag(position);
            holder.editDeviceLL.setOnClickListener(this);

            holder.deleteDeviceLL.setTag(position);
            holder.deleteDeviceLL.setOnClickListener(this);

            // The info container must hand three values to onClick: its image button, its caption
            // and the position. It therefore uses keyed tags instead of the single plain tag.
            holder.deviceInfoLL.setTag(R.id.device_list_info_btn, holder.deviceInfoImgBtn);
            holder.deviceInfoLL.setTag(R.id.device_list_info_txt, holder.deviceInfoTxt);
            holder.deviceInfoLL.setTag(R.id.device_list_info_position, position);
            holder.deviceInfoLL.setOnClickListener(this);

            // No position tag is needed here because the lock-info click does not depend on which
            // host was tapped.
            holder.deviceLockInfoRl.setOnClickListener(this);


            Host host = list.get(position);
            if (host != null) {
                // In selection mode only the whole info area is clickable, so tapping the row
                // toggles selection. The action buttons are disabled and switched to their unclick
                // drawables and dimmed caption colour. The else branch restores them.
                if (this.isShowDelSelect) {
                    holder.selectDeviceImg.setVisibility(View.VISIBLE);
                    holder.selectDeviceLL.setVisibility(View.VISIBLE);
                    holder.itemInfoLL.setClickable(true);
                    holder.shareDeviceLL.setClickable(false);
                    holder.selectDeviceLL.setClickable(false);
                    holder.editDeviceLL.setClickable(false);
                    holder.deleteDeviceLL.setClickable(false);
                    holder.deviceInfoLL.setClickable(false);

                    holder.deviceShareImgBtn.setBackground(context.getResources().getDrawable(R.drawable.device_list_share_unclick));
                    holder.deleteDeviceImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_device_btn_delete_unclick));
                    holder.editDeviceImgBtn.setBackground(context.getResources().getDrawable(R.drawable.device_list_edit_unclick));
                    holder.deviceInfoImgBtn.setBackground(context.getResources().getDrawable(R.drawable.device_list_more_options_unclick));

                    holder.editDeviceTxt.setTextColor(context.getResources().getColor(R.color.device_add_default_txt2));
                    holder.deviceShareTxt.setTextColor(context.getResources().getColor(R.color.device_add_default_txt2));
                    holder.deleteDeviceTxt.setTextColor(context.getResources().getColor(R.color.device_add_default_txt2));
                    holder.deviceInfoTxt.setTextColor(context.getResources().getColor(R.color.device_add_default_txt2));
                } else {
                    holder.selectDeviceImg.setVisibility(View.GONE);
                    // The select container becomes INVISIBLE rather than GONE, so it still takes
                    // up its space in the row while the check image itself is removed.
                    holder.selectDeviceLL.setVisibility(View.INVISIBLE);
                    holder.itemInfoLL.setClickable(false);
                    holder.shareDeviceLL.setClickable(true);
                    holder.selectDeviceLL.setClickable(true);
                    holder.editDeviceLL.setClickable(true);
                    holder.deleteDeviceLL.setClickable(true);
                    holder.deviceInfoLL.setClickable(true);

                    holder.deviceShareImgBtn.setBackground(context.getResources().getDrawable(R.drawable.device_list_share));
                    holder.deleteDeviceImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_device_btn_delete));
                    holder.editDeviceImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_device_btn_edit));
                    holder.deviceInfoImgBtn.setBackground(context.getResources().getDrawable(R.drawable.device_list_more_options));

                    holder.editDeviceTxt.setTextColor(context.getResources().getColor(R.color.black));
                    holder.deviceShareTxt.setTextColor(context.getResources().getColor(R.color.black));
                    holder.deleteDeviceTxt.setTextColor(context.getResources().getColor(R.color.black));
                    holder.deviceInfoTxt.setTextColor(context.getResources().getColor(R.color.black));
                }
                holder.deviceCaptionTxt.setText(context.getResources().getString(R.string.device_name) + ":" + host.getStrCaption());
                // The mode label is the getDeviceType text, and the branches below compare that
                // same text with "P2P" and "DDNS", so each branch is taken only when the returned
                // label is exactly that word.
                holder.deviceTypeTxt.setText(context.getResources().getString(R.string.conect_mode) + ":" + this.getDeviceType(host));
                if ("P2P".equals(this.getDeviceType(host))) {
                    // For a host whose owner id equals the marker literal, only the first and last
                    // four characters of the product id are shown. For example, "ABCD1234WXYZ"
                    // becomes "ABCD****WXYZ".
                    if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
                        holder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_product_id) + ":" +
                                host.getStrProductId().substring(0, 4) + "****" + host.getStrProductId().substring(host.getStrProductId().length() - 4));
                    } else {
                        holder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_product_id) + ":"
                                + host.getStrProductId());
                    }
                } else if ("DDNS".equals(this.getDeviceType(host))) {
                    // For a DDNS host, the MYVIDEO subtype shows only the address; every other
                    // subtype appends ":" and the port.
                    if (host.getiSubConnType() == SubConnType.MYVIDEO.getValue()) {
                        holder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_domain_name) + ":"
                                + host.getAddress());
                    } else {
                        holder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_domain_name) + ":"
                                + host.getAddress() + ":" + host.getiPort());
                    }
                } else {
                    // This branch covers every label that is neither "P2P" nor "DDNS". ACTIVE
                    // shows the QR code string as the product id, and MYVIDEO shows the domain.
                    // Any other host shows the IP label followed directly by address:port.
                    if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                        holder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_product_id) + ":"
                                + host.getStrQrcode());
                    } else if (host.getiSubConnType() == SubConnType.MYVIDEO.getValue()) {
                        holder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_domain_name) + ":"
                                + host.getAddress());
                    } else {
                        holder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_list_ip) + host.getAddress() + ":" + host.getiPort());
                    }
                }

                // The status checks run in order of precedence: password error, then device lock,
                // then the online state, and the first match wins. Both error states stop the
                // spinning icon, and only the lock state shows the lock-info entry.
                if (LogonController.getInstance().getPwdErrorType(host.getStrId())) {//密码错误
                    holder.deviceStatusImgView.clearAnimation();
                    holder.deviceStatusImgView.setBackgroundResource(R.drawable.logon_pwd_error);
                    holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_password_error));
                    holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_password_error));
                    holder.deviceStatusImgView.setTag(0);
                    holder.deviceLockInfoRl.setVisibility(View.GONE);
                } else if (LogonController.getInstance().getDeviceLockErrorType(host.getStrId())) {//设备被锁
                    holder.deviceStatusImgView.clearAnimation();
                    holder.deviceStatusImgView.setBackgroundResource(R.drawable.devicelock);
                    holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_locked));
                    holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_lock));
                    holder.deviceStatusImgView.setTag(0);
                    holder.deviceLockInfoRl.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLockInfoRl.setVisibility(View.GONE);
                    // State 0 shows the connecting drawable and rotation. The animation is started
                    // only when none is attached or the attached one has ended, so scrolling and
                    // rebinding do not restart a spin that is still running.
                    if (host.getIsOnline() == 0) {
                        holder.deviceStatusImgView.setBackground(context.getResources().getDrawable(R.drawable.device_connect));
                        holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_loading));
                        holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_online));
                        holder.deviceStatusImgView.setTag(2);
                        if (holder.deviceStatusImgView.getAnimation() == null) {
                            holder.deviceStatusImgView.startAnimation(animation);
                        } else if (holder.deviceStatusImgView.getAnimation() != null && holder.deviceStatusImgView.getAnimation().hasEnded()) {
                            holder.deviceStatusImgView.startAnimation(animation);
                        }
                    } else if (host.getIsOnline() == 1) {
                        holder.deviceStatusImgView.setTag(0);
                        holder.deviceStatusImgView.clearAnimation();
                        holder.deviceStatusImgView.setBackgroundResource(R.drawable.device_list_online);
                        holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_online));
                        holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_online));
                    } else if (host.getIsOnline() == 2) {
                        holder.deviceStatusImgView.setTag(0);
                        holder.deviceStatusImgView.clearAnimation();
                        holder.deviceStatusImgView.setBackgroundResource(R.drawable.device_state_offline);
                        holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_offline));
                        holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_offline));
                    } else if (host.getIsOnline() == 3) {
                        holder.deviceStatusImgView.setTag(0);
                        holder.deviceStatusImgView.clearAnimation();
                        holder.deviceStatusImgView.setBackgroundResource(R.drawable.device_state_busy);
                        holder.deviceStatusTxt.setText(context.getResources().getString(R.string.device_state_busy));
                        holder.deviceStatusTxt.setTextColor(context.getResources().getColor(R.color.device_state_offline));
                    }
                }

                // The update marker is visible whenever the host does not report itself as being
                // on the latest version.
                if (host.isLatestVersion()) {
                    holder.updateFlag.setVisibility(View.GONE);
                } else {
                    holder.updateFlag.setVisibility(View.VISIBLE);
                }

                // The stored password is graded on every bind. A weak result, a too-short result,
                // a disallowed-character result or any unlisted code all show the low-strength
                // drawable.
                CheckPasswordStrength ck = new CheckPasswordStrength();
                switch (ck.checkPassword(host.getStrPassword())) {
                    case CheckPasswordStrength.LEVEL_WEAK://弱
                    case CheckPasswordStrength.NOT_ALLOW_SHORT://弱
                    case CheckPasswordStrength.NOT_ALLOW_CHAR:
                        holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_low));
                        break;
                    case CheckPasswordStrength.LEVEL_MEDIUM://中
                        holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_mi));
                        break;
                    case CheckPasswordStrength.LEVEL_STRONG://高
                        holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_hi));
                        break;
                    default:
                        holder.passwordStrengthImg.setBackground(context.getResources().getDrawable(R.drawable.password_lv_low));
                        break;
                }

                // For a host whose owner id equals the marker literal, the relation line reads
                // "from" plus the QR-code label, and the share and login checks are skipped.
                if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
                    holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_come_from) + context.getString(R.string.bind_qrcode));
                } else {
                    // For a shared host with islogin() equal to 0, the owner caption fills in the
                    // "from ... share" text, and an empty caption falls back to the unknown label.
                    // Any other islogin() result shows the relation label with unknown.
                    if (host.isShare()) {
                        if (BusinessController.getInstance().islogin() == 0) {
                            if (!TextUtil.isEmpty(host.getOwnerCaption())) {
                                String ownerCaption = host.getOwnerCaption();
                                holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_come_from)
                                        + ownerCaption + context.getString(R.string.bind_share));
                            } else {
                                holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_come_from)
                                        + context.getString(R.string.bind_share_unknow));
                            }
                        } else {
                            holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)
                                    + context.getString(R.string.bind_share_unknow));
                        }
                    } else {
                        if (BusinessController.getInstance().islogin() == 0) {
                            // bindStatus 0 means no user and 1 means self. For 2, the owner
                            // caption is placed between the two "other user" strings. Any other
                            // value is shown the same way as 0.
                            switch (host.getBindStatus()) {
                                case 0:
                                    holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation) +
                                            context.getString(R.string.bind_no_user));
                                    break;
                                case 1:
                                    holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation) +
                                            context.getString(R.string.bind_self));
                                    break;
                                case 2:
                                    String ownerCaption = host.getOwnerCaption();
                                    holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation) +
                                            context.getString(R.string.bind_other_user_1) +
                                            ownerCaption + context.getString(R.string.bind_other_user_2));
                                    break;
                                default:
                                    holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation) +
                                            context.getString(R.string.bind_no_user));
                                    break;
                            }
                        } else {
                            holder.deviceRelationStateTxt.setText(context.getString(R.string.bind_relation)
                                    + context.getString(R.string.bind_share_unknow));
                        }
                    }

                }

                // The checkmark drawable follows the host's deleteSelect flag on every bind, even
                // though the image is shown only in selection mode.
                if (host.isDeleteSelect()) {//是否选择删除对象
                    holder.selectDeviceImg.setBackground(context.getResources().getDrawable(R.drawable.device_select_choice));
                } else {
                    holder.selectDeviceImg.setBackground(context.getResources().getDrawable(R.drawable.device_select_choice_no));
                }
            }
        }
        return convertView;
    }

    /**
     * Maps the host's connection type to the mode label. P2P gives the P2P enum name. For DDNS,
     * the ACTIVE and MYVIDEO subtypes give their own strings; otherwise an address accepted by
     * CheckInput.CheckIP gives the IP-connection string, and anything else gives the DDNS name.
     * Any other connection type returns an empty string.
     */
    private String getDeviceType(Host host) {
        int type = host.getiConnType();
        String typeTxt = "";

        if (type == ConnType.P2P.getValue()) {
            typeTxt = ConnType.P2P.getName();
        } else if (type == ConnType.DDNS.getValue()) {
            if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                typeTxt = context.getResources().getString(R.string.active_modle);
            } else if (host.getiSubConnType() == SubConnType.MYVIDEO.getValue()) {
                typeTxt = context.getString(R.string.EasyDDNS);
            } else {
                if (CheckInput.CheckIP(host.getAddress())) {//IP
                    typeTxt = context.getResources().getString(R.string.ip_connection);
                } else {
                    typeTxt = ConnType.DDNS.getName();
                }
            }
        }
        return typeTxt;
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != delegate) {
            int position = (int) v.getTag(R.id.device_manager_adapter);
            // The position comes from a tag set at bind time, so it is checked against the current
            // size in case the list has shrunk since then.
            if (position < list.size()) {
                String qrcodePath = (String) v.getTag(R.id.device_manager_adapter_2);
                delegate.onLongClickHostQRCode(position, list.get(position), qrcodePath);
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (null != delegate) {
            switch (v.getId()) {
                // The same toggle serves the check image, its container and the whole info area.
                // The flag is flipped first so that both checks see the new state; for example,
                // selecting the last unselected host of three sends isSelectAll(true) and
                // checkIsSelectAnyone(true).
                case R.id.img_device_select:
                case R.id.ll_device_select:
                case R.id.ll_item_info:
                    int position = (int) v.getTag();
                    if (position < list.size()) {
                        Host host = list.get(position);
                        host.setDeleteSelect(!host.isDeleteSelect());
                        checkIsAllSelect();
                        checkIsSelectAnyone();
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.rl_device_edit:
                    position = (int) v.getTag();
                    if (position < list.size()) {
                        delegate.onEditHost(position, list.get(position));
                    }
                    break;
                case R.id.rl_device_delete:
                    position = (int) v.getTag();
                    if (position < list.size()) {
                        delegate.onDeleteHost(position, list.get(position));
                    }
                    break;
                case R.id.rl_device_share:
                    position = (int) v.getTag();
                    if (position < list.size()) {
                        delegate.onClickShare(list.get(position));
                    }
                    break;
                // In CN areas the caption view is passed as the second argument. Elsewhere the
                // caption is hidden, so the image view is passed in both anchor slots.
                case R.id.rl_device_info:
                    position = (int) v.getTag(R.id.device_list_info_position);
                    if (position < list.size()) {
                        View imgView = (View) v.getTag(R.id.device_list_info_btn);
                        View txtView = (View) v.getTag(R.id.device_list_info_txt);
                        if (AreaUtils.isCN()) {
                            delegate.showMoreOptions(imgView, txtView, v, list.get(position), position);
                        } else {
                            delegate.showMoreOptions(imgView, imgView, v, list.get(position), position);
                        }
                    }
                    break;
                case R.id.rl_device_lock_info:
                    delegate.showDeviceLockInfo();
                    break;
            }
        }
    }

    /**
     * 检测是否有选中设备
     */
    public void checkIsSelectAnyone() {
        // A null or empty list returns without calling the delegate, so the delegate keeps
        // whatever state it was last given.
        if (null == list || list.size() <= 0) {
            return;
        }
        // The loop stops at the first selected host. For example, with three hosts where only the
        // second is selected, it reports true after checking two of them.
        for (Host host : list) {
            if (host.isDeleteSelect()) {
                if (null != delegate) {
                    delegate.checkIsSelectAnyone(true);
                }
                return;
            }
        }
        if (null != delegate) {
            delegate.checkIsSelectAnyone(false);
        }
    }

    /**
     * 检测是否已经全选
     */
    private void checkIsAllSelect() {
        // As above, a null or empty list sends no callback, so "all selected" is never reported
        // for an empty list.
        if (null == list || list.size() <= 0) {
            return;
        }
        boolean isAllSelect = true;
        // Any single unselected host makes the result false; for example, two of three selected
        // reports false.
        for (Host host : list) {
            if (!host.isDeleteSelect()) {
                isAllSelect = false;
                break;
            }
        }
        if (null != delegate) {
            delegate.isSelectAll(isAllSelect);
        }
    }

    /**
     * Leaving selection mode also clears every host's flag before the redraw, so the next time the
     * mode is entered it starts empty. The delegate is not sent new selection counts.
     */
    public void hideDeleteSelect() {
        this.isShowDelSelect = false;
        this.clearHostSelectStatus();
        notifyDataSetChanged();
    }

    /**
     * Entering selection mode starts with no hosts selected, even if flags were left set from an
     * earlier isSelectAll call.
     */
    public void showDeleteSelect() {
        isShowDelSelect = true;
        this.clearHostSelectStatus();
        this.notifyDataSetChanged();
    }

    /**
     * Returns early on a null or empty list. It does not redraw; each caller calls
     * notifyDataSetChanged itself.
     */
    private void clearHostSelectStatus() {
        if (null == list || list.size() <= 0) {
            return;
        }
        for (Host host : list) {
            host.setDeleteSelect(false);
        }
    }

    public boolean getShowDeleteSelect() {
        return isShowDelSelect;
    }

    /**
     * Sets every host's flag to the given value and redraws, without calling the delegate's
     * selection callbacks. A null list returns without redrawing, while an empty list still
     * redraws.
     */
    public void isSelectAll(boolean isAll) {
        if (null == list) {
            return;
        }
        for (Host host : list) {
            host.setDeleteSelect(isAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the flagged hosts in list order into a new list. It iterates the backing list
     * directly, so setList must have been called first.
     */
    public List<Host> getDelHosts(){
        List<Host> delHosts=new ArrayList<>();
        for(Host host:list) {
            if(host.isDeleteSelect()){
                delHosts.add(host);
            }
        }
        return delHosts;
    }

    /**
     * Caches one row's child views so that rebinding a recycled row only updates their content and
     * tags.
     */
    private class ViewHolder {
        public int position;
        public TextView deviceCaptionTxt;
        public TextView deviceProductIdTxt;
        public TextView deviceTypeTxt;
        public TextView deviceStatusTxt;
        public TextView deviceRelationStateTxt;
        public ImageView deviceStatusImgView;
        public ImageButton deviceShareImgBtn;
        public TextView deviceShareTxt;

        public ImageButton deleteDeviceImgBtn;
        public TextView deleteDeviceTxt;
        public ImageButton editDeviceImgBtn;
        public TextView editDeviceTxt;

        public ImageView selectDeviceImg;
        private LinearLayout selectDeviceLL;
        public ImageButton deviceInfoImgBtn;
        public TextView deviceInfoTxt;
        private LinearLayout shareDeviceLL;
        private LinearLayout editDeviceLL;
        private LinearLayout deleteDeviceLL;
        private RelativeLayout deviceInfoLL;
        private RelativeLayout deviceLockInfoRl;
        private LinearLayout itemInfoLL;
        public ImageView passwordStrengthImg;
        private ImageView updateFlag;
        private TextView txtPasswordStrength;
    }

    /**
     * Receives every row action the adapter forwards. showMoreOptions gets the anchor image, then
     * the caption or the same image again, then the clicked container, the Host and its position.
     */
    public interface DeviceManagerAdapterDelegate {
        public void onEditHost(int position, Host host);

        public void onDeleteHost(int position, Host host);

        public void onClickShare(Host host);

        public void onLongClickHostQRCode(int position, Host host, String imgFileName);

        public void checkIsSelectAnyone(boolean isSelect);

        public void isSelectAll(boolean isAll);

        public void showMoreOptions(View anchor, View txt, View parent, Host host, int position);

        public void showDeviceLockInfo();
    }
}
