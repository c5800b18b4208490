/*
 * Adds nothing to CountDownTimer. Instances still need start() to run and cancel() to stop early.
 */
package cn.wl01.goods.cm.util;

import android.os.CountDownTimer;

/**
 * 倒计时：子类实现 onTick(剩余毫秒) 与 onFinish()
 */
public abstract class TimerUtil extends CountDownTimer {

	public TimerUtil(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
