/*
 * Moves notifications from whichever thread calls MessageNotify onto the main thread. Either
 * MessageNotify overload packs the handle and text into a HandlerMessage and posts it to a Handler
 * bound to the main looper. There, handleMessage calls the logon listener and then the general
 * listener. The incoming id and user values are dropped: listeners receive the text length as id
 * and 0 as user. Messages with null text reach no listener.
 */
package com.mobile.wiget.business;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

@SuppressWarnings("unused")
public class MessageCallBackController {
	private static final String TAG = "MessageCallBackController";
	private static final int MESSAGE_CALLBACK = 1;
	
	private Handler handler = null;
	
	public interface MessageCallBackControllerListener
	{
		void MessageNotify(long lRealHandle, String notifyBuffer, int id, int user);
	}
	
	public MessageCallBackController() {
		// Both constructors bind the handler to the main looper, so delivery always happens on the
		// UI thread whatever thread posted.
		handler = new MyHandler(Looper.getMainLooper());
	}
	
	public MessageCallBackController(MessageCallBackControllerListener listener) {
		this.mListener = listener;
		handler = new MyHandler(Looper.getMainLooper());
	}
	
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled; other codes fall to default and are ignored.
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_CALLBACK:
				HandlerMessage handlerMessage = (HandlerMessage) msg.obj;
				long lRealHandle =  handlerMessage.fd;
				String notifyBuffer = handlerMessage.buf;
				int user = 0;
				if (notifyBuffer != null) {
					// Listeners are read when the message is handled, not when posted, so a
					// listener set in between still receives it.
					if (null != MessageCallBackController.this.mListenerLogonController) {
						// The id passed on is the string's char count, so "abc" arrives with id 3
						// and user 0.
						MessageCallBackController.this.mListenerLogonController.MessageNotify(lRealHandle, notifyBuffer, notifyBuffer.length(), user);
					}
					
					if (null != MessageCallBackController.this.mListener) {
						MessageCallBackController.this.mListener.MessageNotify(lRealHandle, notifyBuffer, notifyBuffer.length(), user);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@SuppressWarnings("unused")
	void MessageNotify(int fd, String buf, int id, int user) {
		if (handler == null) {
			Log.e(TAG, "handler == null");
		} else {
			Message msg = new Message();
			msg.what = MESSAGE_CALLBACK;
			HandlerMessage handlerMessage = new HandlerMessage();
			// The int handle is widened to long so both overloads share one message type.
			handlerMessage.fd = fd;
			handlerMessage.buf = buf;
			msg.obj = handlerMessage;
			handler.sendMessage(msg);
		}
	}
	
	@SuppressWarnings("unused")
	void MessageNotify(long fd, String buf, int id, int user) {
		if (handler == null) {
			Log.e(TAG, "handler == null");
		} else {
			Message msg = new Message();
			msg.what = MESSAGE_CALLBACK;
			HandlerMessage handlerMessage = new HandlerMessage();
			handlerMessage.fd = fd;
			handlerMessage.buf = buf;
			msg.obj = handlerMessage;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Carries the handle and text from the posting thread to the main-thread handler.
	 */
	private class HandlerMessage {
		long fd;
		String buf;
	}
	
	private MessageCallBackControllerListener mListener = null;
	
	private MessageCallBackControllerListener mListenerLogonController = null;
	
	public void setOnRefreshListener(MessageCallBackControllerListener listener)
	{
		this.mListener = listener;
	}
	
	public void setOnRefreshListenerFromLogonController(MessageCallBackControllerListener listener)
	{
		this.mListenerLogonController = listener;
	}

}
