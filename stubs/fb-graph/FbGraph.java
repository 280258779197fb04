// A stand-in for Facebook's Graph service, which can't be had here. It serves the albums it holds
// below: GET /{album-id}/photos?limit=25&after=N gives a page of photos with the next page's URL,
// and GET /{id}/picture gives a plain image of one colour (full size with ?type=normal).
// Start it with: java stubs/fb-graph/FbGraph.java 8092
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class FbGraph {

    record Photo(String id, int width, int height) {}

    static final Map<String, List<Photo>> ALBUMS = new HashMap<>();
    static final Map<String, Photo> PHOTOS = new HashMap<>();

    static void album(String id, int photos) {
        List<Photo> list = new ArrayList<>();
        for (int i = 1; i <= photos; i++) {
            Photo photo = new Photo(id + "_" + i, i % 2 == 0 ? 960 : 720, i % 2 == 0 ? 720 : 960);
            list.add(photo);
            PHOTOS.put(photo.id(), photo);
        }
        ALBUMS.put(id, list);
    }

    public static void main(String[] args) throws IOException {
        album("1001", 60);
        album("1002", 12);
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", FbGraph::handle);
        server.start();
        System.out.println("Graph stand-in on http://localhost:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (parts.length == 3 && parts[2].equals("photos") && ALBUMS.containsKey(parts[1])) {
                photos(exchange, base, parts[1], query);
            } else if (parts.length == 3 && parts[2].equals("picture")) {
                picture(exchange, parts[1], "normal".equals(query.get("type")));
            } else {
                send(exchange, 404, "application/json",
                        "{\"error\":{\"message\":\"Unsupported get request.\"}}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (NumberFormatException e) {
            send(exchange, 400, "application/json",
                    "{\"error\":{\"message\":\"Bad number.\"}}".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void photos(HttpExchange exchange, String base, String albumId, Map<String, String> query)
            throws IOException {
        List<Photo> photos = ALBUMS.get(albumId);
        int limit = Integer.parseInt(query.getOrDefault("limit", "25"));
        // after here is a plain index into the album's list, so a non-numeric value gives a 400.
        // The Graph API's after is an opaque cursor string instead.
        int after = Integer.parseInt(query.getOrDefault("after", "0"));
        int end = Math.min(photos.size(), after + limit);
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = after; i < end; i++) {
            Photo photo = photos.get(i);
            String picture = base + "/" + photo.id() + "/picture";
            json.append(i > after ? "," : "").append("{\"id\":\"").append(photo.id())
                    .append("\",\"picture\":\"").append(picture)
                    .append("\",\"source\":\"").append(picture).append("?type=normal")
                    .append("\",\"width\":").append(photo.width())
                    .append(",\"height\":").append(photo.height()).append("}");
        }
        json.append("]");
        if (end < photos.size()) {
            json.append(",\"paging\":{\"next\":\"").append(base).append("/").append(albumId)
                    .append("/photos?limit=").append(limit).append("&after=").append(end).append("\"}");
        }
        json.append("}");
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The image bytes are sent directly with 200, whereas the Graph API's picture edge answers by
     * default with a 302 redirect to the image.
     */
    static void picture(HttpExchange exchange, String id, boolean full) throws IOException {
        Photo photo = PHOTOS.getOrDefault(id, new Photo(id, 200, 200));
        int scale = full ? 1 : 4;
        BufferedImage image = new BufferedImage(photo.width() / scale, photo.height() / scale,
                BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
