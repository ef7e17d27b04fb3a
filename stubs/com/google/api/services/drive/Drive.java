/*
 * Stand-in for com.google.api.services.drive.Drive, the client of the Drive REST API v2, with its
 * Builder, Files and the Files.List, Insert and Delete requests the app sends. The real client talks
 * to Google's servers; this one is a working replacement: the Drive of the credential's account is a
 * local folder (see LocalDrive), and getRequestFactory() serves the download URLs it issued over a
 * local transport (see LocalTransport). The transport and JSON factory given to the Builder go unused.
 */
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;

public class Drive {

    private final LocalDrive drive;
    private final String applicationName;
    private final HttpRequestFactory requestFactory;

    Drive(Builder builder) {
        this.drive = new LocalDrive((GoogleAccountCredential) builder.httpRequestInitializer);
        this.applicationName = builder.applicationName;
        this.requestFactory = new LocalTransport(drive).createRequestFactory(builder.httpRequestInitializer);
    }

    public Files files() {
        return new Files();
    }

    public final String getApplicationName() {
        return applicationName;
    }

    /** Serves the download URLs of this Drive */
    public final HttpRequestFactory getRequestFactory() {
        return requestFactory;
    }

    public static final class Builder {

        private HttpRequestInitializer httpRequestInitializer;
        private String applicationName;

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            this.httpRequestInitializer = httpRequestInitializer;
        }

        /** The credential: the Drive reads its account at request time */
        public Builder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
            this.httpRequestInitializer = httpRequestInitializer;
            return this;
        }

        public Builder setApplicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        public Drive build() {
            return new Drive(this);
        }
    }

    public class Files {

        Files() {
        }

        public List list() throws IOException {
            return new List();
        }

        /** A folder, or an empty file */
        public Insert insert(File content) throws IOException {
            return new Insert(content, null);
        }

        public Insert insert(File content, AbstractInputStreamContent mediaContent) throws IOException {
            return new Insert(content, mediaContent);
        }

        public Delete delete(String fileId) throws IOException {
            return new Delete(fileId);
        }

        /** The query is evaluated over the local folder of the account (see LocalDrive). */
        public class List {

            private String q;
            private Integer maxResults;

            protected List() {
            }

            public List setQ(String q) {
                this.q = q;
                return this;
            }

            /** 0..1000, 100 when unset */
            public List setMaxResults(Integer maxResults) {
                this.maxResults = maxResults;
                return this;
            }

            public FileList execute() throws IOException {
                return drive.list(q, maxResults);
            }
        }

        public class Insert {

            private final File content;
            private final AbstractInputStreamContent mediaContent;

            protected Insert(File content, AbstractInputStreamContent mediaContent) {
                this.content = content;
                this.mediaContent = mediaContent;
            }

            public File execute() throws IOException {
                return drive.insert(content, mediaContent);
            }
        }

        public class Delete {

            private final String fileId;

            protected Delete(String fileId) {
                this.fileId = fileId;
            }

            public Void execute() throws IOException {
                drive.delete(fileId);
                return null;
            }
        }
    }
}
