/*
 * Shows a name box for a finished score. On OK it stores the score locally, builds a request URL
 * from the app property Score-Server, starts a thread to send it and returns to the main menu.
 * Back returns to the game. The request field is set before the thread starts and is read by run.
 */
package app;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the player's name, then keeps the score in the local table and sends it to the score
 * server.
 */
final class ScoreSubmitter implements CommandListener, Runnable {

	private GameCanvas game;
	private TextBox nameBox;
	private Command okCommand = new Command("OK", Command.OK, 1);
	private Command backCommand = new Command("Back", Command.BACK, 1);
	private int score;
	private String request;

	ScoreSubmitter(GameCanvas game) {
		this.game = game;
	}

	final void submitScore(int score) {
		this.score = score;
		// Names are limited to 20 characters, and the box starts empty.
		nameBox = new TextBox(Labels.nameHeading, "", 20, TextField.ANY);
		nameBox.addCommand(okCommand);
		nameBox.addCommand(backCommand);
		nameBox.setCommandListener(this);
		game.levelSelect.owner.splash.midlet.show(nameBox);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			String name = nameBox.getString();
			String country = country();
			game.levelSelect.owner.localScores.addScore(name, country, score);
			// The query is appended directly to the property value, so that value must end where
			// "submit" can follow.
			request = game.levelSelect.owner.splash.midlet.getAppProperty("Score-Server") + "submit?name=" + encode(name)
					+ "&country=" + encode(country) + "&score=" + score;
			// The network call runs off the event thread, so the main menu shows without waiting
			// for the server.
			new Thread(this).start();
			game.levelSelect.owner.showMainMenu();
		} else if (c == backCommand) {
			game.levelSelect.owner.splash.midlet.show(game);
		}
	}

	/**
	 * The country part of the phone's locale: "en-US" gives "US".
	 */
	private static String country() {
		String locale = System.getProperty("microedition.locale");
		if (locale == null) {
			return "";
		}
		// The larger index picks whichever separator is present. For example, "fr_FR" gives -1 and
		// 2, so the result is "FR", while "en" gives -1 and returns "".
		int separator = Math.max(locale.indexOf('-'), locale.indexOf('_'));
		return separator < 0 ? "" : locale.substring(separator + 1);
	}

	/**
	 * Percent-encodes every byte of the UTF-8 form but letters, digits and "-_.~".
	 */
	private static String encode(String value) {
		StringBuffer out = new StringBuffer();
		try {
			byte[] bytes = value.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				// Masking turns negative bytes into 128–255. For example, é is C3 A9 in UTF-8 and
				// comes out as "%C3%A9".
				int b = bytes[i] & 0xff;
				if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.~".indexOf(b) >= 0) {
					out.append((char) b);
				} else {
					// The high four bits pick the first hex digit and the low four bits pick the
					// second.
					out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return out.toString();
	}

	/**
	 * Sends the score in a thread of its own.
	 */
	public final void run() {
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(request);
			// Asking for the response code sends the request. The body is never read.
			System.out.println("Score sent, answer " + connection.getResponseCode());
		} catch (Exception e) {
			System.out.println("Problem in Send Score=" + e);
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
