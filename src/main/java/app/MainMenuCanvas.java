/*
 * Draws the main menu as a full-screen canvas with two layouts, an icon screen and a list panel,
 * and turns pointer releases into screen changes through handleMenuAction, which shows the next
 * screen via splash.midlet. Touches are hit-tested against the sizes of GameImages sheet frames,
 * so those images must be loaded before the first paint or touch. In both layouts an ad banner is
 * painted at the top and just above the bottom icons; pointerPressed marks which banner is held so
 * that pointerReleased can fire it. While the canvas is shown, a Timer schedules a ToggleTask
 * every second, and onTick counts its own calls to request fresh ads.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdBanner;
import unnamed.ExitScreen;

/**
 * showingList chooses the layout. When false, the icon menu is shown. When true, the list panel is
 * shown with a back icon in the bottom-right corner.
 */
public final class MainMenuCanvas extends Canvas {
	public SplashCanvas splash;
	private LevelSelectScreen levelSelect;
	public TouchPanel listPanel;

	private HelpScreen helpScreen;
	public AboutScreen localScores;
	public SoundScreen scoresScreen;
	public LevelProgress levelProgress;
	private boolean showingList;
	public boolean soundOn = true;
	/**
	 * Static flag, set true only when list entry 0 opens the menu screen and cleared again by
	 * showMainMenu.
	 */
	public static boolean inMenu = false;
	private ExitScreen exitScreen;

	private Timer timer;
	private int time = 0;

	/**
	 * levelSelect must be built before the sound lines below, since they reach the sound and
	 * vibration objects through levelSelect.game.
	 */
	public MainMenuCanvas(SplashCanvas splash) {
		this.splash = splash;
		setFullScreenMode(true);

		listPanel = new TouchPanel();
		levelSelect = new LevelSelectScreen(this);

		helpScreen = new HelpScreen(this);
		levelProgress = new LevelProgress(this);
		soundOn = true;
		localScores = new AboutScreen(this);
		scoresScreen = new SoundScreen(this);
		// Reads the sound setting once on construction. It vibrates only when SettingsStore.soundEnabled
		// is set.
		levelSelect.game.sound.loadSetting();
		if (SettingsStore.soundEnabled) {
			levelSelect.game.vibration.vibrate();
		}
		exitScreen = new ExitScreen(this);
	}

	/**
	 * Returning here always resets to the icon layout and leaves the list flow, whichever layout
	 * was showing before.
	 */
	public final void showMainMenu() {
		showingList = false;
		inMenu = false;
		System.out.println("in main menu...");
		splash.midlet.show(this);
	}

