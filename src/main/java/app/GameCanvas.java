/*
 * Runs one level of a chain-drawing tile puzzle on a full-screen canvas, drawing the board and
 * also advancing its animation and rules inside paint. A repeating timer calls into tick, which
 * only repaints. So each paint is one frame that draws burst effects, moves falling cells,
 * collects bonus pieces from the bottom row, checks win or loss and slides the intro dialog.
 * Pointer events build a chain of touching same-type cells: pointerPressed starts it,
 * pointerDragged grows or shrinks it through selectCell, and pointerReleased scores and removes it
 * and starts the burst animation. When the last burst tile finishes, paint calls dropCells to
 * shift and spawn cells, and the cascade step lets them fall. Boolean flags shared across these
 * methods decide which phase runs and when input is accepted. startLevel must run before the first
 * paint, because it allocates the tiles grid that paint reads.
 */
package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdBanner;

public final class GameCanvas extends Canvas {
	/**
	 * Given totalScore when the player picks the submit button on the score prompt.
	 */
	private ScoreSubmitter scoreSubmitter;
	/**
	 * Board model: cells holds the piece objects, and layout holds a per-slot number that several
	 * rules read and lower. Both are [rowCount][colCount] grids indexed [row][col].
	 */
	private LevelBoard levelModel;
	/**
	 * Its owner is reached for level progress, the main menu, the pause-menu list panel and the
	 * sound flag.
	 */
	protected LevelSelectScreen levelSelect;
	public SettingsStore sound;
	public VibrationHandler vibration;
	/**
	 * Overlay animations, one slot per board cell, allocated by startLevel. While no clear is
	 * running, a non-null entry highlights a selected cell. After a release it plays that cell's
	 * burst, and paint nulls it once the burst ends.
	 */
	private Projectile[][] tiles;
	/**
	 * Score number made by pointerReleased for each clear and drawn by paint during the burst
	 * phase. It is never set before the first clear, but paint only reads it while animating is
	 * true.
	 */
	private ScoreDigits popup;
	/**
	 * Score for the current level: 200 for each cleared cell, including cells pulled in by special
	 * pieces. startLevel resets it.
	 */
	private static int levelScore = 0;
	/**
	 * Goal per level, indexed currentLevel - 1. Depending on the level's band it is a score or a
	 * number of bonus pieces. Indices the constructor never sets stay 0, which the clearing-only
	 * levels do not read.
	 */
	int[] levelTargets;
	/**
	 * Both cell sizes come from the first ball frame when the class is initialised, so GameImages
	 * must already hold its images by then. Every board-to-pixel conversion in this class uses
	 * them.
	 */
	static int cellHeight = GameImages.ballFrames[0].getHeight();
	static int cellWidth = GameImages.ballFrames[0].getWidth();
	/**
	 * One-based level number. The level-won path caps it at levelTargets.length.
	 */
	static int currentLevel = 1;
	/**
	 * Pixels a falling cell moves down per frame in the cascade step.
	 */
	private int dropSpeed;
	/**
	 * Moves left. It drops by one per accepted chain and never goes below zero, because the
	 * decrement only runs while it is positive.
	 */
	private int moves;
	private int animFrame;
	/**
	 * Bonus pieces of type 6 and type 7 still to collect, counted down when one is removed from
	 * the bottom row.
	 */
	private int fruit1Left;
	private int fruit2Left;
	private Random random;
	/**
	 * Set when the player taps during the intro. This stops the dialog's downward slide early.
	 */
	private boolean clearPending;
	/**
	 * True from the release of an accepted chain until every burst tile has finished. While it is
	 * true, input, cascade and the win/lose check are held off.
	 */
	private boolean animating;
	private boolean hasTiles;
	private boolean[] levelUnlocked;
	private boolean levelWon;
	private boolean levelLost;
	private boolean intro;
	private boolean explosionPlayed;
	private boolean soundPlayed;
	/**
	 * Intro dialog state: offsetY is the dialog's top edge, introDistance is how far it has slid
	 * down, and introFrames counts frames since the slide down stopped.
	 */
	private int offsetY;
	private int introFrames;
	private int introDistance;
	/**
	 * needsRefill marks a bonus piece waiting in the bottom row. bottomCounter must reach 5 before
	 * that piece is taken, and the win/lose check only runs while bottomCounter is 0 or at least
	 * 5.
	 */
	boolean needsRefill;
	int bottomCounter;
	private boolean anyCellsLeft;
	/**
	 * Bonus pieces removed from the bottom row this level, compared with the level's target on
	 * collection levels.
	 */
	private int clearedCount;
	/**
	 * Running sum of levelScore over won levels. It is static, reset only by the constructor, and
	 * offered for submission from the main-menu action.
	 */
	public static int totalScore = 0;
	private boolean dropped;
	private boolean refilled;
	private boolean hasSpecialCells;
	/**
	 * canTouch and canPlay are cleared for the whole burst and cascade and set again only when
	 * every cell has settled. pointerPressed needs both, and the win/lose check needs canPlay.
	 */
	private boolean canTouch;
	private boolean canPlay;
	/**
	 * True from an accepted release until the cascade step finds every cell on its slot centre.
	 * dropCells only shifts and spawns while it is set.
	 */
	private boolean cascading;
	/**
	 * Set when a press lands on a pickable cell, so that drag events extend the chain. It is
	 * cleared when the board settles or the chain is rejected.
	 */
	private boolean dragging;
	/**
	 * False only between a press that starts a chain and its release. The burst and cascade steps
	 * in paint wait for it.
	 */
	private boolean idle;
	/**
	 * Type of the cell that started the chain. selectCell accepts only cells of this type.
	 */
	private int selectedType;
	/**
	 * Number of steps in the chain. Each newly added cell stores the new value in selectOrder, so
	 * the pressed cell is 1 and the next dragged cell is 2.
	 */
	private int selectionSize;
	private int dragRow;
	private int dragCol;
	/**
	 * Board position of the chain's last accepted cell, against which the next drag is tested for
	 * adjacency.
	 */
	private int selRow;
	private int selCol;
	/**
	 * Special kind earned by the last long chain. dropCells gives it to one newly spawned cell and
	 * then clears it.
	 */
	private boolean pendingRowBlast;
	private boolean pendingColorBlast;
	private boolean pendingBombBlast;
	/**
	 * Board cell under the last press, from integer division of the pointer offset by the cell
	 * size.
	 */
	private int pressCol;
	private int pressRow;
	private boolean paused;
	/**
	 * Shows the score-submission prompt, which the main-menu action raises when totalScore is over
	 * 1000.
	 */
	private boolean showScore;
	/**
	 * Repeating timer that drives frames. It is null while stopped, so startTimer and stopTimer
	 * can each be called more than once safely.
	 */
	private Timer ticker;
	/**
	 * Counts tick calls for the periodic banner refresh.
	 */
	private int tickCount;

	/**
	 * Fills the per-level targets and default flags and builds the helpers that take this canvas.
	 * No level is loaded here, and startLevel must follow before painting.
	 */
	public GameCanvas(LevelSelectScreen levelSelect) {
		int[] targets;
		// Levels in the same band share a meaning for their entry. The score bands need the score
		// reached, the collection bands need exactly this many bonus pieces, and the mixed bands
		// need the board cleared as well.
		levelTargets = targets = new int[90];
		// score targets, levels 1-5
		targets[0] = 5000;
		targets[1] = 8000;
		targets[2] = 11000;
		targets[3] = 15000;
		targets[4] = 18000;
		// bonus pieces to collect, levels 6-10
		targets[5] = 1;
		targets[6] = 2;
		targets[7] = 2;
		targets[8] = 3;
		targets[9] = 3;
		// score targets, levels 21-23
		targets[20] = 10000;
		targets[21] = 15000;
		targets[22] = 20000;
		// bonus pieces to collect, levels 24-26
		targets[23] = 3;
		targets[24] = 3;
		targets[25] = 4;
		// bonus pieces to collect, levels 32-35
		targets[31] = 3;
		targets[32] = 3;
		targets[33] = 4;
		targets[34] = 4;
		// score targets together with clearing the board, levels 36-47
		targets[35] = 5000;
		targets[36] = 8000;
		targets[37] = 10000;
		targets[38] = 7000;
		targets[39] = 9000;
		targets[40] = 11000;
		targets[41] = 12000;
		targets[42] = 15000;
		targets[43] = 8000;
		targets[44] = 9000;
		targets[45] = 15000;
		targets[46] = 18000;
		// bonus pieces to collect together with clearing the board, levels 48-50 and 61-65
		targets[47] = 4;
		targets[48] = 5;
		targets[49] = 5;
		targets[60] = 5;
		targets[61] = 5;
		targets[62] = 6;
		targets[63] = 6;
		targets[64] = 4;
		// score targets, levels 66-68
		targets[65] = 20000;
		targets[66] = 25000;
		targets[67] = 28000;
		// bonus pieces to collect together with clearing the board, levels 76-80
		targets[75] = 4;
		targets[76] = 4;
		targets[77] = 5;
		targets[78] = 5;
		targets[79] = 4;
		dropSpeed = 18;
		animFrame = 0;
		clearPending = false;
		animating = false;
		hasTiles = false;
		levelWon = false;
		levelLost = false;
		intro = true;
		explosionPlayed = false;
		soundPlayed = false;
		introFrames = 0;
		introDistance = 0;
		needsRefill = false;
		bottomCounter = 0;
		anyCellsLeft = true;
		clearedCount = 0;
		dropped = false;
		refilled = false;
		hasSpecialCells = false;
		canTouch = true;
		canPlay = true;
		cascading = false;
		selectionSize = 0;
		pendingRowBlast = false;
		pendingColorBlast = false;
		pendingBombBlast = false;
		paused = false;
		showScore = false;
		tickCount = 0;
		this.levelSelect = levelSelect;
		// The canvas takes the whole screen, so getWidth and getHeight below are the full display
		// size.
		setFullScreenMode(true);
		levelModel = new LevelBoard(this);
		sound = new SettingsStore(this);
		random = new Random();
		vibration = new VibrationHandler(this);
		// totalScore is static, so creating a new canvas discards any earlier session's total.
		totalScore = 0;
		levelUnlocked = new boolean[90];
		scoreSubmitter = new ScoreSubmitter(this);
	}

