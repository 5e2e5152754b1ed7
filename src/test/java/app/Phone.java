package app;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in the headless emulator (memory record stores, 240x320) and touches its screen
 * as a finger does. Each test class gets a JVM of its own, so a MIDlet of its own.
 */
final class Phone {

	static StartMidlet midlet;

	/**
	 * Starts the MIDlet and waits until the splash has given way to the next screen.
	 */
	static StartMidlet start() {
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "app.StartMidlet",
				"--propertiesjad", "app.jad" });
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof StartMidlet);
		midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
		waitFor(() -> current() != null && !(current() instanceof SplashCanvas));
		return midlet;
	}

	/**
	 * Starts the MIDlet, chooses English on the language list and waits for the main menu.
	 */
	static MainMenuCanvas startInEnglish() {
		start();
		tap(120, 60);
		waitFor(() -> current() instanceof MainMenuCanvas);
		return (MainMenuCanvas) current();
	}

	/**
	 * From the main menu: Play, then the level's cell on the first page, then a tap that cuts the
	 * intro short. Returns the game canvas.
	 */
	static GameCanvas openLevel(int level) {
		tap(50, 80);
		waitFor(() -> current() instanceof LevelSelectScreen);
		LevelProgress.unlocked[level - 1] = true;
		tap(60 + 60 * ((level - 1) % 3), 70 + 60 * ((level - 1) / 3));
		waitFor(() -> current() instanceof GameCanvas);
		GameCanvas game = (GameCanvas) current();
		tap(120, 300);
		waitFor(() -> !Phone.<Boolean>get(game, "intro"));
		return game;
	}

	static LevelBoard board(GameCanvas game) {
		return get(game, "levelModel");
	}

	/**
	 * Drags a finger through the centres of the given slots, as row, column pairs, and lifts it.
	 */
	static void chain(int... slots) {
		press(15 + 30 * slots[1], 55 + 30 * slots[0]);
		for (int i = 2; i < slots.length; i += 2) {
			drag(15 + 30 * slots[i + 1], 55 + 30 * slots[i]);
		}
		release(15 + 30 * slots[slots.length - 1], 55 + 30 * slots[slots.length - 2]);
	}

	/**
	 * Waits until the board is still and takes a touch again.
	 */
	static void waitForStillBoard(GameCanvas game) {
		waitFor(() -> Phone.<Boolean>get(game, "canTouch") && !Phone.<Boolean>get(game, "cascading"));
	}

	/**
	 * Wins level 1 with one chain of 25 pieces, on a board made all of one colour.
	 */
	static void winFirstLevel(GameCanvas game) {
		run(() -> fill(board(game), 0));
		int[] path = new int[50];
		for (int i = 0; i < 25; i++) {
			path[2 * i] = i / 8;
			path[2 * i + 1] = (i / 8) % 2 == 0 ? i % 8 : 7 - i % 8;
		}
		chain(path);
		waitFor(() -> Phone.<Boolean>get(game, "levelWon"));
	}

	/**
	 * Starts the game in English the first time, and from then on shows the main menu again.
	 */
	static MainMenuCanvas atMainMenu() {
		if (midlet == null) {
			return startInEnglish();
		}
		MainMenuCanvas menu = Phone.<SplashCanvas>get(midlet, "splash").mainMenu;
		run(menu::showMainMenu);
		waitFor(() -> current() == menu);
		return menu;
	}

	static void fill(LevelBoard board, int type) {
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				board.cells[row][col].type = type;
			}
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/**
	 * Waits until every event sent so far, the screen changes they asked for and a paint after
	 * them have been handled.
	 */
	static void sync() {
		for (int round = 0; round < 2; round++) {
			run(() -> {
			});
		}
		display().serviceRepaints();
	}

	/**
	 * Runs a step on the event thread, between two frames of the game, and waits for it.
	 */
	static void run(Runnable step) {
		CountDownLatch done = new CountDownLatch(1);
		midlet.display.callSerially(() -> {
			step.run();
			done.countDown();
		});
		try {
			if (!done.await(10, TimeUnit.SECONDS)) {
				fail("the event queue is stuck");
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	static void press(int x, int y) {
		display().pointerPressed(x, y);
		sync();
	}

	static void drag(int x, int y) {
		display().pointerDragged(x, y);
		sync();
	}

	static void release(int x, int y) {
		display().pointerReleased(x, y);
		sync();
	}

	static void tap(int x, int y) {
		press(x, y);
		release(x, y);
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
