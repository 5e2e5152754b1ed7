import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's score server, which is not rebuilt. It keeps in memory what /submit
 * sends (name, country, score) with the time it came, and answers /top?period=today|month|year
 * with the best ten entries of the current day, month or year as
 * &lt;scores&gt;&lt;entry&gt;&lt;name/&gt;&lt;country/&gt;&lt;score/&gt;&lt;/entry&gt;...&lt;/scores&gt;.
 * Usage: java -cp target/classes ScoreServer [port], 8080 by default.
 */
public final class ScoreServer {

	private static final class Entry {
		String name;
		String country;
		int score;
		Calendar time = Calendar.getInstance();
	}

	private final List<Entry> entries = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		ScoreServer scores = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
		server.createContext("/submit", scores::submit);
		server.createContext("/top", scores::top);
		server.start();
		System.out.println("Score server on port " + server.getAddress().getPort());
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> values = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
				}
			}
		}
		return values;
	}

	private void submit(HttpExchange exchange) throws IOException {
		Map<String, String> values = query(exchange);
		Entry entry = new Entry();
		entry.name = values.getOrDefault("name", "");
		entry.country = values.getOrDefault("country", "");
		try {
			entry.score = Integer.parseInt(values.get("score"));
		} catch (NumberFormatException e) {
			reply(exchange, 400, "<error/>");
			return;
		}
		synchronized (entries) {
			entries.add(entry);
		}
		reply(exchange, 200, "<ok/>");
	}

	private void top(HttpExchange exchange) throws IOException {
		String period = query(exchange).getOrDefault("period", "year");
		int[] fields = period.equals("today") ? new int[] { Calendar.YEAR, Calendar.DAY_OF_YEAR }
				: period.equals("month") ? new int[] { Calendar.YEAR, Calendar.MONTH } : new int[] { Calendar.YEAR };
		Calendar now = Calendar.getInstance();
		List<Entry> best = new ArrayList<>();
		synchronized (entries) {
			for (Entry entry : entries) {
				boolean inPeriod = true;
				for (int field : fields) {
					inPeriod &= entry.time.get(field) == now.get(field);
				}
				if (inPeriod) {
					best.add(entry);
				}
			}
		}
		best.sort((a, b) -> b.score - a.score);
		StringBuilder xml = new StringBuilder("<scores>");
		for (Entry entry : best.subList(0, Math.min(10, best.size()))) {
			xml.append("<entry><name>").append(escape(entry.name)).append("</name><country>").append(escape(entry.country))
					.append("</country><score>").append(entry.score).append("</score></entry>");
		}
		reply(exchange, 200, xml.append("</scores>").toString());
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