	/**
	 * Resets every per-level flag, clears the board, loads the current level's layout and move
	 * count, allocates fresh tiles and records the level as unlocked. Both the level-won and
	 * level-lost buttons call it before restarting the timer.
	 */
	protected final void startLevel() {
		System.gc();
		// Takes the shared LevelProgress array by reference, so marking the current level on the
		// next line also changes LevelProgress.unlocked.
		levelUnlocked = LevelProgress.unlocked;
		levelUnlocked[currentLevel - 1] = true;
		intro = true;
		clearPending = false;
		introDistance = 0;
		clearedCount = 0;
		bottomCounter = 0;
		paused = false;
		dropSpeed = 18;
		idle = true;
		dragging = false;
		introFrames = 0;
		canPlay = true;
		animating = false;
		hasTiles = false;
		// Places the intro dialog exactly its own height above the screen, so it starts hidden and
		// slides in.
		offsetY = -GameImages.dialogueBox.getHeight();
		if (animFrame < 1) {
			animFrame++;
		} else {
			animFrame = 0;
		}
		// Empties every cell first, so no piece from the previous level survives into loadLevel.
		for (int row = 0; row < LevelBoard.rowCount; row++) {
			for (int col = 0; col < LevelBoard.colCount; col++) {
				levelModel.cells[row][col] = null;
			}
		}
		canTouch = true;
		cascading = false;
		showScore = false;
		levelScore = 0;
		levelWon = false;
		levelLost = false;
		System.out.println(new StringBuffer("set level ").append(currentLevel).toString());
		levelModel.loadLevel(currentLevel);
		// Move budget comes from the level table, indexed like levelTargets.
		moves = levelModel.levelMoves[currentLevel - 1];
		fruit1Left = levelModel.fruit1Count;
		fruit2Left = levelModel.fruit2Count;
		// New overlay grid, so no highlight or burst from the previous level is drawn.
		tiles = new Projectile[LevelBoard.rowCount][LevelBoard.colCount];
		System.out.println("level matrix loaded...");
		int level = currentLevel;
		// Saves the unlock state through the owner's progress object.
		levelSelect.owner.levelProgress.update(true, level, levelUnlocked);
	}

