/*
 * Replaces the native methods of com.mobile.jni.BusinessJNIAPI under Robolectric, which finds that
 * class by name because it is not part of the Android SDK. Every method follows the same pattern:
 * it calls BusinessSdkStub.get() and forwards all of its arguments unchanged and in declared
 * order, then returns that call's result as is. The shadow has no fields, so any state such as
 * logins, hosts, recordings or error codes lives in the object get() returns, and so does any
 * required order of calls. Robolectric pairs each method here with a native by method name and
 * parameter types, so each signature must mirror its native declaration exactly to take effect.
 */
package com.mobile.stubs;

import android.net.ConnectivityManager;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.MyVideorCfg;
import com.mobile.common.po.P2PFileInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.po.WebServerInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.CloudRecordStrategy;
import com.mobile.common.vo.ExternalDeviceInfo;
import com.mobile.common.vo.FileInfo;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;

import com.mobile.sdkstub.BusinessSdkStub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Supplies the native bodies of BusinessJNIAPI on the host: each one hands over to the stand-in
 * for the native device/cloud SDK, com.mobile.sdkstub.BusinessSdkStub. Natives it does not list
 * return 0/null/false: the video, audio and decoder calls succeed that way and render nothing.
 */
@Implements(className = "com.mobile.jni.BusinessJNIAPI", isInAndroidSdk = false)
public class ShadowBusinessJNIAPI {

	/**
	 * The Channel array reaches the SDK object as the same reference, so changes it makes to the
	 * array's elements are visible to the caller after this returns.
	 */
	@Implementation
	protected int buss_add_channels(String prientId, Channel[] channels) {
		return BusinessSdkStub.get().buss_add_channels(prientId, channels);
	}

	/**
	 * The trailing Object _obj is passed through as the last argument with no cast or wrapping,
	 * the same as in every other method here that takes one.
	 */
	@Implementation
	protected long buss_add_ddns_host(Host _host, Object _obj) {
		return BusinessSdkStub.get().buss_add_ddns_host(_host, _obj);
	}

	/**
	 * Favourite-group natives come in plain and _ex forms with different parameter lists; each
	 * form is a separate native and needs its own shadow method here to reach the SDK object.
	 */
	@Implementation
	protected int buss_add_favorite_group(String name, String channel_firstone) {
		return BusinessSdkStub.get().buss_add_favorite_group(name, channel_firstone);
	}

	@Implementation
	protected int buss_add_favorite_group_channel(String groupid, String channelid) {
		return BusinessSdkStub.get().buss_add_favorite_group_channel(groupid, channelid);
	}

	/**
	 * All three parameters are Strings, so swapping two of them in the forwarding call would still
	 * compile but hand over the wrong values; the declared order is kept.
	 */
	@Implementation
	protected int buss_add_favorite_group_channel_ex(String groupId, String channelId, String channelCaption) {
		return BusinessSdkStub.get().buss_add_favorite_group_channel_ex(groupId, channelId, channelCaption);
	}

	/**
	 * screencount sits between two Strings and is forwarded as given; no count is checked against
	 * the channels string here.
	 */
	@Implementation
	protected int buss_add_favorite_group_ex(String groupName, int screencount, String channels) {
		return BusinessSdkStub.get().buss_add_favorite_group_ex(groupName, screencount, channels);
	}

	/**
	 * Seven String parameters in a row: the compiler cannot catch a reordering, so the forwarding
	 * call lists them in exactly the declared order.
	 */
	@Implementation
	protected long buss_add_feedback(String feedback, String userMessage, String phoneType, String problemModule, String appVersion, String phoneModel, String systemVersion, Object _obj) {
		return BusinessSdkStub.get().buss_add_feedback(feedback, userMessage, phoneType, problemModule, appVersion, phoneModel, systemVersion, _obj);
	}

	/**
	 * The Host object goes across as the same reference, so fields the SDK object sets on newhost
	 * are what the caller sees afterwards.
	 */
	@Implementation
	protected long buss_add_host_by_id(Host newhost, Object _obj) {
		return BusinessSdkStub.get().buss_add_host_by_id(newhost, _obj);
	}

	@Implementation
	protected long buss_add_host_by_qrcode(String qrcode, String caption, Object _obj) {
		return BusinessSdkStub.get().buss_add_host_by_qrcode(qrcode, caption, _obj);
	}

	/**
	 * Takes the Host alone and returns an int, while the modify form below also takes an Object
	 * and returns a long; each mirrors its own native.
	 */
	@Implementation
	protected int buss_add_local_p2p_host(Host host) {
		return BusinessSdkStub.get().buss_add_local_p2p_host(host);
	}

	/**
	 * sipConfig is typed Object and forwarded without a cast, so whatever object the caller built
	 * reaches the SDK object unchanged.
	 */
	@Implementation
	protected long buss_add_local_sip_server_cfg(Object sipConfig) {
		return BusinessSdkStub.get().buss_add_local_sip_server_cfg(sipConfig);
	}

	/**
	 * The start and end times are typed Object and size is an int passed beside them; nothing here
	 * derives or checks one from another.
	 */
	@Implementation
	protected int buss_add_record_file(String file_name, String save_path, Object start_time, Object end_time, int size, String channelId, int type, String image_path) {
		return BusinessSdkStub.get().buss_add_record_file(file_name, save_path, start_time, end_time, size, channelId, type, image_path);
	}

	@Implementation
	protected long buss_add_user_to_server(Object jsonInput) {
		return BusinessSdkStub.get().buss_add_user_to_server(jsonInput);
	}

	/**
	 * The BusinessController is forwarded as the same reference the caller holds.
	 */
	@Implementation
	protected int buss_change_ip(int type, String ip, BusinessController controller) {
		return BusinessSdkStub.get().buss_change_ip(type, ip, controller);
	}

	@Implementation
	protected long buss_check_identity_code(String identifycode_id, String identifycode, Object _obj) {
		return BusinessSdkStub.get().buss_check_identity_code(identifycode_id, identifycode, _obj);
	}

	@Implementation
	protected long buss_check_identity_code_for_easylive(String identifycode_id, String identifycode, String extendInfo, Object _obj) {
		return BusinessSdkStub.get().buss_check_identity_code_for_easylive(identifycode_id, identifycode, extendInfo, _obj);
	}

	@Implementation
	protected long buss_delete_alarms_no_user(String _alarmid, Object _obj) {
		return BusinessSdkStub.get().buss_delete_alarms_no_user(_alarmid, _obj);
	}

