package app;

import java.util.TimerTask;

/**
 * Timer task that ticks the main menu while it is shown.
 */
final class ToggleTask extends TimerTask {

	private MainMenuCanvas menu;

	ToggleTask(MainMenuCanvas menu) {
		this.menu = menu;
	}

	public final void run() {
		menu.onTick();
	}
}
