/*
 * Keeps one static backup list of entries. Saving clears it and copies the given list's references
 * in order. Reading returns the live list itself. It counts as saved while it is not empty.
 */
package europe.de.ftdevelop.aviation.flighttimecalc;

import java.util.ArrayList;

public class Sicherung
{
	private static ArrayList<EingabeDaten>mBackupListe = new ArrayList<EingabeDaten>();

	public static void Sichern(ArrayList<EingabeDaten>EingabeListe)
	{
		mBackupListe.clear();
		for (int index=0; index<EingabeListe.size(); index++)
		{
			mBackupListe.add(EingabeListe.get(index));
		}
	}

	public static ArrayList<EingabeDaten>Auslesen()
	{
		return mBackupListe;
	}

	public static boolean ifGesichert()
	{
		if(mBackupListe.size()>0)
		return true;
		else
		return false;
	}

	public static void Clear()
	{
		mBackupListe.clear();
	}
}