	@Implementation
	protected long buss_delete_all_alarm(Object _obj) {
		return BusinessSdkStub.get().buss_delete_all_alarm(_obj);
	}

	/**
	 * Takes no arguments, so what gets deleted depends entirely on the SDK object's own state.
	 */
	@Implementation
	protected int buss_delete_all_record_file() {
		return BusinessSdkStub.get().buss_delete_all_record_file();
	}

	@Implementation
	protected int buss_delete_favorite_group(String groupId) {
		return BusinessSdkStub.get().buss_delete_favorite_group(groupId);
	}

	@Implementation
	protected int buss_delete_favorite_group_channel(String groupid, String channelid) {
		return BusinessSdkStub.get().buss_delete_favorite_group_channel(groupid, channelid);
	}

	@Implementation
	protected long buss_delete_host(String virtual_code, Object _obj) {
		return BusinessSdkStub.get().buss_delete_host(virtual_code, _obj);
	}

	@Implementation
	protected int buss_delete_local_sip_server_cfg(String serverId) {
		return BusinessSdkStub.get().buss_delete_local_sip_server_cfg(serverId);
	}

	/**
	 * Deleting by int id and deleting by path string are two distinct natives and forward to two
	 * distinct SDK methods.
	 */
	@Implementation
	protected int buss_delete_record_file(int filid) {
		return BusinessSdkStub.get().buss_delete_record_file(filid);
	}

	@Implementation
	protected int buss_delete_record_file_by_path(String filid) {
		return BusinessSdkStub.get().buss_delete_record_file_by_path(filid);
	}

	@Implementation
	protected long buss_dis_share_host_channel_to_user(String uc_id, Object _obj) {
		return BusinessSdkStub.get().buss_dis_share_host_channel_to_user(uc_id, _obj);
	}

	/**
	 * The capital H is part of the native's name; Robolectric matches names exactly, so changing
	 * the case would leave the native unshadowed.
	 */
	@Implementation
	protected long buss_get_Hostinfo(String product_id, Object _obj) {
		return BusinessSdkStub.get().buss_get_Hostinfo(product_id, _obj);
	}

	@Implementation
	protected long buss_get_alarm_info_by_alarm_id(String _alarm_id, Object _obj) {
		return BusinessSdkStub.get().buss_get_alarm_info_by_alarm_id(_alarm_id, _obj);
	}

	@Implementation
	protected long buss_get_alarm_info_by_host_list(String product_ids, int alarm_type, String channels, int start_index, int data_num, String alarm_start_time, String alarm_end_time, Object _obj) {
		return BusinessSdkStub.get().buss_get_alarm_info_by_host_list(product_ids, alarm_type, channels, start_index, data_num, alarm_start_time, alarm_end_time, _obj);
	}

	@Implementation
	protected long buss_get_alarm_type(Object _obj) {
		return BusinessSdkStub.get().buss_get_alarm_type(_obj);
	}

	@Implementation
	protected long buss_get_all_device_for_sync(String username, String pwd, Object _obj) {
		return BusinessSdkStub.get().buss_get_all_device_for_sync(username, pwd, _obj);
	}

	/**
	 * String getters return the SDK object's String unchanged, null included; nothing is parsed or
	 * defaulted here.
	 */
	@Implementation
	protected String buss_get_all_favorite_group() {
		return BusinessSdkStub.get().buss_get_all_favorite_group();
	}

	@Implementation
	protected String buss_get_all_favorite_group_ex() {
		return BusinessSdkStub.get().buss_get_all_favorite_group_ex();
	}

	@Implementation
	protected String buss_get_all_hosts() {
		return BusinessSdkStub.get().buss_get_all_hosts();
	}

	/**
	 * The int type is forwarded as given; it is not mapped or checked before the call.
	 */
	@Implementation
	protected String buss_get_all_hosts_public(int type) {
		return BusinessSdkStub.get().buss_get_all_hosts_public(type);
	}

	@Implementation
	protected String buss_get_all_record_files() {
		return BusinessSdkStub.get().buss_get_all_record_files();
	}

	@Implementation
	protected long buss_get_cloud_syn_identifycode_by_email(String email, String password, int language, int soft_type, int module_type, Object _obj) {
		return BusinessSdkStub.get().buss_get_cloud_syn_identifycode_by_email(email, password, language, soft_type, module_type, _obj);
	}

	@Implementation
	protected long buss_get_device_version_info(String productId, Object _obj) {
		return BusinessSdkStub.get().buss_get_device_version_info(productId, _obj);
	}

	@Implementation
	protected long buss_get_device_version_info_ex(String productId, Object _obj) {
		return BusinessSdkStub.get().buss_get_device_version_info_ex(productId, _obj);
	}

	@Implementation
	protected long buss_get_download_url(int systemtype, int current_version, Object _obj) {
		return BusinessSdkStub.get().buss_get_download_url(systemtype, current_version, _obj);
	}

	@Implementation
	protected String buss_get_group_by_groupid(String groupId) {
		return BusinessSdkStub.get().buss_get_group_by_groupid(groupId);
	}

	@Implementation
	protected String buss_get_group_by_groupid_ex(String groupId) {
		return BusinessSdkStub.get().buss_get_group_by_groupid_ex(groupId);
	}

	@Implementation
	protected String buss_get_host_cloud_info(String product_id) {
		return BusinessSdkStub.get().buss_get_host_cloud_info(product_id);
	}

	@Implementation
	protected String buss_get_host_info_by_qrcode(String qrcode) {
		return BusinessSdkStub.get().buss_get_host_info_by_qrcode(qrcode);
	}

	@Implementation
	protected long buss_get_identifycode_by_email(String email, String password, int language, int soft_type, Object _obj) {
		return BusinessSdkStub.get().buss_get_identifycode_by_email(email, password, language, soft_type, _obj);
	}

	@Implementation
	protected long buss_get_identifycode_by_phone(String phone_num, String country, int language, int soft_type, int module_type, Object _obj) {
		return BusinessSdkStub.get().buss_get_identifycode_by_phone(phone_num, country, language, soft_type, module_type, _obj);
	}

	@Implementation
	protected String buss_get_ip_by_hostid(String _id) {
		return BusinessSdkStub.get().buss_get_ip_by_hostid(_id);
	}

	/**
	 * The shadow keeps no error state of its own, so this reports whatever code the SDK object
	 * holds at the moment of the call.
	 */
	@Implementation
	protected int buss_get_last_error_code() {
		return BusinessSdkStub.get().buss_get_last_error_code();
	}

