package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the ad network's banner API. No ad service is rebuilt: it serves no ad, so both
 * banners are 0 px high, none can be activated or opened, and nothing is painted.
 */
public final class AdBanner {

	public static boolean topPressed;
	public static boolean bottomPressed;

	public static void setBounds(int width, int height, int top, int bottom) {
	}

	public static void setArea(int width, int height, int top, int bottom) {
	}

	public static void setColor(int color) {
	}

	public static void setBackground(int color) {
	}

	public static void paintTop(Graphics g) {
	}

	public static void paintBottom(Graphics g) {
	}

	public static int topHeight() {
		return 0;
	}

	public static int bottomHeight() {
		return 0;
	}

	public static boolean canActivateTop() {
		return false;
	}

	public static boolean canActivateBottom() {
		return false;
	}

	public static boolean hasTopAd() {
		return false;
	}

	public static boolean hasBottomAd() {
		return false;
	}

	public static void setTopActive(boolean active) {
	}

	public static void setBottomActive(boolean active) {
	}

	public static void setTopPressed(boolean pressed) {
		topPressed = pressed;
	}

	public static void setBottomPressed(boolean pressed) {
		bottomPressed = pressed;
	}

	public static void releaseTop() {
		topPressed = false;
	}

	public static void releaseBottom() {
		bottomPressed = false;
	}

	public static void openTopAd() {
	}

	public static void openBottomAd() {
	}

	public static void requestAds() {
	}

	public static void refreshAds() {
	}
}
