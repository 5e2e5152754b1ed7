package app;

import java.util.TimerTask;

/**
 * Timer task that repaints the splash, which advances its loading bar one step.
 */
final class RepaintTask extends TimerTask {

	private SplashCanvas splash;

	RepaintTask(SplashCanvas splash) {
		this.splash = splash;
	}

	public final void run() {
		splash.requestRepaint();
	}
}
