/*
 * Stand-in for com.google.api.services.drive.Drive.Builder, under the ProGuard name the callers use:
 * c = setHttpRequestInitializer (the credential), g = setApplicationName, a = build. The service it
 * builds keeps the Drive in a local folder (see LocalDrive).
 */
package com.google.a.b.a;

public final class b {

    private com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential;
    private String applicationName;

    public b(com.google.a.a.b.HttpTransport transport, com.google.a.a.c.a.a jsonFactory) {
    }

    /** setHttpRequestInitializer(credential) */
    public b c(com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential) {
        this.credential = credential;
        return this;
    }

    /** setApplicationName(name) */
    public b g(String applicationName) {
        this.applicationName = applicationName;
        return this;
    }

    /** build() */
    public a_2 a() {
        return new a_2(credential, applicationName);
    }
}
