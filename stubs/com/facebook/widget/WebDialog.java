// Stand-in for the Facebook SDK 3.x com.facebook.widget.WebDialog and its FeedDialogBuilder. The feed dialog
// is a plain dialog that lists the fields it would post; nothing is ever posted. However it is closed, the
// listener hears once onComplete(null, FacebookOperationCanceledException).
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * The feed builder ignores its session argument, so any session is accepted, even null or
 * unopened; the SDK builder instead uses the session's access token and rejects a session that is
 * not open.
 */
public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final OnCompleteListener listener;
    private boolean completed;

    WebDialog(Context context, Bundle parameters, OnCompleteListener onCompleteListener) {
        super(context);
        this.listener = onCompleteListener;
        setTitle("Facebook");

        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                TextView field = new TextView(context);
                field.setText(key + ": " + parameters.get(key));
                content.addView(field);
            }
        }
        Button close = new Button(context);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        content.addView(close);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        setContentView(scroll);
    }

    @Override
    public void dismiss() {
        if (!completed) {
            completed = true;
            if (listener != null) {
                listener.onComplete(null, new FacebookOperationCanceledException());
            }
        }
        super.dismiss();
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            this.parameters = parameters;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener onCompleteListener) {
            this.listener = onCompleteListener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, parameters, listener);
        }
    }
}
