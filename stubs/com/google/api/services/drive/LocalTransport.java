/*
 * The transport behind the request factory of the Drive stand-in (see Drive): a real HttpTransport
 * whose requests never reach the network. A request for a download URL that LocalDrive issued answers
 * 200 with the stored file; any other URL answers 404.
 */
package com.google.api.services.drive;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.http.LowLevelHttpResponse;

import java.io.IOException;
import java.io.InputStream;

final class LocalTransport extends HttpTransport {

    private final LocalDrive drive;

    LocalTransport(LocalDrive drive) {
        this.drive = drive;
    }

    @Override
    protected LowLevelHttpRequest buildRequest(String method, final String url) {
        return new LowLevelHttpRequest() {
            @Override
            public void addHeader(String name, String value) {
            }

            @Override
            public LowLevelHttpResponse execute() throws IOException {
                return new Response(drive.download(url));
            }
        };
    }

    /** The stored file, or 404 when there is none */
    private static final class Response extends LowLevelHttpResponse {

        private final InputStream content;

        Response(InputStream content) {
            this.content = content;
        }

        @Override
        public InputStream getContent() {
            return content;
        }

        @Override
        public String getContentEncoding() {
            return null;
        }

        @Override
        public long getContentLength() {
            return -1;
        }

        @Override
        public String getContentType() {
            return null;
        }

        @Override
        public String getStatusLine() {
            return "HTTP/1.1 " + getStatusCode() + " " + getReasonPhrase();
        }

        @Override
        public int getStatusCode() {
            return content != null ? 200 : 404;
        }

        @Override
        public String getReasonPhrase() {
            return content != null ? "OK" : "Not Found";
        }

        @Override
        public int getHeaderCount() {
            return 0;
        }

        @Override
        public String getHeaderName(int index) {
            return null;
        }

        @Override
        public String getHeaderValue(int index) {
            return null;
        }
    }
}
