/*
 * Drives the main menu of one shared MIDlet by simulated taps, each test starting from the menu
 * that Phone.atMainMenu shows again. The tests check that help opens and returns, that help text
 * scrolls within bounds, that the sound icon's choice is stored, and that exit asks first.
 * Name-ascending order with the z prefix runs the exit test last, because it ends the MIDlet that
 * the other tests reuse.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.ExitScreen;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	private static MainMenuCanvas menu;

	@Before
	public void backToMenu() {
		// The first call starts the MIDlet and picks English; later calls reshow the same menu on
		// the event thread.
		menu = Phone.atMainMenu();
	}

	@Test
	public void optionListReachesHelpAndComesBack() {
		Phone.tap(10, 300);
		assertSame(menu, Phone.current());
		Phone.tap(120, 200);
		assertTrue(Phone.current() instanceof HelpScreen);
		Phone.tap(230, 310);
		assertSame(menu, Phone.current());
		// A second entry of the option list also leads to help.
		Phone.tap(120, 160);
		assertTrue(Phone.current() instanceof HelpScreen);
		Phone.tap(230, 310);
		Phone.tap(230, 310);
		// The Play cell at (50, 80) still answers after the help round trips.
		Phone.tap(50, 80);
		assertTrue(Phone.current() instanceof LevelSelectScreen);
	}

	@Test
	public void helpScrollsWithinItsText() {
		Phone.tap(10, 300);
		Phone.tap(120, 200);
		Phone.press(100, 150);
		// Dragging up at the top leaves scrollY clamped at 0.
		Phone.drag(100, 100);
		assertEquals(0, ScreenLayout.scrollY);
		// The test expects each drag event, not the distance moved, to step the text: 80 drags at
		// one point reach the bottom, and one drag up takes off exactly one small-font line.
		for (int step = 0; step < 80; step++) {
			Phone.drag(100, 200);
		}
		int bottom = ScreenLayout.scrollY;
		assertTrue(bottom > 0);
		Phone.drag(100, 200);
		assertEquals(bottom, ScreenLayout.scrollY);
		Phone.drag(100, 100);
		assertEquals(bottom - Labels.smallFont.getHeight(), ScreenLayout.scrollY);
		Phone.release(100, 100);
	}

	@Test
	public void soundIconStoresItsChoice() {
		Phone.tap(65, 300);
		assertFalse(menu.soundOn);
		// The store is set against the icon, so the assertion shows that Play writes the icon's
		// choice to it.
		SettingsStore.soundEnabled = true;
		Phone.tap(50, 80);
		assertFalse(SettingsStore.soundEnabled);

		Phone.run(menu::showMainMenu);
		Phone.tap(65, 300);
		assertTrue(menu.soundOn);
		Phone.tap(50, 80);
		assertTrue(SettingsStore.soundEnabled);
	}

	@Test
	public void zExitAsksFirstNoReturnsYesEnds() {
		Phone.tap(110, 300);
		assertTrue(Phone.current() instanceof ExitScreen);
		Phone.tap(150, 220);
		assertSame(menu, Phone.current());

		Phone.tap(110, 300);
		Phone.press(90, 220);
		// Released directly, without Phone.sync, because the callSerially it uses would fail after
		// 10 s once the MIDlet has ended.
		Phone.display().pointerReleased(90, 220);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