	/**
	 * The spelling lastest is part of the native's name and must stay as it is for the match to
	 * hold.
	 */
	@Implementation
	protected long buss_get_lastest_version(int iSystemType, int iPhoneSystemType, Object _obj) {
		return BusinessSdkStub.get().buss_get_lastest_version(iSystemType, iPhoneSystemType, _obj);
	}

	@Implementation
	protected long buss_get_maintenance(Object _obj) {
		return BusinessSdkStub.get().buss_get_maintenance(_obj);
	}

	/**
	 * The MyVideorCfg object is passed by reference, so values the SDK object writes into it are
	 * read by the caller after the call.
	 */
	@Implementation
	protected int buss_get_myvideo_info(MyVideorCfg m) {
		return BusinessSdkStub.get().buss_get_myvideo_info(m);
	}

	@Implementation
	protected long buss_get_offline_alarm_enable(String hostId, Object _obj) {
		return BusinessSdkStub.get().buss_get_offline_alarm_enable(hostId, _obj);
	}

	@Implementation
	protected String buss_get_ordinary_search_record_files(String searchStr) {
		return BusinessSdkStub.get().buss_get_ordinary_search_record_files(searchStr);
	}

	@Implementation
	protected long buss_get_receive_alarm_enable(Object _obj) {
		return BusinessSdkStub.get().buss_get_receive_alarm_enable(_obj);
	}

	/**
	 * Page size and index are forwarded as given; no paging arithmetic or range check happens
	 * here.
	 */
	@Implementation
	protected String buss_get_record_files(int page_size, int page_index) {
		return BusinessSdkStub.get().buss_get_record_files(page_size, page_index);
	}

	/**
	 * The IDList array is the caller's own array object, not a copy made here.
	 */
	@Implementation
	protected String buss_get_senior_search_record_files(String begintime, String endtime, String[] IDList) {
		return BusinessSdkStub.get().buss_get_senior_search_record_files(begintime, endtime, IDList);
	}

	@Implementation
	protected String buss_get_server_url() {
		return BusinessSdkStub.get().buss_get_server_url();
	}

	@Implementation
	protected long buss_get_share_channel_list(String hostId, Object _obj) {
		return BusinessSdkStub.get().buss_get_share_channel_list(hostId, _obj);
	}

	@Implementation
	protected long buss_get_share_host_channel_user_info(String product_id, Object _obj) {
		return BusinessSdkStub.get().buss_get_share_host_channel_user_info(product_id, _obj);
	}

	@Implementation
	protected String buss_get_sip_list_cfg() {
		return BusinessSdkStub.get().buss_get_sip_list_cfg();
	}

	@Implementation
	protected long buss_get_turn_config(Object _obj) {
		return BusinessSdkStub.get().buss_get_turn_config(_obj);
	}

	@Implementation
	protected long buss_get_unread_alarm_num(Object _obj) {
		return BusinessSdkStub.get().buss_get_unread_alarm_num(_obj);
	}

	@Implementation
	protected long buss_get_user_by_connectinfo(int connecting_type, String connecting_info, Object _obj) {
		return BusinessSdkStub.get().buss_get_user_by_connectinfo(connecting_type, connecting_info, _obj);
	}

	@Implementation
	protected String buss_get_user_info() {
		return BusinessSdkStub.get().buss_get_user_info();
	}

	@Implementation
	protected String buss_get_video_decrypt(int type, String uuid) {
		return BusinessSdkStub.get().buss_get_video_decrypt(type, uuid);
	}

	/**
	 * The WebServerInfo object is passed by reference, so the caller reads back whatever the SDK
	 * object fills in.
	 */
	@Implementation
	protected int buss_get_webserver_info(WebServerInfo info) {
		return BusinessSdkStub.get().buss_get_webserver_info(info);
	}

	@Implementation
	protected String buss_get_wifi_info(String ssid) {
		return BusinessSdkStub.get().buss_get_wifi_info(ssid);
	}

	/**
	 * The init natives share their first four String parameters, then differ in the int, boolean
	 * and domain arguments; the controller always goes through as the same reference.
	 */
	@Implementation
	protected int buss_init_exa(String db_path, String app_path, String dump_path, String imei, int country_area_version, boolean tls_enable, BusinessController controller) {
		return BusinessSdkStub.get().buss_init_exa(db_path, app_path, dump_path, imei, country_area_version, tls_enable, controller);
	}

	@Implementation
	protected int buss_init_exa1(String db_path, String app_path, String dump_path, String imei, int type, boolean TLS, String domain, BusinessController controller) {
		return BusinessSdkStub.get().buss_init_exa1(db_path, app_path, dump_path, imei, type, TLS, domain, controller);
	}

	/**
	 * Has the same parameter list as buss_init_exa1 yet forwards to a different SDK method, so the
	 * two inits can behave differently.
	 */
	@Implementation
	protected int buss_init_sdk(String db_path, String app_path, String dump_path, String imei, int type, boolean TLS, String domain, BusinessController controller) {
		return BusinessSdkStub.get().buss_init_sdk(db_path, app_path, dump_path, imei, type, TLS, domain, controller);
	}

	@Implementation
	protected int buss_init_webservice_info(String ingDomain) {
		return BusinessSdkStub.get().buss_init_webservice_info(ingDomain);
	}

	/**
	 * The platform ConnectivityManager is handed over as is.
	 */
	@Implementation
	protected int buss_initialize_native(ConnectivityManager ConnMngr) {
		return BusinessSdkStub.get().buss_initialize_native(ConnMngr);
	}

	@Implementation
	protected long buss_is_have_new_version(int nDevTypeId, String pCurrentDevVersion, int nIETypeID, String pCurrentIEVersion, int nWGTypeID, String pCurrentWGVersion, int strAppType, String strCurrentAppVersion, Object _obj) {
		return BusinessSdkStub.get().buss_is_have_new_version(nDevTypeId, pCurrentDevVersion, nIETypeID, pCurrentIEVersion, nWGTypeID, pCurrentWGVersion, strAppType, strCurrentAppVersion, _obj);
	}

	@Implementation
	protected long buss_is_have_new_version_ex(int nDevTypeId, String pCurrentDevVersion, int nIETypeID, String pCurrentIEVersion, int nWGTypeID, String pCurrentWGVersion, int strAppType, String strCurrentAppVersion, Object _obj) {
		return BusinessSdkStub.get().buss_is_have_new_version_ex(nDevTypeId, pCurrentDevVersion, nIETypeID, pCurrentIEVersion, nWGTypeID, pCurrentWGVersion, strAppType, strCurrentAppVersion, _obj);
	}

