package com.eltelio.json;

import android.content.Context;

import com.eltelio.sqlite.VinoDatabase;

/**
 * Registers the user and the alias on the shared-wines server and keeps the stored user id for the
 * uploads. The id is read when a SessionHelper is built with a Context and is shared by all of them.
 */
public class SessionHelper {

    private static String user;

    public SessionHelper()
    {
    }

    public SessionHelper(Context context)
    {
        VinoDatabase vinoDatabase = new VinoDatabase(context);
        vinoDatabase.open();
        user = vinoDatabase.getUserId();
        vinoDatabase.close();
    }

    /**
     * The stored user id read by the last SessionHelper(Context); null when there is none.
     */
    public String getUser()
    {
        return user;
    }

    /**
     * Asks the server for a new user id; "" when the request fails.
     */
    public String requestUser()
    {
        String body = JSONParserVino.post("requestUser");
        return body == null ? "" : body.trim();
    }

    /**
     * True when the server accepted the alias for the user; false when it refused it or the post
     * failed.
     */
    public boolean sendAlias(String alias, String user)
    {
        return JSONParserVino.post("sendAlias", "alias", alias, "id_user", user) != null;
    }
}
