/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient and its Builder, which takes the APIs and
 * builds the client. There is no Play services process: connect and disconnect do nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public final class GoogleApiClient {

    GoogleApiClient() {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
