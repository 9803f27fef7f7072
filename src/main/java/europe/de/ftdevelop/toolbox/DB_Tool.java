package europe.de.ftdevelop.toolbox;

import android.database.Cursor;

public class DB_Tool
{
	/**
	 * True for a null cursor or one without rows.
	 */
	public static boolean CursorIsNullOrEmpty(Cursor cursor)
	{
		return cursor == null || cursor.getCount() == 0;
	}
}
