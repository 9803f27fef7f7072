package europe.de.ftdevelop.aviation.flighttimecalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlightTime_MainPageTest
{
	ActivityController<FlightTime_MainPage> controller;
	FlightTime_MainPage page;

	@Before
	public void firstStart()
	{
		FlightTime_MainPage.mErsterStart = true;
		Theme.mThemeTyp = Theme.ThemeTyp.Holo;
		start();
	}

	void start()
	{
		controller = Robolectric.buildActivity(FlightTime_MainPage.class).setup();
		page = controller.get();
	}

	void type(String text)
	{
		EditText edit = page.findViewById(R.id.FlighTimeCalc_MainPage_TimeInput_Edit);
		for (char c : text.toCharArray())
			edit.append(String.valueOf(c));
	}

	void click(int id)
	{
		page.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void plus(String text)
	{
		type(text);
		click(R.id.FlighTimeCalc_MainPage_PlusButton);
	}

	String result()
	{
		return ((TextView) page.findViewById(R.id.FlighTimeCalc_MainPage_Result_View)).getText().toString();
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
		assertEquals("use \".\" for\":\";  menu for options", page.getTitle().toString());
		assertEquals("Normal", ((TextView) page.findViewById(R.id.FlightTimeCalc_MainPage_Mode_Button)).getText().toString());
		assertEquals("0:00", result());

		plus("1.30");
		plus("0.45");

		assertEquals("2:15", result());
		assertEquals(List.of("+ 0:45  = 2:15", "+ 1:30  = 1:30"), rows());
	}
}
