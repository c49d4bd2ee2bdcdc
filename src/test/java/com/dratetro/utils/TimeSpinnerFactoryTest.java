/*
 * Checks the 96 quarter-hour time strings, and that CreateSpinner starts at the given value when
 * it is one of them and at index 12, the default, otherwise.
 */
package com.dratetro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class TimeSpinnerFactoryTest
{
	@Test
	void spinnerStartsAtTheValueOrAtThree()
	{
		String[] times = TimeSpinnerFactory.GetTimeValuesInLocaleSpecific15MinuteIncrements();
		assertEquals(96, times.length);
		assertEquals(TimeSpinnerFactory.CreateDefaultTimeValue(), times[12]);

		assertEquals(times[40], ((JSpinner) TimeSpinnerFactory.CreateSpinner(times[40], times)).getValue());
		assertEquals(times[12], ((JSpinner) TimeSpinnerFactory.CreateSpinner("", times)).getValue());
		// An empty value and an impossible time both fall back to index 12, twelve quarter-hours
		// into the list.
		assertEquals(times[12], ((JSpinner) TimeSpinnerFactory.CreateSpinner("25:61", times)).getValue());
	}
}
