/*
 * Declares the entry points of the native business SDK as instance methods of one class, and keeps
 * a lazily created shared object to call them through. The class holds no Java fields besides that
 * reference, so each call goes straight to a C function that the JVM finds when the method is
 * first used. Values come back as return values, and the array parameters give native code objects
 * it can write into. Many calls end in a parameter typed only as Object, so the compiler checks
 * nothing about what is passed there.
 */
package com.mobile.jni;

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

/**
 * Java side of the native device/cloud SDK (libBusinessJNIAPI). Each method is bound to native code
 * by class, name and signature, so renaming or moving one breaks the link at call time.
 */
public class BusinessJNIAPI
{
	/**
	 * The field is public and not final, so any code can read or replace it. GetInstance creates a
	 * new object only while the field is null.
	 */
	public static BusinessJNIAPI instance = null;

	/**
	 * Returns the shared instance and creates it on the first call.
	 */
	public static BusinessJNIAPI GetInstance()
	{
		// The first call creates the object, and later calls return that same object for as long
		// as the field stays non-null.
		if (instance == null)
		{
			instance = new BusinessJNIAPI();
		}
		return instance;
	}

	/**
	 * With the short JNI name, the JVM looks for
	 * Java_com_mobile_jni_BusinessJNIAPI_buss_1add_1channels, because each underscore in the
	 * method name is written as _1. If native code registers instead with RegisterNatives, the
	 * descriptor is (Ljava/lang/String;[Lcom/mobile/common/vo/Channel;)I, so moving Channel to
	 * another package changes it.
	 */
	public native int buss_add_channels(String prientId, Channel[] channels);

	/**
	 * Parameter names are not part of the JNI link, so renaming cloudAccount is harmless. Changing
	 * its type away from com.mobile.common.vo.CloudAccount changes the descriptor.
	 */
	public native int buss_add_cloud_account(CloudAccount cloudAccount);

	public native int buss_add_cloud_record_strategy(CloudRecordStrategy strategy);

	/**
	 * The trailing Object accepts any reference at compile time, including null. What native code
	 * does with it depends on the class of the object the caller actually passes.
	 */
	public native long buss_add_ddns_host(Host _host, Object _obj);

	public native int buss_add_favorite_group(String name, String channel_firstone);

	public native int buss_add_favorite_group_channel(String groupid, String channelid);

	public native int buss_add_favorite_group_channel_ex(String groupId, String channelId, String channelCaption);

	public native int buss_add_favorite_group_ex(String groupName, int screencount, String channels);

	/**
	 * JNI passes the seven strings in declared order. Swapping two String arguments compiles and
	 * links, yet hands native code the wrong values.
	 */
	public native long buss_add_feedback(String feedback, String userMessage, String phoneType, String problemModule, String appVersion, String phoneModel, String systemVersion, Object _obj);

	public native long buss_add_host_by_id(Host newhost, Object _obj);

	public native long buss_add_host_by_qrcode(String qrcode, String caption, Object _obj);

	public native int buss_add_local_p2p_host(Host host);

	public native long buss_add_local_sip_server_cfg(Object sipConfig);

	/**
	 * start_time and end_time are plain Object, unlike the Client_DVR_TIME parameters of
	 * buss_sdk_find_file. The compiler cannot check them, so callers must pass whatever class the
	 * native side expects.
	 */
	public native int buss_add_record_file(String file_name, String save_path, Object start_time, Object end_time, int size, String channelId, int type, String image_path);

	public native long buss_add_user_to_server(Object jsonInput);

	public native long buss_bind_email(String str_email, String password, Object _obj);

	public native long buss_bind_phone_num(String phone_num, String password, Object _obj);

	public native int buss_change_ip(int type, String ip, BusinessController controller);

	public native long buss_check_identity_code(String identifycode_id, String identifycode, Object _obj);

	public native long buss_check_identity_code_for_easylive(String identifycode_id, String identifycode, String extendInfo, Object _obj);

