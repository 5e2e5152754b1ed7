package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.GameImages;
import app.Labels;
import app.MainMenuCanvas;
import app.SplashCanvas;
import app.TouchPanel;

/**
 * The language list. It shows the main menu's panel, which already holds the language names, and
 * a back button in the bottom-right corner.
 */
public final class MenuScreen extends Canvas {

	private SplashCanvas splash;

	public MenuScreen(SplashCanvas splash) {
		this.splash = splash;
		setFullScreenMode(true);
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(GameImages.mainBackground, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		splash.mainMenu.listPanel.paintPanel(g);
		g.drawImage(GameImages.sheet1Parts[10], getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
	}

	protected final void pointerPressed(int x, int y) {
		splash.mainMenu.listPanel.pressAt(x, y);
		repaint();
	}

	/**
	 * A release on a language loads it and rebuilds the labels; a release on the back button
	 * leaves without a change.
	 */
	protected final void pointerReleased(int x, int y) {
		TouchPanel panel = splash.mainMenu.listPanel;
		panel.releaseAt(x, y);
		if (x > getWidth() - GameImages.sheet1Parts[10].getWidth() && y > getHeight() - GameImages.sheet1Parts[10].getHeight()) {
			leave();
		} else if (panel.selected >= 0) {
			Localization.loadLanguage(panel.selected);
			new Labels();
			leave();
		}
		repaint();
	}

	/**
	 * Returns to the option list when the list was opened from it, otherwise to the main menu.
	 */
	private void leave() {
		MainMenuCanvas menu = splash.mainMenu;
		if (MainMenuCanvas.inMenu) {
			menu.listPanel.setLabels(Labels.optionMenu, GameImages.menuBar1, GameImages.menuBar, 0, getWidth(), 0, getHeight());
			splash.midlet.show(menu);
		} else {
			menu.showMainMenu();
		}
	}
}
