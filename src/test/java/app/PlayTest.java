/*
 * Plays real levels in the shared MIDlet, starting each test from the main menu. Phone.openLevel
 * unlocks and opens a level and skips its intro. Tests then rewrite the board or game fields
 * inside Phone.run so that no frame sees a half-made change, and they read private game state
 * through reflection. Slot centres follow Phone.chain: x = 15 + 30 * column and y = 55 + 30 * row.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {

	private static MainMenuCanvas menu;

	@Before
	public void backToMenu() {
		menu = Phone.atMainMenu();
	}

	/**
	 * Phone.get throws IllegalStateException for a field name the class lacks; a null value fails
	 * when unboxed.
	 */
	private static boolean flag(GameCanvas game, String name) {
		return Phone.<Boolean>get(game, name);
	}

	private static int number(GameCanvas game, String name) {
		return Phone.<Integer>get(game, name);
	}

	@Test
	public void wonLevelOpensTheNextAndKeepsItUnlocked() {
		GameCanvas game = Phone.openLevel(1);
		assertFalse(LevelProgress.unlocked[1]);
		// Winning gives 5000 for 25 pieces, which is 200 per piece.
		Phone.winFirstLevel(game);
		assertEquals(5000, GameCanvas.totalScore);
		// At (90, 215), the left button of the result panel moves on to the next level.
		Phone.tap(90, 215);
		assertEquals(2, GameCanvas.currentLevel);
		assertFalse(flag(game, "levelWon"));
		assertTrue(LevelProgress.unlocked[1]);

		// After the flags are wiped in memory, opening the level list brings level 2 back, so the
		// unlock was stored and is read again.
		Arrays.fill(LevelProgress.unlocked, false);
		Phone.run(menu::showMainMenu);
		Phone.tap(50, 80);
		assertTrue(LevelProgress.unlocked[1]);
	}

	@Test
	public void nextAfterTheLastLevelStaysOnIt() {
		GameCanvas game = Phone.openLevel(1);
		// Level 90 is outside the score and fruit ranges checked below, so its goal is jelly;
		// zeroing every layout slot leaves none, and the level is won at once.
		Phone.run(() -> {
			GameCanvas.currentLevel = 90;
			game.startLevel();
			for (int[] row : Phone.board(game).layout) {
				Arrays.fill(row, 0);
			}
		});
		Phone.waitFor(() -> flag(game, "levelWon"));
		Phone.tap(90, 215);
		assertEquals(90, GameCanvas.currentLevel);
		assertFalse(flag(game, "levelWon"));
	}

	@Test
	public void lastMoveShortOfTheTargetLosesAndTheLeftButtonRetries() {
		GameCanvas game = Phone.openLevel(1);
		Phone.run(() -> {
			// One move and two touching colour-0 pieces at the bottom left make a single short
			// chain that ends the game before the target is reached.
			Phone.set(game, "moves", Integer.valueOf(1));
			Phone.board(game).cells[7][0].type = 0;
			Phone.board(game).cells[7][1].type = 0;
		});
		Phone.chain(7, 0, 7, 1);
		Phone.waitFor(() -> flag(game, "levelLost"));
		assertEquals(0, number(game, "moves"));

		// The same left button retries after a loss, restoring level 1 and its full move count.
		Phone.tap(90, 215);
		assertFalse(flag(game, "levelLost"));
		assertEquals(1, GameCanvas.currentLevel);
		assertEquals(LevelBoard.levelMoves[0], number(game, "moves"));
	}

	@Test
	public void pauseResumesSwitchesSoundAndLeaves() {
		GameCanvas game = Phone.openLevel(1);
		// The pause icon sits at the top right; on the panel, (70, 160) resumes, (120, 160)
		// switches sound and closes the panel, and (170, 160) leaves.
		Phone.tap(220, 20);
		assertTrue(flag(game, "paused"));
		Phone.tap(70, 160);
		assertFalse(flag(game, "paused"));

		boolean sound = SettingsStore.soundEnabled;
		Phone.tap(220, 20);
		Phone.tap(120, 160);
		assertFalse(flag(game, "paused"));
		assertEquals(!sound, SettingsStore.soundEnabled);
		assertEquals(!sound, menu.soundOn);

		Phone.tap(220, 20);
		Phone.tap(170, 160);
		assertTrue(Phone.current() == menu);
	}

	@Test
	public void chainTakesTouchingPiecesOfOneColourAndStepsBack() {
		GameCanvas game = Phone.openLevel(1);
		LevelBoard board = Phone.board(game);
		Phone.run(() -> {
			// Colour 0 sits at (0,0), (0,1), (1,2) and (0,4), colour 2 at (0,2), and slot (0,7) is
			// empty.
			Phone.fill(board, 1);
			board.cells[0][0].type = 0;
			board.cells[0][1].type = 0;
			board.cells[0][2].type = 2;
			board.cells[1][2].type = 0;
			board.cells[0][4].type = 0;
			board.cells[0][7] = null;
		});
		// The tap lands on empty slot (0,7), so no chain starts.
		Phone.tap(225, 55);
		assertFalse(flag(game, "dragging"));
		Phone.press(15, 55);
		Phone.drag(75, 55);
		// Slot (0,2) holds another colour and does not touch (0,0), so it is not joined.
		assertFalse(board.cells[0][2].selected);
		Phone.drag(45, 55);
		Phone.drag(75, 85);
		Phone.drag(135, 55);
		assertTrue(board.cells[0][1].selected && board.cells[1][2].selected && board.cells[0][1].linkDiagUp);
		// (0,4) is colour 0 but does not touch the last piece, (1,2), so it stays out.
		assertFalse(board.cells[0][4].selected);

		// Moving back onto the previous piece drops the newest one and its link.
		Phone.drag(45, 55);
		assertFalse(board.cells[1][2].selected);
		assertFalse(board.cells[0][1].linkDiagUp);
		Phone.release(45, 55);
		// Two pieces at 200 each give 400, and one move is spent.
		assertEquals(400, number(game, "levelScore"));
		assertEquals(LevelBoard.levelMoves[0] - 1, number(game, "moves"));
	}

	@Test
	public void clearPeelsJellyBreaksGlueAndRefillsEverySlot() {
		GameCanvas game = Phone.openLevel(1);
		LevelBoard board = Phone.board(game);
		Phone.run(() -> {
			Phone.fill(board, 1);
			// Layout values 1 and 2 count as jelly and 3 as glue, which holds an anchored type-9
			// piece.
			board.layout[7][0] = 2;
			board.layout[7][1] = 1;
			board.layout[6][0] = 3;
			board.cells[6][0].type = 9;
			board.cells[6][0].anchored = true;
			board.cells[7][0].type = 0;
			board.cells[7][1].type = 0;
		});
		Phone.chain(7, 0, 7, 1);
		// Each cleared slot peels one layer of jelly, and the glue touching (7,0) drops from 3 to
		// 2.
		assertEquals(1, board.layout[7][0]);
		assertEquals(0, board.layout[7][1]);
		assertEquals(2, board.layout[6][0]);

		Phone.waitForStillBoard(game);
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				Cell cell = board.cells[row][col];
				assertNotNull(cell);
				assertEquals(55 + 30 * row, cell.y);
				// Once the board is still, every slot is refilled at its row's y, and the test
				// expects only types below 6.
				assertTrue(cell.type < 6);
			}
		}
	}

	@Test
	public void fruitReachingTheBottomRowIsCollected() {
		GameCanvas game = Phone.openLevel(6);
		// On fruit level 6, a type-6 piece on the bottom row is collected without any move.
		Phone.run(() -> Phone.board(game).cells[7][3].type = 6);
		Phone.waitFor(() -> flag(game, "levelWon"));
		assertEquals(0, number(game, "fruit1Left"));
		assertEquals(1, number(game, "clearedCount"));
	}

	@Test
	public void everyLevelIsReadAndFitsItsGoal() {
		GameCanvas game = Phone.openLevel(1);
		// A second board loads every level in turn, leaving the game's own board as it is.
		LevelBoard board = new LevelBoard(game);
		assertEquals(90, LevelBoard.levelMoves.length);
		for (int level = 1; level <= 90; level++) {
			board.loadLevel(level);
			boolean score = level <= 5 || (level >= 21 && level <= 23) || (level >= 66 && level <= 68);
			boolean fruit = (level >= 6 && level <= 10) || (level >= 24 && level <= 26) || (level >= 32 && level <= 35)
					|| (level >= 48 && level <= 50) || (level >= 61 && level <= 65) || (level >= 76 && level <= 80);
			boolean jelly = false;
			for (int row = 0; row < 8; row++) {
				for (int col = 0; col < 8; col++) {
					int slot = board.layout[row][col];
					jelly |= slot == 1 || slot == 2;
					// Layout 3 must match an anchored type-9 piece, and layout 4 must match a
					// special piece.
					assertEquals(slot == 3, board.cells[row][col].type == 9 && board.cells[row][col].anchored);
					assertEquals(slot == 4, board.cells[row][col].special);
					// Fruit levels keep glue and special slots off the bottom row.
					assertTrue(row < 7 || !fruit || slot < 3);
				}
			}
			String name = "level " + level;
			assertTrue(name, LevelBoard.levelMoves[level - 1] > 0 && board.typeCount >= 2 && board.typeCount <= 6);
			// Jelly must appear on each level outside the score ranges, except the fruit ranges
			// 6–10, 24–26 and 32–35, so fruit levels 48–50, 61–65 and 76–80 have jelly too.
			assertEquals(name, !score && !(level >= 6 && level <= 10) && !(level >= 24 && level <= 26)
					&& !(level >= 32 && level <= 35), jelly);
			assertEquals(name, fruit ? game.levelTargets[level - 1] : 0, board.fruit1Count + board.fruit2Count);
		}
	}
}
