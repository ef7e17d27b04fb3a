/*
 * Stand-in for com.google.api.services.drive.Drive (v2 client), under the name the callers use: the
 * obfuscated class "a" of com.google.a.b.a would clash with the package com.google.a.b.a.a, so it is
 * a_2. h() = files(), c() = getApplicationName(), d() = getRequestFactory().
 * A working replacement: the Drive of the credential's account is a local folder (see LocalDrive).
 */
package com.google.a.b.a;

import java.io.IOException;
import java.io.InputStream;

public class a_2 {

    private final LocalDrive drive;
    private final String applicationName;

    a_2(com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential, String applicationName) {
        this.drive = new LocalDrive(credential);
        this.applicationName = applicationName;
    }

    /** files() */
    public Files h() {
        return new Files();
    }

    /** getApplicationName() */
    public String c() {
        return applicationName;
    }

    /** getRequestFactory(): serves the download URLs of this Drive */
    public com.google.a.a.b.HttpRequestFactory d() {
        return new com.google.a.a.b.HttpRequestFactory() {
            @Override
            protected InputStream execute(String method, com.google.a.a.b.k url,
                    com.google.a.a.b.HttpContent content) throws IOException {
                return drive.download(url.toString());
            }
        };
    }

    /** Stand-in for Drive.Files. */
    public final class Files {

        Files() {
        }

        /** list() */
        public f a() {
            return new f(drive);
        }

        /** insert(body): a folder, or an empty file */
        public Insert a(com.google.a.b.a.a.a body) {
            return new Insert(drive, body, null);
        }

        /** insert(body, media) */
        public Insert a(com.google.a.b.a.a.a body, com.google.a.a.b.h media) {
            return new Insert(drive, body, media);
        }

        /** delete(id) */
        public Delete a(String fileId) {
            return new Delete(drive, fileId);
        }
    }

    /** Stand-in for Drive.Files.Insert: c() = execute(). */
    public static final class Insert {

        private final LocalDrive drive;
        private final com.google.a.b.a.a.a body;
        private final com.google.a.a.b.h media;

        Insert(LocalDrive drive, com.google.a.b.a.a.a body, com.google.a.a.b.h media) {
            this.drive = drive;
            this.body = body;
            this.media = media;
        }

        public com.google.a.b.a.a.a c() throws IOException {
            return drive.insert(body, media);
        }
    }

    /** Stand-in for Drive.Files.Delete: c() = execute(). */
    public static final class Delete {

        private final LocalDrive drive;
        private final String fileId;

        Delete(LocalDrive drive, String fileId) {
            this.drive = drive;
            this.fileId = fileId;
        }

        public Void c() throws IOException {
            drive.delete(fileId);
            return null;
        }
    }
}
