package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Scrollable text: a new line at every '>', and words wrapped at the view's width in the small
 * font. scrollY is how far the text is shifted up, in pixels.
 */
final class ScreenLayout {

	static int scrollX = 0;
	static int scrollY = 0;
	private Vector lines = new Vector();
	private int width;
	private int height;

	ScreenLayout(String text, int width, int height) {
		this.width = width;
		this.height = height;
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('>', start);
			if (end < 0) {
				end = text.length();
			}
			wrap(text.substring(start, end), Labels.smallFont);
			start = end + 1;
		}
	}

	/**
	 * Breaks a line at the last space that fits, or inside a word too long for a line.
	 */
	private void wrap(String line, Font font) {
		while (font.stringWidth(line) > width) {
			int cut = line.length() - 1;
			while (cut > 1 && font.stringWidth(line.substring(0, cut)) > width) {
				cut--;
			}
			int space = line.lastIndexOf(' ', cut);
			if (space > 0 && line.substring(0, space).trim().length() > 0) {
				cut = space;
			}
			lines.addElement(line.substring(0, cut));
			line = line.substring(cut).trim();
		}
		lines.addElement(line);
	}

	private int maxScroll() {
		return Math.max(0, lines.size() * Labels.smallFont.getHeight() - height);
	}

	/**
	 * Draws the lines that fall in the view, in white, and leaves the clip as it found it.
	 */
	final void paint(Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		int lineHeight = Labels.smallFont.getHeight();
		g.setClip(0, 0, width, height);
		g.setFont(Labels.smallFont);
		g.setColor(0xffffff);
		for (int i = 0; i < lines.size(); i++) {
			int y = i * lineHeight - scrollY;
			if (y + lineHeight > 0 && y < height) {
				g.drawString((String) lines.elementAt(i), -scrollX, y, Graphics.LEFT | Graphics.TOP);
			}
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * -1 scrolls up one line and -2 down one line, within the text. Other keys do nothing.
	 */
	final void handleKey(int keyCode) {
		if (keyCode == -1) {
			scrollY = Math.max(0, scrollY - Labels.smallFont.getHeight());
		} else if (keyCode == -2) {
			scrollY = Math.min(maxScroll(), scrollY + Labels.smallFont.getHeight());
		}
	}
}
