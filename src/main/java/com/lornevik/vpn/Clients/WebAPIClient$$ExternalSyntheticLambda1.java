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
    public final /* synthetic */ Context f$0;
    public final /* synthetic */ User f$1;
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ WebAPIClient$$ExternalSyntheticLambda1(Context context, User user, int classId) {
        this.f$0 = context;
        this.f$1 = user;
        this.$r8$classId = classId;
    }

    public final void onErrorResponse(String message) {
        switch ($r8$classId) {
            case 1:
                ((LoginActivity) f$0).err_msg.setText(message);
                return;
            default:
                ((ConnectActivity) f$0).servers_requested = false;
                Toast.makeText(f$0, message, Toast.LENGTH_SHORT).show();
        }
    }
}
