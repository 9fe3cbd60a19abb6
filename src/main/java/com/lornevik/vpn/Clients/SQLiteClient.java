/*
 * Keeps a VPN client's local state in a SQLite database and in shared preferences. Some tables are
 * cleared before each insert, so they hold at most one row, and their readers take the first row:
 * a raw server response and the last chosen server as JSON. Other tables are read back as lists of
 * decrypted URLs, servers filtered by operator, and operators parsed from JSON arrays. Readers
 * return "", null or an empty list when their table has no rows.
 */
package com.lornevik.vpn.Clients;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.lornevik.vpn.Crypto;
import com.lornevik.vpn.Models.Operator;
import com.lornevik.vpn.Models.ServerInit;
import com.lornevik.vpn.Models.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper calls onCreate for a new database file and onUpgrade when the stored schema
 * version is lower than the one passed to super.
 */
public final class SQLiteClient extends SQLiteOpenHelper {

    /**
     * The database opens lazily on the first getReadableDatabase or getWritableDatabase call.
     * Version 5 is the highest step onUpgrade handles.
     */
    public SQLiteClient(Context context) {
        super(context, "lornevik", null, 5);
    }

    /**
     * Each name selects its own preferences file, and the value always sits under the key "data".
     * Returns "" when nothing was stored.
     */
    public static String getPref(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString("data", "");
    }

    /**
     * apply commits in memory at once and writes to disk in the background, so a getPref right
     * after sees the new value.
     */
    public static void setPref(Context context, String name, String data) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        edit.putString("data", data);
        edit.apply();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // This only runs on a fresh database, so it creates all seven tables that onUpgrade adds
        // step by step. This first table has three text columns, which get_user reads by position
        // as username, password and token.
        db.execSQL("CREATE TABLE IF NOT EXISTS hsjadklfhjkfds ( hsjadsdklfhjkfds TEXT PRIMARY KEY , hsjadklfhjhjkfds TEXT , hsjadklfhjkfjhkkjhds TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS h23sjadklfhjkfds ( hsjadsdk52lfhjkfds TEXT PRIMARY KEY );");

        db.execSQL("CREATE TABLE IF NOT EXISTS h23sjadklfhjkfhhds ( hsjadsdk52lfhjkfds TEXT PRIMARY KEY );");

        db.execSQL("CREATE TABLE IF NOT EXISTS h23sjadkl252fhjkfhhds ( hsjad11sdk52lfhjkfds TEXT PRIMARY KEY );");

        db.execSQL("CREATE TABLE IF NOT EXISTS h23sjadkl252fhjkfh76hds ( hsjad11s6dk52lfhjkfds TEXT PRIMARY KEY );");

        db.execSQL("CREATE TABLE IF NOT EXISTS h23sjadklastl252fhjkfh76hds ( hsjad11s6dk52lfhjkfddatas TEXT PRIMARY KEY );");

