package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws a score as rising digits taken from GameImages.Score, cut into 10 equal frames. The frame
 * index equals the digit.
 */
final public class ScoreDigits  {
	private int posX, posY;
	private Sprite hundredsSprite, tensSprite, onesSprite, thousandsSprite;
	private int thousandsDigit, hundredsDigit, tensDigit, onesDigit;
	private boolean threeDigits = false, fourDigits = false;

	ScoreDigits(GameCanvas down, int x, int y, int score) {
		fourDigits = false;
		threeDigits = false;
		// Only scores from 100 to 9999 set a flag. Any other score paints nothing, though posY
		// still moves.
		if (score >= 100 && score < 1000) {
			threeDigits = true;
			thousandsDigit = 0;
			hundredsDigit = score / 100;
			tensDigit = (score / 10) % 10;
			onesDigit = score % 10;
		} else if (score >= 1000 && score < 10000) {
			fourDigits = true;
			thousandsDigit = score / 1000;
			hundredsDigit = (score / 100) % 10;
			// For 1234: thousands 1, hundreds 2, tens (1234 % 100) / 10 = 3, ones 4.
			tensDigit = (score % 100) / 10;
			onesDigit = score % 10;
		}

		if (threeDigits) {
			// Each digit needs its own Sprite so it can hold its own frame and position.
			hundredsSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());

			tensSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());

			onesSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());
		} else if (fourDigits) {
			hundredsSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());

			tensSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());

			onesSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());

			thousandsSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());
		}
		posX = x;
		posY = y;
		frame = 0;
	}

	private int frame = 0;
	public  final void drawFrame(Graphics g) {
		if (frame < 6) {
			if (threeDigits) {
				// Three digits sit at posX - w, posX and posX + w, where w is the frame width.
				hundredsSprite.setPosition(posX - hundredsSprite.getWidth(), posY);
				hundredsSprite.setFrame(hundredsDigit);
				hundredsSprite.paint(g);
				tensSprite.setPosition(posX, posY);
				tensSprite.setFrame(tensDigit);
				tensSprite.paint(g);
				onesSprite.setPosition(posX + hundredsSprite.getWidth(), posY);
				onesSprite.setFrame(onesDigit);
				onesSprite.paint(g);
			} else if (fourDigits) {
				// Four digits sit at posX - 2w through posX + w and read left to right from
				// thousands to ones.
				hundredsSprite.setPosition(posX - 2 * hundredsSprite.getWidth(), posY);
				hundredsSprite.setFrame(thousandsDigit);
				hundredsSprite.paint(g);
				tensSprite.setPosition(posX - hundredsSprite.getWidth(), posY);
				tensSprite.setFrame(hundredsDigit);
				tensSprite.paint(g);
				onesSprite.setPosition(posX, posY);
				onesSprite.setFrame(tensDigit);
				onesSprite.paint(g);
				thousandsSprite.setPosition(posX + hundredsSprite.getWidth(), posY);
				thousandsSprite.setFrame(onesDigit);
				thousandsSprite.paint(g);
			}
		}
		// Each call moves the digits up 15 px. Only the first 6 calls paint, which is a 90 px
		// rise.
		posY-= 15;
		frame++;
	}
}
