/*
 * Stand-in for the Google Drive service (REST API v2) that the Drive client (see Drive) talks to: a
 * working replacement that keeps the "cloud" files of each account in a local folder.
 *
 * - Account folder: ${drive.standin.root}/<account>/ ; without that system property,
 *   <context files dir>/drive-standin/<account>/. The account name and the context come from the
 *   credential at request time. No account: 401.
 * - A Drive folder is a directory, a Drive file a regular file; title = file name; id = path relative
 *   to the account folder ('/' separated); the parent of a top-level entry is "root".
 * - Nothing is trashed. Folders have the type application/vnd.google-apps.folder; files keep none.
 * - An insert over an existing title replaces that file.
 * - Queries (q): terms joined by "and": title = '..', mimeType = '..', trashed = true|false,
 *   '<id>' in parents. Anything else answers 400. Results are sorted by id, at most maxResults
 *   (default 100).
 * - Download URLs https://drive.example/files/<URL-encoded id>?alt=media resolve to files of the
 *   account folder; the host is never contacted.
 */
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpResponseException;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;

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

public final class LocalDrive {

    /** System property naming the folder that holds one folder per account. */
    public static final String ROOT_PROPERTY = "drive.standin.root";
    public static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    static final String URL_PREFIX = "https://drive.example/files/";
    static final String URL_SUFFIX = "?alt=media";
    private static final int DEFAULT_MAX_RESULTS = 100;

    /** Every worker thread of the app goes through one store. */
    private static final Object LOCK = new Object();

    private final GoogleAccountCredential credential;

    LocalDrive(GoogleAccountCredential credential) {
        this.credential = credential;
    }

    /** One entry of the mirror. */
    private static final class Entry {
        String id;
        String parent;
        File file;
        boolean folder;
    }

    // ------------------------------------------------------------------ requests

    /** files().list().setQ(q).setMaxResults(max).execute() */
    FileList list(String q, Integer maxResults) throws IOException {
        int max = maxResults == null ? DEFAULT_MAX_RESULTS : maxResults.intValue();
        List<String[]> terms = Query.parse(q);
        synchronized (LOCK) {
            List<com.google.api.services.drive.model.File> items = new ArrayList<com.google.api.services.drive.model.File>();
            for (Entry entry : scan(accountFolder())) {
                if (items.size() >= max) {
                    break;
                }
                if (matches(terms, entry)) {
                    items.add(toModel(entry));
                }
            }
            return new FileList().setItems(items);
        }
    }

    /** files().insert(body[, media]).execute() */
    com.google.api.services.drive.model.File insert(com.google.api.services.drive.model.File body,
            AbstractInputStreamContent media) throws IOException {
        String title = body.getTitle();
        String parent = "root";
        List<ParentReference> parents = body.getParents();
        if (parents != null && !parents.isEmpty()) {
            parent = parents.get(0).getId();
        }
        boolean folder = FOLDER_MIME.equals(body.getMimeType());
        synchronized (LOCK) {
            File account = accountFolder();
            if (!account.isDirectory() && !account.mkdirs()) {
                throw error(500, "Backend Error");
            }
            File dir;
            if (parent.equals("root")) {
                dir = account;
            } else {
                dir = resolve(account, parent);
                if (dir == null || !dir.isDirectory()) {
                    throw error(404, "File not found: " + parent);
                }
            }
            File target = new File(dir, title);
            if (folder) {
                target.mkdir();
            } else if (media != null) {
                copy(media.getInputStream(), target);
            } else {
                target.createNewFile();
            }
            if (folder ? !target.isDirectory() : !target.isFile()) {
                throw error(500, "Backend Error");
            }
            Entry entry = new Entry();
            entry.id = parent.equals("root") ? title : parent + "/" + title;
            entry.parent = parent;
            entry.file = target;
            entry.folder = folder;
            return toModel(entry);
        }
    }

    /** files().delete(id).execute(): a folder goes with everything in it */
    void delete(String id) throws IOException {
        synchronized (LOCK) {
            File target = resolve(accountFolder(), id);
            if (target == null) {
                throw error(404, "File not found: " + id);
            }
            deleteTree(target);
            if (target.exists()) {
                throw error(500, "Backend Error");
            }
        }
    }

