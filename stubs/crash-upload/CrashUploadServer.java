// Stand-in for the crash-report upload service, which can't be had here. It takes the app's
// POST, checks the API key, ungzips and decodes the protobuf report (fields as in
// com.google.android.gms.internal.bn.h), logs it and answers 200, or 400 with a JSON
// error.message when the key or the body is bad.
// Start: java stubs/crash-upload/CrashUploadServer.java 8091 [api key, default local-crash-key]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class CrashUploadServer {

    /** One decoded field: its number and either a number or the bytes of a length-delimited value. */
    record Field(int number, long value, byte[] bytes) {
        String text() {
            return bytes == null ? String.valueOf(value) : new String(bytes, StandardCharsets.UTF_8);
        }
    }

    static List<Field> decode(byte[] data) {
        List<Field> fields = new ArrayList<>();
        int[] pos = {0};
        while (pos[0] < data.length) {
            long tag = varint(data, pos);
            int number = (int) (tag >>> 3);
            int type = (int) (tag & 7);
            if (number == 0) throw new IllegalArgumentException("field number 0");
            if (type == 0) {
                fields.add(new Field(number, varint(data, pos), null));
            } else if (type == 2) {
                int length = (int) varint(data, pos);
                if (length < 0 || pos[0] + length > data.length) throw new IllegalArgumentException("truncated field " + number);
                byte[] bytes = new byte[length];
                System.arraycopy(data, pos[0], bytes, 0, length);
                pos[0] += length;
                fields.add(new Field(number, 0, bytes));
            } else {
                throw new IllegalArgumentException("unexpected wire type " + type);
            }
        }
        return fields;
    }

    static long varint(byte[] data, int[] pos) {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= data.length) throw new IllegalArgumentException("truncated varint");
            byte b = data[pos[0]++];
            result |= (long) (b & 0x7f) << shift;
            if (b >= 0) return result;
        }
        throw new IllegalArgumentException("malformed varint");
    }

    static String field(List<Field> fields, int number) {
        for (Field f : fields) if (f.number() == number) return f.text();
        return "";
    }

    static String describe(byte[] report) {
        List<Field> fields = decode(report);
        if (field(fields, 6).isEmpty()) throw new IllegalArgumentException("no exception class");
        StringBuilder out = new StringBuilder("crash report: app=" + field(fields, 1) + " package="
                + field(fields, 2) + " version=" + field(fields, 3) + " time=" + field(fields, 4)
                + " fatal=" + "1".equals(field(fields, 5)) + "\n  exception: " + field(fields, 6)
                + ": " + field(fields, 7));
        for (Field f : fields) {
            if (f.number() == 8) {
                List<Field> frame = decode(f.bytes());
                out.append("\n    at ").append(field(frame, 1)).append('.').append(field(frame, 2))
                        .append('(').append(field(frame, 3)).append(':').append(field(frame, 4)).append(')');
            } else if (f.number() == 9) {
                List<Field> line = decode(f.bytes());
                out.append("\n  log ").append(field(line, 1)).append(": ").append(field(line, 2));
            }
        }
        return out.toString();
    }

    static void handle(HttpExchange exchange, String key) throws IOException {
        int status = 200;
        String answer = "{}";
        String query = exchange.getRequestURI().getRawQuery();
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST expected");
            }
            if (query == null || !("&" + query + "&").contains("&key=" + key + "&")) {
                throw new IllegalArgumentException("API key not valid");
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            System.out.println(describe(body));
        } catch (IllegalArgumentException | IOException e) {
            status = 400;
            answer = "{\"error\":{\"message\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}}";
            System.out.println("rejected: " + e.getMessage());
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        String key = args.length > 1 ? args[1] : "local-crash-key";
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> handle(exchange, key));
        server.start();
        System.out.println("Crash upload stand-in on http://localhost:" + port + "/crashes");
    }
}
