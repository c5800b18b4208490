/*
 * Speaks text with one TextToSpeech engine built on the application context. The engine starts
 * asynchronously: speak calls before onInit keep only the latest text in pending, replacing
 * earlier ones. A successful onInit sets the Chinese locale, marks the engine ready and speaks
 * that text. Once ready, utterances queue up instead of interrupting.
 */
package cn.wl01.goods.cm.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech）
 */
public class SpeechUtils implements TextToSpeech.OnInitListener {
	private static SpeechUtils instance;
	private TextToSpeech tts;
	private boolean ready;
	/** 引擎初始化完成前收到的文字 */
	private String pending;

	private SpeechUtils(Context context) {
		tts = new TextToSpeech(context.getApplicationContext(), this);
	}

	public static synchronized SpeechUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SpeechUtils(context);
		}
		return instance;
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			tts.setLanguage(Locale.CHINA);
			ready = true;
			if (pending != null) {
				speak(pending);
				pending = null;
			}
		}
	}

	public void speak(String text) {
		if (ready) {
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
		} else {
			pending = text;
		}
	}
}