	/**
	 * The white fill and centred background are common to both layouts. In the icon layout, the
	 * bottom row holds frame 2, then frame 0 or 1 depending on soundOn, then frame 4, spaced one
	 * icon width plus 5 pixels apart. Frames 5 and 3 sit on the right edge, just above and just
	 * below the vertical middle.
	 */
	protected final void paint(Graphics g) {
		
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(GameImages.mainBackground, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
		if (!showingList) {
			g.drawImage(GameImages.play1Button, 2, getHeight()/4, Graphics.LEFT | Graphics.VCENTER);
			g.drawImage(GameImages.sheet2Parts[2], 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
			if(soundOn)
			g.drawImage(GameImages.sheet2Parts[0],GameImages.sheet2Parts[0].getWidth()+5, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
			else
				g.drawImage(GameImages.sheet2Parts[1],GameImages.sheet2Parts[0].getWidth()+5, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
			g.drawImage(GameImages.sheet2Parts[4],2*(GameImages.sheet2Parts[0].getWidth()+5), getHeight(), Graphics.LEFT | Graphics.BOTTOM);
			g.drawImage( GameImages.sheet2Parts[5], getWidth(), getHeight()/2-5, Graphics.RIGHT | Graphics.BOTTOM);
			g.drawImage( GameImages.sheet2Parts[3], getWidth(), getHeight()/2+5, Graphics.RIGHT | Graphics.TOP);
			g.setClip(0, 0, getWidth(), getHeight());

			// The last bound is the canvas height minus the bottom icon height, which matches the
			// bottom banner band that pointerPressed tests.
			AdBanner.setBounds(getWidth(), getHeight(), 2, getHeight()-GameImages.sheet2Parts[0].getHeight());
			AdBanner.setColor(0xf1a363);
			AdBanner.paintTop(g);
			AdBanner.paintBottom(g);
			} else {
			this.listPanel.paintPanel(g);
			g.drawImage(GameImages.sheet1Parts[10],getWidth(),getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
			g.setClip(0, 0, getWidth(), getHeight());
			// In the list layout the same bound uses the height of the back icon, sheet1 frame 10.
			AdBanner.setBounds(getWidth(), getHeight(), 2, getHeight() - GameImages.sheet1Parts[10].getHeight());
			AdBanner.setColor(0xf1a363);
			AdBanner.paintTop(g);
			AdBanner.paintBottom(g);
		} 

	}

	/**
	 * ids mean different things per layout. In the list: 0 is the menu screen, 1 the about text, 2
	 * the help text. In the icons: 0 is play, 1 the scores, 2 the web link, 3 the list, 4 exit.
	 */
	private void handleMenuAction(int id) {
		if (showingList) {
			if (id == 0) {
				inMenu = true;
				// The panel is reloaded with language names before the menu screen shows,
				// replacing the option labels it held.
				listPanel.setLabels(Labels.languageNames, GameImages.menuBar1, GameImages.menuBar, 0, this.getWidth(), 0, this.getHeight());
				splash.midlet.show(splash.menuScreen);

			} else if (id == 1) {
				// Scroll offsets are reset so each text opens from its start.
				ScreenLayout.scrollX = 0;
				ScreenLayout.scrollY = 0;
				helpScreen.setHelpText(" >     Jelly Glue >     Licence Version 2.0.0 >     Powered by Example Studio >      >     Email: info@studio.example >     Support: support@studio.example >     Sales: sales@studio.example >      >     All Rights Reserved >     www.studio.example >      >      >        ");
				splash.midlet.show(helpScreen);

			} else if (id == 2) {
				ScreenLayout.scrollX = 0;
				ScreenLayout.scrollY = 0;
				helpScreen.setHelpText(Labels.helpText);
				splash.midlet.show(helpScreen);
			}
		} else {
			if (id == 0) {
				// Saved level progress is loaded and then level 0 is forced unlocked, so the first
				// level is playable even on a fresh store.
				levelProgress.load();
				levelProgress.unlocked[0] = true;
				// The sound setting is re-read on every Play, so a change made with the toggle on
				// this screen is picked up before the game starts.
				levelSelect.game.sound.loadSetting();
				if (SettingsStore.soundEnabled) {
					levelSelect.game.vibration.vibrate();
				}
				scoresScreen.reset();
				splash.midlet.show(levelSelect);
			} else if (id == 1) {
				localScores.load();
				scoresScreen.reset();
				// Before the scores screen is shown, its static active flag is cleared and its
				// selection is reset to 0.
				SoundScreen.active = false;
				scoresScreen.selection = 0;
				splash.midlet.show(scoresScreen);
			} else if (id == 2) {
				try {
					// A failed platformRequest is only printed, and the menu stays as it was.
					splash.midlet.platformRequest("http://www.studio.example/wap/index.aspx?Appid=YOUR_APP_ID&Cid=YOUR_CID");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (id == 3) {
				// The layout switches in place: the panel takes the option labels, and this same
				// canvas is shown again so it repaints as the list.
				showingList = true;
				listPanel.setLabels(Labels.optionMenu, GameImages.menuBar1, GameImages.menuBar, 0, this.getWidth(), 0, this.getHeight());
				splash.midlet.show(this);
			} else if (id == 4) {
				// Exit passes through ExitScreen only when its static enabled flag is set;
				// otherwise the MIDlet is destroyed at once.
				if (ExitScreen.enabled)
					splash.midlet.show(exitScreen);
				else
					splash.midlet.destroyApp(true);
			}
		}
	}

	/**
	 * Every press goes to the list panel, even in the icon layout. The vertical position picks a
	 * banner: above topHeight activates the top one, and a band bottomHeight tall just above the
	 * bottom icon row activates the bottom one. Any other press deactivates both. For example, on
	 * a 320-high screen with 40-pixel icons and a 30-pixel bottom banner, y between 250 and 280
	 * picks the bottom banner.
	 */
	protected final void pointerPressed(int x, int y) {
		listPanel.pressAt(x, y);
		if (showingList) {
			if (y > 0 && y < AdBanner.topHeight()) {
				if (AdBanner.canActivateTop()) {
					AdBanner.setTopActive(true);
					AdBanner.setBottomActive(false);
				}
			} else if (y > (getHeight() - AdBanner.bottomHeight() - GameImages.sheet1Parts[0].getHeight()) && y < (getHeight() - GameImages.sheet1Parts[0].getHeight())) {
				if (AdBanner.canActivateBottom()) {
					AdBanner.setBottomActive(true);
					AdBanner.setTopActive(false);
				}
			} else {
				AdBanner.setBottomActive(false);
				AdBanner.setTopActive(false);
			}
		} else {
			if (y > 0 && y < AdBanner.topHeight()) {
				if (AdBanner.canActivateTop()) {
					AdBanner.setTopActive(true);
					AdBanner.setBottomActive(false);
				}
			} else if (y > (getHeight() - AdBanner.bottomHeight() - GameImages.sheet2Parts[0].getHeight()) && y < (getHeight() - GameImages.sheet2Parts[0].getHeight())) {
				if (AdBanner.canActivateBottom()) {
					AdBanner.setBottomActive(true);
					AdBanner.setTopActive(false);
				}
			} else {
				AdBanner.setBottomActive(false);
				AdBanner.setTopActive(false);
			}
		}
		repaint();
	}

	/**
	 * In the list layout, a release in the bottom-right corner the size of sheet1 frame 8 returns
	 * to the icon menu; any other release acts on the panel's selected entry. In the icon layout,
	 * play is a band around height/4 on the left edge. On the right edge, the web link sits just
	 * above the middle and the scores just below it. The bottom row holds the list, sound and exit
	 * slots at x = 0, w+5 and 2w+10, matching where paint puts them.
	 */
	protected final void pointerReleased(int x, int y) {
		if (showingList) {
			listPanel.releaseAt(x, y);
			if (x > getWidth() - GameImages.sheet1Parts[8].getWidth() && x < getWidth()  && y > getHeight() - GameImages.sheet1Parts[8].getHeight() && y < getHeight() ) {
				this.showMainMenu();

			} else {
				this.listPanel.releaseAt(x, y);
				handleMenuAction(this.listPanel.selected);
			}
		} else {
			if (x > 0 &&  x < GameImages.play1Button.getWidth() && y > getHeight()/4-GameImages.play1Button.getHeight()/2-5 && y < getHeight()/4+GameImages.play1Button.getHeight()/2+5) {
				handleMenuAction(0);
			}else if (x > getWidth() - GameImages.sheet2Parts[0].getWidth() && x < getWidth()  && y < getHeight()/2 && y > getHeight()/2-GameImages.sheet2Parts[0].getHeight()-5) {
				handleMenuAction(2);
			}else if (x > getWidth() - GameImages.sheet2Parts[0].getWidth() && x < getWidth()  && y > getHeight()/2 && y < getHeight()/2+GameImages.sheet2Parts[0].getHeight()+5) {
				handleMenuAction(1);
			}else if (x > 0 && x < GameImages.sheet2Parts[0].getWidth()  && y < getHeight()  && y > getHeight() - GameImages.sheet2Parts[0].getHeight()) {
				handleMenuAction(3);
			} else if (x > GameImages.sheet2Parts[0].getWidth()+5 && x < 2*GameImages.sheet2Parts[0].getWidth()+5 && y < getHeight() && y > getHeight() - GameImages.sheet2Parts[0].getHeight() ) {
				// The toggle stores the new value and flips soundOn, which paint uses to choose
				// icon frame 0 or 1.
				if(this.soundOn){
					levelSelect.game.sound.saveSetting(false);
					soundOn=false;
				}else{
					levelSelect.game.sound.saveSetting(true);
					soundOn=true;
				}
					
			} else if (x > 2*GameImages.sheet2Parts[0].getWidth()+10 && x < 3*GameImages.sheet2Parts[0].getWidth()+10 && y < getHeight() && y > getHeight() - GameImages.sheet2Parts[0].getHeight() ){
				handleMenuAction(4);
			}
		}
		// Only one banner fires per release, and the top one is checked first.
		if (AdBanner.topPressed) {
			AdBanner.releaseTop();
			AdBanner.setTopActive(false);
		} else if (AdBanner.bottomPressed) {
			AdBanner.releaseBottom();
			AdBanner.setBottomActive(false);
		}
		repaint();
	}

	protected final void pointerDragged(int x, int y) {

	}

	/**
	 * The timer lives only while the canvas is visible; hideNotify cancels it and drops the
	 * reference, so showNotify can start a fresh one.
	 */
	protected final void hideNotify() {
		if (timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		super.hideNotify();
	}

	protected final void showNotify() {
		// The null check keeps a second timer from starting; the first run is after 500 ms, then
		// every 1000 ms.
		if (timer == null) {
			this.timer = new Timer();
			this.timer.schedule(new ToggleTask(this), 500, 1000);
		}
		super.showNotify();
	}

	/**
	 * time is never reset, so the count carries across hide and show; ads are requested at calls
	 * 30, 60, 90 and so on.
	 */
	public final void onTick() {
		time++;
		if (time > 20 && (time % 30) == 0) {
			System.out.println("---In Mainmenu Requesting for updated Ads----");
			AdBanner.requestAds();
		}
		repaint();
	}
}