	/**
	 * Draws one frame and advances the game by one step. In order it runs the highlight or burst
	 * tiles, the cascade, bottom-row bonus collection, the win/lose check, the HUD and intro
	 * dialog, and then the result, pause or playing overlay. Because state changes here, how often
	 * frames are painted sets the animation speed.
	 */
	protected final void paint(Graphics g) {
		g.setFont(Labels.smallFont);
		g.setColor(16777215);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(16777215);
		g.drawImage(GameImages.backgrounds[0], getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		levelModel.draw(g);

		// Outside a clear, tiles only highlight the chain. A tile whose cell is no longer selected
		// is dropped here, which is how cells removed by backtracking lose their highlight.
		if (!animating) {
			for (int rt = 0; rt < LevelBoard.rowCount; rt++) {
				for (int ct = 0; ct < LevelBoard.colCount; ct++) {
					if (tiles[rt][ct] != null && levelModel.cells[rt][ct].selected) {
						tiles[rt][ct].paintBody(g);
						// soundPlayed makes the select effect start once per chain.
						// pointerReleased resets it for the next chain.
						if (soundPlayed == false) {
							if (SettingsStore.soundEnabled) {
								VibrationHandler.stop(vibration.clearEffect);
								VibrationHandler.stop(vibration.selectEffect);
								VibrationHandler.start(vibration.selectEffect, 2);
							}
							soundPlayed = true;
						}
					} else {
						tiles[rt][ct] = null;
					}
				}
			}
			// The short-circuit means frameIndex advances only on even counter values. For
			// example, counter 2 moves it from 0 to 1, and counter 4 moves it to 2, which is reset
			// to 0, so the two frames alternate every two paints.
			if (++Projectile.counter % 2 == 0 && ++Projectile.frameIndex > 1) {
				Projectile.frameIndex = 0;
			}
		}
		// Burst phase, run only after the finger is up and the game is not paused. Input stays
		// blocked until the last tile is gone.
		if (animating && idle && !paused)
		{
			canTouch = false;
			canPlay = false;
			hasTiles = false;
			for (int rt = 0; rt < LevelBoard.rowCount; rt++) {
				for (int ct = 0; ct < LevelBoard.colCount; ct++) {
					if (tiles[rt][ct] != null) {
						tiles[rt][ct].paintBurst(g);
						if (tiles[rt][ct].sparkEnabled == true) {
							// Three spark frames per tile. sp 0 sits at the tile's point, sp 1
							// (odd) is offset by (-20, +20), and sp 2 (even) by (+40, -40).
							for (int sp = 0; sp < 3; sp++) {
								if (sp == 0) {
									tiles[rt][ct].spark.setRefPixelPosition(tiles[rt][ct].drawX, tiles[rt][ct].drawY);
								} else if (sp % 2 == 0) {
									tiles[rt][ct].spark.setRefPixelPosition(tiles[rt][ct].drawX + sp * 20,
											tiles[rt][ct].drawY - sp * 20);
								} else {
									tiles[rt][ct].spark.setRefPixelPosition(tiles[rt][ct].drawX - sp * 20,
											tiles[rt][ct].drawY + sp * 20);
								}
								tiles[rt][ct].spark.setFrame(sp);
								tiles[rt][ct].spark.paint(g);
							}
							tiles[rt][ct].update();
						}
						// A tile is finished once its frame reaches 3, and nulling it is how this
						// phase counts down to its end.
						if (tiles[rt][ct].frame >= 3) {
							tiles[rt][ct] = null;
						}
					}
				}
			}
			popup.drawFrame(g);
			// Looks for any unfinished tile. When none is left, the burst is over and dropCells
			// shifts and spawns cells, which the cascade step then animates.
			if (animating) {
				for (int jt = 0; jt < LevelBoard.rowCount; jt++) {
					for (int kt = 0; kt < LevelBoard.colCount; kt++) {
						if (tiles[jt][kt] != null) {
							hasTiles = true;
							break;
						}
						if (hasTiles) {
							break;
						}
					}
					if (hasTiles) {
						break;
					}
				}
				if (!hasTiles) {
					animating = false;
					dropCells();
				}
			}
		}
		// Starts the clear sound on the first frame after a release. pointerReleased resets
		// explosionPlayed for each accepted chain.
		if (animating && explosionPlayed == false) {
			if (SettingsStore.soundEnabled) {
				VibrationHandler.stop(vibration.clearEffect);
				VibrationHandler.stop(vibration.selectEffect);
				VibrationHandler.start(vibration.clearEffect, 2);
			}
			explosionPlayed = true;
		}
		// Cascade step. Every cell still above its slot centre (originY + row*cellHeight +
		// cellHeight/2; originY 40, cellHeight 30, row 2 gives 115) moves down dropSpeed pixels
		// per frame, stopping on that centre. Input is re-enabled only when every non-empty cell
		// sits exactly on its centre.
		if (cascading && !animating && !paused && idle) {
			// Settling is tested in a second pass after all moves, so a cell that lands on its
			// centre this frame already counts as settled.
			boolean falling = false;
			for (int row = 0; row < LevelBoard.rowCount; row++) {
				for (int it = 0; it < LevelBoard.colCount; it++) {
					if (levelModel.cells[row][it] != null
							&& levelModel.cells[row][it].y < levelModel.originY + (row * cellHeight)
									+ (cellHeight / 2)) {
						levelModel.cells[row][it].y = Math.min(levelModel.cells[row][it].y + dropSpeed,
								levelModel.originY + (row * cellHeight) + (cellHeight / 2));
					}
				}
			}
			for (int row = 0; row < LevelBoard.rowCount; row++) {
				for (int it = 0; it < LevelBoard.colCount; it++) {
					if (levelModel.cells[row][it] != null && levelModel.cells[row][it].y != levelModel.originY
							+ (row * cellHeight) + (cellHeight / 2)) {
						falling = true;
						break;
					}
					if (falling) {
						break;
					}
				}
				if (falling) {
					break;
				}
			}
			if (!falling) {
				canTouch = true;
				canPlay = true;
				dragging = false;
				idle = true;
				cascading = false;
			}
		}
		// Collection levels only: a type 6 or 7 piece in the bottom row, on a slot whose layout
		// value is below 3, is collected once bottomCounter has reached 5.
		if ((currentLevel > 5 && currentLevel <= 10) || (currentLevel >= 24 && currentLevel <= 26)
				|| (currentLevel >= 32 && currentLevel <= 35) || (currentLevel >= 48 && currentLevel <= 50)||
				(currentLevel>=61&&currentLevel<=65)||
				(currentLevel>=76&&currentLevel<=80)) {
			for (int rt = 0; rt < LevelBoard.colCount; rt++) {
				if (levelModel.cells[LevelBoard.rowCount - 1][rt] != null
						&& levelModel.cells[LevelBoard.rowCount - 1][rt].type > 5
						&& levelModel.layout[LevelBoard.rowCount - 1][rt] < 3) {
					needsRefill = true;
					if (bottomCounter >=5)
					{
						if (levelModel.cells[LevelBoard.rowCount - 1][rt].type == 6) {
							fruit1Left--;
						}
						if (levelModel.cells[LevelBoard.rowCount - 1][rt].type == 7) {
							fruit2Left--;
							
						}
						// The piece is removed and the column refilled at once through dropCells,
						// with cascading set first so that dropCells actually shifts and spawns.
						levelModel.cells[LevelBoard.rowCount - 1][rt] = null;
						cascading = true;
						dropCells();
						clearedCount++;
						bottomCounter = 0;
						needsRefill = false;
						
					}
				}
			}
		}
		// Goals are judged only when the board is quiet: no burst running, input re-enabled after
		// the cascade, and no bottom-row wait in progress. Once won or lost, the check stops.
		if (!animating && !levelWon && canPlay && !levelLost && (bottomCounter == 0 || bottomCounter >= 5)) {
			// Score bands: won when levelScore reaches the target. For example, level 3 needs
			// 11000, which is 55 cleared cells at 200 each. Lost when moves run out below it.
			if ((currentLevel >= 1 && currentLevel <= 5) || (currentLevel >= 21 && currentLevel <= 23)
					|| (currentLevel >= 66 && currentLevel <= 68)) {
				if (moves >= 0 && levelScore >= levelTargets[currentLevel - 1]) {
					levelWon = true;
				} else if (moves <= 0 && levelScore < levelTargets[currentLevel - 1]) {
					levelLost = true;
				}
			} else if ((currentLevel > 5 && currentLevel <= 10) || (currentLevel > 23 && currentLevel <= 26)
					|| (currentLevel > 31 && currentLevel <= 35)) {
				// Collection bands need clearedCount to equal the target exactly. Level 9 with
				// target 3 is won on the third collected piece.
				if (moves >= 0 && clearedCount == levelTargets[currentLevel - 1]) {
					levelWon = true;
				} else if (moves <= 0 && clearedCount < levelTargets[currentLevel - 1]) {
					levelLost = true;
				}
			} else if ((currentLevel > 10 && currentLevel <= 20) || (currentLevel > 26 && currentLevel <= 31) || (currentLevel >= 51 && currentLevel <= 60)
					||(currentLevel >= 69 && currentLevel <= 75)||(currentLevel >= 81 && currentLevel <= 90)) {
				// Clearing bands: won once no slot has a layout value above zero, and lost when
				// moves reach zero with any such slot left.
				anyCellsLeft = false;
				if (moves >= 0) {
					for (int rt = 0; rt < LevelBoard.rowCount; rt++) {
						for (int kt = 0; kt < LevelBoard.colCount; kt++) {
							if (levelModel.layout[rt][kt] > 0) {
								anyCellsLeft = true;
								break;
							}
							if (anyCellsLeft) {
								break;
							}
						}
						if (anyCellsLeft) {
							break;
						}
					}
					if (!anyCellsLeft) {
						levelWon = true;
					}
				}
				if (moves == 0 && anyCellsLeft) {
					levelLost = true;
				}
			} else if ((currentLevel > 35 && currentLevel <= 47) ) {
				anyCellsLeft = false;
				if (moves >= 0) {
					for (int rt = 0; rt < LevelBoard.rowCount; rt++) {
						for (int kt = 0; kt < LevelBoard.colCount; kt++) {
							if (levelModel.layout[rt][kt] > 0) {
								anyCellsLeft = true;
								break;
							}
							if (anyCellsLeft) {
								break;
							}
						}
						if (anyCellsLeft) {
							break;
						}
					}
					// Mixed bands need both an all-zero layout and the score target, and they are
					// lost at zero moves if either is missing.
					if (!anyCellsLeft && levelScore >= levelTargets[currentLevel - 1]) {
						levelWon = true;
					}
				}
				if (moves == 0 && (anyCellsLeft || levelScore < levelTargets[currentLevel - 1])) {
					levelLost = true;
				}
			}
			else if ((currentLevel >= 48 && currentLevel <= 50)||
					(currentLevel>=61&&currentLevel<=65)||
					(currentLevel>=76&&currentLevel<=80))
			{
				anyCellsLeft = false;
				if (moves >= 0) {
					for (int rt = 0; rt < LevelBoard.rowCount; rt++) {
						for (int kt = 0; kt < LevelBoard.colCount; kt++) {
							if (levelModel.layout[rt][kt] > 0) {
								anyCellsLeft = true;
								break;
							}
							if (anyCellsLeft) {
								break;
							}
						}
						if (anyCellsLeft) {
							break;
						}
					}
					if (!anyCellsLeft && clearedCount == levelTargets[currentLevel - 1]) {
						levelWon = true;
					}
				}
				if (moves == 0 && (anyCellsLeft || clearedCount < levelTargets[currentLevel - 1])) {
					levelLost = true;
				}
			}
			// Adds the level score once, because levelWon blocks this whole check on later frames.
			if (levelWon) {
				totalScore += levelScore;
			}
		}
		int it;
		// Amount still needed toward the target, clamped at 0. With target 8000 and score 9000 it
		// shows 0.
		if ((it = levelTargets[currentLevel - 1] - levelScore) < 0) {
			it = 0;
		}
		g.setFont(Labels.boldFont);
		g.setColor(0);
		g.drawString(new StringBuffer(String.valueOf(Labels.moveAlert)).append(":  ").append(moves).toString(), 2, 2,
				Graphics.LEFT | Graphics.TOP);
		 g.drawString(new StringBuffer(String.valueOf(Labels.levelAlert)).append(":  ").append(currentLevel).toString(), 
				getWidth() / 2 - Labels.boldFont.stringWidth(Labels.levelAlert) / 2, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
		g.setFont(Labels.mediumBold);
		// The remaining count is drawn only for targets above 10, so collection targets (1 to 6)
		// and the zero entries of clearing-only levels show no number.
		if (levelTargets[currentLevel - 1] > 10) {
			g.drawString(new StringBuffer().append(it).toString(), getWidth() / 2, 3, Graphics.HCENTER | Graphics.TOP);
		}
		g.setFont(Labels.boldFont);
		// Collection counters under the HUD, one per bonus type the level uses, showing fruit1Left
		// and fruit2Left.
		if ((currentLevel > 5 && currentLevel <= 10) || (currentLevel >= 24 && currentLevel <= 26) || (currentLevel >= 32 && currentLevel <= 35)|| (currentLevel >= 48 && currentLevel <= 50) ||
				(currentLevel>=61&&currentLevel<=65)||
				(currentLevel>=76&&currentLevel<=80)) {
			if (levelModel.fruit1Count > 0) {
				g.drawImage(GameImages.fruit1, 0, Labels.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
				g.drawString(new StringBuffer().append(fruit1Left).toString(), GameImages.fruit1.getWidth() + 2,
						Labels.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
			if (levelModel.fruit2Count > 0) {
				g.drawImage(GameImages.fruit2, getWidth() / 2, Labels.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
				g.drawString(new StringBuffer().append(fruit2Left).toString(),
						getWidth() / 2 + GameImages.fruit1.getWidth() + 2, Labels.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}
		// Intro dialog, drawn at offsetY each frame. The text blocks below use fixed offsets from
		// offsetY, so they slide with the box.
		g.drawImage(GameImages.dialogueBox, getWidth() / 2, offsetY, Graphics.HCENTER | Graphics.TOP);
		if ((currentLevel >= 1 && currentLevel <= 5) || (currentLevel >= 21 && currentLevel <= 23)
				|| (currentLevel >= 66 && currentLevel <= 68)) {
			g.drawString(new StringBuffer(String.valueOf(Labels.targetAlert)).append(": ")
					.append(levelTargets[currentLevel - 1]).toString(), getWidth() / 4, offsetY + 320, Graphics.LEFT | Graphics.TOP);
			g.drawString(new StringBuffer(String.valueOf(Labels.moveAlert)).append(": ")
					.append(levelModel.levelMoves[currentLevel - 1]).toString(), getWidth() / 4,
					offsetY + 320 + Labels.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
		}
		if ((currentLevel >= 6 && currentLevel <= 10) || (currentLevel >= 24 && currentLevel <= 26)
				|| (currentLevel >= 32 && currentLevel <= 35)) {
			if (levelModel.fruit1Count > 0) {
				g.drawImage(GameImages.ballFrames[6],
						getWidth() / 4 + Labels.boldFont.stringWidth(Labels.messageMenu[0]), offsetY + 300, Graphics.LEFT | Graphics.TOP);
				g.drawString(new StringBuffer().append(levelModel.fruit1Count).toString(),
						getWidth() / 4 + Labels.boldFont.stringWidth(Labels.messageMenu[0])
								+ GameImages.ballFrames[6].getWidth() + 4,
						offsetY + 320, Graphics.LEFT | Graphics.TOP);
			}
			if (levelModel.fruit2Count > 0) {
				g.drawImage(GameImages.ballFrames[7],
						getWidth() / 4 + Labels.boldFont.stringWidth(Labels.messageMenu[0]),
						offsetY + 300 + GameImages.ballFrames[6].getHeight(), Graphics.LEFT | Graphics.TOP);
				g.drawString(new StringBuffer().append(levelModel.fruit2Count).toString(),
						getWidth() / 4 + Labels.boldFont.stringWidth(Labels.messageMenu[0])
								+ GameImages.ballFrames[6].getWidth() + 4,
						offsetY + 320 + GameImages.ballFrames[6].getHeight(), Graphics.LEFT | Graphics.TOP);
			}
			g.drawString(new StringBuffer(String.valueOf(Labels.moveAlert)).append(": ")
					.append(levelModel.levelMoves[currentLevel - 1]).toString(),
					getWidth() / 4 - Labels.boldFont.stringWidth(Labels.moveAlert) / 2,
					offsetY + 320 + Labels.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);

		}
		if ((currentLevel >= 11 && currentLevel <= 20) || (currentLevel >= 27 && currentLevel <= 31) || (currentLevel >= 56 && currentLevel <= 60) ||
				(currentLevel >= 69 && currentLevel <= 75) ||
				(currentLevel >= 81 && currentLevel <= 90)||
				(currentLevel >= 51 && currentLevel <= 55)) 
		{
			g.drawString(Labels.messageMenu[1], getWidth() / 2 - Labels.boldFont.stringWidth(Labels.messageMenu[1]) / 2,
					offsetY + 300 + GameImages.jelly1.getHeight(), Graphics.LEFT | Graphics.TOP);
			g.drawImage(GameImages.jelly1, getWidth() / 2, offsetY + 300, Graphics.HCENTER | Graphics.TOP);
			g.drawString(new StringBuffer(String.valueOf(Labels.moveAlert)).append(": ")
					.append(levelModel.levelMoves[currentLevel - 1]).toString(),
					getWidth() / 2 - Labels.boldFont.stringWidth(Labels.moveAlert) / 2,
					offsetY + 300 + GameImages.jelly1.getHeight() + Labels.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
		}
		if (currentLevel >= 36 && currentLevel <= 47) {
			g.drawString(new StringBuffer(String.valueOf(Labels.targetAlert)).append(" ")
					.append(levelTargets[currentLevel - 1]).toString(), getWidth() / 4,
					offsetY + 300 - Labels.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
			g.drawString(new StringBuffer(String.valueOf(Labels.moveAlert)).append(": ")
					.append(levelModel.levelMoves[currentLevel - 1]).toString(), getWidth() / 4,
					offsetY + 300 + Labels.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
			g.drawString(Labels.messageMenu[1], getWidth() / 4, offsetY + 320 + 3 * Labels.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
			g.drawImage(GameImages.jelly1,
					getWidth() / 4 + Labels.boldFont.stringWidth(new StringBuffer(String.valueOf(Labels.targetAlert))
							.append("     ").toString()) + 5,
					offsetY + 300 - Labels.boldFont.getHeight(), Graphics.LEFT | Graphics.TOP);
		}
		if ((currentLevel >= 48 && currentLevel <= 50)||
				(currentLevel>=61&&currentLevel<=65)||
				(currentLevel>=76&&currentLevel<=80))
		{
			if (levelModel.fruit1Count > 0) {
				g.drawImage(GameImages.ballFrames[6], getWidth() / 4, offsetY + 290, Graphics.LEFT | Graphics.TOP);
				g.drawString(new StringBuffer().append(levelModel.fruit1Count).toString(),
						getWidth() / 4 + GameImages.ballFrames[6].getWidth() + 4, offsetY + 290, Graphics.LEFT | Graphics.TOP);
			}
			if (levelModel.fruit2Count > 0) {
				g.drawImage(GameImages.ballFrames[7],
						getWidth() / 4 + GameImages.ballFrames[6].getWidth() + 10, offsetY + 290, Graphics.LEFT | Graphics.TOP);
				g.drawString(new StringBuffer().append(levelModel.fruit2Count).toString(),
						getWidth() / 4 + 2 * GameImages.ballFrames[6].getWidth() + 15, offsetY + 290, Graphics.LEFT | Graphics.TOP);
			}
			g.drawString(Labels.messageMenu[1],
					getWidth() / 2 - Labels.boldFont.stringWidth(Labels.messageMenu[1]) / 2,
					offsetY + 290 + GameImages.ballFrames[6].getHeight(), Graphics.LEFT | Graphics.TOP);
			g.drawImage(GameImages.jelly1, getWidth() / 2,
					offsetY + 290 + GameImages.ballFrames[6].getHeight() + 2 * Labels.boldFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
		}

		// The dialog slides down 10 pixels per frame until it has moved half the screen height, or
		// until a tap sets clearPending. For example, on a 320-pixel screen that takes 16 frames.
		// After more than 10 further frames it moves up 10 pixels per frame.
		if (!clearPending && intro && introDistance < getHeight() / 2) {
			offsetY += 10;
			introDistance += 10;
		} else {
			intro = false;
			introFrames++;
			if (!intro && introFrames > 10) {
				offsetY -= 10;
			}
		}
		// Won: the timer is stopped, so the screen changes only on input, and board input is
		// turned off while the result buttons are handled in pointerReleased.
		if (levelWon) {
			stopTimer();
			 g.drawImage(GameImages.transparent, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			 g.drawImage(GameImages.winImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			 
			drawDialog(g, "", Labels.winAlert, new StringBuffer(String.valueOf(Labels.scoreHeading)).append(" : ")
					.append(levelScore).toString());
			
			 // The left button here starts the next level and the right one returns to the menu,
			 // matching the hit boxes in pointerReleased.
			 g.drawImage(GameImages.sheet1Parts[8], getWidth() / 2 - 5, getHeight() / 2 + (GameImages.winImage.getHeight() / 2), Graphics.RIGHT | Graphics.BOTTOM); //paint left soft key
			 g.drawImage(GameImages.sheet1Parts[2], getWidth()/2 + 5, getHeight() / 2 + (GameImages.winImage.getHeight() / 2), Graphics.LEFT | Graphics.BOTTOM); //paint right soft key
		
			// ad banners
			g.setClip(0,0,getWidth(),getHeight());
			AdBanner.setArea(getWidth(), getHeight(), 2, getHeight());
			AdBanner.setBackground(15836003);
			AdBanner.paintTop(g);
			AdBanner.paintBottom(g);
			
			canTouch = false;
		} else if (levelLost) {
			stopTimer();
			 g.drawImage(GameImages.transparent, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			 g.drawImage(GameImages.loseImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			 g.drawImage(GameImages.sheet1Parts[4], getWidth() / 2 - 5, getHeight() / 2 + (GameImages.loseImage.getHeight() / 2), Graphics.RIGHT | Graphics.BOTTOM); //paint left soft key
			 g.drawImage(GameImages.sheet1Parts[2], getWidth()/2 + 5, getHeight() / 2 + (GameImages.loseImage.getHeight() / 2), Graphics.LEFT | Graphics.BOTTOM); //paint right soft key
			 
			drawDialog(g, "", "", Labels.loseAlert);
			
			// ad banners
			g.setClip(0,0,getWidth(),getHeight());
			 
			AdBanner.setArea(getWidth(), getHeight(), 2, getHeight());
			AdBanner.setBackground(15836003);
			AdBanner.paintTop(g);
			AdBanner.paintBottom(g);
			
			canTouch = false;
		}

		// Submit prompt, drawn over whatever is below. Its left button submits totalScore and its
		// right one leaves to the menu.
		if (showScore) {
			stopTimer();
			 g.drawImage(GameImages.transparent, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			 g.drawImage(GameImages.loseImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			 g.drawImage(GameImages.sheet1Parts[9], getWidth() / 2 - 10, getHeight() / 2 + (GameImages.loseImage.getHeight() / 2), Graphics.RIGHT | Graphics.BOTTOM); //paint left soft key
			 g.drawImage(GameImages.sheet1Parts[7], getWidth()/2 + 10, getHeight() / 2 + (GameImages.loseImage.getHeight() / 2), Graphics.LEFT | Graphics.BOTTOM); //paint right soft key
			 drawDialog(g, " ", " ", Labels.submitScoreAlert);
		}
		// Normal play: banners are placed below the height of sheet1Parts[0], and the icon at the
		// top right is the tap target that pointerReleased treats as the pause key.
		if (!paused && !levelWon && !levelLost) {
			// ad banners
			g.setClip(0,0,getWidth(),getHeight());
			AdBanner.setArea(getWidth(), getHeight(), GameImages.sheet1Parts[0].getHeight(), getHeight());
			AdBanner.setBackground(15836003);
			AdBanner.paintTop(g);
			AdBanner.paintBottom(g);
			
			g.drawImage(GameImages.sheet1Parts[5],getWidth()-2,2,Graphics.RIGHT | Graphics.TOP);
		} else if (paused && !levelWon && !levelLost) {
			stopTimer();
			if (SettingsStore.soundEnabled) {
				VibrationHandler.stop(vibration.clearEffect);
				VibrationHandler.stop(vibration.selectEffect);
			}
			g.setClip(0, 0, getWidth(), getHeight());
			 g.drawImage(GameImages.transparent, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			 g.drawImage(GameImages.transparent, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			 g.drawImage(GameImages.alertIcon, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			if (SettingsStore.soundEnabled) {
				int x_coord = getWidth() / 2 - GameImages.sheet1Parts[0].getWidth() * 3 / 2 - 30;
				for (int pt = 0; pt < 3; pt++) {
					if (pt == 1) {
						g.drawImage(GameImages.sheet1Parts[3],
								x_coord + GameImages.sheet1Parts[3].getWidth() * pt + (pt + 1) * 15, getHeight() / 2
										- GameImages.sheet1Parts[3].getHeight() / 2, Graphics.LEFT | Graphics.TOP);
					} else {
						g.drawImage(GameImages.sheet1Parts[pt],
								x_coord + GameImages.sheet1Parts[0].getWidth() * pt + (pt + 1) * 15, getHeight() / 2
										- GameImages.sheet1Parts[0].getHeight() / 2, Graphics.LEFT | Graphics.TOP);
					}
				}
			} else {
				int x_coord = getWidth() / 2 - GameImages.sheet1Parts[0].getWidth() * 3 / 2 - 20;
				for (int pt = 0; pt < 3; pt++) {
					g.drawImage(GameImages.sheet1Parts[pt],
							x_coord + GameImages.sheet1Parts[0].getWidth() * pt + (pt + 1) * 10, getHeight() / 2
									- GameImages.sheet1Parts[0].getHeight() / 2, Graphics.LEFT | Graphics.TOP);
				}
			}
			// ad banners
			g.setClip(0, 0, getWidth(), getHeight());
			
			AdBanner.setArea(getWidth(), getHeight(), 2, getHeight());
			AdBanner.setBackground(15836003);
			AdBanner.paintTop(g);
			AdBanner.paintBottom(g);
		}
	}

	/**
	 * Handles the drag reaching (row, col). If that cell is one of the eight neighbours of the
	 * last chain cell and has the chain's type, it either steps the chain back or adds the cell.
	 * Then the pieces pulled in by every selected special are marked, and link flags are cleared
	 * on all unselected cells.
	 */
	private void selectCell(int row, int col, int cellType) {
		if (levelModel.cells[row][col] != null
				&& ((row == selRow && (col == selCol - 1 || col == selCol + 1))
						|| ((row == selRow - 1 || row == selRow + 1)
								&& (col == selCol || col == selCol - 1 || col == selCol + 1)))
				&& levelModel.cells[row][col].type == cellType) {
			// A cell already in the chain means the drag is going back over it.
			if (levelModel.cells[row][col].visited || (levelModel.cells[row][col].selected && levelModel.cells[row][col].selectOrder != 0)) {
				// stepping back onto the previous cell undoes the last step
				if (levelModel.cells[row][col].selectOrder == selectionSize - 1) {
					for (int it = 0; it < LevelBoard.rowCount; it++) {
						for (int kt = 0; kt < LevelBoard.colCount; kt++) {
							if (levelModel.cells[it][kt] != null && levelModel.cells[it][kt].selectOrder == selectionSize&&levelModel.cells[it][kt].selected) {
								levelModel.cells[it][kt].selected = false;
								levelModel.cells[it][kt].visited = false;
								if (!levelModel.cells[it][kt].linkDiagDown && !levelModel.cells[it][kt].linkDiagUp
										&& !levelModel.cells[it][kt].linkRight && !levelModel.cells[it][kt].linkDown) {
									if (it == row && kt == col + 1) {
										levelModel.cells[row][col].linkRight = false;
									} else if (it == row + 1 && kt == col) {
										levelModel.cells[row][col].linkDown = false;
									} else if (it == row + 1 && kt == col + 1) {
										levelModel.cells[row][col].linkDiagUp = false;
									} else if (it == row + 1 && kt == col - 1) {
										levelModel.cells[row][col].linkDiagDown = false;
									}
								} else {
									levelModel.cells[it][kt].linkDiagUp = levelModel.cells[it][kt].linkDiagDown = levelModel.cells[it][kt].linkDown = levelModel.cells[it][kt].linkRight = false;
								}
							}
						}
					}
					// If the cell returned to is a special piece, the cells its effect had pulled
					// in (marked with 1) are unmarked and deselected.
					if (levelModel.cells[row][col].rowBlast) {
						for (int it = 0; it < LevelBoard.rowCount; it++) {
							for (int kt = 0; kt < LevelBoard.colCount; kt++) {
								if (levelModel.cells[it][kt] != null && levelModel.cells[it][kt].rowMark == 1) {
									levelModel.cells[it][kt].rowMark = 0;
									levelModel.cells[it][kt].selected = false;
								}
							}
						}
					} else if (levelModel.cells[row][col].colorBlast) {
						for (int it = 0; it < LevelBoard.rowCount; it++) {
							for (int kt = 0; kt < LevelBoard.colCount; kt++){
								if (levelModel.cells[it][kt] != null && levelModel.cells[it][kt].colMark == 1) {
									levelModel.cells[it][kt].colMark = 0;
									levelModel.cells[it][kt].selected = false;
								}
							}
						}
					} else if (levelModel.cells[row][col].bombBlast) {
						for (int it = 0; it < LevelBoard.rowCount; it++) {
							for (int kt = 0; kt < LevelBoard.colCount; kt++){
								if (levelModel.cells[it][kt] != null && levelModel.cells[it][kt].adjMark == 1) {
									levelModel.cells[it][kt].adjMark = 0;
									levelModel.cells[it][kt].selected = false;
								}
							}
						}
					}
				}
				// The chain count drops to the revisited cell's order. When that cell is not the
				// previous one, only the counter changes.
				selectionSize = levelModel.cells[row][col].selectOrder;
			} else {
				levelModel.cells[row][col].selected = true;
				levelModel.cells[row][col].visited = true;
				selectionSize++;
				levelModel.cells[row][col].selectOrder = selectionSize;
				// Each link flag is stored on the upper, or left, cell of the pair: linkRight
				// joins to the right neighbour, linkDown to the cell below, linkDiagDown to the
				// lower-left cell and linkDiagUp to the lower-right cell.
				if (row == selRow && col == selCol + 1) {
					levelModel.cells[selRow][selCol].linkRight = true;
				} else if (row == selRow && col == selCol - 1) {
					levelModel.cells[row][col].linkRight = true;
				} else if (col == selCol && row == selRow + 1) {
					levelModel.cells[selRow][selCol].linkDown = true;
				} else if (col == selCol && row == selRow - 1) {
					levelModel.cells[row][col].linkDown = true;
				} else if (row == selRow - 1 && col == selCol + 1) {
					levelModel.cells[row][col].linkDiagDown = true;
				} else if (row == selRow + 1 && col == selCol - 1) {
					levelModel.cells[selRow][selCol].linkDiagDown = true;
				} else if (row == selRow - 1 && col == selCol - 1) {
					levelModel.cells[row][col].linkDiagUp = true;
				} else if (row == selRow + 1 && col == selCol + 1) {
					levelModel.cells[selRow][selCol].linkDiagUp = true;
				}
				// special pieces in the selection pull in the cells they affect
				for (int it = 0; it < LevelBoard.rowCount; it++) {
					for (int kt = 0; kt < LevelBoard.colCount; kt++) {
						if (levelModel.cells[it][kt] != null && levelModel.cells[it][kt].selected) {
							// A bomb piece pulls in its eight neighbours that exist and are below
							// type 6, so bonus pieces and type-9 cells are never pulled in.
							// adjMark records which cells it added.
							if (levelModel.cells[it][kt].bombBlast) {
								if (it - 1 >= 0 && levelModel.cells[it - 1][kt] != null) {
									if (!levelModel.cells[it - 1][kt].selected
											&& levelModel.cells[it - 1][kt].type < 6) {
										levelModel.cells[it - 1][kt].selected = true;
										levelModel.cells[it - 1][kt].adjMark = 1;
									}
									if (kt - 1 >= 0 && levelModel.cells[it - 1][kt - 1] != null
											&& !levelModel.cells[it - 1][kt - 1].selected
											&& levelModel.cells[it - 1][kt - 1].type < 6) {
										levelModel.cells[it - 1][kt - 1].selected = true;
										levelModel.cells[it - 1][kt - 1].adjMark = 1;
									}
									if (kt + 1 < LevelBoard.colCount && levelModel.cells[it - 1][kt + 1] != null
											&& !levelModel.cells[it - 1][kt + 1].selected
											&& levelModel.cells[it - 1][kt + 1].type < 6) {
										levelModel.cells[it - 1][kt + 1].selected = true;
										levelModel.cells[it - 1][kt + 1].adjMark = 1;
									}
								}
								if (it + 1 < LevelBoard.rowCount && levelModel.cells[it + 1][kt] != null) {
									if (!levelModel.cells[it + 1][kt].selected
											&& levelModel.cells[it + 1][kt].type < 6) {
										levelModel.cells[it + 1][kt].selected = true;
										levelModel.cells[it + 1][kt].adjMark = 1;
									}
									if (kt - 1 >= 0 && levelModel.cells[it + 1][kt - 1] != null
											&& !levelModel.cells[it + 1][kt - 1].selected
											&& levelModel.cells[it + 1][kt - 1].type < 6) {
										levelModel.cells[it + 1][kt - 1].selected = true;
										levelModel.cells[it + 1][kt - 1].adjMark = 1;
									}
									if (kt + 1 < LevelBoard.colCount && levelModel.cells[it + 1][kt + 1] != null
											&& !levelModel.cells[it + 1][kt + 1].selected
											&& levelModel.cells[it + 1][kt + 1].type < 6) {
										levelModel.cells[it + 1][kt + 1].selected = true;
										levelModel.cells[it + 1][kt + 1].adjMark = 1;
									}
								}
								if (kt - 1 >= 0 && levelModel.cells[it][kt - 1] != null
										&& !levelModel.cells[it][kt - 1].selected && levelModel.cells[it][kt - 1].type < 6) {
									levelModel.cells[it][kt - 1].selected = true;
									levelModel.cells[it][kt - 1].adjMark = 1;
								}
								if (kt + 1 < LevelBoard.colCount && levelModel.cells[it][kt + 1] != null
										&& !levelModel.cells[it][kt + 1].selected && levelModel.cells[it][kt + 1].type < 6) {
									levelModel.cells[it][kt + 1].selected = true;
									levelModel.cells[it][kt + 1].adjMark = 1;
								}
							}
							// A colour piece pulls in every cell on the board of its own type,
							// recorded with colMark.
							if (levelModel.cells[it][kt].colorBlast) {
								for (int jt = 0; jt < LevelBoard.rowCount; jt++) {
									for (int kt1 = 0; kt1 < LevelBoard.colCount; kt1++) {
										if (levelModel.cells[jt][kt1] != null && levelModel.cells[jt][kt1].type == levelModel.cells[it][kt].type && levelModel.cells[jt][kt1].type < 6) {
											if (!levelModel.cells[jt][kt1].selected) {
												levelModel.cells[jt][kt1].selected = true;
												levelModel.cells[jt][kt1].colMark = 1;
											}
										}
									}
								}
							}
							// A row piece pulls in its whole row and its whole column, both
							// recorded with rowMark.
							if (levelModel.cells[it][kt].rowBlast) {
								for (int jt = 0; jt < LevelBoard.colCount; jt++) {
									if (levelModel.cells[it][jt] != null && !levelModel.cells[it][jt].selected && levelModel.cells[it][jt].type < 6) {
										levelModel.cells[it][jt].selected = true;
										levelModel.cells[it][jt].rowMark = 1;
									}
								}
								for (int jt = 0; jt < LevelBoard.rowCount; jt++) {
									if (levelModel.cells[jt][kt] != null && !levelModel.cells[jt][kt].selected && levelModel.cells[jt][kt].type < 6) {
										levelModel.cells[jt][kt].selected = true;
										levelModel.cells[jt][kt].rowMark = 1;
									}
								}
							}
						}
					}
				}
			}
			// Only an accepted cell becomes the new chain end. A rejected target leaves the chain
			// unchanged.
			selRow = row;
			selCol = col;
		}
		// Clears the link flags on every cell that is not selected, so that links left on
		// deselected cells are not drawn.
		for (int it = 0; it < LevelBoard.rowCount; it++) {
			for (int kt = 0; kt < LevelBoard.colCount; kt++) {
				if (levelModel.cells[it][kt] != null && !levelModel.cells[it][kt].selected) {
					levelModel.cells[it][kt].linkDiagDown = levelModel.cells[it][kt].linkDiagUp = levelModel.cells[it][kt].linkDown = levelModel.cells[it][kt].linkRight = false;
				}
			}
		}
	}

	/**
	 * Only while cascading is set, this fills each column's gaps. Cells above a gap are copied
	 * down, keeping their old pixel y so that the cascade step animates the fall, and new cells
	 * are then spawned above the board for the rows left at the top. It always requests a repaint.
	 */
	private void dropCells() {
		if (cascading) {
			for (int column = 0; column < LevelBoard.colCount; column++) {
				// Each start row is scanned again after earlier passes have changed the column.
				// When the column is full, the run reaches the bottom and the pass is skipped.
				for (int et = 0; et < LevelBoard.rowCount; et++) {
					int scan_row = et;
					int row_cell = 0;
					int from_row = 0;
					// row_cell ends on the last filled row of the run that starts at et, or stays
					// 0 when row et is empty. from_row then ends on the last empty row after that
					// run.
					for (; scan_row < LevelBoard.rowCount && levelModel.cells[scan_row][column] != null; scan_row++) {
						row_cell = scan_row;
					}
					if (row_cell < LevelBoard.rowCount - 1) {
						for (; scan_row < LevelBoard.rowCount && levelModel.cells[scan_row][column] == null; scan_row++) {
							from_row = scan_row;
						}
						refilled = false;
						// Works upward from row_cell, copying each piece into from_row. For
						// example, with rows 0-4 holding A, B, empty, empty, C, B moves to row 3
						// and A to row 2, and from_row ends at 1, ready for spawning.
						for (int it = row_cell; it >= 0; it--) {
							if (levelModel.cells[it][column] != null && levelModel.layout[it][column] < 3) {
								if (it >= 0 && it < LevelBoard.rowCount && column >= 0 && column < LevelBoard.colCount
										&& levelModel.cells[it][column] != null) {
									levelModel.cells[from_row][column] = new Cell(from_row, column,
											levelModel.originX + (column * cellWidth) + (cellWidth / 2),
											(levelModel.originY + (it * cellHeight) + (cellHeight / 2)),
											levelModel.cells[it][column].type);
									levelModel.cells[from_row][column].rowBlast = levelModel.cells[it][column].rowBlast;
									levelModel.cells[from_row][column].colorBlast = levelModel.cells[it][column].colorBlast;
									levelModel.cells[from_row][column].bombBlast = levelModel.cells[it][column].bombBlast;
									from_row--;
									// When the slot above holds a layout value of 3 or more, the
									// gap below it is filled with type-9 cells instead, and
									// from_row becomes -1, so nothing is spawned in this column on
									// this pass.
									if (it - 1 >= 0 && levelModel.layout[it - 1][column] >= 3) {
										if (from_row > row_cell) {
											while (from_row + 1 != row_cell) {
												levelModel.cells[from_row][column] = new Cell(from_row, column,
														levelModel.originX + (column * cellWidth) + (cellWidth / 2),
														(levelModel.originY + (it * cellHeight) + (cellHeight / 2)),
														9);
												from_row--;
											}
										} else {
											levelModel.cells[from_row][column] = new Cell(from_row, column,
													levelModel.originX + (column * cellWidth) + (cellWidth / 2),
													(levelModel.originY + (it * cellHeight) + (cellHeight / 2)), 9);
										}
										from_row = -1;
										refilled = true;
										break;
									}
								} else {
									break;
								}
							} else {
								// An empty slot, or one above the current copy point, is passed
								// over. A slot whose layout value is 3 or more fills the gap with
								// type-9 cells, the same as above.
								if (levelModel.layout[it][column] < 3 || from_row < 0) {
									continue;
								}
								if (from_row > row_cell) {
									while (from_row != row_cell) {
										levelModel.cells[from_row][column] = new Cell(from_row, column,
												levelModel.originX + (column * cellWidth) + (cellWidth / 2),
												(levelModel.originY + (it * cellHeight) + (cellHeight / 2)), 9);
										from_row--;
									}
								} else {
									levelModel.cells[from_row][column] = new Cell(from_row, column,
											levelModel.originX + (column * cellWidth) + (cellWidth / 2),
											(levelModel.originY + (it * cellHeight) + (cellHeight / 2)), 9);
								}
								from_row = -1;
								refilled = true;
								break;
							}
							if (refilled) {
								break;
							}
						}
						// Spawns new cells for rows from_row up to 0, stacked above the board.
						// With from_row 1, row 1 starts one cell height above originY and row 0
						// starts two cell heights above it.
						for (int it = from_row; it >= 0; it--) {
							if ((currentLevel > 5 && currentLevel <= 10) || (currentLevel >= 24 && currentLevel <= 26)
									|| (currentLevel >= 32 && currentLevel <= 35) || (currentLevel >= 48 && currentLevel <= 50)
									|| (currentLevel >= 61 && currentLevel <= 65) || (currentLevel >= 76 && currentLevel <= 80)) {
								// On collection levels a spawned cell becomes a bonus piece with a
								// 1 in 4 chance while fewer pieces have been spawned in total than
								// the level target. The type is random while both quotas are open
								// (fruit1Count for type 6, fruit2Count for type 7). Once one quota
								// is met the other type is forced. Once both are met the random
								// type is kept and neither count moves.
								int bonus_chance = random.nextInt(4);
								if ((levelModel.fruit1Spawned + levelModel.fruit2Spawned) < levelTargets[currentLevel - 1]
										&& bonus_chance == 1) {
									int bonus_type = random.nextInt(2) + 6;
									if (levelModel.fruit1Spawned != levelModel.fruit1Count
											&& levelModel.fruit2Spawned != levelModel.fruit2Count) {
										if (bonus_type == 6) {
											levelModel.fruit1Spawned++;
										} else {
											levelModel.fruit2Spawned++;
										}
									} else if (levelModel.fruit1Spawned == levelModel.fruit1Count && levelModel.fruit2Spawned != levelModel.fruit2Count) {
										bonus_type = 7;
										levelModel.fruit2Spawned++;
									} else if (levelModel.fruit1Spawned != levelModel.fruit1Count && levelModel.fruit2Spawned == levelModel.fruit2Count) {
										bonus_type = 6;
										levelModel.fruit1Spawned++;
									}
									levelModel.cells[it][column] = new Cell(it, column,
											(levelModel.originX + (column * cellWidth) + (cellWidth / 2)),
											levelModel.originY - ((from_row - it + 1) * cellHeight) + (cellHeight / 2),
											bonus_type);
								} else {
									levelModel.cells[it][column] = new Cell(it, column,
											levelModel.originX + (column * cellWidth) + (cellWidth / 2),
											levelModel.originY - ((from_row - it + 1) * cellHeight) + (cellHeight / 2),
											random.nextInt(levelModel.typeCount));
									// A pending special goes to a spawned cell with a 1 in 3
									// chance, and always to row 0 if it is still pending there.
									// Because every spawn loop ends at row 0, the first column
									// that spawns anything takes it on the normal branch.
									if ((pendingRowBlast || pendingColorBlast || pendingBombBlast)) {
										int sr_chance = random.nextInt(3);
										if (sr_chance == 1) {
											levelModel.cells[it][column].rowBlast = pendingRowBlast;
											levelModel.cells[it][column].colorBlast = pendingColorBlast;
											levelModel.cells[it][column].bombBlast = pendingBombBlast;
											pendingRowBlast = pendingColorBlast = pendingBombBlast = false;
										}
									}
									if (it == 0 && (pendingRowBlast || pendingColorBlast || pendingBombBlast)) {
										levelModel.cells[it][column].rowBlast = pendingRowBlast;
										levelModel.cells[it][column].colorBlast = pendingColorBlast;
										levelModel.cells[it][column].bombBlast = pendingBombBlast;
										pendingRowBlast = pendingColorBlast = pendingBombBlast = false;
									}
								}
							} else {
								// Non-collection levels spawn only normal types, from 0 up to
								// typeCount - 1, with the same pending-special rule.
								levelModel.cells[it][column] = new Cell(it, column,
										levelModel.originX + (column * cellWidth) + (cellWidth / 2),
										levelModel.originY - ((from_row - it + 1) * cellHeight) + (cellHeight / 2),
										random.nextInt(levelModel.typeCount));
								if ((pendingRowBlast || pendingColorBlast || pendingBombBlast)) {
									int sr_chance = random.nextInt(3);
									if (sr_chance == 1) {
										levelModel.cells[it][column].rowBlast = pendingRowBlast;
										levelModel.cells[it][column].colorBlast = pendingColorBlast;
										levelModel.cells[it][column].bombBlast = pendingBombBlast;
										pendingRowBlast = pendingColorBlast = pendingBombBlast = false;
									}
								}
								if (it == 0 && (pendingRowBlast || pendingColorBlast || pendingBombBlast)) {
									levelModel.cells[it][column].rowBlast = pendingRowBlast;
									levelModel.cells[it][column].colorBlast = pendingColorBlast;
									levelModel.cells[it][column].bombBlast = pendingBombBlast;
									pendingRowBlast = pendingColorBlast = pendingBombBlast = false;
								}
							}
						}
					}
				}
			}
		}
		repaint();
	}

	/**
	 * During play, a press inside the board on a pickable cell starts a chain and creates its
	 * highlight tile. A press during the intro skips it instead. A press on a banner marks it for
	 * opening on release. When paused or on a result screen, the press goes to the owner's list
	 * panel and the banners.
	 */
	protected final void pointerPressed(int x, int y) {
		if (!paused && !levelWon && !levelLost)
		{
			// ad banners
			if (y > getHeight() - AdBanner.bottomHeight()
					&& y < getHeight() 
					&& AdBanner.hasBottomAd()) {

				AdBanner.setBottomPressed(true);
				AdBanner.setTopPressed(false);
			}
			if (y > GameImages.sheet1Parts[0].getHeight()
					&& y < GameImages.sheet1Parts[0].getHeight() + AdBanner.topHeight()
					&& AdBanner.hasTopAd()) {
				AdBanner.setBottomPressed(false);
				AdBanner.setTopPressed(true);
			}
			if (canTouch && canPlay && !dragging && idle) {
				if (!intro) {
					// The board rectangle spans from originX to the width minus originX
					// horizontally, and from originY to originY + rowCount * cellHeight
					// vertically, since the subtraction reduces to that sum.
					if (y > levelModel.originY && x > levelModel.originX && x < getWidth() - levelModel.originX
							&& y < getHeight()
									- (getHeight() - ((LevelBoard.rowCount * cellHeight) + levelModel.originY))) {
						// A new press discards any special earned earlier that no spawn has used
						// yet.
						pendingBombBlast = pendingColorBlast = pendingRowBlast = false;
						// Integer division maps pixels to slots. For example, with originY 40 and
						// cellHeight 30, y = 115 gives row 2.
						pressRow = (y - levelModel.originY) / cellHeight;
						pressCol = (x - levelModel.originX) / cellWidth;
						// A chain can only start on a slot whose layout value is not 3 and that
						// holds a cell below type 6, so bonus pieces and type-9 cells cannot start
						// one.
						if (levelModel.layout[pressRow][pressCol] != 3
								&& levelModel.cells[pressRow][pressCol] != null
								&& levelModel.cells[pressRow][pressCol].type < 6) {
							System.out.println("pointr press....");
							dragging = true;
							idle = false;
							canTouch = false;
							if (!levelModel.cells[pressRow][pressCol].selected) {
								levelModel.cells[pressRow][pressCol].selected = true;
								selectionSize++;
								levelModel.cells[pressRow][pressCol].selectOrder = selectionSize;
								selectedType = levelModel.cells[pressRow][pressCol].type;
								selRow = pressRow;
								selCol = pressCol;
								// Creates highlight tiles for every selected cell that has none
								// yet, so that paint draws the pressed cell at once.
								for (int row = 0; row < LevelBoard.rowCount; row++) {
									for (int col = 0; col < LevelBoard.colCount; col++) {
										if (levelModel.cells[row][col] == null || !levelModel.cells[row][col].selected || tiles[row][col] != null) {
											continue;
										}
										tiles[row][col] = new Projectile(this, levelModel.cells[row][col].x,
												levelModel.cells[row][col].y, levelModel.cells[row][col].type, false,
												levelModel.cells[row][col].special);
									}
								}
							}
						}
					}
				} else {
					// A tap during the intro stops the slide, and the dialog then slides back up.
					clearPending = true;
					intro = false;
				}
			}
		} 
		else 
		{
			levelSelect.owner.listPanel.pressAt(x, y);
			// ad banners while paused or on a result screen
			if(y>0 && y < AdBanner.topHeight())
			{
				if(AdBanner.hasTopAd())
				{
					AdBanner.setTopPressed(true);
					AdBanner.setBottomPressed(false);
				}
			}
			else if(y>getHeight() - AdBanner.bottomHeight() && y < getHeight())
			{
				if(AdBanner.hasBottomAd())
				{
					AdBanner.setBottomPressed(true);
					AdBanner.setTopPressed(false);
				}
			}		
		}
		repaint();
	}

	/**
	 * While a chain is being drawn, maps the pointer to a board slot and passes it to selectCell,
	 * then adds highlight tiles for any newly selected cells. Deselected cells lose their tiles in
	 * paint.
	 */
	protected final void pointerDragged(int x, int y) {
		// Any runtime exception is printed and that drag event is dropped, which leaves the chain
		// as it was.
		try {
			System.out.println(new StringBuffer("press==").append(dragging).toString());
			if (dragging && y > levelModel.originY && x > levelModel.originX && x < getWidth() - levelModel.originX
					&& y < getHeight() - (getHeight() - ((LevelBoard.rowCount * cellHeight) + levelModel.originY))) {
				System.out.println("dragged..");
				dragRow = (y - levelModel.originY) / cellHeight;
				dragCol = (x - levelModel.originX) / cellWidth;
				// On the chain end's own row, the slot must be a different column, not have layout
				// value 3, and hold a cell below type 6. Drags on other rows go straight to
				// selectCell, which does its own adjacency and type checks.
				if (dragRow != selRow || !((dragCol == selCol || levelModel.layout[dragRow][dragCol] == 3)
						|| levelModel.cells[dragRow][dragCol] == null || levelModel.cells[dragRow][dragCol].type >= 6)) {
					selectCell(dragRow, dragCol, selectedType);
					for (int row = 0; row < LevelBoard.rowCount; row++) {
						for (int col = 0; col < LevelBoard.colCount; col++) {
							if (levelModel.cells[row][col] == null || !levelModel.cells[row][col].selected
									|| tiles[row][col] != null) {
								continue;
							}
							tiles[row][col] = new Projectile(this, levelModel.cells[row][col].x,
									levelModel.cells[row][col].y, levelModel.cells[row][col].type, false,
									levelModel.cells[row][col].special);
						}
					}
				} else {
					return;
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends a chain and handles taps on buttons. A chain is accepted when it has two or more cells
	 * without specials, or three or more with one. It is then scored, cleared and set animating,
	 * and may earn a special. Otherwise it is dropped and input is reopened. Pause-menu buttons,
	 * the submit prompt and the result-screen buttons are hit-tested afterwards.
	 */
	protected final void pointerReleased(int x, int y) {
		if (!paused && !levelWon && !levelLost) {
			try {
				// ad banners
				if (y > getHeight() - AdBanner.bottomHeight()
						&& y < getHeight() 
						&& AdBanner.bottomPressed) {
					AdBanner.openBottomAd();
					AdBanner.setBottomPressed(false);
				}
				if (y > GameImages.sheet1Parts[0].getHeight()
						&& y < GameImages.sheet1Parts[0].getHeight() + AdBanner.topHeight()
						&& AdBanner.topPressed) {
					AdBanner.openTopAd();
					AdBanner.setTopPressed(false);
				}
				if (SettingsStore.soundEnabled) {
					VibrationHandler.stop(vibration.clearEffect);
					VibrationHandler.stop(vibration.selectEffect);
				}
				if (dragging && !idle) {
					System.out.println("release...");
					idle = true;
					hasSpecialCells = false;
					// Checks whether any selected cell is flagged special, which raises the
					// chain's minimum length to 3.
					for (int row = 0; row < LevelBoard.rowCount; row++) {
						for (int col = 0; col < LevelBoard.colCount; col++) {
							if (levelModel.cells[row][col] != null && levelModel.cells[row][col].selected && levelModel.cells[row][col].special) {
								hasSpecialCells = true;
							}
						}
					}
					// Layout value 4 under a selected cell drops to 3 here, and to 2 in the
					// clearing loop below.
					if (hasSpecialCells && selectionSize >= 3) {
						for (int row = 0; row < LevelBoard.rowCount; row++) {
							for (int col = 0; col < LevelBoard.colCount; col++) {
								if (levelModel.cells[row][col] != null && levelModel.cells[row][col].selected && levelModel.layout[row][col] == 4) {
									levelModel.layout[row][col] = 3;
								}
							}
						}
					} else if (hasSpecialCells && selectionSize < 3) {
						for (int row = 0; row < LevelBoard.rowCount; row++) {
							for (int col = 0; col < LevelBoard.colCount; col++) {
								if (levelModel.cells[row][col] != null && levelModel.cells[row][col].selected) {
									levelModel.cells[row][col].selected = false;
									levelModel.cells[row][col].visited = false;
									levelModel.cells[row][col].selectOrder = 0;
								}
							}
						}
					}
					if ((selectionSize > 1 && !hasSpecialCells) || (selectionSize >= 3 && hasSpecialCells)) {
						animating = true;
						explosionPlayed = false;
						soundPlayed = false;
						cascading = true;
						if (moves > 0) {
							moves--;
						}
						// Each cleared cell scores 200, so a four-cell chain shows a popup of 800
						// and adds 800 to levelScore.
						int score = 0;
						for (int row = 0; row < LevelBoard.rowCount; row++) {
							for (int col = 0; col < LevelBoard.colCount; col++) {
								if (levelModel.cells[row][col] != null && levelModel.cells[row][col].selected) {
									boolean onJelly = false;
									if (levelModel.layout[row][col] == 1) {
										onJelly = true;
									}
									// The burst tile is told whether the slot's layout value is 1
									// before the cell is removed.
									tiles[row][col] = new Projectile(this, levelModel.cells[row][col].x,
											levelModel.cells[row][col].y, levelModel.cells[row][col].type, onJelly,
											levelModel.cells[row][col].special);
									levelScore += 200;
									score += 200;
									levelModel.cells[row][col] = null;
									// Layout values 1 to 3 drop by one per clear on that slot. For
									// example, 2 becomes 1 and 1 becomes 0, which counts toward
									// clearing the board.
									if (levelModel.layout[row][col] > 0 && levelModel.layout[row][col] < 4) {
										levelModel.layout[row][col]--;
									}
								}
							}
						}
						popup = new ScoreDigits(this, getWidth() / 2, getHeight() / 2, score);
						// Each cleared slot whose layout value is not 3 also knocks out its up,
						// down, left and right neighbours whose layout value is 3. Each such
						// neighbour drops to 2, and its cell is unanchored and removed.
						for (int row = 0; row < LevelBoard.rowCount; row++) {
							for (int col = 0; col < LevelBoard.colCount; col++) {
								if (tiles[row][col] != null && levelModel.layout[row][col] != 3) {
									if (row - 1 >= 0 && levelModel.layout[row - 1][col] == 3) {
										levelModel.layout[row - 1][col]--;
										levelModel.cells[row - 1][col].anchored = false;
										levelModel.cells[row - 1][col] = null;
									}
									if (row + 1 < LevelBoard.rowCount && levelModel.layout[row + 1][col] == 3) {
										levelModel.layout[row + 1][col]--;
										levelModel.cells[row + 1][col].anchored = false;
										levelModel.cells[row + 1][col] = null;
									}
									if (col - 1 >= 0 && levelModel.layout[row][col - 1] == 3) {
										levelModel.layout[row][col - 1]--;
										levelModel.cells[row][col - 1].anchored = false;
										levelModel.cells[row][col - 1] = null;
									}
									if (col + 1 < LevelBoard.colCount && levelModel.layout[row][col + 1] == 3) {
										levelModel.layout[row][col + 1]--;
										levelModel.cells[row][col + 1].anchored = false;
										levelModel.cells[row][col + 1] = null;
									}
								}
							}
						}
						// In each column, type-9 cells are removed from the first one down to the
						// bottom unless an anchored cell sits at or above it. Once an anchored
						// cell is found, no type-9 cells in that column are removed on this
						// release.
						for (int kt = 0; kt < LevelBoard.colCount; kt++) {
							dropped = false;
							for (int jt = 0; jt < LevelBoard.rowCount; jt++) {
								if (levelModel.cells[jt][kt] != null && levelModel.cells[jt][kt].type == 9) {
									for (int lt = jt; lt >= 0; lt--) {
										if (levelModel.cells[lt][kt] != null && levelModel.cells[lt][kt].anchored) {
											dropped = true;
											break;
										}
										if (dropped) {
											break;
										}
									}
									if (!dropped) {
										for (int lt = jt; lt < LevelBoard.rowCount; lt++) {
											if (levelModel.cells[lt][kt] != null && levelModel.cells[lt][kt].type == 9) {
												levelModel.cells[lt][kt] = null;
											}
										}
									}
								}
							}
						}
						// long chains earn a special piece for the next refill
						if (selectionSize >= 7) {
							pendingColorBlast = true;
						} else if (selectionSize == 6) {
							pendingRowBlast = true;
						}
						if (selectionSize == 5) {
							pendingBombBlast = true;
						}
					} else {
						// Rejected chain: every link flag and selection is cleared and input
						// reopens at once, with no move spent.
						for (int row = 0; row < LevelBoard.rowCount; row++) {
							for (int col = 0; col < LevelBoard.colCount; col++) {
								if (levelModel.cells[row][col] != null) {
									levelModel.cells[row][col].linkDiagDown = levelModel.cells[row][col].linkDiagUp = levelModel.cells[row][col].linkDown = levelModel.cells[row][col].linkRight = false;
									if (levelModel.cells[row][col].selected) {
										levelModel.cells[row][col].selected = false;
									}
								}
							}
						}
						System.out.println("from here ppprrrr");
						dragging = false;
						canTouch = true;
						idle = true;
					}
					// The count is reset after either branch, so the next press starts at order 1.
					selectionSize = 0;
				}

				// The top-right corner, where the pause icon is drawn, goes through keyPressed(-7)
				// and so toggles pause.
				if (x > getWidth() - (GameImages.sheet1Parts[8].getWidth() + 5) && x < getWidth()
						&& y > 0 && y < GameImages.sheet1Parts[8].getHeight()) {
					keyPressed(-7);
					System.out.println("rsk pressed...");
				}

			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} else if (paused && !levelWon && !levelLost) {
			// Paused: the release goes to the owner's list panel and the banners. Otherwise the
			// three pause buttons are hit-tested.
			levelSelect.owner.listPanel.releaseAt(x, y);
			// ad banners while paused
			if(y>0 && y < AdBanner.topHeight())
			{
				if(AdBanner.topPressed)
				{
					AdBanner.openTopAd();
					AdBanner.setTopPressed(false);
				}
			}
			else if(y > getHeight() - AdBanner.bottomHeight() &&  y < getHeight())
			{
				if(AdBanner.bottomPressed)
				{
					AdBanner.openBottomAd();
					AdBanner.setBottomPressed(false);
				}
			}
			else
			{
				// The button hit boxes are sheet1Parts[0] wide and start 10 pixels apart. For
				// example, with width 240 and buttons 40 wide, x_coord is 40 and the buttons span
				// 50-90, 100-140 and 150-190.
				int x_coord = getWidth() / 2 - GameImages.sheet1Parts[0].getWidth() * 3 / 2 - 20;
				for (int it = 0; it < 3; it++) {
					if (x > x_coord + GameImages.sheet1Parts[0].getWidth() * it + (it + 1) * 10
							&& x < x_coord + GameImages.sheet1Parts[0].getWidth() * (it + 1) + (it + 1) * 10
							&& y > getHeight() / 2 - GameImages.sheet1Parts[0].getHeight() / 2 && y < getHeight() / 2
									- GameImages.sheet1Parts[0].getHeight() / 2
									+ GameImages.sheet1Parts[0].getHeight()) {
						handleMenuAction(it);
					}
				}
				// The bottom-right corner also resumes.
				if(x < getWidth() && x > getWidth() - GameImages.sheet1Parts[8].getWidth() - 10
						&& y < getHeight() && y > getHeight() - GameImages.sheet1Parts[8].getHeight() - 10)
				{
					handleMenuAction(0);
				}
			}
		}
		if(showScore)
		{
			// The left button submits totalScore, and the right one goes through keyPressed(-7),
			// which returns to the menu while showScore is set.
			if(x > getWidth()/2 - 10 - GameImages.sheet1Parts[0].getWidth() && x < getWidth()/2 - 10 && y <getHeight()/2 + GameImages.loseImage.getHeight()/2 + 5 && y > getHeight()/2 + GameImages.loseImage.getHeight()/2 - GameImages.sheet1Parts[8].getHeight() - 5)
			{
				scoreSubmitter.submitScore(totalScore);
			}
			else if(x < getWidth()/2 + 10 + GameImages.sheet1Parts[0].getWidth() && x > getWidth()/2 + 10 && y < getHeight()/2 + GameImages.loseImage.getHeight()/2 + 5 && y > getHeight()/2 + GameImages.loseImage.getHeight()/2 - GameImages.sheet1Parts[8].getHeight() - 5)
			{
				keyPressed(-7);
			}
		}
		else if(levelWon)
		{
			// ad banners on the level won screen
			if(y > 0 && y < AdBanner.topHeight() )
			{
				if(AdBanner.topPressed)
				{
					AdBanner.openTopAd();
					AdBanner.setTopPressed(false);
				}
			}
			else if(y > getHeight() - AdBanner.bottomHeight() && y <getHeight())
			{
				if(AdBanner.bottomPressed)
				{
					AdBanner.openBottomAd();
					AdBanner.setBottomPressed(false);
				}
			}
			else
			{
				// The right button returns to the menu and the left one starts the next level, or the
				// last level again once it is won. The timer is restarted because the win screen
				// stopped it.
				if (x < getWidth()/2 + GameImages.sheet1Parts[8].getWidth() + 10 && x > getWidth()/2
						&& y <getHeight()/2 + GameImages.winImage.getHeight()/2 + 5 && y > getHeight()/2 + GameImages.winImage.getHeight()/2 
								- GameImages.sheet1Parts[8].getHeight() - 5)
				{
					levelWon = false;
					returnToMenu();
				}
				else if (x > getWidth()/2 - GameImages.sheet1Parts[8].getWidth() - 10 && x < getWidth()/2 - 5
						&& y <getHeight()/2 + GameImages.winImage.getHeight()/2 + 5 && y > getHeight()/2 + GameImages.winImage.getHeight()/2 
								- GameImages.sheet1Parts[8].getHeight() - 5)
				{
					levelWon = false;
					// The next level never goes past the last index of levelTargets, so winning
					// the final level replays it.
					currentLevel = Math.min(currentLevel + 1, levelTargets.length);
					startLevel();
					startTimer();
				}
			}
			
		}
		else if(levelLost)
		{
			// ad banners on the level lost screen
			if(y > 0 && y < AdBanner.topHeight() )
			{
				if(AdBanner.topPressed)
				{
					AdBanner.openTopAd();
					AdBanner.setTopPressed(false);
				}
			}
			else if(y > getHeight() - AdBanner.bottomHeight() && y <getHeight())
			{
				if(AdBanner.bottomPressed)
				{
					AdBanner.openBottomAd();
					AdBanner.setBottomPressed(false);
				}
			}
			else
			{
				if (x < getWidth()/2 + GameImages.sheet1Parts[8].getWidth() + 10 && x > getWidth()/2
						&& y <getHeight()/2 + GameImages.loseImage.getHeight()/2 + 5 && y > getHeight()/2 + GameImages.loseImage.getHeight()/2 
								- GameImages.sheet1Parts[8].getHeight() - 5)
				{
					levelWon = false;
					returnToMenu();
				}
				else if (x > getWidth()/2 - GameImages.sheet1Parts[8].getWidth() - 10 && x < getWidth()/2 - 5
						&& y <getHeight()/2 + GameImages.loseImage.getHeight()/2 + 5 && y > getHeight()/2 + GameImages.loseImage.getHeight()/2 
								- GameImages.sheet1Parts[8].getHeight() - 5)
				{
					// Retry reloads the same level and restarts the timer, which the lost screen
					// had stopped.
					levelLost = false;
					startLevel();
					startTimer();
				}
			}
			
		}
		repaint();
	}

	/**
	 * Only key code -7 is handled. With the prompt shown it leaves to the menu. During play it
	 * toggles pause, and the timer is restarted on resume because paint stops it while paused. On
	 * a result screen it clears both flags and leaves to the menu.
	 */
	protected final void keyPressed(int key_code) {
		switch (key_code) {
		case -7:
			if(showScore)
			{
				returnToMenu();
			}
				if (!levelWon && !levelLost) {
					if (!paused) {
						paused = true;
					}
					else if (paused)
					{
						paused = false;
						startTimer();
					}
				} else {
					levelWon = false;
					levelLost = false;
					returnToMenu();
				}
			break;
		default:
			break;
		}
		repaint();
	}

	/**
	 * Carries out a pause-menu choice: 0 resumes, 1 flips the stored sound setting and resumes,
	 * and 2 leaves, first raising the submit prompt when totalScore is over 1000. Every choice
	 * hides the prompt first and unpauses.
	 */
	private void handleMenuAction(int action_code) {
	
		showScore =false;
		if(action_code == 0) //Resume
		{
			System.out.println("from pause....");
			startTimer();
			paused = false;
		}
		else if(action_code == 1)//Sound
		{
			System.out.println("sound change");
			// The stored setting is written as the opposite of the current flag, and the owner's
			// soundOn is kept in step. Any exception is printed and the menu still closes.
			try {
				if(SettingsStore.soundEnabled){
					sound.saveSetting(false);
					levelSelect.owner.soundOn = false;
				}else{
					sound.saveSetting(true);
					levelSelect.owner.soundOn = true;
				}
				sound.loadSetting();
			} catch (Exception e) {
				e.printStackTrace();
			}
			startTimer();
			paused = false;
		}
		else if(action_code == 2) //Main menu
		{
			System.out.println("in main menu....");
			// The timer restarts even for the prompt, because paint, which draws the prompt, stops
			// it again.
			startTimer();
			if(totalScore>1000)
			{
				showScore = true;
				paused = false;
			}
			else
			{
				paused = false;
				returnToMenu();
			}
			System.out.println(new StringBuffer("isScoreSubmit==").append(showScore).toString());			
		}
	}

	/**
	 * Three centred lines: the title in bold two small-font lines above the screen centre, msg one
	 * line above, and msg2 starting at the centre.
	 */
	private void drawDialog(Graphics g, String title, String msg, String msg2) {
		g.setColor(0);
		g.setFont(Labels.boldFont);
		g.drawString(title, getWidth() / 2, getHeight() / 2 - (Labels.smallFont.getHeight() * 2), Graphics.HCENTER | Graphics.TOP);
		g.setFont(Labels.smallFont);
		g.drawString(msg, getWidth() / 2, getHeight() / 2 - Labels.smallFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
		g.drawString(msg2, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Leaves play for the owner's main menu, clearing the prompt and pause, stopping the timer and
	 * stopping both effects when sound is on.
	 */
	private void returnToMenu() {
		showScore = false;
		paused = false;
		System.gc();
		stopTimer();
		if(SettingsStore.soundEnabled)
		{
			VibrationHandler.stop(vibration.clearEffect);
			VibrationHandler.stop(vibration.selectEffect);
		}
		levelSelect.owner.showMainMenu();
	}

	/**
	 * Schedules GameTickTask every 100 ms after a 100 ms delay. It does nothing if a timer is
	 * already running, so repeated calls never stack timers.
	 */
	public final void startTimer() {
		if (ticker == null) {
			ticker = new Timer();
			ticker.schedule(new GameTickTask(this, this), 100L, 100L);
		}
	}

	/**
	 * A cancelled java.util.Timer cannot be scheduled again, so the field is nulled so that
	 * startTimer builds a new one.
	 */
	private void stopTimer() {
		if (ticker != null) {
			ticker.cancel();
			ticker = null;
		}
	}

	/**
	 * When the canvas is hidden, frames stop and both sound effects are stopped.
	 */
	protected final void hideNotify() {
		stopTimer();
		if(SettingsStore.soundEnabled)
		{
			VibrationHandler.stop(vibration.clearEffect);
			VibrationHandler.stop(vibration.selectEffect);
		}
		super.hideNotify();
	}

	/**
	 * When the canvas is shown again, frames resume. That also restarts a paused or result
	 * screen's timer until the next paint stops it again.
	 */
	protected final void showNotify() {
		startTimer();
		super.showNotify();
	}

	/**
	 * Counts each call and repaints, and the repaint is what advances the game. Banners are
	 * refreshed when the count reaches 300, 600 and so on.
	 */
	public final void tick() {
		tickCount++;
		if(tickCount > 20 && tickCount % 300 == 0 ){
				System.out.println("---In GameCanvas Requesting for updated Ads----");
				AdBanner.refreshAds();
		}
		repaint();
	}
}
