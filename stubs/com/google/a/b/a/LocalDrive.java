/*
 * Stand-in for the Google Drive service (REST API v2) that the Drive client types talk to: a working
 * replacement that keeps the "cloud" files of each account in a local folder.
 *
 * - Account folder: ${drive.standin.root}/<account>/ ; without that system property,
 *   <context files dir>/drive-standin/<account>/. The account name and the context come from the
 *   credential at request time. No account, or one that contains '/' or starts with '.': 401.
 * - A Drive folder is a directory, a Drive file a regular file; title = file name; id = path relative
 *   to the account folder ('/' separated); the parent of a top-level entry is "root".
 * - Trash: regular files under .trash/<path> are trashed entries (id ".trash/<path>", parent the
 *   folder of <path>, or "root").
 * - Mime types: folders are application/vnd.google-apps.folder; the type given at insert is kept in
 *   .mime.properties, otherwise it is guessed from the extension.
 * - One entry per title in a folder: a second insert of the same title answers 409.
 * - Queries (q): terms joined by "and": title = '..', mimeType = '..' (also !=), trashed = true|false,
 *   '<id>' in parents. Anything else answers 400. Results are sorted by id, at most maxResults
 *   (default 100, 0..1000).
 * - Download URLs https://drive.example/files/<URL-encoded id>?alt=media resolve only to files inside
 *   the account folder; the host is never contacted.
 */