	/**
	 * Login state comes back as an int, not a boolean, exactly as the SDK object returns it.
	 */
	@Implementation
	protected int buss_is_login() {
		return BusinessSdkStub.get().buss_is_login();
	}

	@Implementation
	protected long buss_login(String username, String password, int language, int soft_type, Object _obj) {
		return BusinessSdkStub.get().buss_login(username, password, language, soft_type, _obj);
	}

	@Implementation
	protected long buss_login_ex(String username, String password, int language, int soft_type, String phoneuuid, String phonename, String phonemodel, String phonesysversion, String phoneappversion, int phone_type, Object _obj) {
		return BusinessSdkStub.get().buss_login_ex(username, password, language, soft_type, phoneuuid, phonename, phonemodel, phonesysversion, phoneappversion, phone_type, _obj);
	}

	@Implementation
	protected int buss_login_sip_server(Object sipConfig) {
		return BusinessSdkStub.get().buss_login_sip_server(sipConfig);
	}

	/**
	 * Username, password, captcha and captchaId are four adjacent Strings, so their order in the
	 * forwarding call must match the declaration.
	 */
	@Implementation
	protected long buss_login_with_captcha(String username, String password, String captcha, String captchaId, String phoneuuid, String phonename, String phonemodel, String phonesysversion, String phoneappversion, int phone_type, Object _obj) {
		return BusinessSdkStub.get().buss_login_with_captcha(username, password, captcha, captchaId, phoneuuid, phonename, phonemodel, phonesysversion, phoneappversion, phone_type, _obj);
	}

	@Implementation
	protected int buss_logoff_sip_server(int sd) {
		return BusinessSdkStub.get().buss_logoff_sip_server(sd);
	}

	/**
	 * Logout and logout_ex are separate natives; each forwards only to its own SDK counterpart.
	 */
	@Implementation
	protected int buss_logout() {
		return BusinessSdkStub.get().buss_logout();
	}

	@Implementation
	protected int buss_logout_ex() {
		return BusinessSdkStub.get().buss_logout_ex();
	}

	@Implementation
	protected int buss_make_qrcode_picture(String strQrcode, String strPath) {
		return BusinessSdkStub.get().buss_make_qrcode_picture(strQrcode, strPath);
	}

	@Implementation
	protected int buss_modify_channel_caption(String chan_id, String newCaption) {
		return BusinessSdkStub.get().buss_modify_channel_caption(chan_id, newCaption);
	}

	@Implementation
	protected long buss_modify_ddns_host(Host _host, Object _obj) {
		return BusinessSdkStub.get().buss_modify_ddns_host(_host, _obj);
	}

	/**
	 * Type ids and version strings alternate int and String; swapping two ints or two Strings
	 * would still compile, so the declared order is kept.
	 */
	@Implementation
	protected long buss_modify_device_version(String productId, int nDevTypeId, String pCurrentDevVersion, int nIETypeID, String pCurrentIEVersion, int nWGTypeID, String pCurrentWGVersion, int nUITypeId, String pCurrentUiVersion, Object _obj) {
		return BusinessSdkStub.get().buss_modify_device_version(productId, nDevTypeId, pCurrentDevVersion, nIETypeID, pCurrentIEVersion, nWGTypeID, pCurrentWGVersion, nUITypeId, pCurrentUiVersion, _obj);
	}

	@Implementation
	protected long buss_modify_device_version_ex(String productId, int nDevTypeId, String pCurrentDevVersion, int nIETypeID, String pCurrentIEVersion, int nWGTypeID, String pCurrentWGVersion, int nUITypeId, String pCurrentUiVersion, Object _obj) {
		return BusinessSdkStub.get().buss_modify_device_version_ex(productId, nDevTypeId, pCurrentDevVersion, nIETypeID, pCurrentIEVersion, nWGTypeID, pCurrentWGVersion, nUITypeId, pCurrentUiVersion, _obj);
	}

	@Implementation
	protected int buss_modify_favorite_group(String groupid, String newname) {
		return BusinessSdkStub.get().buss_modify_favorite_group(groupid, newname);
	}

	@Implementation
	protected long buss_modify_host_caption(String product_id, String newCaption, Object _obj) {
		return BusinessSdkStub.get().buss_modify_host_caption(product_id, newCaption, _obj);
	}

	@Implementation
	protected long buss_modify_host_caption_ex(String product_id, String newCaption, Object _obj) {
		return BusinessSdkStub.get().buss_modify_host_caption_ex(product_id, newCaption, _obj);
	}

	/**
	 * is_online is an int flag forwarded unchanged; no value range is enforced here.
	 */
	@Implementation
	protected int buss_modify_host_is_online(String product_id, int is_online) {
		return BusinessSdkStub.get().buss_modify_host_is_online(product_id, is_online);
	}

	@Implementation
	protected long buss_modify_local_p2p_host(Host host, Object _obj) {
		return BusinessSdkStub.get().buss_modify_local_p2p_host(host, _obj);
	}

	@Implementation
	protected int buss_modify_local_p2p_host_ex(Host host) {
		return BusinessSdkStub.get().buss_modify_local_p2p_host_ex(host);
	}

	@Implementation
	protected long buss_modify_password(String old_pwd, String new_pwd, Object _obj) {
		return BusinessSdkStub.get().buss_modify_password(old_pwd, new_pwd, _obj);
	}

	/**
	 * The switch value is forwarded as an int exactly as received.
	 */
	@Implementation
	protected int buss_modify_sdk_config(int iSwitch) {
		return BusinessSdkStub.get().buss_modify_sdk_config(iSwitch);
	}

	@Implementation
	protected long buss_modify_username(String new_name, Object _obj) {
		return BusinessSdkStub.get().buss_modify_username(new_name, _obj);
	}

	@Implementation
	protected int buss_net_change_notify(int type) {
		return BusinessSdkStub.get().buss_net_change_notify(type);
	}

	@Implementation
	protected long buss_read_alarm_info(String alarm_id, Object _obj) {
		return BusinessSdkStub.get().buss_read_alarm_info(alarm_id, _obj);
	}

	@Implementation
	protected long buss_read_all_alarm_info(Object _obj) {
		return BusinessSdkStub.get().buss_read_all_alarm_info(_obj);
	}

	@Implementation
	protected long buss_refreash_hosts(Object _obj) {
		return BusinessSdkStub.get().buss_refreash_hosts(_obj);
	}