	/**
	 * The result is a jstring made by native code. A native NULL arrives as Java null, so callers
	 * of this and the other String-returning methods should allow for that.
	 */
	public native String buss_decode_base64_to_des_to_src(String base64);

	public native long buss_delete_alarms_no_user(String _alarmid, Object _obj);

	public native long buss_delete_all_alarm(Object _obj);

	public native int buss_delete_all_record_file();

	public native int buss_delete_cloud_account(String cloudid);

	public native int buss_delete_cloud_record_strategy(String id);

	public native int buss_delete_favorite_group(String groupId);

	public native int buss_delete_favorite_group_channel(String groupid, String channelid);

	public native long buss_delete_host(String virtual_code, Object _obj);

	public native int buss_delete_local_sip_server_cfg(String serverId);

	public native int buss_delete_record_file(int filid);

	public native int buss_delete_record_file_by_path(String filid);

	public native long buss_device_is_belong_user(String host_id, String user_id, Object _obj);

	public native long buss_dis_share_host_channel_to_user(String uc_id, Object _obj);

	public native long buss_disshare_host_to_pubilc(String virtual_code, Object _obj);

	public native long buss_disshare_host_to_user(String virtual_code, String share_user_id, Object _obj);

	public native long buss_get_Hostinfo(String product_id, Object _obj);

	public native long buss_get_alarm_info_by_alarm_id(String _alarm_id, Object _obj);

	public native long buss_get_alarm_info_by_host_list(String product_ids, int alarm_type, String channels, int start_index, int data_num, String alarm_start_time, String alarm_end_time, Object _obj);

	public native long buss_get_alarm_infos(int start_id, int num, Object _obj);

	public native long buss_get_alarm_type(Object _obj);

	public native String buss_get_all_cloud_account();

	public native String buss_get_all_cloud_record_strategy();

	public native long buss_get_all_device_for_sync(String username, String pwd, Object _obj);

	public native String buss_get_all_favorite_group();

	public native String buss_get_all_favorite_group_ex();

	public native String buss_get_all_hosts();

	public native String buss_get_all_hosts_public(int type);

	public native String buss_get_all_record_files();

	public native long buss_get_cloud_syn_identifycode_by_email(String email, String password, int language, int soft_type, int module_type, Object _obj);

	public native long buss_get_device_version_info(String productId, Object _obj);

	public native long buss_get_device_version_info_ex(String productId, Object _obj);

	/**
	 * This call returns int, although most calls here that take a trailing Object return long. The
	 * Java side receives the native value as a 32-bit jint.
	 */
	public native int buss_get_directory_server_info(Object activeModeParam);

	public native long buss_get_download_url(int systemtype, int current_version, Object _obj);

	public native String buss_get_fluent(String host_id, int _ch);

	public native String buss_get_group_by_groupid(String groupId);

	public native String buss_get_group_by_groupid_ex(String groupId);

	public native long buss_get_host_channel_count(String hostId, Object _obj);

	public native String buss_get_host_cloud_info(String product_id);

	public native String buss_get_host_info_by_qrcode(String qrcode);

	public native long buss_get_identifycode_by_email(String email, String password, int language, int soft_type, Object _obj);

	public native long buss_get_identifycode_by_phone(String phone_num, String country, int language, int soft_type, int module_type, Object _obj);

	public native String buss_get_ip_by_hostid(String _id);

	public native int buss_get_last_error_code();

	public native long buss_get_lastest_version(int iSystemType, int iPhoneSystemType, Object _obj);

	public native long buss_get_maintenance(Object _obj);

	public native int buss_get_myvideo_info(MyVideorCfg m);

	public native long buss_get_offline_alarm_enable(String hostId, Object _obj);

	public native String buss_get_ordinary_search_record_files(String searchStr);

	public native String buss_get_peripheral_name(String host_id, int num);

	public native long buss_get_receive_alarm_enable(Object _obj);

	public native String buss_get_record_files(int page_size, int page_index);

	/**
	 * IDList arrives in native code as a jobjectArray whose elements are fetched one at a time. A
	 * null element arrives as NULL.
	 */
	public native String buss_get_senior_search_record_files(String begintime, String endtime, String[] IDList);

