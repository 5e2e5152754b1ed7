/*
 * Loads every picture the game draws into static fields when an instance is constructed, so other
 * classes read them as GameImages.x without holding a reference. Single images come from fixed
 * resource paths, and numbered animation sets come from folders of files named by index. Two strip
 * images are cut into equal-width frames. Nothing here records whether loading has happened, so
 * any reader of these fields must run after the constructor; SplashCanvas constructs it before
 * building the menus. A failure ends loading at that point and is only printed, so every field
 * after it stays unset.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class GameImages {

	public static Image menuBar1, menuBar;

	public static Image backgrounds[];

	public static Image jelly1, jelly2;

	/**
	 * The constructor exists only for its side effect of filling the static fields; the order of
	 * loads matters only because one failure skips all later loads.
	 */
	protected GameImages() {
		try {
			
			play1Button = Image.createImage("/play1.png");

			lockIcon = Image.createImage("/lock.png");
			crossIcon = Image.createImage("/cross.png");
			colorIcon = Image.createImage("/color.png");
			squareIcon = Image.createImage("/square.png");
			unlockIcon = Image.createImage("/unlock.png");
			
			borderImage = Image.createImage("/border.png");
			border1Image = Image.createImage("/border1.png");
			jellyImage = Image.createImage("/jelly.png");
			dialogueBox = Image.createImage("/dialogue_box.png");
			System.out.println("Testing ...00");

			leftArrow = Image.createImage("/left.png");
			rightArrow = Image.createImage("/right.png");

			bg1 = Image.createImage("/bg1.png");
			bg2 = Image.createImage("/bg2.png");
			Score = Image.createImage("/score.png");
			System.out.println("Testing ...11");
			alertIcon = Image.createImage("/alert.png");
			loseImage =  Image.createImage("/lose.png");
			winImage =  Image.createImage("/win.png");
			jelly1 = Image.createImage("/jelly1.png");
			jelly2 = Image.createImage("/jelly2.png");
			jellyLock = Image.createImage("/jelly_lock.png");
			System.out.println("Testing ...22");
			
			fruit1 = Image.createImage("/fruit1.png");
			fruit2 = Image.createImage("/fruit2.png");
			
			menuBar1 = Image.createImage("/menubar1.png");
			menuBar = Image.createImage("/menubar.png");
			mainBackground = Image.createImage("/main-bg.jpg");
			System.out.println("Testing ...44");
			
			// Ball frames are read from /ball/0.png through /ball/9.png, and each lands at the
			// array index equal to its file number.
			ballFrames = new Image[10];
			for (int i = 0; i < 10; i++) {
				ballFrames[i] = Image.createImage("/ball/" + i + ".png");
			}

			System.out.println("Testing ...44");
			spriteFrames = new Image[6];
			for (int i = 0; i < 6; i++) {
				spriteFrames[i] = Image.createImage("/sprite/" + i + ".png");
			}

			sprite1Frames = new Image[6];
			for (int i = 0; i < 6; i++) {
				sprite1Frames[i] = Image.createImage("/sprite1/" + i + ".png");
			}
			
			System.out.println("Testing ...44");
			line1Frames = new Image[6];
			for (int i = 0; i < 6; i++) {
				line1Frames[i] = Image.createImage("/line1/" + i + ".png");
			}

			line2Frames = new Image[6];
			for (int i = 0; i < 6; i++) {
				line2Frames[i] = Image.createImage("/line2/" + i + ".png");
			}

			line3Frames = new Image[6];
			for (int i = 0; i < 6; i++) {
				line3Frames[i] = Image.createImage("/line3/" + i + ".png");
			}

			line4Frames = new Image[6];
			for (int i = 0; i < 6; i++) {
				line4Frames[i] = Image.createImage("/line4/" + i + ".png");
			}
			
			
			System.out.println("Testing ...77");
			// Each part is width/11 wide by integer division; for example, a 330-pixel sheet gives
			// 30-pixel frames starting at x = 0, 30, …, 300, and leftover columns at the right
			// edge are dropped. The final 0 argument means no transform.
			sheet1Parts = new Image[11];
			Image sheet1 = Image.createImage("/sheet1.png");
			// cut the sheet into equally wide frames
			for (int i = 0; i < sheet1Parts.length; i++)
				sheet1Parts[i] = Image.createImage(sheet1, i* (sheet1.getWidth() / sheet1Parts.length), 0, (sheet1.getWidth() / sheet1Parts.length),sheet1.getHeight(),0);
			
			System.out.println("Testing ...77");
			// These six frames are the icon set that MainMenuCanvas draws and hit-tests; their
			// widths and heights set its touch zones.
			sheet2Parts = new Image[6];
			Image sheet2 = Image.createImage("/sheet2.png");
			for (int i = 0; i < sheet2Parts.length; i++)
				sheet2Parts[i] = Image.createImage(sheet2, i* (sheet2.getWidth() / sheet2Parts.length), 0, (sheet2.getWidth() / sheet2Parts.length),sheet2.getHeight(),0);
			
			System.out.println("Testing ...77");
			// Only one background is loaded, and it always comes from /bg/0.jpg whatever the loop
			// index.
			backgrounds = new Image[1];
			for (int i = 0; i < 1; i++)
				backgrounds[i] = Image.createImage("/bg/" + 0 + ".jpg");
			
			transparent = Image.createImage("/trans.png");
			
			// Files are numbered 1 to 10 while the array starts at 0, so /animation/1.png goes
			// into slot 0.
			animationFrames = new Image[10];
			for (int i = 1; i <= 10; i++) {
				animationFrames[i - 1] = Image.createImage("/animation/" + i + ".png");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Image animationFrames[];
	public static Image mainBackground, Score;

	public static Image sprite1Frames[];
	public static Image fruit1,fruit2;
	public static Image[] sheet1Parts ,sheet2Parts;
	public static Image ballFrames[];
	public static Image leftArrow, rightArrow;
	public static Image spriteFrames[];
	public static Image crossIcon;
	/**
	 * Protected fields like this one are visible only within package app and to subclasses; the
	 * public ones are open to any package.
	 */
	protected static Image dialogueBox;
	public static Image squareIcon;
	public static Image colorIcon;
	protected static Image transparent;
	protected static Image alertIcon;
	protected static Image play1Button;
	protected static Image lockIcon;
	protected static Image unlockIcon;
	protected static Image line1Frames[];
	protected static Image line2Frames[];
	protected static Image line3Frames[];
	protected static Image line4Frames[];
	protected static Image bg1, bg2; 
	protected static Image jellyLock;
	protected static Image loseImage, winImage;
	protected static Image borderImage;
	protected static Image border1Image;
	protected static Image jellyImage;

}
