/*
 * End-to-end check on the phone harness. It starts the game, chooses a language from the first
 * list and expects French labels. It then reopens the language list through the menu, expects
 * Spanish labels after a choice, and finally opens the help screen.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MenuScreen;

public class LanguageTest {

	@Test
	public void choiceOnTheLanguageListSwitchesEveryLabel() {
		Phone.start();
		assertEquals("French", Labels.languageNames[1]);
		Phone.tap(120, 100);
		// The main menu appears only after the language loads, so the test waits for it.
		Phone.waitFor(() -> Phone.current() instanceof MainMenuCanvas);
		assertEquals("Langue", Labels.optionMenu[0]);
		assertEquals("Coups", Labels.moveAlert);
		assertTrue(Labels.helpText.contains("Comment jouer"));

		Phone.tap(10, 300);
		Phone.tap(120, 120);
		assertTrue(Phone.current() instanceof MenuScreen);
		Phone.tap(120, 260);
		assertTrue(Phone.current() instanceof MainMenuCanvas);
		assertEquals("Idioma", Labels.optionMenu[0]);
		assertEquals("¿Enviar tu puntuación?", Labels.submitScoreAlert);

		Phone.tap(120, 200);
		assertTrue(Phone.current() instanceof HelpScreen);
	}
}