	public native String buss_get_server_url();

	public native long buss_get_share_channel_list(String hostId, Object _obj);

	public native long buss_get_share_channel_user_info(String channel_id, Object _obj);

	public native long buss_get_share_host_channel_user_info(String product_id, Object _obj);

	public native long buss_get_share_users_of_host(String virtual_code, Object _obj);

	public native String buss_get_sip_list_cfg();

	public native long buss_get_turn_config(Object _obj);

	public native long buss_get_unread_alarm_num(Object _obj);

	public native long buss_get_user_by_connectinfo(int connecting_type, String connecting_info, Object _obj);

	public native String buss_get_user_info();

	public native String buss_get_video_decrypt(int type, String uuid);

	public native int buss_get_webserver_info(WebServerInfo info);

	public native String buss_get_wifi_info(String ssid);

	/**
	 * The init calls take file-system paths and a BusinessController. A jobject argument is a
	 * local reference that lives only for the call, so native code that uses the controller later
	 * must make a global reference to it. tls_enable arrives as a jboolean, 1 or 0.
	 */
	public native int buss_init_exa(String db_path, String app_path, String dump_path, String imei, int country_area_version, boolean tls_enable, BusinessController controller);

	/**
	 * buss_init_exa1 and buss_init_sdk below have identical descriptors and differ only in name,
	 * so each needs its own native function.
	 */
	public native int buss_init_exa1(String db_path, String app_path, String dump_path, String imei, int type, boolean TLS, String domain, BusinessController controller);

	public native int buss_init_sdk(String db_path, String app_path, String dump_path, String imei, int type, boolean TLS, String domain, BusinessController controller);

	public native int buss_init_webservice_info(String ingDomain);

	/**
	 * ConnectivityManager is an Android system service object. The local-reference rule of the
	 * init calls applies here too if native code keeps it after the call returns.
	 */
	public native int buss_initialize_native(ConnectivityManager ConnMngr);

	public native long buss_is_have_new_version(int nDevTypeId, String pCurrentDevVersion, int nIETypeID, String pCurrentIEVersion, int nWGTypeID, String pCurrentWGVersion, int strAppType, String strCurrentAppVersion, Object _obj);

	/**
	 * This call has the same descriptor as buss_is_have_new_version above, nine arguments that
	 * alternate type id and version string before the Object. The two are told apart only by name.
	 */
	public native long buss_is_have_new_version_ex(int nDevTypeId, String pCurrentDevVersion, int nIETypeID, String pCurrentIEVersion, int nWGTypeID, String pCurrentWGVersion, int strAppType, String strCurrentAppVersion, Object _obj);

	public native int buss_is_login();

	public native long buss_login(String username, String password, int language, int soft_type, Object _obj);

	/**
	 * Every argument after the two ints up to phone_type is a String. JNI maps them by position,
	 * so the order of the five phone strings has to match the native function exactly.
	 */
	public native long buss_login_ex(String username, String password, int language, int soft_type, String phoneuuid, String phonename, String phonemodel, String phonesysversion, String phoneappversion, int phone_type, Object _obj);

	public native int buss_login_sip_server(Object sipConfig);

	public native long buss_login_with_captcha(String username, String password, String captcha, String captchaId, String phoneuuid, String phonename, String phonemodel, String phonesysversion, String phoneappversion, int phone_type, Object _obj);

	public native int buss_logoff_sip_server(int sd);

	public native int buss_logout();

	public native int buss_logout_ex();

	public native int buss_make_qrcode_picture(String strQrcode, String strPath);

	public native int buss_modify_channel_caption(String chan_id, String newCaption);

	public native int buss_modify_cloud_account(CloudAccount cloudAccount);

	public native int buss_modify_cloud_record_strategy(CloudRecordStrategy strategy);

	public native long buss_modify_ddns_host(Host _host, Object _obj);

	public native long buss_modify_device_version(String productId, int nDevTypeId, String pCurrentDevVersion, int nIETypeID, String pCurrentIEVersion, int nWGTypeID, String pCurrentWGVersion, int nUITypeId, String pCurrentUiVersion, Object _obj);

