/*
 * Shows one-time notes about new app features. On any start except the first, Updatecheck reads
 * the installed version code and walks the numbers from 5 up to it. Each number with a case whose
 * flag in the "Update" preferences is not yet true gets its flag set and, for most numbers, a
 * dialog. On a first start, flags 5 to 15 are all set without dialogs, so a fresh install sees no
 * notes.
 */
package europe.de.ftdevelop.aviation.flighttimecalc;

import android.content.Context;
import android.content.SharedPreferences;

import europe.de.ftdevelop.toolbox.DialogBox;
import europe.de.ftdevelop.toolbox.Tools;

public class Update
{
	public static String Dateiname_Pref = "Update";
	/**
	 * Lowest update number handled; maktuelle_Version keeps this value until Updatecheck reads the
	 * real version code.
	 */
	private static int mStartVersion = 5;
	private static int maktuelle_Version= mStartVersion; // Aktuelle App Version


	// Aufruf des Updater
	public static boolean  Updatecheck(Context context)
	{
		// Any exception from reading the version or processing returns false; every other path
		// returns true.
		if(FlightTime_MainPage.mErsterStart == false)
		try
		{
			maktuelle_Version = Tools.GetVersionCode(context, context.getPackageName());
						
			ProcessUpdate(context, maktuelle_Version);
		}
		catch (Exception e){return false;}
		else
		{
			//inital
			Update_registrieren(context,5);
			Update_registrieren(context,6);
			Update_registrieren(context,7);
			Update_registrieren(context,8);
			Update_registrieren(context,9);
			Update_registrieren(context,10);
			Update_registrieren(context,11);
			Update_registrieren(context,12);
			Update_registrieren(context,13);
			Update_registrieren(context,14);
			Update_registrieren(context,15);
		}
		
		return true;
	}

	private static void Update_registrieren(Context context, int Update)
	{
		// commit writes the flag before returning.
		SharedPreferences einstellungen = context.getSharedPreferences(Dateiname_Pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor einstellungenEditor = einstellungen.edit();
		einstellungenEditor.putBoolean(String.valueOf(Update), true);
		einstellungenEditor.commit();
	}

	private static boolean Update_auslesen(Context context, int Update)
	{
		// Flags are keyed by the number as text, for example "7". A missing key reads as false.
		SharedPreferences einstellungen = context.getSharedPreferences(Dateiname_Pref, Context.MODE_PRIVATE);
		return einstellungen.getBoolean(String.valueOf(Update), false);
	}

	private static void ProcessUpdate(Context context, int Version)
	{
		// The loop bound is the static maktuelle_Version, not the Version parameter. Version codes
		// above 15 hit no case, and a code below 5 runs no iteration.
		for(int UpdateNr = mStartVersion;UpdateNr<=maktuelle_Version;UpdateNr++)
		switch(UpdateNr)
		{
		case 5:
			// The flag is written before the dialog, so each note shows at most once until its
			// flag is reset.
			if(Update_auslesen(context,UpdateNr)!=true)
			{
				Update_registrieren(context,UpdateNr);
				ShowUpdateMsg(context, "Update 1.1", "You can set now your own \":\" key at the menu options.");
			}
			break;
			
		case 6:
			if(Update_auslesen(context,UpdateNr)!=true)
			{
				Update_registrieren(context,UpdateNr);
				ShowUpdateMsg(context, "Update 1.2", "Two new addition modes:\n\nAccumulated 1\nAccumulated 2");
			}
			break;
		case 7:
			if(Update_auslesen(context,UpdateNr)!=true)
			{
				Update_registrieren(context,UpdateNr);
				ShowUpdateMsg(context, "Update 1.3", "New input converter:\n\n\"xxx\" => \"x:xx\"\n\nYou can set it at the menu setting.");
			}
			break;
		case 8:
			if(Update_auslesen(context,UpdateNr)!=true)
			{
				Update_registrieren(context,UpdateNr);
				ShowUpdateMsg(context, "Update 1.4", "You can use the 'Next/Done' - key for addition\n\nYou can set your own Addition Key (settings)");
			}
			break;
		case 9:
			if(Update_auslesen(context,UpdateNr)!=true)
			{
				Update_registrieren(context,UpdateNr);
				ShowUpdateMsg(context, "Update 1.5", "The key for subtraction can be set by user choice.\n\nInput can be optional in minutes.\n\nEach result at the table can be hidden.");
			}
			break;
		case 10:
			if(Update_auslesen(context,UpdateNr)!=true)
			{
				Update_registrieren(context,UpdateNr);
				ShowUpdateMsg(context, "Update 1.6", "Inputs will be saved during screen rotation.");
			}
			break;
		case 11:
			// Numbers 11, 12 and 15 only record the flag and show nothing.
			if(Update_auslesen(context,UpdateNr)!=true)
			{
				Update_registrieren(context,UpdateNr);
			}
			break;
		case 12:
			if(Update_auslesen(context,UpdateNr)!=true)
			{
				Update_registrieren(context,UpdateNr);
			}
			break;
		case 13:
			if(Update_auslesen(context,UpdateNr)!=true)
			{
				Update_registrieren(context,UpdateNr);
				ShowUpdateMsg(context, "Update 1.9", "Update to Android 9");
			}
			break;
		case 14:
			if(Update_auslesen(context,UpdateNr)!=true)
			{
				Update_registrieren(context,UpdateNr);
				ShowUpdateMsg(context, "Update 1.91", "Fonsize is sizeable now");
			}
			break;
		case 15:
			if(Update_auslesen(context,UpdateNr)!=true)
			{
				Update_registrieren(context,UpdateNr);
			}
			break;
		}
	}

	/**
	 * Setting a flag back to false lets its note show again on a later check whose version reaches
	 * that number.
	 */
	public static void Update_reseten(Context context, int Update)
	{
		SharedPreferences einstellungen = context.getSharedPreferences(Dateiname_Pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor einstellungenEditor = einstellungen.edit();
		einstellungenEditor.putBoolean(String.valueOf(Update), false);
		einstellungenEditor.commit();
	}

	private static void ShowUpdateMsg(Context context, String title, String Msg)
	{
		// Only constructs a DialogBox; no reference to it is kept.
		new DialogBox(context, title, Msg);
	}
}
