/*
 * Shows a login screen, or skips it when the local database already holds a user. onCreate forces
 * light mode and calls updateUrl before querying the table; any row sends the app straight to
 * ConnectActivity. Otherwise it styles the window, binds the three views and attaches a click
 * handler. The handler validates input, uses the error label as a busy flag and posts the login
 * request when online.
 */
package com.lornevik.vpn;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.lornevik.vpn.Clients.SQLiteClient;
import com.lornevik.vpn.Clients.WebAPIClient;
import com.lornevik.vpn.Clients.WebAPIClient$$ExternalSyntheticLambda0;
import com.lornevik.vpn.Clients.WebAPIClient$$ExternalSyntheticLambda1;
import com.lornevik.vpn.Clients.WebAPIClient$2;
import com.lornevik.vpn.Models.User;
import com.lornevik.vpn.views.TextViewBold;

import kotlin.TuplesKt;

public class LoginActivity extends AppCompatActivity {

    public final WebAPIClient webAPIClient = new WebAPIClient();
    /**
     * Receives this activity as its context and is opened for reading once in onCreate.
     */
    public final SQLiteClient sqLiteClient = new SQLiteClient(this);
    public EditText username;
    public EditText password;
    /**
     * Shows validation and connectivity messages. It also holds "Please Wait..." while a login is
     * pending, which the click handler checks to block repeat submissions.
     */
    public TextViewBold err_msg;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Light mode is set before super.onCreate, so AppCompat already has this default night
        // mode when it creates the activity.
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Draws dark status-bar icons over the light background; the flag exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Called before the stored-user check, so it also runs when the screen is skipped.
        TuplesKt.updateUrl(this);
        boolean hasUser = false;
        SQLiteDatabase db = sqLiteClient.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM hsjadklfhjkfds", null);
        // Any row at all counts as a stored user; the rows' contents are not read here.
        if (cursor.getCount() > 0) {
            hasUser = true;
        }
        // The cursor and the database are closed before navigating, so the connection does not
        // outlive the check.
        cursor.close();
        db.close();
        if (hasUser) {
            Intent intent = new Intent(this, ConnectActivity.class);
            startActivity(intent);
            // finish removes the login screen from the back stack, so Back from ConnectActivity
            // does not return here.
            finish();
        } else {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));

            err_msg = findViewById(R.id.login_activity_err_msg);
            username = findViewById(R.id.login_activity_username);
            password = findViewById(R.id.login_activity_password);
            TextViewBold btnLogin = findViewById(R.id.btnLogin);
            // The listener is attached only on this branch, since a skipped screen never shows the
            // form.
            btnLogin.setOnClickListener(v -> {
                // Same rules as case 0 of the shared listener: clicks are ignored while "Please
                // Wait..." shows, and both trimmed fields must be non-empty. An offline device
                // gets an error message, which also clears the busy flag.
                if (!err_msg.getText().toString().equals("Please Wait..."))
                {
                    String _username = username.getText().toString().trim();
                    String _password = password.getText().toString().trim();
                    if (_username.isEmpty())
                        err_msg.setText("Please Enter Username");
                    else if (_password.isEmpty())
                        err_msg.setText("Please Enter Password");
                    else
                    {
                        err_msg.setText("Please Wait...");
                        if(TuplesKt.isOnline(LoginActivity.this))
                        {
                            // On success no label text is set here, so the busy text remains until
                            // something else changes it.
                            User user = new User(LoginActivity.this, _username, _password, 22);
                            WebAPIClient.send(new WebAPIClient$2(TuplesKt.getWorkingUrl(LoginActivity.this) + "login4",
                                    new WebAPIClient$$ExternalSyntheticLambda0(user, 3),
                                    new WebAPIClient$$ExternalSyntheticLambda1(LoginActivity.this, user, 1),
                                    _username, _password, user, 3),
                                    LoginActivity.this);
                        }
                        else
                        {
                            err_msg.setText("Check Your internet connection...");
                            return;
                        }
                    }
                }
            });
        }
    }
}
