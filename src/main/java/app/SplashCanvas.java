/*
 * Shows a logo over a loading bar while it constructs GameImages and both menu screens, then hands
 * over to the icon menu or the language menu screen. A Timer schedules a RepaintTask every second,
 * and each paint advances frameCounter. After barSteps paints, the timer is cancelled and the next
 * screen is shown. A StartupTask also runs on its own thread, started from the constructor.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MenuScreen;

public final class SplashCanvas extends Canvas {
	public StartMidlet midlet;
	public MainMenuCanvas mainMenu;
	private Image logo;
	public MenuScreen menuScreen;

	private Timer timer;
	private int frameCounter = 0;
	public static boolean loaded = false;
	private int barSteps = 4;

	public SplashCanvas(StartMidlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		// GameImages must be constructed before MainMenuCanvas, whose paint and touch handling
		// read its images.
		new GameImages();
		try {
			logo = Image.createImage("/logo.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		menuScreen = new MenuScreen(this);
		mainMenu = new MainMenuCanvas(this);

		if (timer == null) {
			this.timer = new Timer();
			this.timer.schedule(new RepaintTask(this), 100, 1000);
		}
		try {
			new Thread(new StartupTask(this)).start();
		} catch (Exception ex) {
			System.out.println("tInitLangData: Exception Found = " + ex);
		}
	}

	public final void keyPressed(int keyCode) {
	
	}

	public final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		// frameCounter counts paints, not timer ticks, so any extra repaint shortens the splash.
		if (frameCounter >= 0 && frameCounter < barSteps) {
			g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

		} else {
			if (timer != null) {
				this.timer.cancel();
				this.timer = null;
			}
			// The static loaded flag picks the next screen: when false, the icon menu is shown;
			// when true, language names go into the list panel and menuScreen is made current
			// directly.
			if (!loaded)
				mainMenu.showMainMenu();
			else {
				mainMenu.listPanel.setLabels(Labels.languageNames, GameImages.menuBar1, GameImages.menuBar, 0, getWidth(), 0, getHeight());
				this.midlet.display.setCurrent(this.menuScreen);
			}
		}

		// loading bar: one step per frame
		int k = (((getWidth() - 20) - 2 * 10) / barSteps) + 1;
		int d = k - 1;
		int W = (getWidth() - 20) - 2 * 10;
		g.setColor(0x3090c7);
		g.drawRect(20, getHeight() - 20, W, 15);
		g.setColor(0xcc9900);
		g.fillRect(21, getHeight() - 19, frameCounter * d, 14);

		frameCounter++;

	}

	public final void requestRepaint() {
		repaint();
	}
}
