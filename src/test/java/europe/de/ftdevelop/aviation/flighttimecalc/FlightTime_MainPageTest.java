/*
 * Checks the main page of the flight-time calculator by acting as a user under Robolectric: typing
 * into the time field, pressing buttons, picking from the options menu and dialogs, and
 * long-clicking rows. The assertions then compare the result view, the rows and the toasts with
 * expected text. Every action that may post work idles the main looper before the test reads
 * anything back. Static state in FlightTime_MainPage and Theme is reset in @Before because it
 * outlives a single activity. Several tests stop and rebuild the activity to check what is stored
 * at stop and read again at start.
 */
package europe.de.ftdevelop.aviation.flighttimecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlightTime_MainPageTest
{
	/**
	 * The controller is kept so tests can drive lifecycle steps such as pause, stop, destroy and
	 * configuration changes on the same activity.
	 */
	ActivityController<FlightTime_MainPage> controller;
	FlightTime_MainPage page;

	@Before
	public void firstStart()
	{
		// These are static fields that survive between tests in the same JVM, so each test starts
		// from a first start in the Holo theme, whatever an earlier test changed.
		FlightTime_MainPage.mErsterStart = true;
		Theme.mThemeTyp = Theme.ThemeTyp.Holo;
		start();
	}

	void start()
	{
		// setup() runs create, start, resume and visible. start() is also called again inside
		// tests to simulate the next launch of the app.
		controller = Robolectric.buildActivity(FlightTime_MainPage.class).setup();
		page = controller.get();
	}

	void type(String text)
	{
		EditText edit = page.findViewById(R.id.FlighTimeCalc_MainPage_TimeInput_Edit);
		// Characters are appended one by one so the field's per-character handling runs. The
		// soft-character and trailing-space tests depend on this.
		for (char c : text.toCharArray())
			edit.append(String.valueOf(c));
	}

	void click(int id)
	{
		page.findViewById(id).performClick();
		// Idling the main looper runs anything the click posted, so the result and rows are up to
		// date before they are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void plus(String text)
	{
		type(text);
		click(R.id.FlighTimeCalc_MainPage_PlusButton);
	}

	void minus(String text)
	{
		type(text);
		click(R.id.FlighTimeCalc_MainPage_Minus_Button);
	}

	EditText edit()
	{
		return page.findViewById(R.id.FlighTimeCalc_MainPage_TimeInput_Edit);
	}

	String text(int id)
	{
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks from the options menu as a user would. */
	void menu(int id)
	{
		// Goes through the activity's own options menu, so check marks and the toasts that follow
		// are produced exactly as for a real selection.
		shadowOf(page).getOptionsMenu().performIdentifierAction(id, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void pick(int position)
	{
		// Taps an item in the most recently shown AlertDialog list, such as the mode, font-size or
		// theme choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void answer(String input)
	{
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(input);
		button(AlertDialog.BUTTON_POSITIVE);
	}

	void button(int which)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String result()
	{
		return text(R.id.FlighTimeCalc_MainPage_Result_View);
	}

	List<String> rows()
	{
		ListView list = page.findViewById(R.id.FlighTimeCalc_MainPage_Liste_ListView);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(FlightTimeCalcStart.rowText(list.getAdapter().getView(i, null, list)));
		return rows;
	}

	@Test
	public void startsAndAddsTwoEntries()
	{
		// The title doubles as a usage hint on first start.
		assertEquals("use \".\" for\":\";  menu for options", page.getTitle().toString());
		assertEquals("Normal", text(R.id.FlightTimeCalc_MainPage_Mode_Button));
		assertEquals("0:00", result());

		plus("1.30");
		plus("0.45");

		// 1:30 plus 0:45 gives 2:15. Each row shows the sign, the entry and the running total
		// after it.
		assertEquals("2:15", result());
		assertEquals(List.of("+ 0:45  = 2:15", "+ 1:30  = 1:30"), rows());
	}

	@Test
	public void normalModeAddsAndSubtractsThroughButtonsEnterAndSoftCharacters()
	{
		plus("1.30");
		plus("0:45");
		minus("0.20");
		assertEquals("1:55", result());
		// Enter on key-up is expected to add the typed value: 1:55 plus 0:05 gives 2:00.
		type("0.05");
		edit().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// The trailing space is expected to act as an add key. The total reaches 2:10 and the
		// field is left empty without any button being pressed.
		type("0.10 ");
		assertEquals("2:10", result());
		assertEquals("", edit().getText().toString());
		assertEquals(List.of("+ 0:10  = 2:10", "+ 0:05  = 2:00", "- 0:20  = 1:55", "+ 0:45  = 2:15", "+ 1:30  = 1:30"), rows());
	}

	@Test
	public void wrongInputGivesItsToastAndAddsNothing()
	{
		// Two colons, and then a letter, are both rejected with the same toast.
		plus("1:3:0");
		assertEquals("Input was not correct", toast());
		plus("1.3a");
		assertEquals("Input was not correct", toast());
		// Rejected text stays in the field, as the "1.75" check below shows, so it is cleared here
		// before testing the empty-input toast.
		edit().setText("");
		plus("");
		assertEquals("Please make an input first!", toast());
		// A minute part of 75 is over 59, which gives a different toast from malformed input. The
		// field keeps "1.75".
		plus("1.75");
		assertEquals("The input time is not correct", toast());
		assertEquals("1.75", edit().getText().toString());
		assertEquals("0:00", result());
		assertEquals(0, rows().size());
	}

	@Test
	public void threeAndFourDigitsAndMinutesAreConverted()
	{
		// "130" is read as 1:30 and "1230" as 12:30, so the total is 14:00.
		plus("130");
		plus("1230");
		assertEquals("14:00", result());
		// With item 600 checked, "90" is read as 90 minutes, that is 1:30, and the total becomes
		// 15:30.
		menu(600);
		plus("90");
		assertEquals("15:30", result());
		assertEquals(List.of("+ 1:30  = 15:30", "+ 12:30  = 14:00", "+ 1:30  = 1:30"), rows());
	}

	void mode(int position, String startTime)
	{
		// Switches the calculation mode through the mode list. It then expects the field to ask
		// for a start time and confirms that time with the start-time button.
		click(R.id.FlightTimeCalc_MainPage_Mode_Button);
		pick(position);
		assertEquals("Time (HHMM)", edit().getHint().toString());
		type(startTime);
		click(R.id.FlighTimeCalc_MainPage_StartTime_Button);
	}

	@Test
	public void accumulated1ChainsEachEntryOnTheRowBefore()
	{
		mode(1, "0830");
		assertEquals("Input will be calculated to last result", page.getTitle().toString());
		plus("1.30");
		plus("0.45");
		minus("0.15");
		// In mode 1 each entry is applied to the row before it: 0830 plus 1:30 is 1000, plus 0:45
		// is 1045, minus 0:15 is 1030.
		assertEquals(List.of("Start time: 0830", "+ 1:30 1000", "+ 0:45 1045", "- 0:15 1030"), rows());
	}

	@Test
	public void accumulated2AddsEachEntryToTheStartTimeAndWrapsPastMidnight()
	{
		mode(2, "2330");
		assertEquals("Input will be calculated to starttime", page.getTitle().toString());
		assertEquals(Button.VISIBLE, page.findViewById(R.id.FlighTimeCalc_MainPage_PlusButton).getVisibility());
		plus("1.30");
		plus("0.45");
		// In mode 2 each entry is applied to the fixed start time: 2330 plus 1:30 wraps to 0100,
		// and 2330 plus 0:45 wraps to 0015.
		assertEquals(List.of("Start time: 2330", "+ 1:30 0100", "+ 0:45 0015"), rows());
	}

	@Test
	public void aStartTimeThatIsNoTimeOfDayIsRefused()
	{
		mode(1, "2500");
		assertEquals("Input must be a time of date (HHMM)", toast());
		assertEquals(0, rows().size());
		// After a refused start time, the start button stays and the plus button stays hidden, so
		// no entry can be added until a valid time is given.
		assertEquals(Button.VISIBLE, page.findViewById(R.id.FlighTimeCalc_MainPage_StartTime_Button).getVisibility());
		assertEquals(Button.GONE, page.findViewById(R.id.FlighTimeCalc_MainPage_PlusButton).getVisibility());
	}

	void longClick(int position)
	{
		ListView list = page.findViewById(R.id.FlighTimeCalc_MainPage_Liste_ListView);
		// Calls the list's long-click listener directly with the row position, then expects the
		// delete prompt.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Dou you want to delete this line?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aLongClickDeletesTheRowOnYes()
	{
		plus("1.30");
		plus("0.45");
		plus("0.15");
		// Rows are 0:15, 0:45 and 1:30, newest first, so position 1 is the 0:45 entry.
		longClick(1);
		button(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, rows().size());
		longClick(1);
		button(AlertDialog.BUTTON_POSITIVE);
		// Only Yes removes the row. After the removal the total is recomputed: 1:30 plus 0:15
		// gives 1:45.
		assertEquals("1:45", result());
		assertEquals(List.of("+ 0:15  = 1:45", "+ 1:30  = 1:30"), rows());
	}

	@Test
	public void clearEmptiesTheTable()
	{
		plus("1.30");
		click(R.id.FlighTimeCalc_MainPage_Clear_Button);
		assertEquals("0:00", result());
		assertEquals(0, rows().size());
	}

	@Test
	public void softCharactersAreSetThroughTheMenu()
	{
		// Items 210, 220 and 221 each prompt for one character. Here they are answered with ",",
		// "p" and "m". The last prompt answers "mm", which is refused with a toast, so "m" stays
		// in effect.
		menu(210);
		answer(",");
		menu(220);
		answer("p");
		menu(221);
		answer("m");
		menu(221);
		answer("mm");
		assertEquals("Input must one character long", toast());
		// "1,30p" adds 1:30 and "0.20m" subtracts 0:20, giving 1:10. The dot in the second entry
		// is still expected to be read.
		type("1,30p");
		type("0.20m");
		assertEquals("1:10", result());
		assertEquals(List.of("- 0:20  = 1:10", "+ 1:30  = 1:30"), rows());
	}

	@Test
	public void checkItemsToggleWithTheirCheckMarkAndToast()
	{
		Menu options = shadowOf(page).getOptionsMenu();
		int[] ids = {230, 700, 300, 400, 500, 600};
		boolean[] initial = {true, true, true, true, true, false};
		String[] toasts = {null, "Only acc. result will be shown", "Last mode will not be saved", "Time convert is off",
				"Last entry will be inserted at the end", "Input will be parsed as minutes"};
		for (int i = 0; i < ids.length; i++)
		{
			// Resetting the toast record lets the first item be checked for showing no toast at
			// all, which its null entry in the toasts array expresses.
			ShadowToast.reset();
			assertEquals(initial[i], options.findItem(ids[i]).isChecked());
			menu(ids[i]);
			assertEquals(!initial[i], options.findItem(ids[i]).isChecked());
			assertEquals(toasts[i], toast());
		}
		// After the toggles, Enter no longer adds, so "0.30" stays in the field. It is cleared
		// before the next entries.
		type("0.30");
		edit().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("0.30", edit().getText().toString());
		edit().setText("");
		plus("45");
		plus("15");
		// With minutes parsing on, "45" and "15" become 0:45 and 0:15. Rows keep input order and
		// show no running total, matching the toasts of items 500 and 700.
		assertEquals(List.of("+ 0:45", "+ 0:15"), rows());
	}

	@Test
	public void fontSizeResizesFieldResultAndRows()
	{
		plus("1.30");
		menu(900);
		// The test expects list position 13 to mean 30 dp, applied to the field, the result and
		// newly inflated rows.
		pick(13);
		float size = 30 * page.getResources().getDisplayMetrics().density;
		assertEquals(size, edit().getTextSize(), 0.01);
		assertEquals(size, ((TextView) page.findViewById(R.id.FlighTimeCalc_MainPage_Result_View)).getTextSize(), 0.01);
		ListView list = page.findViewById(R.id.FlighTimeCalc_MainPage_Liste_ListView);
		TextView value = list.getAdapter().getView(0, null, list).findViewById(R.id.FlightTimeCalc_Tabellenzeile_ValueView);
		assertEquals(size, value.getTextSize(), 0.01);
	}

	@Test
	public void setThemeRestartsTheActivityInThatTheme()
	{
		assertTrue(page.getActionBar() != null);
		menu(800);
		// Choosing theme position 3 finishes the activity and starts it again. The activity is
		// rebuilt from the captured intent, and the new page is expected to have no action bar.
		pick(3);
		assertTrue(page.isFinishing());
		Intent restart = shadowOf(page).getNextStartedActivity();
		page = Robolectric.buildActivity(FlightTime_MainPage.class, restart).setup().get();
		assertNull(page.getActionBar());
		assertEquals(Theme.ThemeTyp.HoloLightWithOutBar, Theme.mThemeTyp);
	}

	@Test
	public void settingsFontAndModeAreStoredAtStopAndReadAtTheNextStart()
	{
		menu(600);
		menu(900);
		pick(8);
		// The theme is set directly in the static field, then reset to Holo before restarting. The
		// final asserts can therefore only pass if the theme is stored at stop and read back at
		// start.
		Theme.mThemeTyp = Theme.ThemeTyp.HoloLight;
		click(R.id.FlightTimeCalc_MainPage_Mode_Button);
		pick(2);
		// Stopping is what is expected to store the minutes option, the font size (position 8,
		// that is 25 dp), the mode and the theme.
		controller.pause().stop().destroy();
		Theme.mThemeTyp = Theme.ThemeTyp.Holo;

		start();
		assertEquals("Accumulated 2", text(R.id.FlightTimeCalc_MainPage_Mode_Button));
		assertEquals(25 * page.getResources().getDisplayMetrics().density, edit().getTextSize(), 0.01);
		assertTrue(shadowOf(page).getOptionsMenu().findItem(600).isChecked());
		assertEquals(Theme.ThemeTyp.HoloLight, Theme.mThemeTyp);
		assertEquals(android.R.style.Theme_Holo_Light, (int) shadowOf(page).callGetThemeResId());
	}

	List<String> dialogTitles()
	{
		List<String> titles = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
		return titles;
	}

	@Test
	public void updateNoticesShowOnceAfterAnUpdate()
	{
		assertEquals(List.of(), dialogTitles());
		// Resetting updates 13 and 14 is expected to make the next start show both update notices,
		// in that order.
		Update.Update_reseten(page, 13);
		Update.Update_reseten(page, 14);
		controller.pause().stop().destroy();
		start();
		assertEquals(List.of("Update 1.9", "Update 1.91"), dialogTitles());
		// The shown-dialog record is cleared so the third start shows that each notice appears
		// only once.
		ShadowDialog.reset();
		start();
		assertEquals(List.of(), dialogTitles());
	}

	@Test
	public void aRotationKeepsEntriesTotalAndMode()
	{
		plus("1.30");
		plus("0.45");
		RuntimeEnvironment.setQualifiers("land");
		// The assertion on the next line expects the same activity instance, so entries, total and
		// mode must survive the change without the activity being recreated.
		controller.configurationChange(new Configuration(page.getResources().getConfiguration()));
		assertEquals(page, controller.get());
		assertEquals("2:15", result());
		assertEquals("Normal", text(R.id.FlightTimeCalc_MainPage_Mode_Button));
		assertEquals(List.of("+ 0:45  = 2:15", "+ 1:30  = 1:30"), rows());
	}
}
