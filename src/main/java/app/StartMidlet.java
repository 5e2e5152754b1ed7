package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the game. The splash is built on the first start only, because startApp
 * runs again after every pause.
 */
public final class StartMidlet extends MIDlet {
	public Display display;
	private SplashCanvas splash;

	protected final void startApp() {
		if (splash == null) {
			display = Display.getDisplay(this);
			splash = new SplashCanvas(this);
			show(splash);
		}
	}

	protected final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public final void show(Displayable screen) {
		display.setCurrent(screen);
	}
}
