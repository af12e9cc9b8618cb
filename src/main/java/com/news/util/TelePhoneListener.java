package com.news.util;

import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.news.entity.Flags;

/**
 * Passes the phone's call state on to the handler, so playing audio pauses for a call.
 */
public class TelePhoneListener extends PhoneStateListener {

	private Handler handler;

	public TelePhoneListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			handler.sendEmptyMessage(Flags.CALL_STATE_IDLE);
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			handler.sendEmptyMessage(Flags.CALL_STATE_RINGING);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			handler.sendEmptyMessage(Flags.CALL_STATE_OFFHOOK);
			break;
		default:
			break;
		}
	}
}
