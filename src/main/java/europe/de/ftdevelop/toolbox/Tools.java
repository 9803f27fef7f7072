package europe.de.ftdevelop.toolbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Small helpers shared by the toolbox dialogs and the apps that use them.
 */
public class Tools
{
	/**
	 * The number in Text, or Standard when Text is null or no whole number.
	 */
	public static int ParseInt(String Text, int Standard)
	{
		try
		{
			return Integer.parseInt(Text);
		}
		catch (Exception e)
		{
			return Standard;
		}
	}

	public static long ParseLong(String Text, long Standard)
	{
		try
		{
			return Long.parseLong(Text);
		}
		catch (Exception e)
		{
			return Standard;
		}
	}

	/**
	 * The number rounded to Stellen decimals, as text with a "." and no decimal point for 0. For
	 * example, 2.0 with 0 gives "2" and 12.5 with 1 gives "12.5".
	 */
	public static String Zahl_kuerzen(double Zahl, int Stellen)
	{
		return BigDecimal.valueOf(Zahl).setScale(Stellen, RoundingMode.HALF_UP).toPlainString();
	}

	public static boolean isLengthOrNulll(String Text)
	{
		return Text == null || Text.length() == 0;
	}

	public static boolean isNotLengthOrNulll(String Text)
	{
		return !isLengthOrNulll(Text);
	}

	public static boolean isNotLengthOrNulll(String[] Liste)
	{
		return Liste != null && Liste.length > 0;
	}

	public static void ExcepToast(Context context, String Text)
	{
		Toast.makeText(context, Text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Tells the user of the error and where it happened.
	 */
	public static void FailureDialog(Context context, Exception e, String Title, String Ort)
	{
		new DialogBox(context, Title, "Error: " + e + "\n\nAt: " + Ort);
	}

	/**
	 * The version code of the installed package; throws when it is not installed.
	 */
	public static int GetVersionCode(Context context, String PackageName) throws PackageManager.NameNotFoundException
	{
		return context.getPackageManager().getPackageInfo(PackageName, 0).versionCode;
	}

	/**
	 * Finishes the activity and starts the given activity class anew.
	 */
	public static void restartMainactivity(Activity activity, Context context, Class<?> Mainactivity)
	{
		activity.finish();
		context.startActivity(new Intent(context, Mainactivity));
	}
}
