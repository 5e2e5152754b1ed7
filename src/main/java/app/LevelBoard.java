package app;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The board of the level in play: its slots (layout) and the pieces on them (cells). Layout values
 * are 0 plain, 1 and 2 jelly with one or two layers, 3 glue holding an anchored blocker, and 4 a
 * caged piece. The levels are read once from /levels.txt: per level a line "moves colours fruit6
 * fruit7" and then one line of digits per row.
 */
final class LevelBoard {

	static int rowCount = 8, colCount = 8;
	private static int[][] levelCounts;
	private static int[][][] levelLayouts;
	static int[] levelMoves;
	Cell[][] cells = new Cell[rowCount][colCount];
	int[][] layout = new int[rowCount][colCount];
	int originX;
	int originY = 40;
	int fruit1Count;
	int fruit2Count;
	int typeCount;
	int fruit1Spawned;
	int fruit2Spawned;
	private GameCanvas game;
	private Random random = new Random();

	LevelBoard(GameCanvas game) {
		this.game = game;
		originX = (game.getWidth() - colCount * GameCanvas.cellWidth) / 2;
		if (levelMoves == null) {
			readLevels();
		}
	}

	private static void readLevels() {
		Vector tokens = new Vector();
		try {
			InputStream in = LevelBoard.class.getResourceAsStream("/levels.txt");
			StringBuffer token = new StringBuffer();
			int c;
			while ((c = in.read()) != -1) {
				if (c > ' ') {
					token.append((char) c);
				} else if (token.length() > 0) {
					tokens.addElement(token.toString());
					token.setLength(0);
				}
			}
			if (token.length() > 0) {
				tokens.addElement(token.toString());
			}
			in.close();
		} catch (IOException e) {
			System.out.println("Problem in Read Levels=" + e);
		}
		int levels = tokens.size() / (4 + rowCount);
		levelCounts = new int[levels][4];
		levelLayouts = new int[levels][rowCount][colCount];
		levelMoves = new int[levels];
		int t = 0;
		for (int level = 0; level < levels; level++) {
			for (int i = 0; i < 4; i++) {
				levelCounts[level][i] = Integer.parseInt((String) tokens.elementAt(t++));
			}
			levelMoves[level] = levelCounts[level][0];
			for (int row = 0; row < rowCount; row++) {
				String digits = (String) tokens.elementAt(t++);
				for (int col = 0; col < colCount; col++) {
					levelLayouts[level][row][col] = digits.charAt(col) - '0';
				}
			}
		}
	}

	/**
	 * Copies the level's layout, sets its counts and fills every slot: an anchored blocker on
	 * glue, a random colour elsewhere, caged on a cage.
	 */
	final void loadLevel(int level) {
		typeCount = levelCounts[level - 1][1];
		fruit1Count = levelCounts[level - 1][2];
		fruit2Count = levelCounts[level - 1][3];
		fruit1Spawned = 0;
		fruit2Spawned = 0;
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < colCount; col++) {
				layout[row][col] = levelLayouts[level - 1][row][col];
				cells[row][col] = new Cell(row, col, originX + col * GameCanvas.cellWidth + GameCanvas.cellWidth / 2,
						originY + row * GameCanvas.cellHeight + GameCanvas.cellHeight / 2,
						layout[row][col] == 3 ? 9 : random.nextInt(typeCount));
				cells[row][col].anchored = layout[row][col] == 3;
				cells[row][col].special = layout[row][col] == 4;
			}
		}
	}

	final void draw(Graphics g) {
		int w = GameCanvas.cellWidth;
		int h = GameCanvas.cellHeight;
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < colCount; col++) {
				int x = originX + col * w;
				int y = originY + row * h;
				g.drawImage(GameImages.borderImage, x, y, Graphics.LEFT | Graphics.TOP);
				if (layout[row][col] == 1) {
					g.drawImage(GameImages.jelly1, x, y, Graphics.LEFT | Graphics.TOP);
				} else if (layout[row][col] == 2) {
					g.drawImage(GameImages.jelly2, x, y, Graphics.LEFT | Graphics.TOP);
				} else if (layout[row][col] == 3) {
					g.drawImage(GameImages.jellyLock, x, y, Graphics.LEFT | Graphics.TOP);
				}
			}
		}
		// Pieces falling in from above the board are cut off at its top edge.
		g.setClip(originX, originY, colCount * w, rowCount * h);
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < colCount; col++) {
				Cell cell = cells[row][col];
				if (cell == null) {
					continue;
				}
				g.drawImage(GameImages.ballFrames[cell.type], cell.x, cell.y, Graphics.HCENTER | Graphics.VCENTER);
				if (cell.rowBlast) {
					g.drawImage(GameImages.crossIcon, cell.x, cell.y, Graphics.HCENTER | Graphics.VCENTER);
				} else if (cell.colorBlast) {
					g.drawImage(GameImages.colorIcon, cell.x, cell.y, Graphics.HCENTER | Graphics.VCENTER);
				} else if (cell.bombBlast) {
					g.drawImage(GameImages.squareIcon, cell.x, cell.y, Graphics.HCENTER | Graphics.VCENTER);
				}
				if (layout[row][col] == 4) {
					g.drawImage(GameImages.border1Image, originX + col * w, originY + row * h, Graphics.LEFT | Graphics.TOP);
				}
			}
		}
		// Connectors between chained pieces, each centred between the two centres.
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < colCount; col++) {
				Cell cell = cells[row][col];
				if (cell == null || cell.type > 5) {
					continue;
				}
				if (cell.linkRight) {
					g.drawImage(GameImages.line1Frames[cell.type], cell.x + w / 2, cell.y, Graphics.HCENTER | Graphics.VCENTER);
				}
				if (cell.linkDown) {
					g.drawImage(GameImages.line2Frames[cell.type], cell.x, cell.y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
				if (cell.linkDiagUp) {
					g.drawImage(GameImages.line3Frames[cell.type], cell.x + w / 2, cell.y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
				if (cell.linkDiagDown) {
					g.drawImage(GameImages.line4Frames[cell.type], cell.x - w / 2, cell.y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}
		g.setClip(0, 0, game.getWidth(), game.getHeight());
	}
}
