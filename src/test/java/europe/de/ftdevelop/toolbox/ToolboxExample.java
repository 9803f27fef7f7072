/*
 * Demonstrates the toolbox dialogs from a plain Activity under Robolectric and prints what each
 * listener receives, without asserting anything. Each dialog is shown by its constructor and
 * answered through the latest AlertDialog: an item tap, then a button press, each followed by
 * idling the main looper. The GPS part grants location permission, enables the network provider,
 * simulates one location and polls until the dialog's static flag reports it found.
 */
package europe.de.ftdevelop.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The toolbox as a caller uses it, from a plain Activity under Robolectric (README:
 * mvn -q test -Dtest=ToolboxExample -Dsurefire.failIfNoSpecifiedTests=false). It opens a few
 * dialogs, picks in each as a user would tap, and prints what the listeners received.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolboxExample
{
	@Test
	public void example() throws InterruptedException
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// Pressing the positive button of the Yes/No box runs the first listener, which prints
		// "DialogBox: Yes".
		new DialogBox(activity, DialogBox.ButtonTyp.YesNO, "Delete", "Delete the flight?",
				() -> System.out.println("DialogBox: Yes"), () -> System.out.println("DialogBox: No"));
		press(AlertDialog.BUTTON_POSITIVE);

		MatrixCursor airports = new MatrixCursor(new String[] {"_id", "icao"});
		airports.addRow(new Object[] {1, "EDDF"});
		airports.addRow(new Object[] {2, "EDDM"});
		airports.addRow(new Object[] {3, "EDDH"});
		// Items are read from the "icao" column. Tapping position 2 selects EDDH, and OK reports
		// it with its position.
		new SelectionPicker(activity, SelectionPicker.ItemTyp.SingleChoice, airports, "icao", "Destination",
				(text, position) -> System.out.println("SelectionPicker: " + text + " at " + position), null);
		tap(2);
		press(AlertDialog.BUTTON_POSITIVE);
		// The cursor is closed only after the picker has been answered, since the dialog reads its
		// rows from it.
		airports.close();

		TextView label = new TextView(activity);
		label.setTextSize(17);
		// The label starts at 17, so the size list has a current value to preselect before
		// position 12 is tapped.
		new TextSizePicker(activity, size -> System.out.println("TextSizePicker: " + size), label);
		tap(12);
		press(AlertDialog.BUTTON_POSITIVE);
		System.out.println("TextSizePicker: the label is now " + label.getTextSize() + " px");

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		new GPS_DialogBox(activity, location -> System.out.println("GPS_DialogBox: " + location.getLatitude() + ", " + location.getLongitude())).get();
		Location frankfurt = new Location(LocationManager.NETWORK_PROVIDER);
		frankfurt.setLatitude(50.033);
		frankfurt.setLongitude(8.570);
		shadowOf(manager).simulateLocation(frankfurt);
		// Polls for up to 100 rounds of 20 ms while the static flag still says not found. Each
		// round idles the main looper so callbacks posted from other threads can run.
		for (int i = 0; i < 100 && GPS_DialogBox.GPS_noch_nicht_gefunden; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void tap(int position)
	{
		// Taps an item in the list of the most recently shown AlertDialog, then runs whatever the
		// tap posted.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void press(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
