package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A column of labelled bars, centred in an area. The bar under a press is drawn with the pressed
 * image, and a release tells which bar it fell on.
 */
public final class TouchPanel {

	/**
	 * Index of the bar under the last release, or -1 when it fell on none.
	 */
	public int selected = -1;
	private String[] labels;
	private Image pressedBar;
	private Image bar;
	private int left;
	private int top;
	private int pressed = -1;
	private int gap = 10;

	public final void setLabels(String[] labels, Image pressedBar, Image bar, int x, int width, int y, int height) {
		this.labels = labels;
		this.pressedBar = pressedBar;
		this.bar = bar;
		left = x + (width - bar.getWidth()) / 2;
		top = y + (height - labels.length * (bar.getHeight() + gap) + gap) / 2;
		pressed = -1;
	}

	private int barAt(int x, int y) {
		if (labels == null || x < left || x >= left + bar.getWidth() || y < top) {
			return -1;
		}
		int index = (y - top) / (bar.getHeight() + gap);
		if (index >= labels.length || y - top - index * (bar.getHeight() + gap) >= bar.getHeight()) {
			return -1;
		}
		return index;
	}

	public final void paintPanel(Graphics g) {
		if (labels == null) {
			return;
		}
		g.setFont(Labels.boldFont);
		g.setColor(0xffffff);
		for (int i = 0; i < labels.length; i++) {
			int barY = top + i * (bar.getHeight() + gap);
			g.drawImage(i == pressed ? pressedBar : bar, left, barY, Graphics.LEFT | Graphics.TOP);
			g.drawString(labels[i], left + bar.getWidth() / 2, barY + (bar.getHeight() - Labels.boldFont.getHeight()) / 2,
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	public final void pressAt(int x, int y) {
		pressed = barAt(x, y);
	}

	public final void releaseAt(int x, int y) {
		pressed = -1;
		selected = barAt(x, y);
	}
}