	/**
	 * This call has the same descriptor as buss_modify_device_version. buss_modify_host_caption
	 * and its _ex form below are another such pair.
	 */
	public native long buss_modify_device_version_ex(String productId, int nDevTypeId, String pCurrentDevVersion, int nIETypeID, String pCurrentIEVersion, int nWGTypeID, String pCurrentWGVersion, int nUITypeId, String pCurrentUiVersion, Object _obj);

	public native int buss_modify_favorite_group(String groupid, String newname);

	public native long buss_modify_host_caption(String product_id, String newCaption, Object _obj);

	public native long buss_modify_host_caption_ex(String product_id, String newCaption, Object _obj);

	public native int buss_modify_host_is_online(String product_id, int is_online);

	public native long buss_modify_local_p2p_host(Host host, Object _obj);

	/**
	 * The _ex form takes only the Host and returns int, while buss_modify_local_p2p_host above
	 * also takes an Object and returns long. The two bind to separate native functions.
	 */
	public native int buss_modify_local_p2p_host_ex(Host host);

	public native long buss_modify_password(String old_pwd, String new_pwd, Object _obj);

	public native int buss_modify_pjsip_by_tls_enable(boolean tlsEnable);

	public native int buss_modify_sdk_config(int iSwitch);

	public native long buss_modify_username(String new_name, Object _obj);

	public native int buss_net_change_notify(int type);

	public native int buss_pt_get_all_ms(Object _obj);

	public native int buss_pt_get_custom_tree(String currentUserId, String userId, String password, Object _obj);

	public native int buss_pt_get_item_by_id(String userId, String objId, Object _obj);

	public native long buss_pt_get_objs_by_area_id(String currentUserId, String areaId, Object _obj);

	public native int buss_pt_get_rec_template(String dev_id, String start_time, String end_time, String current_user_id, int type, Object _obj);

	public native int buss_pt_get_resource_tree(String currentUserId, String userId, String password, Object _obj);

	public native int buss_pt_get_user_info_by_user_id(String currentUserId, String id, Object _obj);

	/**
	 * buss_pt_init takes three paths and a controller but no imei, and buss_pt_init_ex takes a
	 * single String before the controller. The controller falls under the same reference rule as
	 * in the other init calls.
	 */
	public native int buss_pt_init(String dbPath, String appPath, String dumpPath, BusinessController controller);

	public native int buss_pt_init_ex(String arg0, BusinessController controller);

	/**
	 * Twelve values of mixed int and String types come before the Object. An argument moved to
	 * another slot of the same type compiles without complaint.
	 */
	public native int buss_pt_login(String userName, String password, String currentUserId, int loginType, int appType, int isActiveUser, String sysType, String userMac, String computerName, String ptIp, int ptPort, String ptType, Object _obj);

	public native int buss_pt_query_area_channel_num(String userId, Object _obj);

	public native int buss_pt_query_dev_tree(String currentUserId, Object _obj);

	public native int buss_pt_query_log_by_source_obj(String linkSourceObjId, String startTime, String endTime, int pageSize, int pageNum, Object _obj);

	/**
	 * t is a Java long, a 64-bit jlong in native code. An int argument widens to it automatically,
	 * so a call passing an int compiles too.
	 */
	public native int buss_pt_query_obj_by_parent_id(String currentUserId, String type, String status, long t, String id, Object _obj);

	public native int buss_pt_query_search_tree_by_type(String currentUserId, String type, String needPage, int currentPage, int pageSize, String caption, String id, Object _obj);

	public native long buss_pt_sdk_find_file_ex(int id, FileInfo fileInfo, LogonHostInfo logoninfo, Object _obj);

	public native long buss_read_alarm_info(String alarm_id, Object _obj);

	public native long buss_read_all_alarm_info(Object _obj);

	public native long buss_refreash_hosts(Object _obj);

	public native long buss_refreash_hosts_public(int page_size, int page_number, int public_flag, int device_type, boolean clearLocalDevice, Object _obj);