	@Implementation
	protected int buss_register_user_by_area_config(String imei, int country_version, boolean TLS, String area_id) {
		return BusinessSdkStub.get().buss_register_user_by_area_config(imei, country_version, TLS, area_id);
	}

	/**
	 * size is forwarded as given rather than derived from recordingPara, so the caller is
	 * responsible for keeping the two consistent.
	 */
	@Implementation
	protected long buss_sdk_add_audio_recording_ex(int loginfd, int chan_no, Object recordingPara, int size, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_add_audio_recording_ex(loginfd, chan_no, recordingPara, size, _obj);
	}

	/**
	 * The batch form takes no channel number or size, unlike the single add above.
	 */
	@Implementation
	protected long buss_sdk_batch_add_audio_recording_ex(int loginfd, Object recordingPara, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_batch_add_audio_recording_ex(loginfd, recordingPara, _obj);
	}

	@Implementation
	protected int buss_sdk_change_logon_host_info(int logonFd, int actType, int hostType, LogonHostInfo logonHostInfo) {
		return BusinessSdkStub.get().buss_sdk_change_logon_host_info(logonFd, actType, hostType, logonHostInfo);
	}

	/**
	 * The recording is named by audio_name, a String passed through unchanged.
	 */
	@Implementation
	protected long buss_sdk_delete_audio_recording(int logonfd, String audio_name, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_delete_audio_recording(logonfd, audio_name, _obj);
	}

	/**
	 * The two Client_DVR_TIME bounds are passed by reference, not copied here.
	 */
	@Implementation
	protected long buss_sdk_find_file(int id, int dwChannel, int dwFileType, String sCardnum, Client_DVR_TIME start_time, Client_DVR_TIME stop_time, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_find_file(id, dwChannel, dwFileType, sCardnum, start_time, stop_time, _obj);
	}

	@Implementation
	protected long buss_sdk_get_alert_channel_config(int loginfd, int chanNo, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_get_alert_channel_config(loginfd, chanNo, _obj);
	}

	@Implementation
	protected long buss_sdk_get_alert_channel_list(int loginfd, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_get_alert_channel_list(loginfd, _obj);
	}

	@Implementation
	protected long buss_sdk_get_audio_channel_list_ex(int loginfd, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_get_audio_channel_list_ex(loginfd, _obj);
	}

	/**
	 * The plain form lists recordings for a login, while the _ex form below adds a channel number;
	 * the two are separate natives.
	 */
	@Implementation
	protected long buss_sdk_get_audio_recording_list(int loginfd, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_get_audio_recording_list(loginfd, _obj);
	}

	@Implementation
	protected long buss_sdk_get_audio_recording_list_ex(int loginfd, int chanNo, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_get_audio_recording_list_ex(loginfd, chanNo, _obj);
	}

	/**
	 * channel_num, alarm_in_num and caption are arrays handed over as the same objects, so any
	 * values the SDK object writes into them are what the caller reads once this returns.
	 */
	@Implementation
	protected int buss_sdk_get_channel_config(int id, int startChannel, int[] channel_num, int[] alarm_in_num, ChannelCaption[] caption) {
		return BusinessSdkStub.get().buss_sdk_get_channel_config(id, startChannel, channel_num, alarm_in_num, caption);
	}

	/**
	 * The plain get returns an int, while the _ex form returns a long and takes an extra _data
	 * object; both pass the command number through untouched.
	 */
	@Implementation
	protected int buss_sdk_get_config(int id, int channel_num, int CmdGetType, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_get_config(id, channel_num, CmdGetType, _obj);
	}

	@Implementation
	protected long buss_sdk_get_config_ex(int id, int channel_num, int CmdGetType, Object _obj, Object _data) {
		return BusinessSdkStub.get().buss_sdk_get_config_ex(id, channel_num, CmdGetType, _obj, _data);
	}

	@Implementation
	protected long buss_sdk_get_face_lib_config(int id, int _channel_num, int _lib_index, Object obj) {
		return BusinessSdkStub.get().buss_sdk_get_face_lib_config(id, _channel_num, _lib_index, obj);
	}

	@Implementation
	protected String buss_sdk_get_med_transport_ip(int iLoginId) {
		return BusinessSdkStub.get().buss_sdk_get_med_transport_ip(iLoginId);
	}

	/**
	 * Nine parameters mixing Strings, ints and an Object time; they are forwarded in declared
	 * order with nothing converted.
	 */
	@Implementation
	protected long buss_sdk_get_picture(String _picture_name, String _face_pic_name, String _host_id, int _ch, int _alarm_type, Object obj_time, int _time_out, int _is_use_tcp, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_get_picture(_picture_name, _face_pic_name, _host_id, _ch, _alarm_type, obj_time, _time_out, _is_use_tcp, _obj);
	}

	@Implementation
	protected long buss_sdk_get_picture_ex(int _logonfd, int _one_hole_enable, String _picture_name, String _face_pic_name, String _host_id, int _ch, int _alarm_type, Object obj_time, int _time_out, int _tcp_enable, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_get_picture_ex(_logonfd, _one_hole_enable, _picture_name, _face_pic_name, _host_id, _ch, _alarm_type, obj_time, _time_out, _tcp_enable, _obj);
	}

	@Implementation
	protected String buss_sdk_get_qrcode(String ssid, String password, String ip) {
		return BusinessSdkStub.get().buss_sdk_get_qrcode(ssid, password, ip);
	}

	@Implementation
	protected String buss_sdk_get_qrcode_ex(String ssid, String password, String ip, String uuid) {
		return BusinessSdkStub.get().buss_sdk_get_qrcode_ex(ssid, password, ip, uuid);
	}

	/**
	 * The first int is named arg0 and forwarded as is before playfd.
	 */
	@Implementation
	protected int buss_sdk_get_rx_bytes_per_sec(int arg0, int playfd) {
		return BusinessSdkStub.get().buss_sdk_get_rx_bytes_per_sec(arg0, playfd);
	}

	@Implementation
	protected String buss_sdk_get_sys_config(String arg0) {
		return BusinessSdkStub.get().buss_sdk_get_sys_config(arg0);
	}

	@Implementation
	protected String buss_sdk_get_system_config() {
		return BusinessSdkStub.get().buss_sdk_get_system_config();
	}

	@Implementation
	protected String buss_sdk_get_tomd5_tobase64_code(String uuid) {
		return BusinessSdkStub.get().buss_sdk_get_tomd5_tobase64_code(uuid);
	}

