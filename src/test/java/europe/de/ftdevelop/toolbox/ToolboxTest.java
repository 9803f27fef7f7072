/*
 * Tests each toolbox dialog through the latest AlertDialog or Dialog that Robolectric recorded: it
 * checks captions, titles and preset values, answers as a user would, and records every listener
 * call in heard so its order can be asserted. The GPS tests grant permissions, simulate a location
 * on the shadow LocationManager and then wait twice: first by polling heard, then by joining the
 * dialog's own nested threads. After the wait they run what those threads posted and check that no
 * location listener is left registered.
 */
package europe.de.ftdevelop.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest
{
	Activity activity;
	/**
	 * Listener calls are appended here in the order they happen, so one list can show both which
	 * listener fired and in what order.
	 */
	final List<String> heard = new ArrayList<>();

	@Before
	public void start()
	{
		// A plain Activity is enough as the host, since every dialog only needs a Context to show
		// itself.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	AlertDialog latest()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	void button(int which)
	{
		latest().getButton(which).performClick();
		// Idling runs the click handlers and whatever they post before the test reads heard or the
		// dialog state.
		idle();
	}

	void tap(int position)
	{
		shadowOf(latest()).clickOnItem(position);
		idle();
	}

	String caption(int which)
	{
		return latest().getButton(which).getText().toString();
	}

	@Test
	public void dialogBoxFormsShowTheirButtonsAndCallTheirListeners()
	{
		DialogBox.OnOkButtonListener ok = () -> heard.add("ok");
		DialogBox.OnCancelButtonListener cancel = () -> heard.add("cancel");

		new DialogBox(activity, DialogBox.ButtonTyp.OkCancel, "Title", "Message", ok, cancel);
		assertEquals("Title", shadowOf(latest()).getTitle().toString());
		assertEquals("Message", shadowOf(latest()).getMessage().toString());
		// Caption strings are joined so one assertion checks both buttons of the dialog.
		assertEquals("OK Cancel", caption(AlertDialog.BUTTON_POSITIVE) + " " + caption(AlertDialog.BUTTON_NEGATIVE));
		button(AlertDialog.BUTTON_NEGATIVE);

		new DialogBox(activity, DialogBox.ButtonTyp.YesNO, "Delete", "Sure?", ok, cancel);
		assertEquals("Yes No", caption(AlertDialog.BUTTON_POSITIVE) + " " + caption(AlertDialog.BUTTON_NEGATIVE));
		button(AlertDialog.BUTTON_POSITIVE);

		new DialogBox(activity, DialogBox.ButtonTyp.Choice1Choice2, "Left", "Right", "Side", "Which?", ok, cancel);
		assertEquals("Left Right", caption(AlertDialog.BUTTON_POSITIVE) + " " + caption(AlertDialog.BUTTON_NEGATIVE));
		button(AlertDialog.BUTTON_NEGATIVE);

		new DialogBox(activity, "Info", "Just OK", ok);
		button(AlertDialog.BUTTON_POSITIVE);
		// Negative, positive, negative, positive across the four dialogs gives cancel, ok, cancel,
		// ok.
		assertEquals(List.of("cancel", "ok", "cancel", "ok"), heard);

		new DialogBox(activity, "Info", "No listener");
		// With no listener the dialog has no negative button, and OK only closes it; the size
		// check below shows nothing was reported.
		assertEquals(View.GONE, latest().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		button(AlertDialog.BUTTON_POSITIVE);
		assertFalse(latest().isShowing());
		assertEquals(4, heard.size());
	}

	EditText field()
	{
		// Assumes the dialog's custom view is a single EditText, which holds for the one-field
		// InputBox forms.
		return (EditText) shadowOf(latest()).getView();
	}

	@Test
	public void inputBoxHandsTheTextOnOnOkOnly()
	{
		new InputBox(activity, "Name?", "preset", InputType.TYPE_CLASS_NUMBER, heard::add);
		assertEquals("Name?", shadowOf(latest()).getTitle().toString());
		assertEquals("preset", field().getText().toString());
		// The selection spans all six characters of "preset", so the first keystroke replaces the
		// preset text.
		assertEquals(6, field().getSelectionEnd() - field().getSelectionStart());
		assertEquals(InputType.TYPE_CLASS_NUMBER, field().getInputType());
		field().setText("42");
		button(AlertDialog.BUTTON_POSITIVE);

		// The cast picks the single-text listener constructor, because heard::add would otherwise
		// fit more than one overload.
		new InputBox(activity, "Name?", "", "a hint", (InputBox.OnInputBox_Input) heard::add);
		assertEquals("a hint", field().getHint().toString());
		field().setText("not sent");
		// Cancel must not report the text, so heard still holds only "42".
		button(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("42"), heard);
	}

	@Test
	public void inputBoxRefusesForbiddenCharacters()
	{
		// Either listed character refuses the input with a toast and reports nothing.
		new InputBox(activity, "File name?", 0, new String[] {"/", ":"}, heard::add);
		field().setText("a/b");
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("A not allowed character was entered!", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), heard);
	}

	@Test
	public void inputBoxWithTwoFieldsHandsOnBoth()
	{
		new InputBox(activity, "Login", "user", "password", (first, second) -> heard.add(first + "/" + second));
		// The two-field form uses a LinearLayout whose children 0 and 1 are the two EditTexts.
		LinearLayout fields = (LinearLayout) shadowOf(latest()).getView();
		assertEquals("password", ((EditText) fields.getChildAt(1)).getHint().toString());
		((EditText) fields.getChildAt(0)).setText("me");
		((EditText) fields.getChildAt(1)).setText("secret");
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("me/secret"), heard);
	}

	final String[] items = {"red", "green", "blue"};

	@Test
	public void selectionPickerReportsNormalAndSingleChoicePicks()
	{
		new SelectionPicker(activity, SelectionPicker.ItemTyp.NormalItem, items, (text, position) -> heard.add(text + position));
		tap(1);
		// A plain item list reports the tap at once and closes the dialog, giving "green1".
		assertFalse(latest().isShowing());

		// In single-choice mode each tap goes to the selection-changed listener. OK then reports
		// the last tapped item, red at position 0.
		SelectionPicker single = new SelectionPicker(activity, SelectionPicker.ItemTyp.SingleChoice, items, "Pick", (text, position) -> heard.add("ok " + text + position));
		single.SetOnActualSelection_Changed((text, position) -> heard.add("tap " + text + position));
		tap(2);
		tap(0);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("green1", "tap blue2", "tap red0", "ok red0"), heard);
	}

	@Test
	public void selectionPickerMultipleChoiceReportsBothArraysOnOkAndAll()
	{
		SelectionPicker.OnActualMultiSelectionSelected listener = (texts, checked) -> heard.add(Arrays.toString(texts) + Arrays.toString(checked));
		new SelectionPicker(activity, items, "Colours", listener);
		// Tapping green checks it, and OK hands on both the item texts and the checked flags.
		tap(1);
		button(AlertDialog.BUTTON_POSITIVE);
		new SelectionPicker(activity, items, new boolean[] {true, false, false}, "Colours", listener);
		// The neutral button reports every item as checked, even though only red was preset.
		button(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(List.of("[red, green, blue][false, true, false]", "[red, green, blue][true, true, true]"), heard);
	}

	@Test
	public void selectionPickerAdaptersReportTheRowPosition()
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
		new SelectionPicker(activity, SelectionPicker.ItemTyp.Adapter, adapter, "Adapter", position -> heard.add("adapter " + position));
		// The Adapter form reports the tapped row's position, here 2.
		tap(2);
		new SelectionPicker(activity, SelectionPicker.ItemTyp.AdapterView, adapter, "View", position -> heard.add("view " + position));
		AlertDialog dialog = latest();
		// The AdapterView form shows its ListView as the first child of a LinearLayout. Clicking
		// row 1 there reports 1 and closes the dialog.
		ListView list = (ListView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
		list.performItemClick(null, 1, 0);
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(List.of("adapter 2", "view 1"), heard);
	}

	@Test
	public void selectionPickerTakesOneColumnOfACursor()
	{
		MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "name"});
		cursor.addRow(new Object[] {1, "EDDF"});
		cursor.addRow(new Object[] {2, "EDDM"});
		// The column is picked by name, giving the texts EDDF and EDDM. Tapping position 1 reports
		// "EDDM1".
		new SelectionPicker(activity, SelectionPicker.ItemTyp.NormalItem, cursor, "name", "Airports", (text, position) -> heard.add(text + position), null);
		assertArrayEquals(new CharSequence[] {"EDDF", "EDDM"}, shadowOf(latest()).getItems());
		tap(1);
		// Picking column 0 by index turns the _id values into the texts "1" and "2". A null
		// listener reports nothing.
		new SelectionPicker(activity, SelectionPicker.ItemTyp.NormalItem, cursor, 0, "Ids", null, null);
		assertArrayEquals(new CharSequence[] {"1", "2"}, shadowOf(latest()).getItems());
		assertEquals(List.of("EDDM1"), heard);
	}

	@Test
	public void selectionPickerErrorPaths()
	{
		// An empty cursor still shows the title, but with no list and no positive button.
		new SelectionPicker(activity, SelectionPicker.ItemTyp.SingleChoice, new MatrixCursor(new String[] {"name"}), "name", "Nothing", null, null);
		assertEquals("Nothing", shadowOf(latest()).getTitle().toString());
		assertNull(latest().getListView());
		assertEquals(View.GONE, latest().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		// A null cursor is also accepted and still shows its title.
		new SelectionPicker(activity, SelectionPicker.ItemTyp.SingleChoice, null, "name", "No cursor", null, null);
		assertEquals("No cursor", shadowOf(latest()).getTitle().toString());
		new SelectionPicker(activity, SelectionPicker.ItemTyp.NormalItem, null, "name", "No cursor either", null, null, null);
		assertNull(latest().getListView());

		// The listener throws on OK, and the failure is expected to appear as a new dialog titled
		// "Tools" whose message contains the exception's text.
		new SelectionPicker(activity, SelectionPicker.ItemTyp.SingleChoice, items, (text, position) -> {
			throw new IllegalStateException("listener failed");
		});
		tap(0);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Tools", shadowOf(latest()).getTitle().toString());
		assertTrue(shadowOf(latest()).getMessage().toString().contains("listener failed"));
	}

	@Test
	public void textColorPickerAppliesThePickedColour()
	{
		TextView[] views = {new TextView(activity), new TextView(activity)};
		new TextColorPicker(activity, color -> heard.add(Integer.toHexString(color)), views);
		List<CharSequence> names = Arrays.asList(shadowOf(latest()).getItems());
		// The list offers 19 named colours. The item is found by its name rather than by a fixed
		// position.
		assertEquals(19, names.size());
		tap(names.indexOf("red"));
		button(AlertDialog.BUTTON_POSITIVE);
		// The picked colour is applied to every given view, checked here on the second one.
		assertEquals(0xFFFF0000, views[1].getCurrentTextColor());
		new TextColorPicker(activity, color -> heard.add(Integer.toHexString(color)), views);
		// Pressing OK without a tap applies white, 0xFFFFFFFF, which the assertions then check on
		// the first view.
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0xFFFFFFFF, views[0].getCurrentTextColor());
		assertEquals(List.of("ffff0000", "ffffffff"), heard);
	}

	@Test
	public void textSizePickerPreselectsTheCurrentSizeAndAppliesThePick()
	{
		TextView view = new TextView(activity);
		// 20 dip is expected to preselect list position 10; tapping position 15 then sets 25,
		// measured in sp.
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		new TextSizePicker(activity, size -> heard.add(String.valueOf(size)), view);
		assertEquals(10, latest().getListView().getCheckedItemPosition());
		tap(15);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(25 * activity.getResources().getDisplayMetrics().scaledDensity, view.getTextSize(), 0.01);
		// A second picker opens on the view's new size, so pressing OK without a tap reports and
		// keeps 25.
		new TextSizePicker(activity, size -> heard.add(String.valueOf(size)), view);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(25 * activity.getResources().getDisplayMetrics().scaledDensity, view.getTextSize(), 0.01);
		assertEquals(List.of("25.0", "25.0"), heard);
	}

	@Test
	public void textStylePickerShowsEachStyleAndAppliesThePick()
	{
		TextView view = new TextView(activity);
		new TextStylePicker(activity, typeface -> heard.add("style " + typeface.getStyle()), view);
		ListView list = latest().getListView();
		// Each style row is drawn in its own style; row 7 is expected to be bold italic.
		assertEquals(Typeface.BOLD_ITALIC, ((TextView) list.getAdapter().getView(7, null, list)).getTypeface().getStyle());
		tap(5);
		// Tapping row 5 applies the style at once, without a button, and stores the position 5 as
		// the view's tag.
		assertEquals(Typeface.BOLD, view.getTypeface().getStyle());
		assertEquals(5, view.getTag());

		// The cast selects the listener that also gets the row position, so tapping row 8 reports
		// "position 8".
		new TextStylePicker(activity, (TextStylePicker.OnTextStyleChanged_Position) (typeface, position) -> heard.add("position " + position));
		tap(8);
		assertEquals(List.of("style 1", "position 8"), heard);
	}

	Location location(String provider)
	{
		// Every simulated fix has the same coordinates, so assertions only need to check the
		// provider and latitude.
		Location location = new Location(provider);
		location.setLatitude(50.03);
		location.setLongitude(8.57);
		return location;
	}

	/** Delivers the location, then waits for the waiting threads of a GPS dialog to end and runs what they posted. */
	void deliver(LocationManager manager, String provider, Class<?> owner) throws InterruptedException
	{
		shadowOf(manager).simulateLocation(location(provider));
		// Waits up to 100 rounds of 20 ms for a listener report, idling the main looper each round
		// so posted callbacks run.
		for (int i = 0; i < 100 && heard.isEmpty(); i++)
		{
			Thread.sleep(20);
			idle();
		}
		joinWaitingThreads(owner);
	}

	void joinWaitingThreads(Class<?> owner) throws InterruptedException
	{
		// Selects threads whose class is nested in the owner class, named owner + "$". Each one
		// gets up to 5 seconds to end and must not still be alive.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getName().startsWith(owner.getName() + "$"))
			{
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		// A final idle runs whatever the joined threads posted to the main looper, such as closing
		// the spinner.
		idle();
	}

	@Test
	public void gpsDialogBoxWaitsForTheFirstNetworkLocation() throws InterruptedException
	{
		// Both location permissions are granted and the network provider is enabled, so the dialog
		// can listen on the network provider.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		new GPS_DialogBox(activity, location -> heard.add(location.getProvider() + " " + location.getLatitude())).get();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertEquals("Searching for GPS signal", shadowOf(spinner).getTitle().toString());
		assertTrue(spinner.isShowing());
		deliver(manager, LocationManager.NETWORK_PROVIDER, GPS_DialogBox.class);
		assertFalse(spinner.isShowing());
		assertEquals(List.of("network 50.03"), heard);
		// Once the location is delivered, no update listener may remain registered.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void gpsDialogBoxCancelStopsTheSearch() throws InterruptedException
	{
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// No provider is enabled here, so no location can arrive and the search can only end by
		// cancelling.
		new GPS_DialogBox(activity, location -> heard.add("found")).get();
		cancelSearch(manager, GPS_DialogBox.class, "GPS Signal search was canceled");
	}

	/** Cancels the spinner; the waiting threads must end with the updates stopped and nothing reported. */
	void cancelSearch(LocationManager manager, Class<?> owner, String toast) throws InterruptedException
	{
		// Cancelling the spinner is expected to stop the waiting threads, show the given toast and
		// unregister the location updates.
		ShadowDialog.getLatestDialog().cancel();
		idle();
		joinWaitingThreads(owner);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		assertEquals(List.of(), heard);
	}

	@Test
	public void gpsFinderClosesItsSpinnerOnAGpsLocation() throws InterruptedException
	{
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// The finder is given the LocationManager directly, and the Runnable is expected to run
		// once a GPS-provider location arrives.
		new GPS_Finder(activity, manager, () -> heard.add("found")).Start_GPS();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		// Threads nested in GPS_Finder are joined rather than those of GPS_DialogBox, since the
		// search runs there.
		deliver(manager, LocationManager.GPS_PROVIDER, GPS_Finder.class);
		assertFalse(spinner.isShowing());
		assertEquals(List.of("found"), heard);
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void gpsFinderCancelStopsTheSearch() throws InterruptedException
	{
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		new GPS_Finder(activity, manager, () -> heard.add("found")).Start_GPS();
		// The finder's cancel toast text differs from the dialog's, so it is passed in explicitly.
		cancelSearch(manager, GPS_Finder.class, "Search was canceled");
	}
}