	public native int buss_register_user_by_area_config(String imei, int country_version, boolean TLS, String area_id);

	public native long buss_retrieve_user_password(String userInfo, int language, int soft_type, Object _obj);

	public native long buss_sdk_add_audio_recording_ex(int loginfd, int chan_no, Object recordingPara, int size, Object _obj);

	public native long buss_sdk_batch_add_audio_recording_ex(int loginfd, Object recordingPara, Object _obj);

	public native int buss_sdk_change_logon_host_info(int logonFd, int actType, int hostType, LogonHostInfo logonHostInfo);

	public native long buss_sdk_delete_audio_recording(int logonfd, String audio_name, Object _obj);

	/**
	 * Only Client_DVR_TIME compiles for the two time parameters. The search handle comes back as
	 * long, while buss_sdk_find_file_next and buss_sdk_find_file_close take an int, so a caller
	 * must narrow it with a cast.
	 */
	public native long buss_sdk_find_file(int id, int dwChannel, int dwFileType, String sCardnum, Client_DVR_TIME start_time, Client_DVR_TIME stop_time, Object _obj);

	public native int buss_sdk_find_file_close(int file_find_id);

	/**
	 * Java arrays are passed by reference, so native code can store into file_num[0] and into the
	 * elements of file_info, and the caller sees those stores after the call returns. A
	 * one-element int[] is the common way to get an extra int out of a JNI call.
	 */
	public native int buss_sdk_find_file_next(int file_find_id, int[] file_num, P2PFileInfo[] file_info);

	public native long buss_sdk_get_alert_channel_config(int loginfd, int chanNo, Object _obj);

	public native long buss_sdk_get_alert_channel_list(int loginfd, Object _obj);

	public native long buss_sdk_get_audio_channel_list_ex(int loginfd, Object _obj);

	public native long buss_sdk_get_audio_recording_list(int loginfd, Object _obj);

	public native long buss_sdk_get_audio_recording_list_ex(int loginfd, int chanNo, Object _obj);

	/**
	 * Besides the return value, native code can write into channel_num, alarm_in_num and caption.
	 * The caller reads them after the call returns.
	 */
	public native int buss_sdk_get_channel_config(int id, int startChannel, int[] channel_num, int[] alarm_in_num, ChannelCaption[] caption);

	public native int buss_sdk_get_config(int id, int channel_num, int CmdGetType, Object _obj);

	public native long buss_sdk_get_config_ex(int id, int channel_num, int CmdGetType, Object _obj, Object _data);

	public native long buss_sdk_get_external_device_list(int loginfd, Object _obj);

	public native long buss_sdk_get_face_lib_config(int id, int _channel_num, int _lib_index, Object obj);

	public native String buss_sdk_get_med_transport_ip(int iLoginId);

	public native long buss_sdk_get_picture(String _picture_name, String _face_pic_name, String _host_id, int _ch, int _alarm_type, Object obj_time, int _time_out, int _is_use_tcp, Object _obj);

	public native long buss_sdk_get_picture_ex(int _logonfd, int _one_hole_enable, String _picture_name, String _face_pic_name, String _host_id, int _ch, int _alarm_type, Object obj_time, int _time_out, int _tcp_enable, Object _obj);

	public native String buss_sdk_get_qrcode(String ssid, String password, String ip);

	public native String buss_sdk_get_qrcode_ex(String ssid, String password, String ip, String uuid);

	public native int buss_sdk_get_rx_bytes_per_sec(int arg0, int playfd);

	public native String buss_sdk_get_sys_config(String arg0);

	public native String buss_sdk_get_system_config();

	public native String buss_sdk_get_tomd5_tobase64_code(String uuid);

	public native long buss_sdk_get_upload_face_pic_progress(int id, int _channel_num, Object obj);

	public native int buss_sdk_hardplay_capture_pic(int playfd, int format, String filename);

	public native int buss_sdk_hardplay_close_audio(int playfd);