package com.google.a.b.a;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public final class LocalDrive {

    /** System property naming the folder that holds one folder per account. */
    public static final String ROOT_PROPERTY = "drive.standin.root";
    public static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    static final String URL_PREFIX = "https://drive.example/files/";
    static final String URL_SUFFIX = "?alt=media";
    static final String TRASH = ".trash";
    static final String MIME_FILE = ".mime.properties";
    private static final int DEFAULT_MAX_RESULTS = 100;

    /** Every worker thread of the app goes through one store. */
    private static final Object LOCK = new Object();

    private final com.google.a.a.a.a.a.b.a.a credential;

    LocalDrive(com.google.a.a.a.a.a.b.a.a credential) {
        this.credential = credential;
    }

    /** One entry of the mirror. */
    private static final class Entry {
        String id;
        String parent;
        File file;
        boolean folder;
        boolean trashed;
    }

    // ------------------------------------------------------------------ requests

    /** files().list().setQ(q).setMaxResults(max).execute() */
    com.google.a.b.a.a.g list(String q, Integer maxResults) throws IOException {
        int max = maxResults == null ? DEFAULT_MAX_RESULTS : maxResults.intValue();
        if (max < 0 || max > 1000) {
            throw new com.google.a.a.a.b.c(400, "Invalid Value");
        }
        List<String[]> terms = Query.parse(q);
        synchronized (LOCK) {
            File account = accountFolder();
            Properties mimes = loadMimes(account);
            List<com.google.a.b.a.a.a> items = new ArrayList<com.google.a.b.a.a.a>();
            for (Entry entry : scan(account)) {
                if (items.size() >= max) {
                    break;
                }
                String mime = mimeOf(entry, mimes);
                if (matches(terms, entry, mime)) {
                    items.add(toModel(entry, mime));
                }
            }
            return new com.google.a.b.a.a.g().setItems(items);
        }
    }

    /** files().insert(body[, media]).execute() */
    com.google.a.b.a.a.a insert(com.google.a.b.a.a.a body, com.google.a.a.b.h media) throws IOException {
        String title = body == null ? null : body.f();
        if (title == null || title.length() == 0 || title.indexOf('/') >= 0
                || title.equals(".") || title.equals("..")) {
            throw new com.google.a.a.a.b.c(400, "Invalid Value");
        }
        String parent = "root";
        List<com.google.a.b.a.a.h> parents = body.getParents();
        if (parents != null && !parents.isEmpty() && parents.get(0) != null && parents.get(0).getId() != null) {
            parent = parents.get(0).getId();
        }
        String mime = body.getMimeType();
        if (mime == null && media != null) {
            mime = media.getType();
        }
        boolean folder = FOLDER_MIME.equals(mime);
        synchronized (LOCK) {
            File account = accountFolder();
            if (!account.isDirectory() && !account.mkdirs()) {
                throw new com.google.a.a.a.b.c(500, "Backend Error");
            }
            File dir;
            if (parent.equals("root")) {
                if (title.equals(TRASH) || title.equals(MIME_FILE)) {
                    throw new com.google.a.a.a.b.c(400, "Invalid Value");
                }
                dir = account;
            } else {
                dir = resolve(account, parent);
                if (dir == null || !dir.isDirectory()) {
                    throw new com.google.a.a.a.b.c(404, "File not found: " + parent);
                }
            }
            File target = new File(dir, title);
            if (target.exists()) {
                throw new com.google.a.a.a.b.c(409, "A file titled " + title + " already exists in " + parent);
            }
            String id = parent.equals("root") ? title : parent + "/" + title;
            Properties mimes = loadMimes(account);
            if (folder) {
                if (!target.mkdir()) {
                    throw new com.google.a.a.a.b.c(500, "Backend Error");
                }
                mimes.remove(id);
            } else {
                if (media != null && media.getFile() != null) {
                    copy(media.getFile(), target);
                } else if (!target.createNewFile()) {
                    throw new com.google.a.a.a.b.c(500, "Backend Error");
                }
                if (mime != null) {
                    mimes.setProperty(id, mime);
                } else {
                    mimes.remove(id);
                }
            }
            saveMimes(account, mimes);
            Entry entry = new Entry();
            entry.id = id;
            entry.parent = parent;
            entry.file = target;
            entry.folder = folder;
            entry.trashed = false;
            return toModel(entry, mimeOf(entry, mimes));
        }
    }

    /** files().delete(id).execute(): a folder goes with everything in it */
    void delete(String id) throws IOException {
        synchronized (LOCK) {
            File account = accountFolder();
            File target = resolve(account, id);
            if (target == null) {
                throw new com.google.a.a.a.b.c(404, "File not found: " + id);
            }
            deleteTree(target);
            if (target.exists()) {
                throw new com.google.a.a.a.b.c(500, "Backend Error");
            }
            Properties mimes = loadMimes(account);
            for (String key : mimes.stringPropertyNames()) {
                if (key.equals(id) || key.startsWith(id + "/")) {
                    mimes.remove(key);
                }
            }
            saveMimes(account, mimes);
        }
    }

    /** A request of the factory: GET on a download URL that this store issued */
    InputStream download(String method, String url) throws IOException {
        if (!"GET".equals(method)) {
            throw new com.google.a.a.b.y(405, "Method Not Allowed");
        }
        String id = null;
        if (url != null && url.startsWith(URL_PREFIX) && url.endsWith(URL_SUFFIX)
                && url.length() > URL_PREFIX.length() + URL_SUFFIX.length()) {
            try {
                id = URLDecoder.decode(url.substring(URL_PREFIX.length(), url.length() - URL_SUFFIX.length()), "UTF-8");
            } catch (IllegalArgumentException e) {
                id = null;
            }
        }
        synchronized (LOCK) {
            File account = accountFolder();
            File target = id == null ? null : resolve(account, id);
            if (target == null || !target.isFile()) {
                throw new com.google.a.a.b.y(404, "Not Found");
            }
            return new FileInputStream(target);
        }
    }

    // ------------------------------------------------------------------ the mirror

    /** The folder of the account chosen in the credential, read now */
    File accountFolder() throws IOException {
        String account = credential == null ? null : credential.getSelectedAccountName();
        if (account == null || account.length() == 0 || account.indexOf('/') >= 0 || account.startsWith(".")) {
            throw new com.google.a.a.a.b.c(401, "Login Required");
        }
        String base = System.getProperty(ROOT_PROPERTY);
        File root;
        if (base != null && base.length() > 0) {
            root = new File(base);
        } else {
            Context context = credential.getContext();
            if (context == null) {
                throw new com.google.a.a.a.b.c(401, "Login Required");
            }
            root = new File(context.getFilesDir(), "drive-standin");
        }
        return new File(root, account);
    }

    /**
     * The file of an entry id inside the account folder, or null when there is no such entry
     * (also for ids that leave the folder, the trash folders and the mime list).
     */
    private static File resolve(File account, String id) throws IOException {
        if (id == null || id.length() == 0 || id.equals("root") || id.startsWith("/")
                || id.equals(TRASH) || id.equals(MIME_FILE)) {
            return null;
        }
        File target = new File(account, id);
        String base = account.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(base) || !target.exists()) {
            return null;
        }
        if (id.startsWith(TRASH + "/") && !target.isFile()) {
            return null;
        }
        return target;
    }

    /** Every entry, trashed ones included, sorted by id */
    private static List<Entry> scan(File account) {
        List<Entry> entries = new ArrayList<Entry>();
        walk(account, "", false, entries);
        walk(new File(account, TRASH), "", true, entries);
        Collections.sort(entries, new Comparator<Entry>() {
            @Override
            public int compare(Entry x, Entry y) {
                return x.id.compareTo(y.id);
            }
        });
        return entries;
    }

    private static void walk(File dir, String path, boolean trashed, List<Entry> entries) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (!trashed && path.length() == 0 && (name.equals(TRASH) || name.equals(MIME_FILE))) {
                continue;
            }
            String childPath = path.length() == 0 ? name : path + "/" + name;
            boolean directory = child.isDirectory();
            if (!trashed || child.isFile()) {
                Entry entry = new Entry();
                entry.id = trashed ? TRASH + "/" + childPath : childPath;
                entry.parent = path.length() == 0 ? "root" : path;
                entry.file = child;
                entry.folder = directory;
                entry.trashed = trashed;
                entries.add(entry);
            }
            if (directory) {
                walk(child, childPath, trashed, entries);
            }
        }
    }

    private static String mimeOf(Entry entry, Properties mimes) {
        if (entry.folder) {
            return FOLDER_MIME;
        }
        String mime = mimes.getProperty(entry.id);
        if (mime != null) {
            return mime;
        }
        String name = entry.file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static com.google.a.b.a.a.a toModel(Entry entry, String mime) throws UnsupportedEncodingException {
        com.google.a.b.a.a.a model = new com.google.a.b.a.a.a();
        model.b(entry.file.getName());
        model.a(mime);
        model.setId(entry.id);
        model.setTrashed(entry.trashed);
        List<com.google.a.b.a.a.h> parents = new ArrayList<com.google.a.b.a.a.h>();
        parents.add(new com.google.a.b.a.a.h().a(entry.parent));
        model.a(parents);
        if (!entry.folder) {
            model.setDownloadUrl(URL_PREFIX + URLEncoder.encode(entry.id, "UTF-8") + URL_SUFFIX);
        }
        return model;
    }

    private static Properties loadMimes(File account) throws IOException {
        Properties mimes = new Properties();
        File file = new File(account, MIME_FILE);
        if (file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                mimes.load(in);
            } finally {
                in.close();
            }
        }
        return mimes;
    }

    private static void saveMimes(File account, Properties mimes) throws IOException {
        File file = new File(account, MIME_FILE);
        if (mimes.isEmpty()) {
            if (file.exists() && !file.delete()) {
                throw new IOException("cannot delete " + file);
            }
            return;
        }
        OutputStream out = new FileOutputStream(file);
        try {
            mimes.store(out, "mime types of the Drive stand-in");
        } finally {
            out.close();
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    // ------------------------------------------------------------------ queries

    /** Does the entry meet every term? */
    private static boolean matches(List<String[]> terms, Entry entry, String mime) {
        for (String[] term : terms) {
            boolean ok;
            if (term[0].equals("title")) {
                ok = entry.file.getName().equals(term[2]);
            } else if (term[0].equals("mimeType")) {
                ok = mime.equals(term[2]);
            } else if (term[0].equals("trashed")) {
                ok = entry.trashed == Boolean.parseBoolean(term[2]);
            } else {
                ok = entry.parent.equals(term[2]);
            }
            if (term[1].equals("!=")) {
                ok = !ok;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Parser of the q grammar; each term is {field, operator, value}, field "parents" for "in parents". */
    static final class Query {

        private final String text;
        private int pos;

        private Query(String text) {
            this.text = text;
        }

        static List<String[]> parse(String q) throws IOException {
            List<String[]> terms = new ArrayList<String[]>();
            if (q == null) {
                return terms;
            }
            Query query = new Query(q);
            query.spaces();
            if (query.atEnd()) {
                return terms;
            }
            while (true) {
                terms.add(query.term());
                query.spaces();
                if (query.atEnd()) {
                    return terms;
                }
                if (!query.word().equalsIgnoreCase("and")) {
                    throw invalid();
                }
            }
        }

        private String[] term() throws IOException {
            spaces();
            if (!atEnd() && text.charAt(pos) == '\'') {
                String id = quoted();
                spaces();
                if (!word().equalsIgnoreCase("in")) {
                    throw invalid();
                }
                spaces();
                if (!word().equalsIgnoreCase("parents")) {
                    throw invalid();
                }
                return new String[]{"parents", "=", id};
            }
            String field = word();
            spaces();
            String operator = operator();
            spaces();
            if (field.equals("title") || field.equals("mimeType")) {
                return new String[]{field, operator, quoted()};
            }
            if (field.equals("trashed") && operator.equals("=")) {
                String value = word().toLowerCase(Locale.ROOT);
                if (value.equals("true") || value.equals("false")) {
                    return new String[]{field, operator, value};
                }
            }
            throw invalid();
        }

        private void spaces() {
            while (!atEnd() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private boolean atEnd() {
            return pos >= text.length();
        }

        private String word() throws IOException {
            int start = pos;
            while (!atEnd() && Character.isLetter(text.charAt(pos))) {
                pos++;
            }
            if (start == pos) {
                throw invalid();
            }
            return text.substring(start, pos);
        }

        private String operator() throws IOException {
            if (text.startsWith("!=", pos)) {
                pos += 2;
                return "!=";
            }
            if (text.startsWith("=", pos)) {
                pos += 1;
                return "=";
            }
            throw invalid();
        }

        private String quoted() throws IOException {
            if (atEnd() || text.charAt(pos) != '\'') {
                throw invalid();
            }
            pos++;
            StringBuilder value = new StringBuilder();
            while (!atEnd()) {
                char ch = text.charAt(pos++);
                if (ch == '\'') {
                    return value.toString();
                }
                if (ch == '\\') {
                    if (atEnd()) {
                        break;
                    }
                    char next = text.charAt(pos++);
                    if (next != '\'' && next != '\\') {
                        throw invalid();
                    }
                    value.append(next);
                } else {
                    value.append(ch);
                }
            }
            throw invalid();
        }

        private static IOException invalid() {
            return new com.google.a.a.a.b.c(400, "Invalid Value");
        }
    }
}
