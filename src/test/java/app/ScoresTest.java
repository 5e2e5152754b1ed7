/*
 * Checks the local top-ten table, the parser for server replies, and a full submit through the
 * name box to a ScoreServer on localhost:8080. The locale is fixed to en-US before each test,
 * which is why the server later reports the country as US.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

public class ScoresTest {

	private static MainMenuCanvas menu;

	@Before
	public void backToMenu() {
		System.setProperty("microedition.locale", "en-US");
		menu = Phone.atMainMenu();
	}

	private static String serverTable() throws Exception {
		try (InputStream in = new URL("http://localhost:8080/top?period=year").openStream()) {
			// The \A delimiter makes Scanner return the whole response as a single token.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void submittedScoreShowsInTheLocalTableAndTheServerTables() throws Exception {
		Phone.tap(220, 180);
		SoundScreen screen = (SoundScreen) Phone.current();
		Phone.tap(230, 20);
		// With no server running yet, the request ends with StatusParser.names still null.
		Phone.waitFor(() -> !SoundScreen.active);
		assertNull(StatusParser.names);
		Phone.tap(230, 310);
		assertSame(menu, Phone.current());

		// ScoreServer lives in the default package, which cannot be imported from app, so it is
		// started through reflection.
		Class.forName("ScoreServer").getMethod("main", String[].class).invoke(null, (Object) new String[] { "8080" });
		GameCanvas game = Phone.openLevel(1);
		Phone.winFirstLevel(game);
		// These taps go to the next level, skip its intro, pause and leave, which raises the score
		// prompt.
		Phone.tap(90, 215);
		Phone.tap(120, 300);
		Phone.tap(220, 20);
		Phone.tap(170, 160);
		assertTrue(Phone.<Boolean>get(game, "showScore"));
		Phone.tap(90, 215);
		TextBox box = (TextBox) Phone.current();
		assertEquals(Labels.nameHeading, box.getTitle());
		ScoreSubmitter submitter = Phone.get(game, "scoreSubmitter");
		// Back closes the name box and returns to the game without submitting.
		Phone.display().commandAction(Phone.<Command>get(submitter, "backCommand"), box);
		Phone.sync();
		assertSame(game, Phone.current());

		Phone.tap(90, 215);
		box = (TextBox) Phone.current();
		// The ampersand checks that the name survives the escaping in the server's XML and its
		// decoding by the parser.
		box.setString("Ann & Bo");
		Phone.display().commandAction(Phone.<Command>get(submitter, "okCommand"), box);
		Phone.sync();
		assertSame(menu, Phone.current());
		// The submit finishes after the menu returns, so the test polls the server until the name
		// arrives.
		Phone.waitFor(() -> {
			try {
				return serverTable().contains("Ann");
			} catch (Exception e) {
				return false;
			}
		});

		Phone.tap(220, 180);
		assertEquals("Ann & Bo", menu.localScores.names.elementAt(0));
		assertEquals(Integer.valueOf(5000), menu.localScores.scores.elementAt(0));
		// Each tap on (230, 20) steps selection through 1, 2 and 3 and fetches that period; the
		// new entry counts for today, this month and this year, and a fourth tap wraps selection
		// back to 0.
		for (int period = 1; period <= 3; period++) {
			Phone.tap(230, 20);
			assertEquals(period, screen.selection);
			Phone.waitFor(() -> !SoundScreen.active && StatusParser.names != null);
			assertEquals(Arrays.asList("Ann & Bo"), StatusParser.names);
			assertEquals(Arrays.asList("US"), StatusParser.countries);
			assertEquals(Arrays.asList("5000"), StatusParser.scores);
		}
		Phone.tap(230, 20);
		assertEquals(0, screen.selection);
	}

	@Test
	public void localTableKeepsTheBestTenBestFirst() {
		// Scores run from 100 to 1200, so the ten best are P3 to P12: P2 (200) drops out, and P11
		// (1100) follows P12 (1200).
		for (int i = 1; i <= 12; i++) {
			menu.localScores.addScore("P" + i, "FR", i * 100);
		}
		Phone.tap(220, 180);
		assertEquals(10, menu.localScores.names.size());
		assertEquals(menu.localScores.names.indexOf("P12") + 1, menu.localScores.names.indexOf("P11"));
		assertFalse(menu.localScores.names.contains("P2"));
		for (int row = 1; row < 10; row++) {
			assertTrue((Integer) menu.localScores.scores.elementAt(row - 1) >= (Integer) menu.localScores.scores.elementAt(row));
		}
	}

	@Test
	public void parserFillsNamesCountriesAndScoresOfEveryEntry() {
		// The flag is set first so the test can see that parse clears it.
		SoundScreen.active = true;
		// The second entry has an empty country, which must be kept as an empty string rather than
		// skipped.
		new StatusParser(null).parse("<scores><entry><name>A &amp; B</name><country>FR</country><score>900</score></entry>"
				+ "<entry><name>C</name><country></country><score>800</score></entry></scores>");
		assertEquals(Arrays.asList("A & B", "C"), StatusParser.names);
		assertEquals(Arrays.asList("FR", ""), StatusParser.countries);
		assertEquals(Arrays.asList("900", "800"), StatusParser.scores);
		assertFalse(SoundScreen.active);
	}
}