	/**
	 * inbuf_size travels separately from buffer, which is typed only as Object, and outbuf_size is
	 * an int[] that native code can write into. JNI does not tie either size to the real length of
	 * any object.
	 */
	public native int buss_sdk_hardplay_control(int playfd, int control_code, Object buffer, int inbuf_size, int[] outbuf_size);

	public native int buss_sdk_hardplay_get_volumn(int playfd, int[] volume);

	public native int buss_sdk_hardplay_open_audio(int playfd);

	public native int buss_sdk_hardplay_set_volumn(int playfd, int volume);

	public native int buss_sdk_hardplay_start(int logonfd, int udata, HardPlayInfo hardInfo, Object dataCallBackFunc, Object YUVCallBackFunc);

	/**
	 * This call has the same descriptor as buss_sdk_hardplay_start. buss_sdk_hardplay_start_ex2
	 * adds an int type after udata and leaves its two callback objects unnamed.
	 */
	public native int buss_sdk_hardplay_start_ex(int logonfd, int udata, HardPlayInfo hardInfo, Object dataCallBackFunc, Object YUVCallBackFunc);

	public native int buss_sdk_hardplay_start_ex2(int logonfd, int udata, int type, HardPlayInfo hardInfo, Object arg4, Object arg5);

	public native int buss_sdk_hardplay_stop(int playfd, int arg1);

	public native int buss_sdk_is_logon(int logonfd);

	public native int buss_sdk_logoff_host(int id);

	public native int buss_sdk_logon_host(String id);

	public native int buss_sdk_logon_host_by_p2ptype(String id);

	public native int buss_sdk_logon_host_by_type(int fd, String id, int type, int act_type, LogonHostInfo logoninfo);

	public native long buss_sdk_manage_audio_recording(int loginfd, int cmd, Object recording_para, int size, Object _obj);

	public native long buss_sdk_manage_external_device(int loginfd, int type, String host_id, ExternalDeviceInfo ext_dev_info, Object _obj);

	/**
	 * filePath is declared as Object rather than String, so a String and any other reference both
	 * compile here.
	 */
	public native int buss_sdk_package_file_ex(int packageType, int devType, Object param, Object filePath);

	public native long buss_sdk_play_audio_recording(int logonfd, String audio_name, Object _obj);

	public native long buss_sdk_play_audio_recording_ex(int loginfd, int chanNo, String audioName, Object _obj);

	public native int buss_sdk_play_capture_pic(long file_play_id, int format, String pic_name);

	public native int buss_sdk_play_close_audio(long file_play_id);

	public native int buss_sdk_play_close_file(long file_play_id);

	public native int buss_sdk_play_fast(long _playfd, int level);

	public native int buss_sdk_play_fastbackward(long _playfd);

	public native int buss_sdk_play_get_play_time(long file_play_id);

	public native int buss_sdk_play_get_pos(long file_play_id);

	public native int buss_sdk_play_get_total_time(int file_play_id);

	public native int buss_sdk_play_get_volumn(int file_play_id, int[] volumn);

	public native long buss_sdk_play_open_audio(long file_play_id);

	/**
	 * hWnd is an Object, so any reference compiles. The play id comes back as a 64-bit long.
	 */
	public native long buss_sdk_play_open_file(int id, Object hWnd, String filename);

	public native int buss_sdk_play_pause(long file_play_id);

	public native int buss_sdk_play_play(long _playfd);

	public native int buss_sdk_play_set_pos(long file_play_id, int time);

	public native long buss_sdk_play_set_video_decrypt(long file_play_id, String _pwd);

	public native int buss_sdk_play_set_volumn(int file_play_id, int volumn);

	public native int buss_sdk_play_step(long _playfd);

	public native int buss_sdk_play_stop(long _playfd);

	public native int buss_sdk_playback_start_record(int playfd, String filiename, int type);

	public native int buss_sdk_playback_stop_record(int playfd);

	public native int buss_sdk_ptz_control(int loginfd, int dwChannel, Client_PTZ_Command cmd);

