package app;

import java.util.TimerTask;

/**
 * Timer task that drives the game loop.
 * Calls GameCanvas.tick() and triggers repaint each run.
 */
final class GameTickTask extends TimerTask {

    private GameCanvas canvas;
    private GameCanvas game;

    /**
     * @param game    the GameCanvas instance (for needsRefill counter)
     * @param canvas  the GameCanvas instance (receiver of tick())
     */
    public GameTickTask(GameCanvas game, GameCanvas canvas) {
        this.game = game;
        this.canvas = canvas;
    }

    /**
     * Runs the tick before repaint so each frame shows updated state. While needsRefill is set,
     * bottomCounter counts ticks.
     */
    public final void run() {
        this.canvas.tick();
        this.canvas.repaint();

        if (game.needsRefill) {
            game.bottomCounter++;
        }
    }
}
