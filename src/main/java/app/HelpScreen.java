/*
 * Full-screen help viewer that wraps a text in a ScreenLayout sized to fit above the bottom image,
 * paints it on black, and routes keys, taps and drags to that layout. setHelpText must run before
 * the first paint, key or pointer event, because paint, keyPressed, pointerReleased and
 * pointerDragged all use the layout it builds. A tap on the right half of the bottom strip sends
 * key -7, which returns to the owning menu.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Canvas {

    private MainMenuCanvas owner;
    private ScreenLayout helpView;
    private int lastPointerY = 0;

    /**
     * Creates a full-screen canvas that displays scrollable help text.
     */
    public HelpScreen(MainMenuCanvas owner) {
        this.owner = owner;
        this.setFullScreenMode(true);
    }

    /**
     * Text of one character or less is replaced by a fixed fallback message. Either way the layout
     * gets the full width and the height left above the bottom image.
     */
    public final void setHelpText(String innerStr) {
        if (innerStr.length() > 1) {
            this.helpView = new ScreenLayout(innerStr, getWidth(), getHeight() - GameImages.sheet1Parts[10].getHeight());
        } else {
            this.helpView = new ScreenLayout("No Help file found", getWidth(), getHeight() - GameImages.sheet1Parts[10].getHeight());
        }
    }

    public final void paint(Graphics g) {
        g.setFont(Labels.smallFont);
        g.setColor(0);             // black background
        g.fillRect(0, 0, getWidth(), getHeight());

        this.helpView.paint(g);          // draw scrollable layout
        g.setColor(255, 255, 255);  // white text
        g.setFont(Labels.boldFont);
        g.setClip(0, 0, getWidth(), getHeight());

        if (GameImages.sheet1Parts[10] != null) {
            g.drawImage(GameImages.sheet1Parts[10], this.getWidth(), this.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * Remembers the pointer position for drag scrolling.
     */
    protected final void pointerPressed(int x, int y) {
        this.lastPointerY = y;
        this.repaint();
    }

    protected final void pointerReleased(int x, int y) {
        // Taps inside the bottom strip, as tall as sheet1Parts[8], become soft-key codes: the left
        // half gives -6 and the right half -7. Both go through keyPressed, so the layout also
        // receives them. Taps elsewhere only repaint.
        if (x > 0 && x < getWidth() / 2 && y > getHeight() - GameImages.sheet1Parts[8].getHeight() && y < getHeight()) {
            this.keyPressed(-6);
        } else if (x > getWidth() / 2 && x < getWidth() && y > getHeight() - GameImages.sheet1Parts[8].getHeight() && y < getHeight()) {
            this.keyPressed(-7);
        }
        this.repaint();
    }

    /**
     * Handles drag scrolling.
     */
    protected final void pointerDragged(int x, int y) {
        // lastPointerY is set only on press. Every drag event below the press point therefore
        // scrolls one step with -2, and every event above it one step with -1, however far the
        // pointer has moved.
        if (y > this.lastPointerY) {
            this.helpView.handleKey(-2);   // scroll down
        } else if (y < this.lastPointerY) {
            this.helpView.handleKey(-1);   // scroll up
        }
        this.repaint();
    }

    /**
     * Handles key presses for navigation and scrolling.
     */
    public final void keyPressed(int keyCode) {
        this.helpView.handleKey(keyCode);

        // The key reaches the layout first; -7 then switches the display back to the owner menu
        // canvas.
        if (keyCode == -7) {
            this.owner.splash.midlet.show(this.owner);
        }
        this.repaint();
    }
}