	@Implementation
	protected long buss_sdk_get_upload_face_pic_progress(int id, int _channel_num, Object obj) {
		return BusinessSdkStub.get().buss_sdk_get_upload_face_pic_progress(id, _channel_num, obj);
	}

	/**
	 * Both callback objects are forwarded as given; whether and when they are invoked is up to the
	 * SDK object.
	 */
	@Implementation
	protected int buss_sdk_hardplay_start(int logonfd, int udata, HardPlayInfo hardInfo, Object dataCallBackFunc, Object YUVCallBackFunc) {
		return BusinessSdkStub.get().buss_sdk_hardplay_start(logonfd, udata, hardInfo, dataCallBackFunc, YUVCallBackFunc);
	}

	@Implementation
	protected int buss_sdk_hardplay_start_ex(int logonfd, int udata, HardPlayInfo hardInfo, Object dataCallBackFunc, Object YUVCallBackFunc) {
		return BusinessSdkStub.get().buss_sdk_hardplay_start_ex(logonfd, udata, hardInfo, dataCallBackFunc, YUVCallBackFunc);
	}

	/**
	 * arg4 and arg5 are forwarded in their declared positions after hardInfo.
	 */
	@Implementation
	protected int buss_sdk_hardplay_start_ex2(int logonfd, int udata, int type, HardPlayInfo hardInfo, Object arg4, Object arg5) {
		return BusinessSdkStub.get().buss_sdk_hardplay_start_ex2(logonfd, udata, type, hardInfo, arg4, arg5);
	}

	@Implementation
	protected int buss_sdk_hardplay_capture_pic(int playfd, int format, String filename) {
		return BusinessSdkStub.get().buss_sdk_hardplay_capture_pic(playfd, format, filename);
	}

	/**
	 * outbuf_size is an int array passed by reference, so a size the SDK object writes into it
	 * reaches the caller.
	 */
	@Implementation
	protected int buss_sdk_hardplay_control(int playfd, int control_code, Object buffer, int inbuf_size, int[] outbuf_size) {
		return BusinessSdkStub.get().buss_sdk_hardplay_control(playfd, control_code, buffer, inbuf_size, outbuf_size);
	}

	@Implementation
	protected int buss_sdk_is_logon(int logonfd) {
		return BusinessSdkStub.get().buss_sdk_is_logon(logonfd);
	}

	@Implementation
	protected int buss_sdk_logoff_host(int id) {
		return BusinessSdkStub.get().buss_sdk_logoff_host(id);
	}

	@Implementation
	protected int buss_sdk_logon_host_by_type(int fd, String id, int type, int act_type, LogonHostInfo logoninfo) {
		return BusinessSdkStub.get().buss_sdk_logon_host_by_type(fd, id, type, act_type, logoninfo);
	}

	/**
	 * cmd selects the operation on the SDK side; it is forwarded here without any branching.
	 */
	@Implementation
	protected long buss_sdk_manage_audio_recording(int loginfd, int cmd, Object recording_para, int size, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_manage_audio_recording(loginfd, cmd, recording_para, size, _obj);
	}

	@Implementation
	protected long buss_sdk_play_audio_recording(int logonfd, String audio_name, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_play_audio_recording(logonfd, audio_name, _obj);
	}

	@Implementation
	protected long buss_sdk_play_audio_recording_ex(int loginfd, int chanNo, String audioName, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_play_audio_recording_ex(loginfd, chanNo, audioName, _obj);
	}

	/**
	 * Returns a long, the same type the playback control methods below take as their id.
	 */
	@Implementation
	protected long buss_sdk_play_open_file(int id, Object hWnd, String filename) {
		return BusinessSdkStub.get().buss_sdk_play_open_file(id, hWnd, filename);
	}

	/**
	 * File playback natives take a long id while the realplay and hardplay ones take an int; each
	 * parameter type must match its native, so changing one here would stop the match.
	 */
	@Implementation
	protected int buss_sdk_play_play(long _playfd) {
		return BusinessSdkStub.get().buss_sdk_play_play(_playfd);
	}

	@Implementation
	protected int buss_sdk_play_pause(long file_play_id) {
		return BusinessSdkStub.get().buss_sdk_play_pause(file_play_id);
	}

	@Implementation
	protected int buss_sdk_play_fast(long _playfd, int level) {
		return BusinessSdkStub.get().buss_sdk_play_fast(_playfd, level);
	}

	@Implementation
	protected int buss_sdk_play_fastbackward(long _playfd) {
		return BusinessSdkStub.get().buss_sdk_play_fastbackward(_playfd);
	}

	@Implementation
	protected int buss_sdk_play_step(long _playfd) {
		return BusinessSdkStub.get().buss_sdk_play_step(_playfd);
	}

	/**
	 * time is forwarded as an int with no conversion or clamping here.
	 */
	@Implementation
	protected int buss_sdk_play_set_pos(long file_play_id, int time) {
		return BusinessSdkStub.get().buss_sdk_play_set_pos(file_play_id, time);
	}

	@Implementation
	protected int buss_sdk_play_get_pos(long file_play_id) {
		return BusinessSdkStub.get().buss_sdk_play_get_pos(file_play_id);
	}

	@Implementation
	protected int buss_sdk_play_get_play_time(long file_play_id) {
		return BusinessSdkStub.get().buss_sdk_play_get_play_time(file_play_id);
	}

	@Implementation
	protected int buss_sdk_play_stop(long _playfd) {
		return BusinessSdkStub.get().buss_sdk_play_stop(_playfd);
	}

	@Implementation
	protected int buss_sdk_play_close_file(long file_play_id) {
		return BusinessSdkStub.get().buss_sdk_play_close_file(file_play_id);
	}

	@Implementation
	protected int buss_sdk_play_capture_pic(long file_play_id, int format, String pic_name) {
		return BusinessSdkStub.get().buss_sdk_play_capture_pic(file_play_id, format, pic_name);
	}

	/**
	 * Unlike buss_sdk_video_decrypt, which takes an int playfd and returns an int, this form takes
	 * a long id and returns a long.
	 */
	@Implementation
	protected long buss_sdk_play_set_video_decrypt(long file_play_id, String _pwd) {
		return BusinessSdkStub.get().buss_sdk_play_set_video_decrypt(file_play_id, _pwd);
	}

