/*
 * Routes clicks from several screens through one View.OnClickListener. The integer given at
 * construction picks the action, and the stored object is cast to the type that action needs. Case
 * 0 validates the login form and, when online, starts the login request. The other cases close a
 * screen, open a drawer, flip a switch or open the app's store page. Any id other than 0, 5, 6, 7
 * or 8 falls to the default branch, so its target must then be a ServerListActivity.
 */
package com.lornevik.vpn;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lornevik.vpn.Clients.WebAPIClient;
import com.lornevik.vpn.Clients.WebAPIClient$$ExternalSyntheticLambda0;
import com.lornevik.vpn.Clients.WebAPIClient$$ExternalSyntheticLambda1;
import com.lornevik.vpn.Clients.WebAPIClient$2;
import com.lornevik.vpn.Models.User;

import kotlin.TuplesKt;

/**
 * One click listener class shared by several screens; classId picks the behaviour and target
 * holds the object it acts on, whose type must match that case.
 */
public final /* synthetic */ class LoginActivity$$ExternalSyntheticLambda0 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; each branch casts target without checking, so this id must
     * match target's runtime type.
     */
    public final /* synthetic */ int classId;
    /**
     * Object the chosen branch acts on, e.g. a LoginActivity for id 0 or a DrawerLayout for id 6.
     */
    public final /* synthetic */ Object target;

    public /* synthetic */ LoginActivity$$ExternalSyntheticLambda0(
            int i, Object obj) {
        this.classId = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextView editText;
        String message;
        switch (this.classId) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) this.target;
                // The error label doubles as a busy flag: while it reads exactly "Please Wait..."
                // a request is pending, and further clicks do nothing.
                if (!loginActivity.err_msg.getText().toString().equals("Please Wait...")) {
                    // Both fields are trimmed, so input made only of spaces counts as empty.
                    String _username = loginActivity.username.getText().toString().trim();
                    String _password = loginActivity.password.getText().toString().trim();
                    if (_username.isEmpty()) {
                        editText = loginActivity.err_msg;
                        message = "Please Enter Username";
                    } else if (_password.isEmpty()) {
                        editText = loginActivity.err_msg;
                        message = "Please Enter Password";
                    } else {
                        // The busy flag is raised before the connectivity check; when offline, the
                        // shared setText below replaces it with the connection message, which
                        // clears the flag again.
                        loginActivity.err_msg.setText("Please Wait...");
                        if (TuplesKt.isOnline(loginActivity)) {
                            User user = new User(loginActivity, _username, _password, 22);
                            String workingUrl = TuplesKt.getWorkingUrl(loginActivity);
                            WebAPIClient.send(
                                    new WebAPIClient$2(
                                            workingUrl + "login4",
                                            new WebAPIClient$$ExternalSyntheticLambda0(
                                                    user, 3),
                                            new WebAPIClient$$ExternalSyntheticLambda1(
                                                    loginActivity, user, 1),
                                            _username,
                                            _password,
                                            user,
                                            3),
                                    loginActivity);
                            // Returns without touching the label, so "Please Wait..." stays while
                            // the request runs.
                            return;
                        }
                        editText = loginActivity.err_msg;
                        message = "Check Your internet connection...";
                    }
                } else {
                    return;
                }
                // Shared exit for each validation or connectivity failure chosen above.
                editText.setText(message);
                return;
            case 5:
                ((AboutusActivity) this.target).onBackPressed();
                return;
            case 6:
                ((DrawerLayout) this.target).openDrawer(Gravity.START);
                return;
            case 7:
                SwitchCompat switchCompat = (SwitchCompat) this.target;
                // Clicking the attached view inverts the switch's current state.
                switchCompat.setChecked(!switchCompat.isChecked());
                return;
            case 8:
                User user = (User) this.target;
                // The store link uses this app's own package name, read through the activity held
                // in the user's token field.
                String packageName = ((ConnectActivity) user.token).getPackageName();
                // Tries the market: scheme first; if no installed app handles it, startActivity
                // throws ActivityNotFoundException and the same page opens as an https link
                // instead.
                try {
                    ((ConnectActivity) user.token)
                            .startActivity(
                                    new Intent(
                                            "android.intent.action.VIEW",
                                            Uri.parse("market://details?id=" + packageName)));
                    return;
                } catch (ActivityNotFoundException e) {
                    ((ConnectActivity) user.token)
                            .startActivity(
                                    new Intent(
                                            "android.intent.action.VIEW",
                                            Uri.parse(
                                                    "https://play.google.com/store/apps/details?id="
                                                            + packageName)));
                    return;
                }
            // Catches every id not handled above.
            default:
                ((ServerListActivity) this.target).onBackPressed();
                return;
        }
    }
}
