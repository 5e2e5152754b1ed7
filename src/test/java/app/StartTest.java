/*
 * Starts the MIDlet and expects the language list, with loading finished, once the splash ends.
 */
package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MenuScreen;

public class StartTest {

	@Test
	public void splashGivesWayToTheLanguageList() {
		Phone.start();
		assertTrue(Phone.current() instanceof MenuScreen);
		assertTrue(SplashCanvas.loaded);
	}
}