	/**
	 * Three PTZ natives differ by channel and level parameters; each forwards to its own SDK
	 * method.
	 */
	@Implementation
	protected int buss_sdk_ptz_control(int loginfd, int dwChannel, Client_PTZ_Command cmd) {
		return BusinessSdkStub.get().buss_sdk_ptz_control(loginfd, dwChannel, cmd);
	}

	@Implementation
	protected int buss_sdk_ptz_control_ex(int loginfd, Client_PTZ_Command cmd) {
		return BusinessSdkStub.get().buss_sdk_ptz_control_ex(loginfd, cmd);
	}

	@Implementation
	protected int buss_sdk_ptz_control_ex2(int loginfd, Client_PTZ_Command cmd, int level) {
		return BusinessSdkStub.get().buss_sdk_ptz_control_ex2(loginfd, cmd, level);
	}

	@Implementation
	protected int buss_sdk_realplay_capture_pic(int playfd, int format, String filename) {
		return BusinessSdkStub.get().buss_sdk_realplay_capture_pic(playfd, format, filename);
	}

	@Implementation
	protected int buss_sdk_realplay_get_rx_bytes_per_sec(int playFd) {
		return BusinessSdkStub.get().buss_sdk_realplay_get_rx_bytes_per_sec(playFd);
	}

	@Implementation
	protected int buss_sdk_realplay_start(int logonfd, RealPlayInfo lpRealPlayInfo, Object dataCallBackFunc, Object YUVCallBackFunc) {
		return BusinessSdkStub.get().buss_sdk_realplay_start(logonfd, lpRealPlayInfo, dataCallBackFunc, YUVCallBackFunc);
	}

	/**
	 * The set methods mirror get_config and get_config_ex parameter for parameter, including the
	 * split between int and long returns.
	 */
	@Implementation
	protected int buss_sdk_set_config(int id, int channel_num, int CmdGetType, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_set_config(id, channel_num, CmdGetType, _obj);
	}

	@Implementation
	protected long buss_sdk_set_config_ex(int id, int channel_num, int CmdGetType, Object _obj, Object _data) {
		return BusinessSdkStub.get().buss_sdk_set_config_ex(id, channel_num, CmdGetType, _obj, _data);
	}

	@Implementation
	protected long buss_sdk_set_face_lib_config(int id, int _channel_num, String _lib_name, String _lib_text, Object obj) {
		return BusinessSdkStub.get().buss_sdk_set_face_lib_config(id, _channel_num, _lib_name, _lib_text, obj);
	}

	@Implementation
	protected int buss_sdk_set_log_config(int logType, int level) {
		return BusinessSdkStub.get().buss_sdk_set_log_config(logType, level);
	}

	@Implementation
	protected int buss_sdk_set_sys_config(String arg0, String arg1) {
		return BusinessSdkStub.get().buss_sdk_set_sys_config(arg0, arg1);
	}

	/**
	 * The JSON config string is forwarded without being parsed or validated here.
	 */
	@Implementation
	protected int buss_sdk_set_system_config(String json_config) {
		return BusinessSdkStub.get().buss_sdk_set_system_config(json_config);
	}

	/**
	 * Start and stop of audio recording take different parameters; the shadow keeps no handle
	 * between them, so any pairing is done by the SDK object.
	 */
	@Implementation
	protected int buss_sdk_start_audio_recording_ex(int decodeIndex, int audioType, String filename) {
		return BusinessSdkStub.get().buss_sdk_start_audio_recording_ex(decodeIndex, audioType, filename);
	}

	@Implementation
	protected int buss_sdk_start_channel_talk(int logonfd, int channelNumber, TalkInfo talkInfo, int udata, Object dataCallBackFunc) {
		return BusinessSdkStub.get().buss_sdk_start_channel_talk(logonfd, channelNumber, talkInfo, udata, dataCallBackFunc);
	}

	@Implementation
	protected int buss_sdk_start_record(int id, String filename) {
		return BusinessSdkStub.get().buss_sdk_start_record(id, filename);
	}

	/**
	 * The AMR start takes a decode index and file name, while the matching stop takes the
	 * record_fd passed by the caller.
	 */
	@Implementation
	protected int buss_sdk_start_record_amr(int decord_index, String _filename) {
		return BusinessSdkStub.get().buss_sdk_start_record_amr(decord_index, _filename);
	}

	/**
	 * The four smart IPC search natives differ only by type and device-code parameters; ipc_info
	 * is an Object forwarded by reference.
	 */
	@Implementation
	protected int buss_sdk_start_search_smart_ipc(String ssid, String password, String mac, String ipc_ip, Object ipc_info) {
		return BusinessSdkStub.get().buss_sdk_start_search_smart_ipc(ssid, password, mac, ipc_ip, ipc_info);
	}

	@Implementation
	protected int buss_sdk_start_search_smart_ipc_by_device_code(String ssid, String password, String device_code, String mac, String ipc_ip, Object ipc_info) {
		return BusinessSdkStub.get().buss_sdk_start_search_smart_ipc_by_device_code(ssid, password, device_code, mac, ipc_ip, ipc_info);
	}

	@Implementation
	protected int buss_sdk_start_search_smart_ipc_by_device_code_ex(int type, String ssid, String password, String device_code, String mac, String ipc_ip, Object ipc_info) {
		return BusinessSdkStub.get().buss_sdk_start_search_smart_ipc_by_device_code_ex(type, ssid, password, device_code, mac, ipc_ip, ipc_info);
	}

	@Implementation
	protected int buss_sdk_start_search_smart_ipc_ex(int iType, String ssid, String password, String mac, String ipc_ip, Object ipc_info) {
		return BusinessSdkStub.get().buss_sdk_start_search_smart_ipc_ex(iType, ssid, password, mac, ipc_ip, ipc_info);
	}

	@Implementation
	protected int buss_sdk_start_talk(int logonfd, TalkInfo talkInfo, int udata, Object dataCallBackFunc) {
		return BusinessSdkStub.get().buss_sdk_start_talk(logonfd, talkInfo, udata, dataCallBackFunc);
	}

	@Implementation
	protected int buss_sdk_start_upload_face_pic(int logonFd, Object info, Object dataCallBackFunc) {
		return BusinessSdkStub.get().buss_sdk_start_upload_face_pic(logonFd, info, dataCallBackFunc);
	}

	@Implementation
	protected int buss_sdk_stop_audio_recording_ex(int datatype, int loginfd) {
		return BusinessSdkStub.get().buss_sdk_stop_audio_recording_ex(datatype, loginfd);
	}

