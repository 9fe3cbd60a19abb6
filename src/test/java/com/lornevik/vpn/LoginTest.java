/*
 * Drives LoginActivity under Robolectric against an ApiStandIn that each test starts fresh and
 * stops afterwards. Each test clicks the login button through tryLogin. Checks made before any
 * request read the message field at once; the others poll with waitUntil, which also runs the main
 * looper so that replies posted to it take effect. A success is judged by what SQLiteClient then
 * holds and by the next started activity.
 */
package com.lornevik.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lornevik.stubs.ApiStandIn;
import com.lornevik.vpn.Clients.SQLiteClient;
import com.lornevik.vpn.Models.ServerInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(AppTestRunner.class)
public class LoginTest {
    /**
     * Started in startApi and stopped in stopApi so that no test sees another's state; pointApp is
     * given the application before any activity is built.
     */
    private ApiStandIn api;

    @Before
    public void startApi() throws Exception {
        api = ApiStandIn.start();
        api.pointApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopApi() throws Exception {
        api.stop();
    }

    /**
     * Checks the condition up to 200 times, 50 ms apart, so it gives up after about 10 s and then
     * fails the assertion; it returns at once if the condition already holds. The real sleep lets
     * background threads progress, while idleFor advances the main looper by the same 50 ms so
     * that callbacks posted to it run. ServerListTest reuses it.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the same activity so that a check can read err_msg straight after the click.
     */
    private static LoginActivity tryLogin(LoginActivity activity, String username, String password) {
        activity.username.setText(username);
        activity.password.setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheAnswerAndOpensTheConnectScreen() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tryLogin(activity, "alice", "alice-pass");
        // The waiting text is set by the click itself, before any reply arrives.
        assertEquals("Please Wait...", activity.err_msg.getText().toString());
        waitUntil(activity::isFinishing);

        assertEquals(ConnectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SQLiteClient db = new SQLiteClient(activity);
        assertEquals("alice", db.get_user().username);
        assertEquals("token-alice-7f3a", db.get_user().token);
        // ServerListTest relies on the same three operators and four servers coming from this
        // login.
        assertEquals(3, db.getOperators().size());
        ArrayList<String> all = new ArrayList<>(List.of("all"));
        List<ServerInit> servers = db.get_servers(all);
        assertEquals(4, servers.size());
        assertEquals("127.0.0.1:47011", servers.get(0).getServer().ipport);
        assertTrue(db.getServerRes().contains("token-alice-7f3a"));
    }

    @Test
    public void aRefusedLoginShowsTheMessageAndTheButtonWorksAgain() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tryLogin(activity, "alice", "wrong");
        // Waits for any change away from the waiting text rather than for one message, so the
        // assertion below reports the text actually shown.
        waitUntil(() -> !activity.err_msg.getText().toString().equals("Please Wait..."));
        assertEquals("Wrong password", activity.err_msg.getText().toString());

        tryLogin(activity, "nobody", "secret");
        waitUntil(() -> activity.err_msg.getText().toString().equals("User not found"));
        assertTrue(!activity.isFinishing());
        // A refused login leaves no user stored.
        assertEquals(null, new SQLiteClient(activity).get_user());
    }

    @Test
    public void emptyFieldsAndNoNetworkAreRefusedBeforeSending() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Two spaces count as an empty username. The username is checked before the password and
        // the network last, and each of these checks sets its message synchronously.
        assertEquals("Please Enter Username", tryLogin(activity, "  ", "x").err_msg.getText().toString());
        assertEquals("Please Enter Password", tryLogin(activity, "alice", "").err_msg.getText().toString());
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check fail while both fields are filled.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("Check Your internet connection...",
                tryLogin(activity, "alice", "alice-pass").err_msg.getText().toString());
    }

    @Test
    public void aStoredLoginOpensTheConnectScreenAtOnce() {
        // Writes a row straight into table hsjadklfhjkfds without the API; with it present,
        // LoginActivity finishes during setup and starts ConnectActivity with no click.
        ContentValues user = new ContentValues();
        user.put("hsjadsdklfhjkfds", "bob");
        user.put("hsjadklfhjhjkfds", "bob-pass");
        user.put("hsjadklfhjkfjhkkjhds", "token-bob-91c2");
        new SQLiteClient(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("hsjadklfhjkfds", null, user);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(ConnectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
