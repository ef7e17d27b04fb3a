// Stand-in for the Facebook SDK 3.x com.facebook.FacebookOperationCanceledException: what a closed feed
// dialog reports.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException() {
        super();
    }
}
