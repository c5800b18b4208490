/*
 * Pulls a verification code out of incoming SMS and hands it to a listener set by the caller;
 * without a listener every message is ignored.
 */
package cn.wl01.goods.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码接收：从收到的短信中取出4位验证码交给监听者
 */
public class SmsReciver extends BroadcastReceiver {

	public interface MessageListener {
		void onReceived(String message);
	}

	/**
	 * Exactly four digits with no digit before or after: "code 1234 valid" yields 1234, while
	 * "12345" or a longer number yields nothing.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");
	private MessageListener mMessageListener;

	public void setOnReceivedMessageListener(MessageListener listener) {
		this.mMessageListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mMessageListener == null) {
			return;
		}
		for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			Matcher m = CODE.matcher(sms.getMessageBody());
			if (m.find()) {
				// Only the first match of the first message that has one is delivered; the rest of
				// the broadcast is not read.
				mMessageListener.onReceived(m.group());
				return;
			}
		}
	}
}
