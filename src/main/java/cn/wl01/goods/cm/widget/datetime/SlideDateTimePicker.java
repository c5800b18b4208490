/*
 * The Builder puts the fragment manager, listener, initial date, optional minimum and 24-hour
 * preference into one picker. show() hands that picker to a PickerDialog, which builds a
 * DatePicker above a TimePicker inside a ScrollView. OK merges both pickers into one Calendar,
 * raises the result to the minimum if it is earlier, and reports it. The Cancel button, the back
 * key and an outside touch all report a cancel. Every callback dereferences the listener, so it
 * must be set before show().
 */
package cn.wl01.goods.cm.widget.datetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择：对话框中上为日期、下为时间，确定后回调 SlideDateTimeListener.onDateTimeSet，
 * 取消时回调 onDateTimeCancel。
 */
public class SlideDateTimePicker {

	private FragmentManager mFragmentManager;
	private SlideDateTimeListener mListener;
	private Date mInitialDate;
	private Date mMinDate;
	/**
	 * Boxed so that null means following the system 24-hour setting.
	 */
	private Boolean mIs24HourTime;

	public void show() {
		PickerDialog dialog = new PickerDialog();
		// The dialog reads all its settings from this picker when it builds its view.
		dialog.mPicker = this;
		dialog.show(mFragmentManager, "SlideDateTimePicker");
	}

	public static class Builder {
		private final SlideDateTimePicker picker = new SlideDateTimePicker();

		public Builder(FragmentManager fm) {
			picker.mFragmentManager = fm;
		}

		public Builder setListener(SlideDateTimeListener listener) {
			picker.mListener = listener;
			return this;
		}

		public Builder setInitialDate(Date date) {
			picker.mInitialDate = date;
			return this;
		}

		public Builder setMinDate(Date date) {
			picker.mMinDate = date;
			return this;
		}

		public Builder setIs24HourTime(boolean is24HourTime) {
			picker.mIs24HourTime = is24HourTime;
			return this;
		}

		public SlideDateTimePicker build() {
			return picker;
		}
	}

	public static class PickerDialog extends DialogFragment {
		SlideDateTimePicker mPicker;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final SlideDateTimePicker p = mPicker;
			// Without an initial date, both pickers start at the current time.
			final Calendar c = Calendar.getInstance();
			if (p.mInitialDate != null) {
				c.setTime(p.mInitialDate);
			}
			final DatePicker datePicker = new DatePicker(getActivity());
			// The month is zero-based, as in Calendar; with a null listener, date changes report
			// nothing.
			datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
			if (p.mMinDate != null) {
				// 日期控件只取当天零点：晚于所示日期零点的最小值会让 CalendarView 抛异常，时刻由确定时校验
				Calendar min = Calendar.getInstance();
				min.setTime(p.mMinDate);
				// A minimum at 14:30 becomes 00:00 of the same day, so that day stays selectable;
				// an earlier time on it is raised when OK is pressed.
				min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				min.set(Calendar.MILLISECOND, 0);
				datePicker.setMinDate(min.getTimeInMillis());
			}
			final TimePicker timePicker = new TimePicker(getActivity());
			timePicker.setIs24HourView(p.mIs24HourTime != null ? p.mIs24HourTime : DateFormat.is24HourFormat(getActivity()));
			// setHour and setMinute need API 23 or later.
			timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
			timePicker.setMinute(c.get(Calendar.MINUTE));

			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(datePicker);
			layout.addView(timePicker);
			ScrollView scrollView = new ScrollView(getActivity());
			scrollView.addView(layout);

			return new AlertDialog.Builder(getActivity()).setView(scrollView)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Reuses c, combining the picked date and time with seconds set to 0.
							c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
									timePicker.getHour(), timePicker.getMinute(), 0);
							Date date = c.getTime();
							// 不早于最小时间
							if (p.mMinDate != null && date.before(p.mMinDate)) {
								// If the minimum is 14:30 and 09:00 on the same day is picked, the
								// minimum itself is reported.
								date = p.mMinDate;
							}
							p.mListener.onDateTimeSet(date);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							p.mListener.onDateTimeCancel();
						}
					}).create();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			// Runs for the back key or an outside touch. The negative button dismisses without
			// cancelling, so each path reports cancel once.
			mPicker.mListener.onDateTimeCancel();
		}
	}
}
