/*
 * Picks an Android theme from the static mThemeTyp and applies it to an activity. ShowTheme stores
 * the activity and calls GetTheme only on Honeycomb or later, and only when a type other than None
 * is set. GetTheme falls back to the plain Theme when the chosen type needs a newer API level.
 */
package europe.de.ftdevelop.aviation.flighttimecalc;

import android.app.Activity;
import android.os.Build;

public class Theme
{
	public static ThemeTyp mThemeTyp = ThemeTyp.Holo;
	private static Activity mActivity = null;

	public enum ThemeTyp
	{
		None,
		Holo,
		HoloLight,
		HoloLightDarkActionBar,
		HoloLightWithOutBar
	}

	public static boolean ShowTheme(Activity activity)
	{
		boolean Ok = false;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mThemeTyp != ThemeTyp.None)
		{
			mActivity = activity;
			GetTheme();
			Ok = true;
		}

		return Ok;
	}

	public static int GetTheme()
	{
		int Theme = android.R.style.Theme;

		try
		{
			if (mThemeTyp == ThemeTyp.Holo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				Theme=android.R.style.Theme_Holo;
			}
			if (mThemeTyp == ThemeTyp.HoloLight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				Theme=android.R.style.Theme_Holo_Light;
			}
			if (mThemeTyp == ThemeTyp.HoloLightWithOutBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
			{
				Theme=android.R.style.Theme_Holo_Light_NoActionBar;
			}
			if (mThemeTyp == ThemeTyp.HoloLightDarkActionBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				Theme=android.R.style.Theme_Holo_Light_DarkActionBar;
			}

			// mActivity is only set by ShowTheme. A failure here, including a missing activity, is
			// swallowed and the chosen id is still returned.
			mActivity.setTheme(Theme);
		}
		catch (Exception e)
		{
		}

		return Theme;
	}
}
