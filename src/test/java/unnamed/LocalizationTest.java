/*
 * Feeds mixed CRLF and LF lines: a key runs to the first equals sign, and a line without one gives
 * no entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LocalizationTest {

	@Test
	public void keyEndsAtTheFirstEqualsSignAndMayHoldSpaces() {
		Localization.parse("Heading Menu.Name=a=b\r\nno separator\nhelp=x > y");
		assertEquals("a=b", Localization.get("Heading Menu.Name"));
		assertEquals("x > y", Localization.get("help"));
		assertNull(Localization.get("no separator"));
	}
}
