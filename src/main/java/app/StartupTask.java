package app;

import unnamed.Localization;

/**
 * Startup task that loads the localized strings.
 */
final class StartupTask implements Runnable {

    private SplashCanvas game;

    StartupTask(SplashCanvas game) {
        this.game = game;
    }

    public final void run() {
        // Localization must be built first, because Labels reads every string from it.
        new Localization(this.game.menuScreen);
        new Labels();
    }
}
