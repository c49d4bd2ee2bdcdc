/*
 * Builds lists of the day's times in 15-minute steps, formatted in the current locale's short time
 * style, and wraps such a list in a read-only JSpinner. CreateDefaultTimeValue formats 03:00 the
 * same way, so an empty starting value matches an entry of the generated list.
 */
package com.dratetro.utils;

import java.awt.Dimension;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;

/*
 *	A "manufacturing plant" for a spinner component. A spinner gives the time
 *	in 15-minute intervals; four for each hour. The best way to obtain a spinner
 *	is to ask this factory for one.
 */
public class TimeSpinnerFactory
{
	/**
	 *	Creates an array of times in fixed 15-minute intervals using the current
	 *	locale's time format, e.g. 13:00, 24-hour Sweden; 1:00 PM, 12-hour
	 *	United Kingdom.
	 *
	 *	@return
	 *				The array of times.
	 */
	public static String[] GetTimeValuesInLocaleSpecific15MinuteIncrements()
	{
		// 24 hours times 4 quarters gives 96 entries, from midnight up to the last quarter before
		// the next midnight.
		String[]		values = new String[96];
		Calendar		cal = Calendar.getInstance();

		//	set the time to 00:00 and clear seconds and milliseconds
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		// The formatter is locale dependent, so the strings differ between 12-hour and 24-hour
		// locales.
		DateFormat			formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
		
		for (int i=0; i<96; i++)
		{
			values[i] = formatter.format(cal.getTime());

			//	increment the calendar by a 15-minutes
			cal.add(Calendar.MINUTE, 15);
		}

		return values;
	}

	/**
	 *	Creates a default time value of 03:00.
	 *
	 *	@return
	 *				The default time.
	 */
	public static String CreateDefaultTimeValue()
	{
		Calendar			cal = Calendar.getInstance();

		cal.set(Calendar.HOUR_OF_DAY, 3);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		DateFormat			formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
		String				value = formatter.format(cal.getTime());

		return value;
	}

	/**
	 * Creates a time spinner component.
	 *
	 * @param currentValue		The start time of the spin.
	 * @param values				The list of valid times to spin through.
	 * @return							A valid spinner.
	 */
	public static JComponent CreateSpinner(String currentValue, Object[] values)
	{
		//	define a spinner capable of displaying Strings
		SpinnerListModel			model = new SpinnerListModel(values);

		// An empty value is replaced by the formatted 03:00 time.
		if (currentValue.length() == 0)
		{
			currentValue = CreateDefaultTimeValue();
		}

		try
		{
			// SpinnerListModel.setValue throws IllegalArgumentException for a value not in the
			// list. The fallback index 12 is 12 × 15 minutes, which is 03:00 in the generated
			// list.
			model.setValue(currentValue);
		}
		catch (Exception err)
		{
			//	set the spinner to entry 12 (03:00) as a sensible default
			model.setValue(values[12]);
		}

		JSpinner				spinner = new JSpinner(model);

		//	plain spinner component is too small
		Dimension			dim = IncreaseFieldWidth(spinner.getPreferredSize());

		// The same size is set as minimum, maximum and preferred, so layout managers neither
		// shrink nor stretch the spinner.
		spinner.setMinimumSize(dim);
		spinner.setMaximumSize(dim);
		spinner.setPreferredSize(dim);

		//	configure the text field so it can't be tampered with
		JFormattedTextField	tf = ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField();
		// A non-editable text field means the value can change only through the spinner arrows,
		// which keeps it one of the list's entries.
		tf.setEditable(false);

		return spinner;
	}

	/**
	 *	Increases the width of a field by 25%, without changing the height.
	 *
	 *	@return
	 *	The new size.
	 */
	private static Dimension IncreaseFieldWidth(Dimension dim)
	{
		// The width is truncated to an int. For example, 81 × 1.25 = 101.25 becomes 101.
		return new Dimension((int)(dim.width * 1.25), dim.height);
	}
}
