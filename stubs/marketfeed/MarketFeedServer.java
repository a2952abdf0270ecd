/*
 * Stand-in for the market-feed server (http://www.marketfeed.example/live/M/...), which can't be had here.
 * It serves the pages the app asks for, from the plain data files beside it in stubs/
 * (users.txt: "name password", symbols.txt: "SYMBOL startprice", news.txt: a news text a line).
 * The app reaches it through the JVM's proxy setting: http.proxyHost=127.0.0.1, http.proxyPort=<port>.
 * Run alone from the repository root: java stubs/marketfeed/MarketFeedServer.java 8080
 */
package marketfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class MarketFeedServer {

    /** The empty ASP.NET-style page that follows every reply's text. */
    static final String PAGE = "\r\n<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\">\r\n"
            + "<html><head><title>Untitled Page</title></head>\r\n<body><form id=\"form1\"><div></div></form></body></html>";

    static final String[] TITLES = {"LTP", "Change", "% Change", "Open", "High", "Low", "Prev Close", "Bid", "Ask",
            "Bid Qty", "Ask Qty", "Volume", "Avg Price", "Trades", "Turnover", "Last Qty"};
    /** The app's orientations (R.array.orient) and the column count of the full view for each. */
    static final String[] ORIENTATIONS = {"Standard", "Custom1", "Custom2"};
    static final int[] ORIENTATION_COLUMNS = {16, 10, 6};
    static final String REFUSAL = "Invalid User Name or Password";

    private final HttpServer server;
    private final Path dir;
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, Quote> quotes = new LinkedHashMap<>();
    private final Random random = new Random();

    public MarketFeedServer(int port, Path dir) throws IOException {
        this.dir = dir;
        for (String[] user : rows("users.txt")) {
            users.put(user[0], user[1]);
        }
        for (String[] symbol : rows("symbols.txt")) {
            quotes.put(symbol[0], new Quote(Double.parseDouble(symbol[1])));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                rows.add(line.trim().split("\\s+"));
            }
        }
        return rows;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.indexOf("/live/M/") + "/live/M/".length());
        String text;
        int status = 200;
        try {
            text = answer(page, query);
        } catch (IllegalArgumentException unknownPage) {
            text = "Page not found";
            status = 404;
        }
        byte[] body = (text + PAGE).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String answer(String page, Map<String, String> query) throws IOException {
        String user = query.getOrDefault("username", "");
        boolean known = users.containsKey(user) && users.get(user).equals(query.get("password"));
        switch (page) {
            case "Clientlogin.aspx":
                return known ? "Login Successful" : REFUSAL;
            case "Logout.aspx":
                return known ? "Logout Successful" : REFUSAL;
            case "GetSymbols.aspx":
                return known ? String.join(",", quotes.keySet()) : "";
            case "MviewInfo.aspx":
                return known ? quoteRows(query.get("symbol"), 6) : "";
            case "MviewInfofull.aspx":
                return known ? quoteRows(query.get("symbol"), columns(query.get("orientation"))) : "";
            case "GetSymbolsPrice.aspx": {
                Quote quote = quotes.get(query.get("symbol"));
                if (!known || quote == null) {
                    return "";
                }
                quote.step();
                return query.get("symbol") + ";" + String.join(";", quote.figures.subList(0, 14));
            }
            case "Alerts/LastAlertID.aspx":
                return known ? String.valueOf(news().size()) : "0";
            case "Alerts/GetAlert.aspx": {
                List<String> news = news();
                return users.containsKey(user) && !news.isEmpty() ? news.get(news.size() - 1) : "";
            }
            case "Alerts/GetAllAlerts.aspx": {
                StringBuilder all = new StringBuilder();
                List<String> news = news();
                for (int i = news.size() - 1; known && i >= 0; i--) {
                    all.append(news.get(i)).append("<br />");
                }
                return all.toString();
            }
            default:
                throw new IllegalArgumentException(page);
        }
    }

    /** The news file is read on each request: a line added while the server runs is the newest news. */
    private List<String> news() throws IOException {
        List<String> news = new ArrayList<>(Files.readAllLines(dir.resolve("news.txt"), StandardCharsets.UTF_8));
        while (!news.isEmpty() && news.get(news.size() - 1).isBlank()) {
            news.remove(news.size() - 1);
        }
        return news;
    }

    private static int columns(String orientation) {
        for (int i = 0; i < ORIENTATIONS.length; i++) {
            if (ORIENTATIONS[i].equals(orientation)) {
                return ORIENTATION_COLUMNS[i];
            }
        }
        return ORIENTATION_COLUMNS[0];
    }

    /** Header row, title row, a row for each known symbol asked for (each moved one step), END. */
    private String quoteRows(String symbols, int columns) {
        StringBuilder rows = new StringBuilder(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date()));
        rows.append("|Symbol");
        for (int i = 0; i < columns; i++) {
            rows.append(';').append(TITLES[i]).append(",2");
        }
        for (String symbol : symbols == null ? new String[0] : symbols.split(",")) {
            Quote quote = quotes.get(symbol);
            if (quote == null) {
                continue;
            }
            List<String> before = quote.figures;
            quote.step();
            rows.append('|').append(symbol);
            for (int i = 0; i < columns; i++) {
                int direction = Double.compare(Double.parseDouble(quote.figures.get(i)), Double.parseDouble(before.get(i)));
                rows.append(';').append(quote.figures.get(i)).append(',').append(direction > 0 ? 0 : direction < 0 ? 1 : 2);
            }
        }
        return rows.append("|END").toString();
    }

    /** One symbol's prices, moved a small random step at each quote reply; the other figures follow from them. */
    final class Quote {
        final double open;
        double price, high, low, turnover;
        long volume, trades, lastQty;
        List<String> figures;

        Quote(double start) {
            open = price = high = low = start;
            figures = figures(0, 0);
        }

        void step() {
            price = Math.max(0.05, price + (random.nextInt(7) - 3) * 0.05);
            high = Math.max(high, price);
            low = Math.min(low, price);
            lastQty = 1 + random.nextInt(500);
            volume += lastQty;
            trades++;
            turnover += lastQty * price;
            figures = figures(1 + random.nextInt(1000), 1 + random.nextInt(1000));
        }

        private List<String> figures(int bidQty, int askQty) {
            double change = price - open;
            double average = volume == 0 ? price : turnover / volume;
            return List.of(money(price), money(change), money(change * 100 / open), money(open), money(high),
                    money(low), money(open), money(Math.max(0.05, price - 0.05)), money(price + 0.05),
                    String.valueOf(bidQty), String.valueOf(askQty), String.valueOf(volume), money(average),
                    String.valueOf(trades), money(turnover), String.valueOf(lastQty));
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", Math.round(value * 100) / 100.0 + 0.0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        MarketFeedServer server = new MarketFeedServer(port, Paths.get(args.length > 1 ? args[1] : "stubs"));
        System.out.println("Market-feed replacement on 127.0.0.1:" + server.port()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }
}