        db.execSQL("CREATE TABLE IF NOT EXISTS h23sjstl252fhjkfh7opera6htorsds ( hsjad1opefdratordatas TEXT PRIMARY KEY );");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step runs for every target from its version on, so an upgrade that skips versions
        // still gets their tables; IF NOT EXISTS makes rerunning any step harmless.
        if (oldVersion == 1 && newVersion >= 3) {
            db.execSQL("CREATE TABLE IF NOT EXISTS h23sjadkl252fhjkfhhds ( hsjad11sdk52lfhjkfds TEXT PRIMARY KEY );");
            db.execSQL("CREATE TABLE IF NOT EXISTS h23sjadkl252fhjkfh76hds ( hsjad11s6dk52lfhjkfds TEXT PRIMARY KEY );");
        } else if (oldVersion == 2 && newVersion >= 3) {
            db.execSQL("CREATE TABLE IF NOT EXISTS h23sjadkl252fhjkfh76hds ( hsjad11s6dk52lfhjkfds TEXT PRIMARY KEY );");
        }
        // Keyed on the target version alone, so a jump from 3 to 5 creates both tables.
        if (newVersion >= 4) {
            db.execSQL("CREATE TABLE IF NOT EXISTS h23sjadklastl252fhjkfh76hds ( hsjad11s6dk52lfhjkfddatas TEXT PRIMARY KEY );");
        }
        if (newVersion == 5) {
            db.execSQL("CREATE TABLE IF NOT EXISTS h23sjstl252fhjkfh7opera6htorsds ( hsjad1opefdratordatas TEXT PRIMARY KEY );");
        }
    }

    /**
     * True when the table has at least one row. The rows themselves are not read.
     */
    public final boolean hasFirebaseToken() {
        String selectQuery = "SELECT * FROM h23sjadkl252fhjkfhhds";
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    /**
     * Takes column 0 of the first row, or "" when the table is empty. No ORDER BY is used, so with
     * several rows SQLite's own order decides which one is returned.
     */
    public final String getFirebaseToken() {
        String selectQuery = "SELECT * FROM h23sjadkl252fhjkfhhds";
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        String fToken = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            fToken = cursor.getString(0);
        }
        cursor.close();
        return fToken;
    }

    public final void insertServerRes(String serverRes) {

        // Clearing first keeps at most one row, so getServerRes always reads the latest response.
        // Both getWritableDatabase calls reach the helper's same cached connection.
        getWritableDatabase().execSQL("DELETE FROM h23sjadkl252fhjkfh76hds");

        ContentValues contentValues = new ContentValues();
        contentValues.put("hsjad11s6dk52lfhjkfds", serverRes);
        getWritableDatabase().insert("h23sjadkl252fhjkfh76hds", null, contentValues);
    }

    /**
     * Any exception, such as a missing table, is swallowed and leaves the result as "".
     */
    public final String getServerRes() {
        String selectQuery = "SELECT * FROM h23sjadkl252fhjkfh76hds";

        String server = "";
        try {
            Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                server = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception err) {
        }
        return server;
    }

    /**
     * Stored as Gson JSON after the table is cleared. getLastServer parses it back with the same
     * class.
     */
    public final void insertLastServer(ServerInit serverInit) {

        getWritableDatabase().execSQL("DELETE FROM h23sjadklastl252fhjkfh76hds");

        ContentValues contentValues = new ContentValues();
        contentValues.put("hsjad11s6dk52lfhjkfddatas", new Gson().toJson(serverInit));
        getWritableDatabase().insert("h23sjadklastl252fhjkfh76hds", null, contentValues);
    }

    /**
     * Returns null when no server has been saved yet.
     */
    public final ServerInit getLastServer() {
        String selectQuery = "SELECT * FROM h23sjadklastl252fhjkfh76hds";
        ServerInit serverInit = null;
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            Gson gson = new Gson();
            cursor.moveToFirst();
            serverInit = gson.fromJson(cursor.getString(0), ServerInit.class);
        }
        cursor.close();
        return serverInit;
    }

    /**
     * Returns null for an empty table. Otherwise it builds the user from the first row's three
     * columns in declared order.
     */
    public final User get_user() {
        String selectQuery = "SELECT * FROM hsjadklfhjkfds";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        User user = new User(0);
        user.username = cursor.getString(0);
        user.password = cursor.getString(1);
        user.token = cursor.getString(2);
        cursor.close();
        db.close();
        return user;
    }

    /**
     * The list always starts with one fixed entry, so index 0 is never a stored row. For example,
     * two stored rows yield three entries. On an empty table, moveToFirst leaves the cursor after
     * the last row, so the loop adds nothing.
     */
    public final ArrayList get_urls() {
        String selectQuery = "SELECT * FROM h23sjadklfhjkfhhds";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<String> urls = new ArrayList<>();
        urls.add("4e48426d4f4435634e507a5a36696f5159675659487a3442536c5a506570444c415234414f72693644323933476b684d575647714b2f5a2f4e2f69326f515152");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            urls.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        // entries are stored encrypted; a decrypted JSON entry is replaced by one of its fields
        for (int i = 0; i < urls.size(); i++) {
            try {
                // An entry that decrypts to text that is not JSON ends in JSONException and stays
                // as the decrypted string. Other exceptions are not caught here.
                urls.set(i, Crypto.decrypt_gcm(urls.get(i)));
                JSONObject jObject = new JSONObject(urls.get(i));
                // The field name is itself decrypted at run time. Entries whose JSON lacks that
                // field keep the full JSON text.
                if (jObject.has(Crypto.DecryptThis("76452f7253464549412f36344c7855444e44475067413d3d"))) {
                    urls.set(i, jObject.getString(Crypto.DecryptThis("76452f7253464549412f36344c7855444e44475067413d3d")));
                }
            } catch (JSONException ignored) {
            }
        }
        return urls;
    }

    /**
     * operators is a list of strings. Each row's column 0 is parsed as a ServerInit, and the
     * result keeps the rows' order.
     */
    public final ArrayList get_servers(ArrayList operators) {
        getOperators();
        SQLiteDatabase db = getReadableDatabase();
        Gson gson = new Gson();
        String selectQuery = "SELECT * FROM h23sjadklfhjkfds";
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<ServerInit> servers = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ServerInit server = gson.fromJson(cursor.getString(0), ServerInit.class);
            // keep every server for "all", otherwise only those listing one of the given operators
            boolean add = false;
            if (!operators.contains("all")) {
                // The split does not trim, so a server listing "a, b" yields " b", which does not
                // match a filter entry "b". A server listing "a,b" is kept for the filter ["b"].
                for (String op : server.operators.split(",")) {
                    if (operators.contains(op)) {
                        add = true;
                        break;
                    }
                }
            } else {
                add = true;
            }
            if (add) {
                servers.add(server);
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return servers;
    }

    /**
     * Every row holds a JSON array of objects with name, key and asns, and all rows are flattened
     * into one list. If an element is missing a field or malformed, the rest of that row is
     * skipped, but operators already added from it stay.
     */
    public final ArrayList getOperators() {
        ArrayList<Operator> operators = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "SELECT * FROM h23sjstl252fhjkfh7opera6htorsds";
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String data = cursor.getString(0);
            try {
                JSONArray jsonArr = new JSONArray(data);
                for (int i = 0; i < jsonArr.length(); i++) {
                    Operator operator = new Operator();
                    JSONObject jObj = jsonArr.getJSONObject(i);
                    operator.name = jObj.getString("name");
                    operator.key = jObj.getString("key");
                    operator.asns = jObj.getString("asns");
                    operators.add(operator);
                }
            } catch (Exception ignored) {

            }
            // Parse errors are caught inside the loop, so one bad row does not stop the rows after
            // it from being read.
            cursor.moveToNext();
        }
        cursor.close();
        return operators;
    }
}
