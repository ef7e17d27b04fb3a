/*
 * Stand-in for the app's shared-wines web service (http://vinoteca.example/webservices/, images also
 * read from images.example and winecellar.example), which cannot be had. A small working server
 * (JDK com.sun.net.httpserver and gson) answering the calls of JSONParserVino, SessionHelper and the
 * upload and delete tasks: users and aliases, shared wines (one per user and wine id), photos with
 * their "_P_" thumbnails, comments and votes. Data is held in memory; the photos go to a folder
 * (-Dsharedwines.dir=<folder> or the second argument; default target/sharedwines, else a temp folder).
 *
 * Alone: java -cp target/classes:<gson jar> sharedwines.SharedWinesServer [port [folder]]  (port 80 by default)
 * In tests: SharedWinesServer.start(port) ... SharedWinesServer.stop(); each start begins with no data.
 */
package sharedwines;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public final class SharedWinesServer {

    static final String BASE = "/webservices/";
    static final String IMAGES = BASE + "MiVinotecaImages/";
    static final int THUMBNAIL_SIZE = 150;

    /** One shared wine; the field names are the JSON keys the app's Vino reads (Gson default naming). */
    static final class Wine {
        Long _idVino;
        String _usuario;
        String _nombre, _color, _bodega, _tipo, _uvas, _dorigen, _pais, _comentarios, _falta, _idioma;
        float _puntuacion, _precio, _alcohol;
        Integer _anyo;
        String _imgF, _imgT, _alias, _compartido, _cbarras, _numbotellas;
        Integer _numcomentarios, _numvotos, _numvinos;
        long _finsert, _fmodif;
        transient int visits;
    }

    /** One comment; the field names are the JSON keys of the app's VinoComentario. */
    static final class Comment {
        Long _idVino;
        String _usuario, _comentario, _falta, _idioma, _alias;
        transient String owner;
    }

    /** Reply of getStats; the field names are those of the app's VinosCompartidos. */
    static final class Stats {
        Integer _NumVinos, _NumComentarios, _NumVotos;
    }

    private static SharedWinesServer running;

    private final Gson gson = new Gson();
    private final Path imageDir;
    private final HttpServer server;
    private final ExecutorService executor;
    // user id -> alias (null while the user has none)
    private final Map<String, String> users = new LinkedHashMap<>();
    // user + "/" + wine id -> wine
    private final Map<String, Wine> wines = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    // wine id + "/" + voter
    private final Set<String> votes = new HashSet<>();

    private SharedWinesServer(int port, Path imageDir) throws IOException {
        this.imageDir = imageDir;
        Files.createDirectories(imageDir);
        server = HttpServer.create(new InetSocketAddress(bindAddress(), port), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shared-wines-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** The address the app's host name resolves to (the hosts file of the JVM setting), else loopback. */
    static InetAddress bindAddress() {
        try {
            return InetAddress.getByName("vinoteca.example");
        } catch (IOException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    /** Starts a server with no data on 127.0.0.1:port (the folder of -Dsharedwines.dir or the default). */
    public static synchronized void start(int port) throws IOException {
        start(port, defaultImageDir());
    }

    public static synchronized void start(int port, Path imageDir) throws IOException {
        stop();
        System.setProperty("java.awt.headless", "true");
        running = new SharedWinesServer(port, imageDir);
        running.server.start();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path dir = args.length > 1 ? Paths.get(args[1]) : defaultImageDir();
        start(port, dir);
        System.out.println("Shared-wines stand-in server on http://127.0.0.1:" + port + BASE + " (photos in " + dir.toAbsolutePath() + ")");
    }

    static Path defaultImageDir() throws IOException {
        String dir = System.getProperty("sharedwines.dir");
        if (dir != null && !dir.isEmpty()) {
            return Paths.get(dir);
        }
        if (Files.isDirectory(Paths.get("target"))) {
            return Paths.get("target", "sharedwines");
        }
        return Files.createTempDirectory("sharedwines");
    }

    // ---------------------------------------------------------------- HTTP

    /** A reply: status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private Reply json(Object o) {
        return new Reply(200, "application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith(IMAGES)) {
                reply = image(path.substring(IMAGES.length()));
            } else if (path.startsWith(BASE)) {
                reply = call(path.substring(BASE.length()), exchange, body);
            } else {
                reply = text(404, "Not found");
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            reply = text(500, "Error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply call(String name, HttpExchange exchange, byte[] body) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (name.equals("uploadVino")) {
            return uploadVino(body, contentType);
        }
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            readMultipart(body, contentType, params, files);
        } else if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.ISO_8859_1), params);
        }
        synchronized (this) {
            switch (name) {
                case "requestUser": return requestUser();
                case "sendAlias": return sendAlias(params);
                case "uploadImage": return uploadImage(params, files);
                case "deleteVino": return deleteVino(params);
                case "searchWines": return search(params, true);
                case "searchVinos": return search(params, false);
                case "countWines": return text(200, String.valueOf(wines.size()));
                case "getComments": return getComments(params);
                case "getCount": return text(200, String.valueOf(voteCount(longParam(params, "id_vino"))));
                case "addComment": return addComment(params);
                case "vote": return vote(params);
                case "getStats": return getStats(params);
                default: return text(404, "Unknown call " + name);
            }
        }
    }

    // ---------------------------------------------------------------- calls

    private Reply requestUser() {
        String id = UUID.randomUUID().toString().replace("-", "");
        users.put(id, null);
        return text(200, id);
    }

    /** An alias held by another user is refused with 409; an unknown user id is recorded. */
    private Reply sendAlias(Map<String, String> p) {
        String user = param(p, "id_user");
        String alias = param(p, "alias");
        if (user.isEmpty() || alias.isEmpty()) {
            return text(400, "id_user and alias are required");
        }
        for (Map.Entry<String, String> e : users.entrySet()) {
            if (!e.getKey().equals(user) && alias.equalsIgnoreCase(e.getValue())) {
                return text(409, "Alias in use");
            }
        }
        users.put(user, alias);
        return text(200, "OK");
    }

    /** The JSON body comes as ISO-8859-1 unless its Content-Type names a charset. */
    private Reply uploadVino(byte[] body, String contentType) {
        Charset charset = StandardCharsets.ISO_8859_1;
        String cs = headerParam(contentType, "charset");
        if (cs != null) {
            charset = Charset.forName(cs);
        }
        JsonObject o;
        try {
            o = JsonParser.parseString(new String(body, charset)).getAsJsonObject();
        } catch (RuntimeException e) {
            return text(400, "Bad JSON");
        }
        String user = str(o, "IDUSUARIO");
        Long idVino = o.has("IDVINO") && !o.get("IDVINO").isJsonNull() ? Long.valueOf(o.get("IDVINO").getAsLong()) : null;
        if (user.isEmpty() || "null".equals(user) || idVino == null) {
            return text(400, "IDUSUARIO and IDVINO are required");
        }
        synchronized (this) {
            if (!users.containsKey(user)) {
                users.put(user, null);
            }
            Wine w = wines.get(key(user, idVino));
            if (w == null) {
                w = new Wine();
                wines.put(key(user, idVino), w);
            }
            w._idVino = idVino;
            w._usuario = user;
            w._nombre = str(o, "NOMBRE");
            w._color = str(o, "COLOR");
            w._puntuacion = (float) num(o, "PUNTUACION");
            w._bodega = str(o, "BODEGA");
            w._anyo = o.has("ANYO") && !o.get("ANYO").isJsonNull() ? Integer.valueOf((int) num(o, "ANYO")) : null;
            w._tipo = str(o, "TIPO");
            w._uvas = str(o, "UVAS");
            w._precio = (float) num(o, "PRECIO");
            w._alcohol = (float) num(o, "ALCOHOL");
            w._pais = str(o, "PAIS");
            w._dorigen = str(o, "DORIGEN");
            w._comentarios = str(o, "COMENTARIOS");
            w._falta = str(o, "FALTA");
            w._idioma = str(o, "IDIOMA");
            w._finsert = (long) num(o, "FINSERT");
            w._fmodif = (long) num(o, "FMODIF");
            w._compartido = str(o, "ESCOMPARTIDO");
            String barcode = str(o, "CODIGO_BARRAS");
            w._cbarras = "null".equals(barcode) ? "" : barcode;
        }
        return text(200, "OK");
    }

    /** Stores MiVinotecaImages/<id_image> and the thumbnail _P_<id_image>, and links it to the wine. */
    private Reply uploadImage(Map<String, String> p, Map<String, byte[]> files) throws IOException {
        String idImage = param(p, "id_image");
        byte[] data = files.get("image");
        if (data == null || idImage.isEmpty() || !safeName(idImage)) {
            return text(400, "image and a plain id_image are required");
        }
        Files.write(imageDir.resolve(idImage), data);
        Files.write(imageDir.resolve("_P_" + idImage), thumbnail(data));
        Wine w = wines.get(key(param(p, "id_user"), longParam(p, "id_vino")));
        if (w != null) {
            if ("T".equalsIgnoreCase(param(p, "tipo"))) {
                w._imgT = idImage;
            } else {
                w._imgF = idImage;
            }
        }
        return text(200, "OK");
    }

    /** Also for unknown wines; the wine's comments and photos go with it, its votes once no wine has its id. */
    private Reply deleteVino(Map<String, String> p) throws IOException {
        String user = param(p, "id_user");
        Long idVino = longParam(p, "id_vino");
        Wine w = wines.remove(key(user, idVino));
        if (w != null) {
            comments.removeIf(c -> c._idVino.equals(idVino) && c.owner.equals(user));
            if (findWine("", idVino) == null) {
                votes.removeIf(v -> v.startsWith(idVino + "/"));
            }
            for (String img : new String[] {w._imgF, w._imgT}) {
                if (img != null && !imageInUse(img)) {
                    Files.deleteIfExists(imageDir.resolve(img));
                    Files.deleteIfExists(imageDir.resolve("_P_" + img));
                }
            }
        }
        return text(200, "OK");
    }

    /**
     * Wines whose name, winery, D.O. or country contains the text, or whose barcode is the text,
     * sorted by sort_key (nombre, puntuacion, anyo, falta, NUM_VISITAS; others by nombre) and
     * sort_order, rows offset..offset+limit-1; every row carries the total in _numvinos.
     */
    private Reply search(Map<String, String> p, boolean paged) {
        String text = param(p, "search").trim().toLowerCase(Locale.ROOT);
        List<Wine> found = new ArrayList<>();
        for (Wine w : wines.values()) {
            if (text.isEmpty() || contains(w._nombre, text) || contains(w._bodega, text) || contains(w._dorigen, text)
                    || contains(w._pais, text) || text.equalsIgnoreCase(w._cbarras)) {
                found.add(w);
            }
        }
        Comparator<Wine> order;
        switch (param(p, "sort_key")) {
            case "puntuacion": order = Comparator.comparing(w -> w._puntuacion); break;
            case "anyo": order = nullsFirst(w -> w._anyo); break;
            case "falta": order = nullsFirst(w -> parseDate(w._falta)); break;
            case "NUM_VISITAS": order = Comparator.comparing(w -> w.visits); break;
            default: order = nullsFirst(w -> w._nombre == null ? null : w._nombre.toLowerCase(Locale.ROOT)); break;
        }
        if ("DESC".equalsIgnoreCase(param(p, "sort_order"))) {
            order = order.reversed();
        }
        order = order.thenComparing(w -> w._usuario).thenComparing(w -> w._idVino);
        found.sort(order);
        int offset = (int) Math.max(0, longParam(p, "offset", 0));
        int limit = (int) Math.max(0, longParam(p, "limit", 50));
        if (!paged) {
            limit = Math.min(limit, 50);
        }
        List<Wine> page = found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + limit));
        for (Wine w : page) {
            fill(w, found.size());
        }
        return json(page);
    }

    /** Oldest first; each call counts as a visit of the wine (NUM_VISITAS). */
    private Reply getComments(Map<String, String> p) {
        Long idVino = longParam(p, "id_vino");
        Wine w = findWine(param(p, "id_user"), idVino);
        List<Comment> list = new ArrayList<>();
        if (w != null) {
            w.visits++;
            for (Comment c : comments) {
                if (c._idVino.equals(idVino) && c.owner.equals(w._usuario)) {
                    c._alias = users.get(c._usuario);
                    list.add(c);
                }
            }
        }
        return json(list);
    }

    /** The server stamps the date (dd-MM-yyyy); the alias is the author's. */
    private Reply addComment(Map<String, String> p) {
        Wine w = findWine(param(p, "id_user"), longParam(p, "id_vino"));
        String author = param(p, "id_autor");
        String text = param(p, "comentario");
        if (author.isEmpty() || text.isEmpty()) {
            return text(400, "id_autor and comentario are required");
        }
        if (w == null) {
            return text(404, "No such wine");
        }
        Comment c = new Comment();
        c._idVino = w._idVino;
        c.owner = w._usuario;
        c._usuario = author;
        c._comentario = text;
        c._idioma = param(p, "idioma");
        c._falta = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(new Date());
        comments.add(c);
        return text(200, "OK");
    }

    /** One vote per voter and wine id; a repeat is accepted and not counted again. */
    private Reply vote(Map<String, String> p) {
        Long idVino = longParam(p, "id_vino");
        String voter = param(p, "id_autor");
        if (voter.isEmpty()) {
            return text(400, "id_autor is required");
        }
        if (findWine(param(p, "id_user"), idVino) == null) {
            return text(404, "No such wine");
        }
        votes.add(idVino + "/" + voter);
        return text(200, "OK");
    }

    /** The user's shared wines and the comments and votes those wines got. */
    private Reply getStats(Map<String, String> p) {
        String user = param(p, "id_user");
        Stats s = new Stats();
        int numWines = 0, numComments = 0, numVotes = 0;
        for (Wine w : wines.values()) {
            if (w._usuario.equals(user)) {
                numWines++;
                numComments += commentCount(w);
                numVotes += voteCount(w._idVino);
            }
        }
        s._NumVinos = numWines;
        s._NumComentarios = numComments;
        s._NumVotos = numVotes;
        return json(s);
    }

    /** GET of a photo or thumbnail by its bare name, whatever the Host. */
    private Reply image(String name) throws IOException {
        Path file = imageDir.resolve(name);
        if (!safeName(name) || !Files.isRegularFile(file)) {
            return text(404, "No such image");
        }
        byte[] data = Files.readAllBytes(file);
        // by content: the stored name keeps the phone's file name, whatever was sent under it
        String type = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G' ? "image/png"
                : data.length > 2 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' ? "image/gif" : "image/jpeg";
        return new Reply(200, type, data);
    }

    // ---------------------------------------------------------------- data helpers

    private static String key(String user, Long idVino) {
        return user + "/" + idVino;
    }

    /** The owner's wine; with no owner given, the first wine with that id. */
    private Wine findWine(String owner, Long idVino) {
        if (!owner.isEmpty()) {
            return wines.get(key(owner, idVino));
        }
        for (Wine w : wines.values()) {
            if (w._idVino.equals(idVino)) {
                return w;
            }
        }
        return null;
    }

    private int voteCount(Long idVino) {
        int n = 0;
        for (String v : votes) {
            if (v.startsWith(idVino + "/")) {
                n++;
            }
        }
        return n;
    }

    private int commentCount(Wine w) {
        int n = 0;
        for (Comment c : comments) {
            if (c._idVino.equals(w._idVino) && c.owner.equals(w._usuario)) {
                n++;
            }
        }
        return n;
    }

    private boolean imageInUse(String img) {
        for (Wine w : wines.values()) {
            if (img.equals(w._imgF) || img.equals(w._imgT)) {
                return true;
            }
        }
        return false;
    }

    /** Sets the values the server adds to a reply row. */
    private void fill(Wine w, int total) {
        w._alias = users.get(w._usuario);
        w._numcomentarios = commentCount(w);
        w._numvotos = voteCount(w._idVino);
        w._numvinos = total;
    }

    private static boolean contains(String field, String lowerText) {
        return field != null && field.toLowerCase(Locale.ROOT).contains(lowerText);
    }

    private static <T extends Comparable<? super T>> Comparator<Wine> nullsFirst(Function<Wine, T> f) {
        return Comparator.comparing(f, Comparator.nullsFirst(Comparator.naturalOrder()));
    }

    private static Date parseDate(String s) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
            format.setLenient(false);
            return s == null || s.isEmpty() ? null : format.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean safeName(String name) {
        return !name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.startsWith(".");
    }

    /** A copy scaled to fit THUMBNAIL_SIZE in the same format; bytes that are no image are kept as they are. */
    static byte[] thumbnail(byte[] data) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return data;
            }
            ImageReader reader = readers.next();
            String format = reader.getFormatName().toLowerCase(Locale.ROOT);
            reader.setInput(in);
            BufferedImage image = reader.read(0);
            reader.dispose();
            double scale = Math.min(1.0, (double) THUMBNAIL_SIZE / Math.max(image.getWidth(), image.getHeight()));
            int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
            boolean jpeg = format.contains("jp");
            BufferedImage small = new BufferedImage(w, h, jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = small.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            return ImageIO.write(small, jpeg ? "jpeg" : "png", out) ? out.toByteArray() : data;
        } catch (IOException | RuntimeException e) {
            return data;
        }
    }

    // ---------------------------------------------------------------- request parsing

    private static String param(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    private static Long longParam(Map<String, String> p, String name) {
        return longParam(p, name, -1);
    }

    private static Long longParam(Map<String, String> p, String name, long dflt) {
        try {
            return Long.valueOf(param(p, name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A JSON number or a numeric string ("10.5"); 0 when absent or not a number. */
    private static double num(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** name=value pairs of a query string or urlencoded body, decoded as UTF-8. */
    private static void readForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The value of a parameter of a header such as "multipart/form-data; boundary=x", or null. */
    private static String headerParam(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String t = part.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith(name + "=")) {
                String v = t.substring(name.length() + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    /** multipart/form-data: parts with a file name go to files, the others to params as UTF-8 text. */
    private static void readMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                break;
            }
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = null, filename = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    name = headerParam(line.substring(line.indexOf(':') + 1), "name");
                    filename = headerParam(line.substring(line.indexOf(':') + 1), "filename");
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
