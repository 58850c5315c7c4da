package com.elrarix.miaohui.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elrarix.miaohui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框. Shows a DatePicker and a 24-hour TimePicker starting at the caller's initial
 * time, and on 设置 writes the chosen value as "yyyy-MM-dd HH:mm" into the view it was given
 * (callers append ":00" to that text before sending it).
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;
	private String dateTime;
	private String initDateTime;
	private Activity activity;

	/**
	 * @param initDateTime 初始时间, "yyyy年MM月dd日 HH:mm" or "yyyy-MM-dd HH:mm"; the current time
	 *            when it is null or neither
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/** Opens the dialog; 设置 writes the chosen time into inputDate. */
	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(
				R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);

		Calendar calendar = getInitCalendar();
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		updateDateTime();

		ad = new AlertDialog.Builder(activity)
				.setTitle(dateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton("取消", null)
				.show();
		return ad;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		updateDateTime();
		ad.setTitle(dateTime);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		updateDateTime();
		ad.setTitle(dateTime);
	}

	// 按两个选择器的当前值拼出 "yyyy-MM-dd HH:mm"
	private void updateDateTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute(), 0);
		dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
				.format(calendar.getTime());
	}

	private Calendar getInitCalendar() {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null) {
			String[] patterns = { "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm" };
			for (String pattern : patterns) {
				try {
					calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA)
							.parse(initDateTime));
					break;
				} catch (ParseException e) {
					// try the next pattern
				}
			}
		}
		return calendar;
	}
}
