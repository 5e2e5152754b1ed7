package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.GameImages;
import app.Labels;
import app.MainMenuCanvas;

/**
 * Asks before the game ends: yes ends the MIDlet, no goes back to the main menu.
 */
public final class ExitScreen extends Canvas {

	public static boolean enabled = true;
	private MainMenuCanvas menu;

	public ExitScreen(MainMenuCanvas menu) {
		this.menu = menu;
		setFullScreenMode(true);
	}

	/**
	 * The buttons sit side by side, 10 px either side of the centre, with their bottom edge two
	 * button heights below the middle.
	 */
	private int buttonBottom() {
		return getHeight() / 2 + 2 * GameImages.sheet1Parts[9].getHeight();
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(GameImages.mainBackground, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(0);
		g.setFont(Labels.boldFont);
		g.drawString(Labels.rateItMessage1, getWidth() / 2, getHeight() / 2 - 2 * Labels.boldFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
		g.drawString(Labels.rateItMessage2, getWidth() / 2, getHeight() / 2 - Labels.boldFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
		g.drawImage(GameImages.sheet1Parts[9], getWidth() / 2 - 10, buttonBottom(), Graphics.RIGHT | Graphics.BOTTOM);
		g.drawImage(GameImages.sheet1Parts[7], getWidth() / 2 + 10, buttonBottom(), Graphics.LEFT | Graphics.BOTTOM);
	}

	protected final void pointerReleased(int x, int y) {
		Image button = GameImages.sheet1Parts[9];
		if (y > buttonBottom() - button.getHeight() && y < buttonBottom()) {
			if (x > getWidth() / 2 - 10 - button.getWidth() && x < getWidth() / 2 - 10) {
				menu.splash.midlet.destroyApp(true);
			} else if (x > getWidth() / 2 + 10 && x < getWidth() / 2 + 10 + button.getWidth()) {
				menu.showMainMenu();
			}
		}
	}
}
