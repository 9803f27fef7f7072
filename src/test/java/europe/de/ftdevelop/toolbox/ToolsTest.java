/*
 * JUnit tests for Tools: the number parsers return the given default on input they can't parse,
 * Zahl_kuerzen rounds to a set number of decimals, and the null-or-empty checks cover strings and
 * arrays.
 */
package europe.de.ftdevelop.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ToolsTest
{
	@Test
	public void parseFallsBackToTheDefault()
	{
		// A leading zero is read as decimal, giving 830.
		assertEquals(830, Tools.ParseInt("0830", 0));
		assertEquals(17, Tools.ParseInt("1.5", 17));
		assertEquals(-1, Tools.ParseInt(null, -1));
		assertEquals(90L, Tools.ParseLong("90", 0));
		assertEquals(5L, Tools.ParseLong("", 5));
	}

	@Test
	public void zahlKuerzenRoundsToTheGivenDecimals()
	{
		assertEquals("2", Tools.Zahl_kuerzen(2.0, 0));
		// Halves round up here: 2.5 gives "3".
		assertEquals("3", Tools.Zahl_kuerzen(2.5, 0));
		assertEquals("12.3", Tools.Zahl_kuerzen(12.25, 1));
		// With one decimal, a whole number still keeps ".0".
		assertEquals("125.0", Tools.Zahl_kuerzen(125, 1));
	}

	@Test
	public void nullOrEmptyChecks()
	{
		assertTrue(Tools.isLengthOrNulll(null));
		assertTrue(Tools.isLengthOrNulll(""));
		assertFalse(Tools.isNotLengthOrNulll(""));
		assertTrue(Tools.isNotLengthOrNulll("a"));
		// A null array counts as empty.
		assertFalse(Tools.isNotLengthOrNulll((String[]) null));
		assertFalse(Tools.isNotLengthOrNulll(new String[0]));
		assertTrue(Tools.isNotLengthOrNulll(new String[] {"a"}));
	}
}