	/**
	 * The three PTZ calls differ only in their extra int: buss_sdk_ptz_control takes dwChannel
	 * before the command, this one takes none, and buss_sdk_ptz_control_ex2 takes level after it.
	 */
	public native int buss_sdk_ptz_control_ex(int loginfd, Client_PTZ_Command cmd);

	public native int buss_sdk_ptz_control_ex2(int loginfd, Client_PTZ_Command cmd, int level);

	public native int buss_sdk_realplay_capture_pic(int playfd, int format, String filename);

	public native int buss_sdk_realplay_close_sound(int id);

	public native int buss_sdk_realplay_get_rx_bytes_per_sec(int playFd);

	public native int buss_sdk_realplay_get_volumn(int id, int[] volume);

	public native int buss_sdk_realplay_open_sound(int id);

	public native int buss_sdk_realplay_set_volumn(int id, int volume);

	/**
	 * The two callback objects are typed only as Object. If native code calls them after this
	 * method returns, it needs global references to them, as with the controller in the init
	 * calls.
	 */
	public native int buss_sdk_realplay_start(int logonfd, RealPlayInfo lpRealPlayInfo, Object dataCallBackFunc, Object YUVCallBackFunc);

	public native int buss_sdk_realplay_stop(int playfd);

	public native int buss_sdk_realplay_stop_destory(int playfd);

	public native long buss_sdk_search_external_device(int loginfd, int type, Object dev_info);

	public native int buss_sdk_search_finished_response(Object ipc_info);

	public native int buss_sdk_set_config(int id, int channel_num, int CmdGetType, Object _obj);

	public native long buss_sdk_set_config_ex(int id, int channel_num, int CmdGetType, Object _obj, Object _data);

	public native long buss_sdk_set_face_lib_config(int id, int _channel_num, String _lib_name, String _lib_text, Object obj);

	public native int buss_sdk_set_log_config(int logType, int level);

	public native int buss_sdk_set_sys_config(String arg0, String arg1);

	public native int buss_sdk_set_system_config(String json_config);

	public native int buss_sdk_set_video_quality(int id, int channel_num, int channel, int video_qulity);

	public native int buss_sdk_set_video_quality_ex(int id, int channel_num, int chanel, int video_qulity, int video_size, int frame_rate, int bit_rate, int Iframe_rate);

	public native long buss_sdk_start_audio_arm_play(int decord_idx, String filename);

	public native int buss_sdk_start_audio_recording_ex(int decodeIndex, int audioType, String filename);

	public native long buss_sdk_start_audio_recording_play_ex(int decodeIndex, int audioType, String filename);

	/**
	 * The talk calls pass a TalkInfo, an int udata and a callback Object, so the reference rule of
	 * buss_sdk_realplay_start applies to dataCallBackFunc as well.
	 */
	public native int buss_sdk_start_channel_talk(int logonfd, int channelNumber, TalkInfo talkInfo, int udata, Object dataCallBackFunc);

	public native int buss_sdk_start_record(int id, String filename);

	public native int buss_sdk_start_record_amr(int decord_index, String _filename);

	public native int buss_sdk_start_search_smart_ipc(String ssid, String password, String mac, String ipc_ip, Object ipc_info);

	public native int buss_sdk_start_search_smart_ipc_by_device_code(String ssid, String password, String device_code, String mac, String ipc_ip, Object ipc_info);

	public native int buss_sdk_start_search_smart_ipc_by_device_code_ex(int type, String ssid, String password, String device_code, String mac, String ipc_ip, Object ipc_info);

	public native int buss_sdk_start_search_smart_ipc_ex(int iType, String ssid, String password, String mac, String ipc_ip, Object ipc_info);

	public native int buss_sdk_start_talk(int logonfd, TalkInfo talkInfo, int udata, Object dataCallBackFunc);

	public native int buss_sdk_start_upload_face_pic(int logonFd, Object info, Object dataCallBackFunc);

	public native int buss_sdk_stop_all_record(int id);

	public native int buss_sdk_stop_audio_arm_play(long arm_play_fd);

	public native int buss_sdk_stop_audio_recording_ex(int datatype, int loginfd);

