/*
 * Reacts to connectivity-change broadcasts by comparing the network type from NetUtils.getAPNType
 * with the last type stored in UIMacro.PHONE_NET_STATE. When the type has changed, it pauses
 * remote playback and logs off hosts and SIP servers through their controller singletons. For wifi
 * or type 1 it then logs back on. It also notifies MainActivity's handler and stores the new type.
 * Broadcasts that report an unchanged type do nothing.
 */
package com.mobile.common.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.util.Log;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.LogonController;

public class NetStateChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		int state;
		Message msg = Message.obtain();

		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.e("ttt", "onReceive:1111 " );
			state = NetUtils.getAPNType(context);
			// Repeated broadcasts for the same type stop here, since the stored state is updated
			// only at the end of a handled change.
			if(state != UIMacro.PHONE_NET_STATE) {
                // Without wifi and with a type other than 1, only NET_NONE triggers the log-off.
                // Any other such type goes straight to the switch. The switch pairs 1 with the
                // mobile-network message.
                if (!NetUtils.isWifiConn(context) && state != 1) {
                    if (state == NetUtils.NET_NONE) {
						Log.e("ttt", "onReceive:22222 " );
						LogonController.getInstance().wifiChange = true;
                        MfrmRemotePlayController.getInstance().pauseAllPlayer();
                        LogonController.getInstance().logoffAllHost();
                        LogonController.getInstance().logoffAllSipServer();
                    }
					else if(state == UIMacro.PHONE_NET_STATE)
					{
						LogonController.getInstance().wifiChange = false;
						Log.e("ttt", "onReceive:333 " );
						return;
					}
                } else {
					// With wifi or type 1, the connections are torn down and rebuilt: SIP servers
					// are logged off and then on again, and the logon thread loop type is set to
					// host logon.
					LogonController.getInstance().wifiChange = true;
                    MfrmRemotePlayController.getInstance().pauseAllPlayer();
                    LogonController.getInstance().logoffAllHost();
                    LogonController.getInstance().logoffAllSipServer();
                    LogonController.getInstance().logonAllSipServer();
					LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_LOGON_HOST);
					Log.e("ttt", "onReceive:4444 " );
                }

				// Only NET_NONE, 1 and 2 send a message to MainActivity, and only when its
				// instance and handler exist. Other types only call T.show with the
				// unknown-network string.
				switch (state) {
					case NetUtils.NET_NONE:
						T.show(context, context.getResources().getString(R.string.net_fail), 1);
						msg.what = AppMacro.MAINACTIVY_MESSAGE_NETWORK_BROKEN;
						if(MainActivity.getInstanceActivity() != null && MainActivity.getInstanceActivity().getMaictivyHandler() != null)
						{
							MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(msg);
						}
						break;
					case 1:
						T.show(context, context.getResources().getString(R.string.current_use_net_ios), 1);
						msg.what = AppMacro.MAINACTIVY_MESSAGE_NETWORK_MOBILE;
						if(MainActivity.getInstanceActivity() != null && MainActivity.getInstanceActivity().getMaictivyHandler() != null)
						{
							MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(msg);
						}
						break;
					case 2:
						T.show(context, context.getResources().getString(R.string.net_state_to_wifi), 1);
						msg.what = AppMacro.MAINACTIVY_MESSAGE_NETWORK_WIFI;
						if(MainActivity.getInstanceActivity() != null && MainActivity.getInstanceActivity().getMaictivyHandler() != null)
						{
							MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(msg);
						}
						break;
					default:
						T.show(context, context.getResources().getString(R.string.net_state_to_unknown), 1);
						break;
				}
				// Stored last, so the next broadcast compares against this type.
				UIMacro.PHONE_NET_STATE = state;
				return;
			}
		}
	}
}
