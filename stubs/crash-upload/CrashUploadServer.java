// Stand-in for the crash-report upload service, which can't be had here. It takes the app's
// POST, checks the API key, ungzips and decodes the protobuf report with protobuf-java (fields as in
// com.google.android.gms.internal.CrashMessages.Report), logs it and answers 200, or 400 with a JSON
// error.message when the key or the body is bad.
// Start (after a build has fetched protobuf-java):
//   java -cp ~/.m2/repository/com/google/protobuf/protobuf-java/4.36.2/protobuf-java-4.36.2.jar \
//       stubs/crash-upload/CrashUploadServer.java 8091 [api key, default local-crash-key]

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;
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

    /** Decodes the report's wire format with protobuf-java. */
    static List<Field> decode(byte[] data) throws IOException {
        List<Field> fields = new ArrayList<>();
        CodedInputStream in = CodedInputStream.newInstance(data);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int number = WireFormat.getTagFieldNumber(tag);
            int type = WireFormat.getTagWireType(tag);
            if (type == WireFormat.WIRETYPE_VARINT) {
                fields.add(new Field(number, in.readInt64(), null));
            } else if (type == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                fields.add(new Field(number, 0, in.readByteArray()));
            } else {
                throw new IllegalArgumentException("unexpected wire type " + type);
            }
        }
        return fields;
    }

    static String field(List<Field> fields, int number) {
        for (Field f : fields) if (f.number() == number) return f.text();
        return "";
    }

    static String describe(byte[] report) throws IOException {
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
