/*
 * Runs on the main thread with the body of a 200 answer. Both branches first write the answer into
 * SQLite through store and then move on: the login screen opens the connect screen, while the
 * connect screen flags a toast and refreshes. A JSONException from store propagates to
 * WebAPIClient, which hands it to the request's error listener.
 */
package com.lornevik.vpn.Clients;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.lornevik.vpn.ConnectActivity;
import com.lornevik.vpn.LoginActivity;
import com.lornevik.vpn.Models.ServerInit;
import com.lornevik.vpn.Models.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success listener of a login4 request; user.token holds the screen that sent it. classId 3 is
 * the login screen, any other the connect screen's refresh of the servers.
 */
public final /* synthetic */ class WebAPIClient$$ExternalSyntheticLambda0 {
    /**
     * The screen travels in the token field and is cast back by the branch that classId selects.
     */
    public final /* synthetic */ User user;
    public final /* synthetic */ int classId;

    public /* synthetic */ WebAPIClient$$ExternalSyntheticLambda0(User user, int classId) {
        this.user = user;
        this.classId = classId;
    }

    public final void onResponse(String body) throws JSONException {
        switch (classId) {
            case 3:
                LoginActivity loginActivity = (LoginActivity) user.token;
                store(loginActivity, body);
                // Finishing the login screen after starting the next one keeps it off the back
                // stack.
                loginActivity.startActivity(new Intent(loginActivity, ConnectActivity.class));
                loginActivity.finish();
                return;
            default:
                ConnectActivity connectActivity = (ConnectActivity) user.token;
                store(connectActivity, body);
                // Set before the callback, so onServersUpdated shows the update toast once and
                // then clears the flag.
                ConnectActivity.show_update_servers_toast = true;
                connectActivity.onServersUpdated();
        }
    }

    /**
     * Keeps the user (username, password, token), the raw answer, its operators and one
     * ServerInit row per server, each replacing what was stored before.
     */
    private void store(Context context, String body) throws JSONException {
        // Both arrays are read before any write, so an answer that lacks either one throws without
        // touching the database.
        JSONObject answer = new JSONObject(body);
        JSONArray operators = answer.getJSONArray("operators");
        JSONArray servers = answer.getJSONArray("servers");
        SQLiteClient sqLiteClient = new SQLiteClient(context);
        SQLiteDatabase db = sqLiteClient.getWritableDatabase();
        // All three tables change in one transaction. If a later field is missing, for example no
        // "token", or a server without "title", the exception skips setTransactionSuccessful and
        // endTransaction rolls everything back, so the earlier rows stay.
        db.beginTransaction();
        try {
            db.delete("hsjadklfhjkfds", null, null);
            ContentValues userRow = new ContentValues();
            userRow.put("hsjadsdklfhjkfds", user.username);
            userRow.put("hsjadklfhjhjkfds", (String) user.password);
            userRow.put("hsjadklfhjkfjhkkjhds", answer.getString("token"));
            db.insert("hsjadklfhjkfds", null, userRow);

            db.delete("h23sjstl252fhjkfh7opera6htorsds", null, null);
            ContentValues operatorRow = new ContentValues();
            // The whole operators array is kept as a single JSON string in one row.
            operatorRow.put("hsjad1opefdratordatas", operators.toString());
            db.insert("h23sjstl252fhjkfh7opera6htorsds", null, operatorRow);

            db.delete("h23sjadklfhjkfds", null, null);
            Gson gson = new Gson();
            for (int i = 0; i < servers.length(); i++) {
                JSONObject server = servers.getJSONObject(i);
                ServerInit serverInit = new ServerInit();
                serverInit.title = server.getString("title");
                serverInit.photo = server.getString("photo");
                serverInit.operators = server.getString("operators");
                serverInit.data = server.getString("data");
                ContentValues serverRow = new ContentValues();
                // Each server is stored as the Gson JSON of a ServerInit that holds only title,
                // photo, operators and data.
                serverRow.put("hsjadsdk52lfhjkfds", gson.toJson(serverInit));
                db.insert("h23sjadklfhjkfds", null, serverRow);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The raw body is saved after the commit, outside the transaction; the connect screen
        // checks that it is non-empty before skipping a refresh.
        sqLiteClient.insertServerRes(body);
        sqLiteClient.close();
    }
}
