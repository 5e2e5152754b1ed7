/*
 * Draws a three- or four-digit score with Sprites cut from the Score strip, one frame per digit 0
 * to 9, and moves the number up 15 pixels on each drawFrame call. The constructor splits the score
 * into digits and builds one Sprite per digit. drawFrame places them around posX and paints only
 * during its first six calls. Scores below 100 or above 9999 set neither flag, so nothing is drawn
 * for them, though posY still moves.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final public class ScoreDigits  {
	private int posX, posY;
	private Sprite firstSprite, secondSprite, thirdSprite, fourthSprite;
	private int thousandsDigit, hundredsDigit, tensDigit, onesDigit;
	private boolean threeDigits = false, fourDigits = false;

	/**
	 * For example, 2745 gives thousands 2, hundreds 27 % 10 = 7, tens 45 / 10 = 4 and ones 5; 356
	 * gives hundreds 3, tens 5 and ones 6.
	 */
	ScoreDigits(GameCanvas game, int x, int y, int score) {
		fourDigits = false;
		threeDigits = false;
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
			tensDigit = (score % 100) / 10;
			onesDigit = score % 10;
		}

		if (threeDigits) {
			// Frame width is the strip width / 10, so setFrame(d) picks the d-th of ten equal
			// cells.
			firstSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());

			secondSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());

			thirdSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());
		} else if (fourDigits) {
			firstSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());

			secondSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());

			thirdSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());

			fourthSprite = new Sprite(GameImages.Score, GameImages.Score.getWidth() / 10, GameImages.Score.getHeight());
		}
		posX = x;
		posY = y;
		frame = 0;
	}

	private int frame = 0;
	public  final void drawFrame(Graphics g) {
		if (frame < 6) {
			// With three digits, the tens digit starts at posX, with hundreds one digit width to
			// the left and ones one width to the right; four digits shift one more width left to
			// make room for the thousands.
			if (threeDigits) {
				firstSprite.setPosition(posX - firstSprite.getWidth(), posY);
				firstSprite.setFrame(hundredsDigit);
				firstSprite.paint(g);
				secondSprite.setPosition(posX, posY);
				secondSprite.setFrame(tensDigit);
				secondSprite.paint(g);
				thirdSprite.setPosition(posX + firstSprite.getWidth(), posY);
				thirdSprite.setFrame(onesDigit);
				thirdSprite.paint(g);
			} else if (fourDigits) {
				firstSprite.setPosition(posX - 2 * firstSprite.getWidth(), posY);
				firstSprite.setFrame(thousandsDigit);
				firstSprite.paint(g);
				secondSprite.setPosition(posX - firstSprite.getWidth(), posY);
				secondSprite.setFrame(hundredsDigit);
				secondSprite.paint(g);
				thirdSprite.setPosition(posX, posY);
				thirdSprite.setFrame(tensDigit);
				thirdSprite.paint(g);
				fourthSprite.setPosition(posX + firstSprite.getWidth(), posY);
				fourthSprite.setFrame(onesDigit);
				fourthSprite.paint(g);
			}
		}
		// posY falls by 15 on every call, even after the sixth, so the digits climb the screen
		// while they are visible.
		posY-= 15;
		frame++;
	}
}
