/*
 * Routes a VIEW intent with a URI by its type query parameter: 2 means an alarm link, and any
 * other value means a device QR-code link. Each branch first checks whether MainActivity is
 * running. If it is not, MfrmWelcome starts inside a rebuilt parent stack, with the link data and
 * an openType extra. If it is, the target screen opens directly. Both branches finish this
 * activity, but other actions or a missing URI leave it open.
 */
package com.mobile.mainframe.main;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mobile.common.util.ViewUtils;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.device.device.MfrmAddDeviceController;
import com.mobile.init.InitApplication;

public class IntentParseActivity extends Activity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        
        if(Intent.ACTION_VIEW.equals(action)){
            Uri uri = i_getvalue.getData();
            if(uri != null){
            	// A missing or empty type stays 0, which falls through to the QR-code branch.
            	String strType = uri.getQueryParameter("type");
            	int type = 0;
            	if(null != strType && !"".equals(strType)){
            		// Non-numeric text, like null and empty strings, falls back to 0.
            		try {
            			type = Integer.valueOf(strType);
            		} catch (NumberFormatException e) {
            			type = 0;
            		}
            	}
            	if(type==2){
            		String alarmId = uri.getQueryParameter("alarmId");
            		String strAlarmTypeId = uri.getQueryParameter("alarmTypeId");
            		String hostId = uri.getQueryParameter("hostId");
            		int alarmTypeId = 0;
                	// Parsed by the same rule as type. A missing value, or one that is empty or
                	// not a number, gives 0, which ends in the generic alarm detail screen when
                	// the main screen is already up.
                	if(null != strAlarmTypeId && !"".equals(strAlarmTypeId)){
                		try {
                			alarmTypeId = Integer.valueOf(strAlarmTypeId);
                		} catch (NumberFormatException e) {
                			alarmTypeId = 0;
                		}
                	}

            		// Cold path: no MainActivity has been launched and none is live, so the alarm
            		// data goes to MfrmWelcome with openType 32 instead of opening a detail
            		// screen.
            		if (!ViewUtils.isLaunchedActivity(this, MainActivity.class) && MainActivity.getInstanceActivity() == null) {
                        Intent intent = new Intent(this, MfrmWelcome.class);
                        intent.putExtra("alarmId", alarmId);
                        intent.putExtra("alarmTypeId", alarmTypeId);
                        intent.putExtra("openType", 32);
                        intent.putExtra("hostId", hostId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            			// addParentStack puts the declared parent chain of MfrmWelcome beneath it,
            			// so Back follows that chain.
            			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            			stackBuilder.addParentStack(intent.getComponent());
                        stackBuilder.addNextIntent(intent);
                        stackBuilder.startActivities();
            		} else {
            			// Alarm types 10001 to 10004 go through the running MainActivity.
            			// openType, alarm type and host id are written onto the instance, then
            			// CLEAR_TOP brings it forward. If getInstanceActivity returns null here,
            			// nothing starts.
            			if (alarmTypeId == 10001 || alarmTypeId == 10002 || alarmTypeId == 10003 || alarmTypeId == 10004) {
            				Intent intent = new Intent();
                			intent.setClass(this, MainActivity.class);
                			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                			if(MainActivity.getInstanceActivity() != null){
                    			MainActivity.getInstanceActivity().openType = 32;
                    			MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
                                MainActivity.getInstanceActivity().setHostId(hostId);
                    			startActivity(intent);
                			}

            			}else if (alarmTypeId == 15) {
							// Type 15 opens the face alarm detail screen. Every other type opens
							// the generic alarm detail screen. Both receive the alarm id and
							// fromType 2.
							Intent intent = new Intent(this,
									MfrmFaceAlarmDetailController.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", alarmId);
							// 从推送过来的详情
							bundle.putInt("fromType", 2);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Intent intent = new Intent(this,
									MfrmAlarmDetailController.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", alarmId);
							// 从推送过来的详情
							bundle.putInt("fromType", 2);
							intent.putExtras(bundle);
							startActivity(intent);
						}
            		}
            		finish();
            	}else{
                    String code = uri.getQueryParameter("qrcode");
                    Intent intent = new Intent(this,MfrmWelcome.class);
                    intent.putExtra("uri", code);
                    intent.putExtra("openType", 31);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This is the same check as the alarm branch, but the application's activity
                    // list must also hold no screen besides this one.
                    if (!ViewUtils.isLaunchedActivity(this, MainActivity.class) && InitApplication.getInstance().getActivityList().size() <= 1) {
            			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            			stackBuilder.addParentStack(intent.getComponent());
                        stackBuilder.addNextIntent(intent);
                        stackBuilder.startActivities();
            			
                    } else {
                    	// Warm path: the same intent is retargeted, so it keeps
                    	// FLAG_ACTIVITY_NEW_TASK and the uri and openType extras next to the Code,
                    	// isFormVideoPlay and isOpen values.
                    	intent.setClass(this, MfrmAddDeviceController.class);
                    	Bundle bundle = new Bundle();
						bundle.putString("Code", code);
						bundle.putBoolean("isFormVideoPlay", false);
						bundle.putBoolean("isOpen", true);
						intent.putExtras(bundle);
                    	startActivity(intent);
                    }
                    finish();
            	}
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