	public native long buss_sdk_stop_audio_recording_play_ex(long playfd);

	public native int buss_sdk_stop_record(int id);

	public native int buss_sdk_stop_record_amr(int record_fd);

	public native int buss_sdk_stop_search_smart_ipc(int fd);

	public native int buss_sdk_stop_talk(int id);

	public native int buss_sdk_stop_upload_face_pic(int fd);

	public native int buss_sdk_talk_control(int m_lTalkfd, int enable_capture, int enable_audio);

	public native long buss_sdk_upload_alert_channel_config(int loginfd, Object recordingPara, Object _obj);

	/**
	 * buf arrives as a jbyteArray, and native code reads it through JNI array access. iBufLen is a
	 * separate int, so nothing on the Java side checks it against buf.length.
	 */
	public native int buss_sdk_upload_face_pic_send(int fd, byte[] buf, int iBufLen);

	public native int buss_sdk_video_decrypt(int playfd, String _pwd);

	public native int buss_set_fluent(String host_id, int _ch, int _type, int smooth_enable, int sound_enble);

	public native int buss_set_fluent_ex(String host_id, int _ch, int _type, int video_qulity, int video_size, int frame_rate, int bit_rate, int smooth_enable);

	public native long buss_set_host_cloud_info(String _host_id, String _cloud_id, Object _obj);

	public native long buss_set_offline_alarm_enable(int offlineAlarmEnbale, String hostId, Object _obj);

	public native long buss_set_password(String identifycode_id, String new_password, Object _obj);

	public native long buss_set_receive_alarm_enable(int _is_open, Object _obj);

	public native long buss_set_turn_config(Object turn_config);

	public native int buss_set_video_decrypt(int type, String uuid, String pwd);

	/**
	 * isSave arrives as a jboolean, so native code sees 1 for true and 0 for false.
	 */
	public native int buss_set_wifi_info(String ssid, String password, boolean isSave);

	public native long buss_share_host_channel_to_user(String user_input_info, String product_id, String channel_ids, Object _obj);

	public native long buss_share_host_to_pubilc(String virtual_code, Object _obj);

	public native long buss_share_host_to_user(String virtual_code, String share_person_connectinfo, Object _obj);

	public native long buss_sign_alarms_as_readed(String alarm_ids, Object _obj);

	public native long buss_sign_all_alarms_as_readed(String alarms, Object _obj);

	public native int buss_sip_unregiste();

	/**
	 * The task calls take and return a Java long, which is a 64-bit jlong on every platform, so a
	 * 64-bit handle passes through at full width.
	 */
	public native long buss_start_task(long taskfd);

	public native long buss_stop_task(long taskfd);

	public native long buss_stop_task_ex(long taskfd);

	public native long buss_synchronize_host(Object _obj);

	public native long buss_synchronize_host_for_easylive(String phone_num, String dentify_code_id, String dentify_code, int type, String data, Object _obj);

	public native int buss_synchronize_local_hosts_to_platform(String userId, int language, int softType);

	public native long buss_synchronized_and_bind_device(Object _obj);

	public native long buss_test_online(Object _obj);

	public native int buss_update_area_sip_config(Object obj);

	public native int buss_update_database();

	public native int buss_update_directory_server_info(Object obj);

	public native long buss_update_host_click_rate(String _virtual_code, Object _obj);

	public native int buss_update_local_p2p_host_serverid(Object obj);

	public native int buss_update_myvideo_info(String mvIp, int mvPort);

	public native int buss_update_sip_server_cfg(Object obj);

	public native long buss_user_registe(String identifycode_id, String password, int registerType, Object _obj);

	/**
	 * Unlike buss_user_registe above, this call takes no arguments. As an instance method, its
	 * native function still receives the JNIEnv pointer and this object as its first two
	 * arguments.
	 */
	public native int buss_user_registe_ex();

	/**
	 * Any method added after this declaration needs a matching native function, or its first call
	 * throws UnsatisfiedLinkError.
	 */
	public native long buss_visitor_login(Object _obj);
}
