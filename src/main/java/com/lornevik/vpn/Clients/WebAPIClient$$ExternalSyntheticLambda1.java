package com.lornevik.vpn.Clients;

import android.content.Context;
import android.widget.Toast;

import com.lornevik.vpn.ConnectActivity;
import com.lornevik.vpn.LoginActivity;
import com.lornevik.vpn.Models.User;

/**
 * Error listener of a login4 request: classId 1 shows the message in the login screen's error
 * line (which lets the button work again), any other as a toast on the connect screen, which may
 * then ask again.
 */
public final /* synthetic */ class WebAPIClient$$ExternalSyntheticLambda1 {
    public final /* synthetic */ Context context;
    public final /* synthetic */ User user;
    public final /* synthetic */ int classId;

    public /* synthetic */ WebAPIClient$$ExternalSyntheticLambda1(Context context, User user, int classId) {
        this.context = context;
        this.user = user;
        this.classId = classId;
    }

    public final void onErrorResponse(String message) {
        switch (classId) {
            case 1:
                ((LoginActivity) context).err_msg.setText(message);
                return;
            default:
                ((ConnectActivity) context).servers_requested = false;
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
