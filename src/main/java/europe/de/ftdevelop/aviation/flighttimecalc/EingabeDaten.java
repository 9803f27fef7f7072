/*
 * Holds one entry's input state: the addition mode, the start, new and result times as both text
 * and numbers, and an add flag that starts true.
 */
package europe.de.ftdevelop.aviation.flighttimecalc;

import europe.de.ftdevelop.toolbox.Tools;

public class EingabeDaten
{
	FlightTime_MainPage.AdditionTyp additionTyp = FlightTime_MainPage.AdditionTyp.Normal;
	long Zeit_long = 0;
	long Start_Zeit = 0;
	long Neue_Zeit = 0;
	long Result = 0;
	String Zeit_string = "";
	String StartZeit_string = "";
	String NeueZeit_string = "";
	String Result_string = "";
	boolean Add = true;

	public EingabeDaten(FlightTime_MainPage.AdditionTyp Addtyp)
	{
		additionTyp = Addtyp;
	}
	/**
	 * The start and new times begin equal, both parsed from the same start text.
	 */
	public EingabeDaten(FlightTime_MainPage.AdditionTyp Addtyp, String Starttime)
	{
		additionTyp = Addtyp;
		StartZeit_string = Starttime;
		NeueZeit_string = Starttime;
		
		Start_Zeit = Tools.ParseInt(StartZeit_string, 0);
		Neue_Zeit = Tools.ParseInt(StartZeit_string, 0);
	}
}
