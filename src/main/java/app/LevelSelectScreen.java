/*
 * Level chooser that pages 90 levels through a 4 by 3 grid of icons. Each icon shows the lock
 * state from LevelProgress.unlocked, with the level number centred on it. paint lays out the grid
 * and records which level each cell shows, and pointerReleased relies on those recorded positions
 * and numbers, so cells respond only after a paint. Tapping an unlocked cell resets the score,
 * vibrates when sound is on, sets GameCanvas.currentLevel, starts the level on the GameCanvas
 * built in the constructor, and shows that canvas. Side arrows change the page, and the
 * bottom-right image returns to the main menu.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen extends Canvas {

    MainMenuCanvas owner;
    public GameCanvas game;
    private int rows;
    private int cols;
    private int spacing;
    private int gridX;
    private int gridY;
    private int pageCount;
    private int levelCount;
    private int currentPage = 1;
    private int cellWidth;
    private int cellHeight;
    private int[][] cellLevels;

    public LevelSelectScreen(MainMenuCanvas owner) {
        this.owner = owner;
        this.game = new GameCanvas(this);
        this.setFullScreenMode(true);
        this.rows = 4;
        this.cols = 3;
        this.spacing = 10;
        this.levelCount = 90;
        this.pageCount = this.levelCount / (this.rows * this.cols);
        float slideValue = (float)this.levelCount / (this.rows * this.cols);
        System.out.println(new StringBuffer("SSSSSSS ").append(slideValue).toString());
        // Rounds the page count up. 90 / 12 gives 7 in integer division but 7.5 as a float, so the
        // count becomes (int)(7.5 + 1) = 8. When the levels fill the pages exactly, say 84, both
        // give 7 and the integer result stands.
        if (this.pageCount < slideValue) {
            this.pageCount = (int)(slideValue + 1f);
        } else {
            this.pageCount = this.levelCount / (this.rows * this.cols);
        }
        // Every cell, locked or not, is sized from the unlocked icon.
        this.cellWidth = GameImages.unlockIcon.getWidth();
        this.cellHeight = GameImages.unlockIcon.getHeight();
        // Holds, for each visible cell, the level number shown there by the last paint;
        // pointerReleased reads it to map a tap to a level.
        this.cellLevels = new int[this.rows][this.cols];
    }

    /**
     * Centres a row of page dots. With 8 pages each dot takes 8 + 10 pixels, so the row starts 72
     * pixels left of centre. The active page is green and the others red. The row sits 15 pixels
     * above gridY, so paint must set gridY before calling this.
     */
    private void drawPageDots(Graphics g, int pages, int activePage) {
        int dotSize = 8;
        int gap = 10;
        int diameter = dotSize;
        int startX = getWidth() / 2 - pages * (diameter + gap) / 2;
        int posX = startX;
        int posY = this.gridY - 15;

        for (int i = 1; i <= pages; ++i) {
            if (i != activePage) {
                g.setColor(255, 0, 0);
            } else {
                g.setColor(0, 255, 0);
            }
            g.fillRoundRect(posX, posY, diameter, diameter, diameter, diameter);
            posX += diameter + gap;
        }
    }

    protected final void paint(Graphics g) {
        int startIndex;
        g.setColor(0xFFFFFF);
        g.setClip(0, 0, getWidth(), getHeight());
        g.fillRect(0, 0, getWidth(), getHeight());

        if (GameImages.mainBackground != null) {
            g.drawImage(GameImages.mainBackground, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        // Arrows appear only when there is a page to move to. The right arrow is placed vertically
        // using the left arrow's height.
        if (this.pageCount > 1) {
            if (this.currentPage > 1) {
                g.drawImage(GameImages.leftArrow, 0, getHeight() / 2 - GameImages.leftArrow.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            }
            if (this.currentPage < this.pageCount) {
                g.drawImage(GameImages.rightArrow, getWidth() - GameImages.rightArrow.getWidth(), getHeight() / 2 - GameImages.leftArrow.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            }
        }

        // Zero-based index of the first level on this page: page 2 starts at 12 and shows levels
        // 13 to 24.
        startIndex = this.rows * this.cols * (this.currentPage - 1);

        // Centres the grid. For a 240-pixel-wide screen and 60-pixel cells, (240 - 70 * 3) / 2 + 5
        // = 20. These positions are kept for hit-testing in pointerReleased.
        this.gridX = (getWidth() - (this.cellWidth + this.spacing) * this.cols) / 2 + this.spacing / 2;
        this.gridY = (getHeight() - (this.cellHeight + this.spacing) * this.rows) / 2 + this.spacing / 2;

        for (int r = 0; r < this.rows; ++r) {
            for (int c = 0; c < this.cols; ++c) {
                g.setColor(0);
                g.setFont(Labels.mediumBold);
                // Recorded even for empty cells. On the last page startIndex stops at 90, so every
                // cell after level 90 records 91, which the levelCount check in pointerReleased
                // rejects.
                this.cellLevels[r][c] = startIndex + 1;

                if (startIndex < this.levelCount) {
                    // Both branches centre the number using the unlocked icon's size; only the
                    // image differs.
                    if (LevelProgress.unlocked[startIndex]) {
                        g.drawImage(GameImages.unlockIcon, this.gridX + (this.cellWidth + this.spacing) * c, this.gridY + (this.cellHeight + this.spacing) * r, Graphics.LEFT | Graphics.TOP);
                        g.drawString(new StringBuffer().append(startIndex + 1).toString(),
                                this.gridX + (this.cellWidth + this.spacing) * c + GameImages.unlockIcon.getWidth() / 2 - Labels.mediumBold.stringWidth(new StringBuffer().append(startIndex + 1).toString()) / 2,
                                this.gridY + (this.cellHeight + this.spacing) * r + GameImages.unlockIcon.getHeight() / 2 - Labels.mediumBold.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(GameImages.lockIcon, this.gridX + (this.cellWidth + this.spacing) * c, this.gridY + (this.cellHeight + this.spacing) * r, Graphics.LEFT | Graphics.TOP);
                        g.drawString(new StringBuffer().append(startIndex + 1).toString(),
                                this.gridX + (this.cellWidth + this.spacing) * c + GameImages.unlockIcon.getWidth() / 2 - Labels.mediumBold.stringWidth(new StringBuffer().append(startIndex + 1).toString()) / 2,
                                this.gridY + (this.cellHeight + this.spacing) * r + GameImages.unlockIcon.getHeight() / 2 - Labels.mediumBold.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                    }
                    // Advances only while levels remain, which keeps startIndex at 90 for the
                    // trailing empty cells.
                    ++startIndex;
                }
            }
        }

        this.drawPageDots(g, this.pageCount, this.currentPage);
        if (GameImages.sheet1Parts[10] != null) {
            g.drawImage(GameImages.sheet1Parts[10], this.getWidth(), this.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    protected final void pointerPressed(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        if (this.pageCount > 1) {
            // Both arrow hit boxes use the left arrow's size, centred on the screen's vertical
            // middle. Page changes stay within 1 to pageCount.
            if (x > 0 && x < GameImages.leftArrow.getWidth() && y > getHeight() / 2 - GameImages.leftArrow.getHeight() / 2 && y < getHeight() / 2 + GameImages.leftArrow.getHeight() / 2) {
                if (this.currentPage > 1) {
                    --this.currentPage;
                }
            } else if (x < getWidth() && x > getWidth() - GameImages.leftArrow.getWidth() && y > getHeight() / 2 - GameImages.leftArrow.getHeight() / 2 && y < getHeight() / 2 + GameImages.leftArrow.getHeight() / 2 && this.currentPage < this.pageCount) {
                ++this.currentPage;
            }
        }

        // The bottom-right back image, sized by sheet1Parts[8], resets the page to 1 before
        // returning to the main menu. Any page change made above in this same release is
        // discarded.
        if (x > getWidth() - GameImages.sheet1Parts[8].getWidth() && x < getWidth() && y < getHeight() && y > getHeight() - GameImages.sheet1Parts[8].getHeight()) {
            this.currentPage = 1;
            this.owner.showMainMenu();
        } else {
            for (int i = 0; i < this.rows; ++i) {
                for (int j = 0; j < this.cols; ++j) {
                    // Taps are matched against the cell positions from the last paint, strictly
                    // inside the icon bounds, so taps in the spacing between cells match nothing.
                    if (x > this.gridX + (this.cellWidth + this.spacing) * j && x < this.gridX + (this.cellWidth + this.spacing) * j + this.cellWidth && y > this.gridY + (this.cellHeight + this.spacing) * i && y < this.gridY + (this.cellHeight + this.spacing) * i + this.cellHeight) {
                        // cellLevels is one-based, so the unlocked flag is read at index level -
                        // 1. Cells past level 90 fail the first test before the array is indexed.
                        if (this.cellLevels[i][j] <= this.levelCount && LevelProgress.unlocked[this.cellLevels[i][j] - 1]) {
                            // Score and sound are reset before the level is set. startLevel runs before
                            // the game canvas is shown.
                            GameCanvas.totalScore = 0;
                            this.game.sound.loadSetting();
                            if (SettingsStore.soundEnabled) {
                                this.game.vibration.play();
                            }

                            // The tapped level becomes the static currentLevel shared with
                            // GameCanvas.
                            GameCanvas.currentLevel = this.cellLevels[i][j];
                            this.owner.scoresScreen.reset();
                            this.game.startLevel();
                            // The page is reset so the next visit opens on the first page.
                            this.currentPage = 1;
                            this.owner.splash.midlet.show(this.game);
                            System.out.println("inside loadlevel");
                        }
                        System.out.println(new StringBuffer("TotalScreen ").append(this.pageCount).toString());
                        System.out.println(new StringBuffer("currentScreen ").append(this.currentPage).toString());
                        System.out.println(new StringBuffer("CurentIndex ").append(this.cellLevels[i][j]).toString());
                        System.out.println("---------------------");
                    }
                }
            }
        }
        this.repaint();
    }
}
