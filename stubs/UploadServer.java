/*
 * Stand-in for the site's server, on this machine's loopback address:
 *   java -cp target/classes UploadServer PORT FOLDER
 * GET /NAME sends the file NAME of FOLDER with its Content-Length.
 * GET ?file=NAME answers the 40 hex characters of the file's SHA-1.
 * POST multipart/form-data takes an upload in chunks: the field chunk=first
 * starts NAME.part (NAME from the file field's filename), next appends to
 * it, and last=true moves it to NAME. It answers "OK <bytes received>", or
 * "ERROR <reason>".
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class UploadServer implements HttpHandler {

    private final File folder;

    UploadServer(File folder) {
        this.folder = folder;
    }

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new UploadServer(folder));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("UploadServer: serving " + args[1] + " on " + server.getAddress());
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getQuery();
            if (exchange.getRequestMethod().equals("POST")) {
                answer(exchange, upload(exchange));
                return;
            }
            if (query != null && query.startsWith("file=")) {
                File file = new File(folder, query.substring(5));
                if (file.isFile())
                    answer(exchange, sha1(file));
                else
                    exchange.sendResponseHeaders(404, -1);
                return;
            }
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, file.length());
            copy(new FileInputStream(file), exchange.getResponseBody());
        } finally {
            exchange.close();
        }
    }

    private String upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(exchange.getRequestBody(), body);
        // ISO-8859-1 keeps each byte as one character
        String[] parts = new String(body.toByteArray(), "ISO-8859-1").split(Pattern.quote(boundary));
        Map<String, String> fields = new HashMap<String, String>();
        String name = null;
        for (String part : parts) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0)
                continue;
            String head = part.substring(0, end);
            fields.put(quoted(head, "name="), part.substring(end + 4, part.length() - 2));
            if (head.contains("filename="))
                name = quoted(head, "filename=");
        }
        String data = fields.remove("file");
        System.out.println("UploadServer: " + name + " " + fields);
        String chunk = fields.get("chunk");
        if (name == null || data == null || chunk == null)
            return "ERROR no file or chunk";
        File part = new File(folder, name + ".part");
        if (chunk.equals("next") && !part.isFile())
            return "ERROR no upload of " + name + " started";
        try {
            FileOutputStream out = new FileOutputStream(part, chunk.equals("next"));
            out.write(data.getBytes("ISO-8859-1"));
            out.close();
        } catch (IOException e) {
            return "ERROR " + e.getMessage();
        }
        long received = part.length();
        if ("true".equals(fields.get("last"))) {
            File file = new File(folder, name);
            file.delete();
            if (!part.renameTo(file))
                return "ERROR cannot move " + part;
        }
        return "OK " + received;
    }

    private static String quoted(String head, String key) {
        int start = head.indexOf(key + "\"") + key.length() + 1;
        return head.substring(start, head.indexOf('"', start));
    }

    private static String sha1(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            copy(new FileInputStream(file), data);
            return String.format("%040x", new BigInteger(1, digest.digest(data.toByteArray())));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes("US-ASCII");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        in.close();
    }
}
