/*
 * Stand-in for the platform's android.net.http.AndroidHttpClient (the legacy Apache HTTP client
 * of Android, gone from SDK 23 and absent from SDK 35). It hands on to httpclient 4.5's
 * DefaultHttpClient; only the members DataHelper calls are given: newInstance and close.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {

    private AndroidHttpClient() {
        super();
    }

    /**
     * A client sending the given User-Agent; close() (from CloseableHttpClient) releases it.
     */
    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
