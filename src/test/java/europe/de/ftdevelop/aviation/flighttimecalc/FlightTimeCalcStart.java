/*
 * Runs the flight-time calculator's main page under Robolectric as a printed demo, with no
 * assertions. It builds the activity and prints the title, mode button, input hint, result and
 * every list row. It then replays the comma-separated entries from the "entries" system property
 * and prints the screen a second time. A leading "-" on an entry is stripped before typing and
 * selects the minus button instead of plus. rowText is also used by FlightTime_MainPageTest to
 * read the table rows.
 */
package europe.de.ftdevelop.aviation.flighttimecalc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (README: mvn -q test -Dtest=FlightTimeCalcStart
 * -Dsurefire.failIfNoSpecifiedTests=false [-Dentries=1.30,0.45,-0.20]). It prints what the screen
 * shows, types each entry and presses + (or - for an entry that begins with "-"), then prints the
 * screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightTimeCalcStart
{
	@Test
	public void start()
	{
		FlightTime_MainPage page = Robolectric.buildActivity(FlightTime_MainPage.class).setup().get();
		print(page);

		// An absent property yields "", so a run without entries prints only the first screen and
		// stops.
		String entries = System.getProperty("entries", "");
		if (entries.length() == 0)
			return;
		EditText edit = page.findViewById(R.id.FlighTimeCalc_MainPage_TimeInput_Edit);
		for (String entry : entries.split(","))
		{
			boolean minus = entry.startsWith("-");
			// Characters are appended one at a time, as typing would deliver them, so "-1.30" puts
			// "1.30" into the field before minus is pressed.
			for (char c : entry.substring(minus ? 1 : 0).toCharArray())
				edit.append(String.valueOf(c));
			page.findViewById(minus ? R.id.FlighTimeCalc_MainPage_Minus_Button : R.id.FlighTimeCalc_MainPage_PlusButton).performClick();
			System.out.println("typed " + entry.substring(minus ? 1 : 0) + " and pressed " + (minus ? "-" : "+"));
		}
		print(page);
	}

	static void print(FlightTime_MainPage page)
	{
		System.out.println("Title:  " + page.getTitle());
		// The mode button shows the current calculation mode, for example "Normal".
		System.out.println("Mode:   " + ((Button) page.findViewById(R.id.FlightTimeCalc_MainPage_Mode_Button)).getText());
		// The hint is printed rather than the text, because the field is expected to be empty
		// between entries.
		System.out.println("Input:  " + ((EditText) page.findViewById(R.id.FlighTimeCalc_MainPage_TimeInput_Edit)).getHint());
		System.out.println("Result: " + ((TextView) page.findViewById(R.id.FlighTimeCalc_MainPage_Result_View)).getText());
		ListView list = page.findViewById(R.id.FlighTimeCalc_MainPage_Liste_ListView);
		ListAdapter adapter = list.getAdapter();
		// Each row is inflated fresh from the adapter with no view to recycle, so the output does
		// not depend on what the ListView has laid out.
		for (int i = 0; i < adapter.getCount(); i++)
			System.out.println("Row " + (i + 1) + ":  " + rowText(adapter.getView(i, null, list)));
	}

	/**
	 * Joins the text of every direct child with single spaces and trims the end. This assumes the
	 * row is a ViewGroup whose children are all TextViews; any other child type throws
	 * ClassCastException.
	 */
	static String rowText(View row)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++)
			text.append(((TextView) ((ViewGroup) row).getChildAt(i)).getText()).append(' ');
		return text.toString().trim();
	}
}
