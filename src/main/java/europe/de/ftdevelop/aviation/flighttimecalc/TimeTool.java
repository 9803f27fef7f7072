/*
 * Parses, formats and shifts flight times. TimeToLong turns entry text in H:MM form or as bare
 * minutes into a minute count. TimeToString shows that count again as H:MM, or through
 * Tools.Zahl_kuerzen for Hoobs. Eingabe_ergaenzen pads partial entries. Zeiten_addieren moves a
 * four-character HHMM clock time by a number of minutes, wrapping past midnight.
 */
package europe.de.ftdevelop.aviation.flighttimecalc;

import europe.de.ftdevelop.toolbox.Tools;

import java.util.Calendar;

public class TimeTool
{
	public enum TimeTyp
	{
		Normal,
		Hoobs
	}

	public static boolean InputIsTimeOfDate(String Eingabe)
	{
		boolean OK = false;
		// Colons and dots are removed first, so "12:30" and "12.30" both become "1230". Only four
		// remaining characters can pass, and "2400" still fails on the hours check.
		String Zeit = Eingabe.replace(":", "").replace(".", "");

		if (Zeit.length() == 4)
		{
			int Stunden = Tools.ParseInt(Zeit.substring(0, 2), 0);
			int Minuten = Tools.ParseInt(Zeit.substring(2), 0);

			if (Stunden >= 0 && Stunden < 24 && (Minuten >= 0 && Minuten < 60))
			{
				OK = true;
			}
		}

		return OK;
	}

	public static long TimeToLong(String Zeit)
	{
		long Z_Zeit;

		if (Zeit.contains(":"))
		{
			String[] Std_Min = Zeit.split(":");
			int Std=0;
			int Min=0;
			
			try
			{
				Std = Tools.ParseInt(Std_Min[0], 0);
			}
			catch (Exception e)
			{
			}

			try
			{
				// More than two minute characters, or a minute value above 59, returns the marker
				// -9999999, which the string overload of Zeiten_addieren checks for.
				if (Std_Min[1].length() > 2)
					return -9999999;// Eingabe Fehler
				else
				{
					Min = Tools.ParseInt(Std_Min[1], 0);
					if (Min > 59)
						return -9999999;// Eingabe Fehler
				}
			}
			catch (Exception e)
			{
			}

			// For example, "1:30" gives 1*60+30 = 90 and "1:5" gives 65.
			Z_Zeit = Std * 60 + Min;
		}
		else if (Zeit.contains("."))
		{
			// Text with a dot but no colon yields 0 minutes.
			Z_Zeit = 0;
		}
		else
			Z_Zeit = Tools.ParseLong(Zeit, 0);

		return Z_Zeit;
	}

	public static String TimeToString(TimeTyp timeTyp, long Zeit)
	{
		String Result = "";
		boolean IsZeitNegativ = false;

		// Absolut Wert
		if (Zeit < 0)
		{
			Zeit = Math.abs(Zeit);
			IsZeitNegativ = true;
		}

		if (timeTyp == TimeTyp.Normal)
		{
			// Zeit/60 is integer division, so 125 gives hours 2 and a rest of 5, shown as "2:05".
			// An input of -125 gives "- 2:05".
			String Std = Tools.Zahl_kuerzen(Math.floor(Zeit / 60), 0);
			int iRest = (int) (Zeit % 60);
			String Min = Tools.Zahl_kuerzen(iRest, 0);

			if (iRest >= 10)
				Result = Std + ":" + Min;
			else
				Result = Std + ":0" + Min;
		}

		if (timeTyp == TimeTyp.Hoobs)
		{
			// Hoobs skips the hour split and passes the whole value to Zahl_kuerzen with 1 where
			// Normal uses 0.
			Result = Tools.Zahl_kuerzen(Zeit, 1);
		}

		if (IsZeitNegativ)
			Result = "- " + Result;

		return Result;
	}

	// Normal Zeit ergaenzen
	private static String Normal_ergaenzen(String Zeit)
	{
		// "7" becomes "7:00", ":5" becomes "0:50", and "7:" splits into one part and becomes
		// "7:00".
		if (!Zeit.contains(":"))
			Zeit += ":00";
		else
		{
			String[] Std_Min = Zeit.split(":");

			if (Std_Min.length == 2)
			{
				if (Std_Min[0].length() == 0)
					Zeit = "0" + Zeit;
				if (Std_Min[1].length() == 1)
					Zeit += "0";
			}
			if (Std_Min.length == 1)
				Zeit += "00";
		}

		return Zeit;
	}

	// Abstufungen ergaenzen
	public static String Eingabe_ergaenzen(TimeTyp timeTyp, String Zeit)
	{
		// Hoobs input is returned unchanged.
		if (timeTyp == TimeTyp.Normal)
			Zeit = Normal_ergaenzen(Zeit);

		return Zeit;
	}

	public static String Zeiten_addieren(boolean add, String Eingegebene_Zeit, String addiertewert)
	{
		long Minuten = TimeToLong(addiertewert);
		// A rejected value gives "", as a start time that is not HHMM does.
		if (Minuten == -9999999)
			return "";
		
		// the long overload converts minutes to milliseconds itself
		return Zeiten_addieren(add, Eingegebene_Zeit, Minuten);
	}
		
	public static String Zeiten_addieren(boolean add, String Eingegebene_Zeit, long MinutenAddition)
	{
		String Result = "";
		int Stunden = 0;
		int Minuten = 0;
		
		// Only a four-character HHMM start time is accepted; anything else gives the empty string.
		if(Eingegebene_Zeit.length()!=4)
			return "";
		
		// Example: "2330" plus 45 minutes is today's 23:30 plus 2,700,000 ms, which reads back as
		// 00:15 and gives "0015"; subtracting instead gives "2245".
		long MillisekundenToAdd = MinutenAddition * 60000;
		
		
		Stunden = Tools.ParseInt(Eingegebene_Zeit.substring(0, 2), 0);
		Minuten = Tools.ParseInt(Eingegebene_Zeit.substring(2), 0);

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY,Stunden);
		calendar.set(Calendar.MINUTE,Minuten);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		if(add)
		calendar.setTimeInMillis(calendar.getTimeInMillis()+ MillisekundenToAdd);
		else
			calendar.setTimeInMillis(calendar.getTimeInMillis()- MillisekundenToAdd);

		// Hours and minutes are zero-padded so the result is again four digits.
		if (calendar.get(Calendar.HOUR_OF_DAY) < 10)
			Result = "0" + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		else
			Result = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));

		if (calendar.get(Calendar.MINUTE) < 10)
			Result = Result + "0" + String.valueOf(calendar.get(Calendar.MINUTE));
		else
			Result = Result + String.valueOf(calendar.get(Calendar.MINUTE));

		return Result;
	}
}
