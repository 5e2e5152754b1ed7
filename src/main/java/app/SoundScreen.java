/*
 * Scores screen canvas. The top arrows cycle selection through 0 to 3. Any selection other than 0
 * starts a thread that fetches that period's table from the score server and hands the text to
 * StatusParser. The parser fills its static vectors, and a successful parse clears active. paint
 * draws the local table from owner.localScores, or the fetched vectors once no fetch is running.
 * The bottom-right button returns to the main menu.
 */
package app;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Localization;

/**
 * The scores screen. selection 0 shows the local table; 1 to 3 show today's, this month's and
 * this year's best, fetched from the score server.
 */
public final class SoundScreen extends Canvas implements Runnable {

	/**
	 * The index matches selection, and the empty entry for the local table is never put in a URL.
	 */
	private static final String[] periods = { "", "today", "month", "year" };
	/**
	 * True while a table is being fetched. StatusParser clears it when a parse succeeds.
	 */
	public static boolean active = false;
	public int selection = 0;
	private MainMenuCanvas owner;
	private StatusParser parser;

	public SoundScreen(MainMenuCanvas owner) {
		this.owner = owner;
		setFullScreenMode(true);
		parser = new StatusParser(this);
	}

	/**
	 * Forgets the tables fetched before.
	 */
	public final void reset() {
		// While the vectors are null, paint draws no rows, so the previous period's rows never
		// appear under the new heading.
		StatusParser.names = null;
		StatusParser.countries = null;
		StatusParser.scores = null;
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(GameImages.mainBackground, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(GameImages.leftArrow, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(GameImages.rightArrow, getWidth(), 0, Graphics.RIGHT | Graphics.TOP);
		g.setColor(0);
		g.setFont(Labels.boldFont);
		g.drawString(Labels.scoreHeadings[selection], getWidth() / 2,
				(GameImages.leftArrow.getHeight() - Labels.boldFont.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
		// The heading row sits 5 px below the arrow image, and each data row is one bold font
		// height plus 2 px lower.
		int y = GameImages.leftArrow.getHeight() + 5;
		drawRow(g, Labels.nameHeading, Labels.countryHeading, Labels.scoreHeading, y);
		g.setFont(Labels.smallFont);
		if (selection == 0) {
			drawRows(g, owner.localScores.names, owner.localScores.countries, owner.localScores.scores, y);
		} else if (!active && StatusParser.names != null) {
			drawRows(g, StatusParser.names, StatusParser.countries, StatusParser.scores, y);
		}
		g.drawImage(GameImages.sheet1Parts[10], getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
	}

	private void drawRows(Graphics g, Vector names, Vector countries, Vector scores, int y) {
		// Using the shortest vector keeps a partly filled answer from being indexed past its end.
		int rows = Math.min(names.size(), Math.min(countries.size(), scores.size()));
		for (int i = 0; i < rows; i++) {
			y += Labels.boldFont.getHeight() + 2;
			drawRow(g, String.valueOf(names.elementAt(i)), String.valueOf(countries.elementAt(i)),
					String.valueOf(scores.elementAt(i)), y);
		}
	}

	private void drawRow(Graphics g, String name, String country, String score, int y) {
		g.drawString(name, 5, y, Graphics.LEFT | Graphics.TOP);
		g.drawString(country, getWidth() * 3 / 5, y, Graphics.HCENTER | Graphics.TOP);
		g.drawString(score, getWidth() - 5, y, Graphics.RIGHT | Graphics.TOP);
	}

	protected final void pointerReleased(int x, int y) {
		if (y < GameImages.leftArrow.getHeight() && (x < GameImages.leftArrow.getWidth() || x > getWidth() - GameImages.rightArrow.getWidth())) {
			// The left arrow adds 3, which is one step back modulo 4 (0→3, 2→1). The right arrow
			// adds 1 (3→0).
			selection = (selection + (x < getWidth() / 2 ? periods.length - 1 : 1)) % periods.length;
			// Selection 0 needs no fetch, because the local table is already in memory.
			if (selection > 0) {
				reset();
				active = true;
				new Thread(this).start();
			}
		} else if (x > getWidth() - GameImages.sheet1Parts[10].getWidth() && y > getHeight() - GameImages.sheet1Parts[10].getHeight()) {
			owner.showMainMenu();
		}
		repaint();
	}

	/**
	 * Fetches the selected table and hands the answer to the parser.
	 */
	public final void run() {
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(owner.splash.midlet.getAppProperty("Score-Server") + "top?period="
					+ periods[selection]);
			// readText reads the whole body as UTF-8 and closes the stream.
			parser.parse(Localization.readText(connection.openInputStream()));
		} catch (Exception e) {
			System.out.println("Problem in Read Scores=" + e);
			// Clearing active here keeps a failed fetch from leaving the screen waiting forever.
			active = false;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
		// Repaints from the fetch thread to show the new table or its absence.
		repaint();
	}
}
