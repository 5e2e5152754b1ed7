package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import app.SplashCanvas;

/**
 * Holds the strings of one language in a table shared by every caller. Each language is a UTF-8
 * file under /lang/ with one key=value a line; the key ends at the first '=' and may hold spaces.
 */
public final class Localization {

	/**
	 * File names in the order of Labels.languageNames.
	 */
	private static final String[] languageFiles = { "en", "fr", "de", "pt", "ru", "es" };
	private static Hashtable strings = new Hashtable();

	/**
	 * Loads English, then lets the splash go on to the language list.
	 */
	public Localization(MenuScreen menu) {
		loadLanguage(0);
		SplashCanvas.loaded = true;
	}

	public static void loadLanguage(int language) {
		try {
			parse(readText(Localization.class.getResourceAsStream("/lang/" + languageFiles[language] + ".txt")));
		} catch (IOException e) {
			System.out.println("Problem in Read Language=" + e);
		}
	}

	/**
	 * Reads a stream to its end as UTF-8 text and closes it.
	 */
	public static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		in.close();
		return new String(bytes.toByteArray(), "UTF-8");
	}

	/**
	 * Replaces the table with the key=value lines of text. Lines without '=' are skipped.
	 */
	static void parse(String text) {
		Hashtable table = new Hashtable();
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = text.substring(start, end);
			if (line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			int separator = line.indexOf('=');
			if (separator > 0) {
				table.put(line.substring(0, separator), line.substring(separator + 1));
			}
			start = end + 1;
		}
		strings = table;
	}

	public static String get(String key) {
		return (String) strings.get(key);
	}
}
