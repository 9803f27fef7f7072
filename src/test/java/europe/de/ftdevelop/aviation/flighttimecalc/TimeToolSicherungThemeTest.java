/*
 * Checks the time helpers, the entry backup and the theme selection directly, without building the
 * main page except for one plain Activity used for the theme. Each test feeds a few inputs and
 * compares them with exact expected values, including the error results: -9999999 for time parsing
 * and "" for time-of-day addition.
 */
package europe.de.ftdevelop.aviation.flighttimecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeToolSicherungThemeTest
{
	@Test
	public void inputIsTimeOfDateNeedsFourDigitsOfAValidTime()
	{
		// Both "14:30" and "0000" are accepted. The rejected cases show that hours must be 0 to
		// 23, minutes 0 to 59, and exactly four digits are required.
		assertTrue(TimeTool.InputIsTimeOfDate("14:30"));
		assertTrue(TimeTool.InputIsTimeOfDate("0000"));
		assertFalse(TimeTool.InputIsTimeOfDate("2400"));
		assertFalse(TimeTool.InputIsTimeOfDate("1260"));
		assertFalse(TimeTool.InputIsTimeOfDate("830"));
	}

	@Test
	public void timeToLongGivesMinutesOrTheErrorValue()
	{
		assertEquals(90, TimeTool.TimeToLong("1:30"));
		assertEquals(90, TimeTool.TimeToLong("90"));
		// A bare "1:" counts as one hour. Any minute part of 60 or more, or with three digits,
		// gives the error value -9999999.
		assertEquals(60, TimeTool.TimeToLong("1:"));
		assertEquals(-9999999, TimeTool.TimeToLong("1:60"));
		assertEquals(-9999999, TimeTool.TimeToLong("1:300"));
	}

	@Test
	public void timeToStringAndEingabeErgaenzen()
	{
		assertEquals("2:05", TimeTool.TimeToString(TimeTool.TimeTyp.Normal, 125));
		// Negative minutes keep a "- " prefix. In Hoobs mode the minutes are printed as a decimal
		// number, not as h:mm.
		assertEquals("- 2:05", TimeTool.TimeToString(TimeTool.TimeTyp.Normal, -125));
		assertEquals("12:30", TimeTool.TimeToString(TimeTool.TimeTyp.Normal, 750));
		assertEquals("125.0", TimeTool.TimeToString(TimeTool.TimeTyp.Hoobs, 125));
		assertEquals("7:00", TimeTool.Eingabe_ergaenzen(TimeTool.TimeTyp.Normal, "7"));
		assertEquals("7:00", TimeTool.Eingabe_ergaenzen(TimeTool.TimeTyp.Normal, "7:"));
		// A lone minute digit is read as tens, so ":3" becomes 0:30, while a bare hour "7" gets
		// ":00" appended.
		assertEquals("0:30", TimeTool.Eingabe_ergaenzen(TimeTool.TimeTyp.Normal, ":3"));
		assertEquals("7", TimeTool.Eingabe_ergaenzen(TimeTool.TimeTyp.Hoobs, "7"));
	}

	@Test
	public void zeitenAddierenWrapsAroundMidnightBothWays()
	{
		// true adds and false subtracts, both wrapping past midnight: 2330 plus 0:45 gives 0015,
		// and 0015 minus 45 minutes gives 2330.
		assertEquals("0015", TimeTool.Zeiten_addieren(true, "2330", "0:45"));
		assertEquals("2330", TimeTool.Zeiten_addieren(false, "0015", 45));
		// A three-digit start time, or a minute value of 60, gives an empty string instead of a
		// time.
		assertEquals("", TimeTool.Zeiten_addieren(true, "830", 45));
		assertEquals("", TimeTool.Zeiten_addieren(true, "2330", "0:60"));
	}

	@Test
	public void sicherungBacksUpTheEntriesAndClears()
	{
		ArrayList<EingabeDaten> liste = new ArrayList<>();
		liste.add(new EingabeDaten(FlightTime_MainPage.AdditionTyp.Acc1, "0830"));
		Sicherung.Sichern(liste);
		// This entry is added after Sichern and must not appear in the backup, which is expected
		// to keep its single entry.
		liste.add(new EingabeDaten(FlightTime_MainPage.AdditionTyp.Normal));
		assertTrue(Sicherung.ifGesichert());
		assertEquals(1, Sicherung.Auslesen().size());
		// The start time "0830" is kept as the number 830.
		assertEquals(830, Sicherung.Auslesen().get(0).Start_Zeit);
		Sicherung.Clear();
		assertFalse(Sicherung.ifGesichert());
	}

	@Test
	public void themeIsSetForEveryTypeButNone()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		Theme.mThemeTyp = Theme.ThemeTyp.None;
		// With None, ShowTheme returns false and GetTheme falls back to the plain platform theme.
		// Every other type maps to its Holo style.
		assertFalse(Theme.ShowTheme(activity));
		assertEquals(android.R.style.Theme, Theme.GetTheme());
		Theme.mThemeTyp = Theme.ThemeTyp.HoloLightDarkActionBar;
		assertTrue(Theme.ShowTheme(activity));
		assertEquals(android.R.style.Theme_Holo_Light_DarkActionBar, Theme.GetTheme());
		Theme.mThemeTyp = Theme.ThemeTyp.HoloLightWithOutBar;
		assertEquals(android.R.style.Theme_Holo_Light_NoActionBar, Theme.GetTheme());
	}
}