	@Implementation
	protected int buss_sdk_stop_record(int id) {
		return BusinessSdkStub.get().buss_sdk_stop_record(id);
	}

	@Implementation
	protected int buss_sdk_stop_record_amr(int record_fd) {
		return BusinessSdkStub.get().buss_sdk_stop_record_amr(record_fd);
	}

	/**
	 * Stops a search by the fd the caller supplies; the shadow tracks no open searches itself.
	 */
	@Implementation
	protected int buss_sdk_stop_search_smart_ipc(int fd) {
		return BusinessSdkStub.get().buss_sdk_stop_search_smart_ipc(fd);
	}

	@Implementation
	protected int buss_sdk_stop_upload_face_pic(int fd) {
		return BusinessSdkStub.get().buss_sdk_stop_upload_face_pic(fd);
	}

	@Implementation
	protected long buss_sdk_upload_alert_channel_config(int loginfd, Object recordingPara, Object _obj) {
		return BusinessSdkStub.get().buss_sdk_upload_alert_channel_config(loginfd, recordingPara, _obj);
	}

	/**
	 * buf and iBufLen are forwarded separately as given; no length is derived from the array here.
	 */
	@Implementation
	protected int buss_sdk_upload_face_pic_send(int fd, byte[] buf, int iBufLen) {
		return BusinessSdkStub.get().buss_sdk_upload_face_pic_send(fd, buf, iBufLen);
	}

	@Implementation
	protected int buss_sdk_video_decrypt(int playfd, String _pwd) {
		return BusinessSdkStub.get().buss_sdk_video_decrypt(playfd, _pwd);
	}

	/**
	 * The flag comes first and hostId second, matching the native; the get form above takes only
	 * hostId and _obj.
	 */
	@Implementation
	protected long buss_set_offline_alarm_enable(int offlineAlarmEnbale, String hostId, Object _obj) {
		return BusinessSdkStub.get().buss_set_offline_alarm_enable(offlineAlarmEnbale, hostId, _obj);
	}

	@Implementation
	protected long buss_set_password(String identifycode_id, String new_password, Object _obj) {
		return BusinessSdkStub.get().buss_set_password(identifycode_id, new_password, _obj);
	}

	@Implementation
	protected long buss_set_receive_alarm_enable(int _is_open, Object _obj) {
		return BusinessSdkStub.get().buss_set_receive_alarm_enable(_is_open, _obj);
	}

	@Implementation
	protected long buss_set_turn_config(Object turn_config) {
		return BusinessSdkStub.get().buss_set_turn_config(turn_config);
	}

	/**
	 * Type, uuid and pwd are forwarded in order; uuid and pwd are both Strings, so their order
	 * must not be swapped.
	 */
	@Implementation
	protected int buss_set_video_decrypt(int type, String uuid, String pwd) {
		return BusinessSdkStub.get().buss_set_video_decrypt(type, uuid, pwd);
	}

	/**
	 * The boolean isSave is passed through with the credentials, unchanged.
	 */
	@Implementation
	protected int buss_set_wifi_info(String ssid, String password, boolean isSave) {
		return BusinessSdkStub.get().buss_set_wifi_info(ssid, password, isSave);
	}

	@Implementation
	protected long buss_share_host_channel_to_user(String user_input_info, String product_id, String channel_ids, Object _obj) {
		return BusinessSdkStub.get().buss_share_host_channel_to_user(user_input_info, product_id, channel_ids, _obj);
	}

	@Implementation
	protected long buss_sign_alarms_as_readed(String alarm_ids, Object _obj) {
		return BusinessSdkStub.get().buss_sign_alarms_as_readed(alarm_ids, _obj);
	}

	@Implementation
	protected long buss_sign_all_alarms_as_readed(String alarms, Object _obj) {
		return BusinessSdkStub.get().buss_sign_all_alarms_as_readed(alarms, _obj);
	}

	/**
	 * Start and stop take the long task value supplied by the caller; that is also the type of the
	 * results the long-returning methods here produce.
	 */
	@Implementation
	protected long buss_start_task(long taskfd) {
		return BusinessSdkStub.get().buss_start_task(taskfd);
	}

	@Implementation
	protected long buss_stop_task(long taskfd) {
		return BusinessSdkStub.get().buss_stop_task(taskfd);
	}

	/**
	 * The _ex stop is a distinct native forwarding to its own SDK method.
	 */
	@Implementation
	protected long buss_stop_task_ex(long taskfd) {
		return BusinessSdkStub.get().buss_stop_task_ex(taskfd);
	}

	@Implementation
	protected long buss_synchronize_host(Object _obj) {
		return BusinessSdkStub.get().buss_synchronize_host(_obj);
	}

	/**
	 * phone_num and the two dentify_code Strings are adjacent, so the forwarding call keeps their
	 * declared order.
	 */
	@Implementation
	protected long buss_synchronize_host_for_easylive(String phone_num, String dentify_code_id, String dentify_code, int type, String data, Object _obj) {
		return BusinessSdkStub.get().buss_synchronize_host_for_easylive(phone_num, dentify_code_id, dentify_code, type, data, _obj);
	}

	@Implementation
	protected long buss_synchronized_and_bind_device(Object _obj) {
		return BusinessSdkStub.get().buss_synchronized_and_bind_device(_obj);
	}

	@Implementation
	protected long buss_test_online(Object _obj) {
		return BusinessSdkStub.get().buss_test_online(_obj);
	}

	/**
	 * Takes no arguments; its int result is whatever the SDK object returns.
	 */
	@Implementation
	protected int buss_update_database() {
		return BusinessSdkStub.get().buss_update_database();
	}

	@Implementation
	protected int buss_update_myvideo_info(String mvIp, int mvPort) {
		return BusinessSdkStub.get().buss_update_myvideo_info(mvIp, mvPort);
	}

	@Implementation
	protected int buss_update_sip_server_cfg(Object obj) {
		return BusinessSdkStub.get().buss_update_sip_server_cfg(obj);
	}

	/**
	 * The spelling registe is the native's own name and must stay as it is for the match to hold.
	 */
	@Implementation
	protected long buss_user_registe(String identifycode_id, String password, int registerType, Object _obj) {
		return BusinessSdkStub.get().buss_user_registe(identifycode_id, password, registerType, _obj);
	}

	/**
	 * Takes only the trailing _obj; as with every method here, the result comes back from the SDK
	 * object unchanged.
	 */
	@Implementation
	protected long buss_visitor_login(Object _obj) {
		return BusinessSdkStub.get().buss_visitor_login(_obj);
	}
}