    /** A request of the factory: the file of a download URL that this store issued, or null */
    InputStream download(String url) throws IOException {
        String id = null;
        if (url.startsWith(URL_PREFIX) && url.endsWith(URL_SUFFIX)) {
            id = URLDecoder.decode(url.substring(URL_PREFIX.length(), url.length() - URL_SUFFIX.length()), "UTF-8");
        }
        synchronized (LOCK) {
            File target = id == null ? null : resolve(accountFolder(), id);
            if (target == null || !target.isFile()) {
                return null;
            }
            return new FileInputStream(target);
        }
    }

    // ------------------------------------------------------------------ the mirror

    /** The folder of the account chosen in the credential, read now */
    File accountFolder() throws IOException {
        String account = credential.getSelectedAccountName();
        if (account == null) {
            throw error(401, "Login Required");
        }
        String base = System.getProperty(ROOT_PROPERTY);
        File root = base != null ? new File(base) : new File(credential.getContext().getFilesDir(), "drive-standin");
        return new File(root, account);
    }

    /** The file of an entry id inside the account folder, or null when there is no such entry */
    private static File resolve(File account, String id) {
        File target = new File(account, id);
        return target.exists() ? target : null;
    }

    /** Every entry, sorted by id */
    private static List<Entry> scan(File account) {
        List<Entry> entries = new ArrayList<Entry>();
        walk(account, "", entries);
        Collections.sort(entries, new Comparator<Entry>() {
            @Override
            public int compare(Entry x, Entry y) {
                return x.id.compareTo(y.id);
            }
        });
        return entries;
    }

    private static void walk(File dir, String path, List<Entry> entries) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            Entry entry = new Entry();
            entry.id = path.length() == 0 ? child.getName() : path + "/" + child.getName();
            entry.parent = path.length() == 0 ? "root" : path;
            entry.file = child;
            entry.folder = child.isDirectory();
            entries.add(entry);
            if (entry.folder) {
                walk(child, entry.id, entries);
            }
        }
    }

    private static com.google.api.services.drive.model.File toModel(Entry entry) throws UnsupportedEncodingException {
        com.google.api.services.drive.model.File model = new com.google.api.services.drive.model.File();
        model.setTitle(entry.file.getName());
        model.setOriginalFilename(entry.file.getName());
        if (entry.folder) {
            model.setMimeType(FOLDER_MIME);
        }
        model.setId(entry.id);
        List<ParentReference> parents = new ArrayList<ParentReference>();
        parents.add(new ParentReference().setId(entry.parent));
        model.setParents(parents);
        if (!entry.folder) {
            model.setDownloadUrl(URL_PREFIX + URLEncoder.encode(entry.id, "UTF-8") + URL_SUFFIX);
        }
        return model;
    }

    private static void copy(InputStream in, File to) throws IOException {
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
    private static boolean matches(List<String[]> terms, Entry entry) {
        for (String[] term : terms) {
            boolean ok;
            if (term[0].equals("title")) {
                ok = entry.file.getName().equals(term[2]);
            } else if (term[0].equals("mimeType")) {
                ok = entry.folder && FOLDER_MIME.equals(term[2]);
            } else if (term[0].equals("trashed")) {
                ok = term[2].equals("false");
            } else {
                ok = entry.parent.equals(term[2]);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Parser of the q grammar; each term is {field, "=", value}, field "parents" for "in parents". */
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
            if (atEnd() || text.charAt(pos++) != '=') {
                throw invalid();
            }
            spaces();
            if (field.equals("title") || field.equals("mimeType")) {
                return new String[]{field, "=", quoted()};
            }
            if (field.equals("trashed")) {
                String value = word().toLowerCase(Locale.ROOT);
                if (value.equals("true") || value.equals("false")) {
                    return new String[]{field, "=", value};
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
            return error(400, "Invalid Value");
        }
    }

    /** An error of the Drive API: its details give "code" and "message" */
    static GoogleJsonResponseException error(int code, String message) {
        GoogleJsonError details = new GoogleJsonError();
        details.setCode(code);
        details.setMessage(message);
        return new GoogleJsonResponseException(new HttpResponseException.Builder(code, message, new HttpHeaders())
                .setMessage(code + " " + message), details);
    }
}
