package com.lornevik.vpn.Clients;

import com.lornevik.vpn.Models.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One API request: the URL, what runs on success and on error, the form fields and the user it
 * is sent for.
 */
public final class WebAPIClient$2 {
    public final String url;
    public final WebAPIClient$$ExternalSyntheticLambda0 onSuccess;
    public final WebAPIClient$$ExternalSyntheticLambda1 onError;
    public final String username;
    public final String password;
    public final User user;
    public final int classId;

    public WebAPIClient$2(String url, WebAPIClient$$ExternalSyntheticLambda0 onSuccess,
                          WebAPIClient$$ExternalSyntheticLambda1 onError, String username,
                          String password, User user, int classId) {
        this.url = url;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.username = username;
        this.password = password;
        this.user = user;
        this.classId = classId;
    }

    /**
     * The form body: username and password, URL-encoded.
     */
    public final String getBody() throws UnsupportedEncodingException {
        return "username=" + URLEncoder.encode(username, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8");
    }
}
