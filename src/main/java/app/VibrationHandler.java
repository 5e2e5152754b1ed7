/*
 * Loads the select and clear effects as realized WAV players when it is constructed. A sound that
 * fails to load stays null, and start and stop skip it. play starts the select effect once, and
 * vibrate buzzes the phone for 200 ms through the MIDlet's Display.
 */
package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The two sound effects of play, and the phone's vibration. Callers check
 * SettingsStore.soundEnabled first.
 */
final class VibrationHandler {

	Player selectEffect;
	Player clearEffect;
	private GameCanvas game;

	VibrationHandler(GameCanvas game) {
		this.game = game;
		selectEffect = createPlayer("/select.wav");
		clearEffect = createPlayer("/clear.wav");
	}

	private Player createPlayer(String file) {
		try {
			Player player = Manager.createPlayer(getClass().getResourceAsStream(file), "audio/x-wav");
			// Realizing at load time spares start that work when the effect is first needed.
			player.realize();
			return player;
		} catch (Exception e) {
			System.out.println("Problem in Sound " + file + "=" + e);
			return null;
		}
	}

	/**
	 * A loopCount of 1 plays the sound once. Errors from the player are printed, not thrown.
	 */
	static void start(Player player, int loopCount) {
		if (player == null) {
			return;
		}
		try {
			player.setLoopCount(loopCount);
			player.start();
		} catch (Exception e) {
			System.out.println("Problem in Sound start=" + e);
		}
	}

	static void stop(Player player) {
		if (player == null) {
			return;
		}
		try {
			player.stop();
		} catch (Exception e) {
			System.out.println("Problem in Sound stop=" + e);
		}
	}

	final void vibrate() {
		game.levelSelect.owner.splash.midlet.display.vibrate(200);
	}

	final void play() {
		start(selectEffect, 1);
	}
}
