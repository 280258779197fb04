// A stand-in for the video search service, which can't be had here. It holds a few videos and
// answers the app's YoutubeApi over HTTP on localhost, in pages of JSON:
//   GET /search?q=WORDS[&page=N]  videos whose title holds every word (any case)
//   GET /featured[?page=N]        the featured videos
// Each answer: {"videos":[{"id":"v01","title":"..."}],"next_page_url":"/search?q=WORDS&page=2"},
// next_page_url left out on the last page. Start: java stubs/video-search/VideoSearchServer.java 8093
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoSearchServer {

    static final int PAGE_SIZE = 8;
    /** The videos held: title, and whether it is featured. */
    static final String[][] VIDEOS = {
            {"Birthday cake in five minutes", "y"}, {"Cat meets cucumber", "y"}, {"Cat piano concert", "n"},
            {"Sleepy cat compilation", "y"}, {"Dog learns to skateboard", "y"}, {"Puppy first snow", "n"},
            {"Beach sunset timelapse", "y"}, {"Mountain sunrise timelapse", "n"}, {"City lights at night", "n"},
            {"Wedding dance surprise", "y"}, {"Wedding cake tutorial", "n"}, {"Paper flowers for a party", "n"},
            {"Holiday lights tour", "y"}, {"Holiday cookie recipe", "n"}, {"Ocean waves for sleep", "n"},
            {"Street food tour", "y"}, {"Guitar lesson for beginners", "n"}, {"Drone over the forest", "y"},
            {"Kitten vs mirror", "n"}, {"Cat and dog best friends", "y"}, {"Graduation day highlights", "n"},
            {"Making a photo collage", "y"}, {"Travel diary: Lisbon", "n"}, {"Autumn leaves slow motion", "n"},
    };

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8093;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/search", exchange -> {
            String query = params(exchange).getOrDefault("q", "");
            List<Integer> found = new ArrayList<>();
            for (int i = 0; i < VIDEOS.length; i++) {
                if (matches(VIDEOS[i][0], query)) {
                    found.add(i);
                }
            }
            answer(exchange, found, "/search?q=" + URLEncoder.encode(query, StandardCharsets.UTF_8) + "&");
        });
        server.createContext("/featured", exchange -> {
            List<Integer> found = new ArrayList<>();
            for (int i = 0; i < VIDEOS.length; i++) {
                if (VIDEOS[i][1].equals("y")) {
                    found.add(i);
                }
            }
            answer(exchange, found, "/featured?");
        });
        server.start();
        System.out.println("Video search stand-in on http://localhost:" + port);
    }

    static boolean matches(String title, String query) {
        String words = query.trim().toLowerCase(Locale.ROOT);
        if (words.isEmpty()) {
            return false;
        }
        for (String word : words.split("\\s+")) {
            if (!title.toLowerCase(Locale.ROOT).contains(word)) {
                return false;
            }
        }
        return true;
    }

    static Map<String, String> params(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** Answers the requested page of the found videos, with the next page's URL if there is one. */
    static void answer(HttpExchange exchange, List<Integer> found, String pageUrlStart) throws java.io.IOException {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(params(exchange).getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        StringBuilder json = new StringBuilder("{\"videos\":[");
        int end = Math.min(found.size(), page * PAGE_SIZE);
        for (int i = (page - 1) * PAGE_SIZE; i < end; i++) {
            int index = found.get(i);
            json.append(i > (page - 1) * PAGE_SIZE ? "," : "")
                    .append(String.format("{\"id\":\"v%02d\",\"title\":\"%s\"}", index + 1,
                            VIDEOS[index][0].replace("\\", "\\\\").replace("\"", "\\\"")));
        }
        json.append("]");
        if (end < found.size()) {
            json.append(",\"next_page_url\":\"").append(pageUrlStart).append("page=").append(page + 1).append("\"");
        }
        byte[] body = json.append("}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
