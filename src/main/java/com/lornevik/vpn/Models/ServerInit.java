/*
 * Turns the encrypted data string into a Server on the first getServer call and caches it there. A
 * failed decrypt or parse leaves server null, so each later call tries again. Latency starts at
 * -3, and setLatency only lets a positive value be replaced by -2.
 */
package com.lornevik.vpn.Models;

import com.lornevik.vpn.Crypto;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerInit {
    public String title;
    public String photo;
    public String data;
    public String operators;
    public int latency;
    public Server server;
    public ServerInit() {
        latency = -3;
        server = null;
    }

    public final void setLatency(int s) {
        // Example: with latency 120, setLatency(50) is ignored and setLatency(-2) sets it to -2.
        if (latency <= 0 || s == -2) {
            latency=s;
        }
    }

    public final Server getServer() {
        if (server != null) return server;

        String decryptedJson = Crypto.DecryptThis(data);

        // Output equal to the input is treated as a failed decryption.
        if (decryptedJson == null || decryptedJson.isEmpty() || decryptedJson.equals(data)) {
            server = null;
        }else{

            Server newServerModel = new Server();
            // A missing key makes getString throw JSONException, which leaves server null.
            try {
                JSONObject jsonObject = new JSONObject(decryptedJson);
                newServerModel.id = jsonObject.getString("id");
                newServerModel.config = jsonObject.getString("config");
                newServerModel.config_singbox = jsonObject.getString("config_singbox");
                newServerModel.config_uri = jsonObject.getString("config_uri");
                newServerModel.protocol = jsonObject.getString("protocol");
                newServerModel.ipport = jsonObject.getString("ipport");
                // These keys are not stored, but must be present for the entry to be valid
                jsonObject.getString("cert");
                jsonObject.getString("key");
                jsonObject.getString("username");
                jsonObject.getString("password");
                // This is set only after every key check passes, so a half-filled model is never
                // cached.
                server = newServerModel;
            } catch (JSONException e) {
                server = null;
            }



        }

        return server;
    }
}
