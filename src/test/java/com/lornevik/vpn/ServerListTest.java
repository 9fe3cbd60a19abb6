/*
 * Tests ServerListActivity after a login through LoginActivity against ApiStandIn, so SQLiteClient
 * already holds the operators and servers from that answer. Tapping an operator cell toggles that
 * operator in the filter, which is saved in the selected_filter preferences. The location list
 * then shows the servers naming a chosen operator, and their latencies are filled in
 * asynchronously. ServerListRunnable is run directly on its own thread to cover the filter poll
 * (mode 0) and the latency re-sort (mode 1).
 */
package com.lornevik.vpn;

import static com.lornevik.vpn.LoginTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevik.stubs.ApiStandIn;
import com.lornevik.vpn.Adapters.LocationAdapter;
import com.lornevik.vpn.Adapters.OperatorAdapter;
import com.lornevik.vpn.Clients.SQLiteClient;
import com.lornevik.vpn.Models.ServerInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class ServerListTest {
    private ApiStandIn api;

    /**
     * Logs in the same way LoginTest does and waits for LoginActivity to finish, so every test
     * starts with a stored user, operators and servers.
     */
    @Before
    public void loginThroughTheApp() throws Exception {
        api = ApiStandIn.start();
        api.pointApp(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.username.setText("alice");
        login.password.setText("alice-pass");
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(login::isFinishing);
    }

    @After
    public void stopApi() throws Exception {
        api.stop();
    }

    private static ServerListActivity open() {
        return Robolectric.buildActivity(ServerListActivity.class).setup().get();
    }

    /** Taps the operator cell at index i: row i - i % 2, left or right cell. */
    private static OperatorAdapter.VH tapOperator(ServerListActivity activity, int i) {
        // With two cells per holder, index 2 finds the holder at position 2 and clicks its left
        // cell, while index 1 finds position 0 and clicks its right cell.
        OperatorAdapter.VH vh = (OperatorAdapter.VH) activity.operator_rv.findViewHolderForAdapterPosition(i - i % 2);
        (i % 2 == 0 ? vh.left_root : vh.right_root).performClick();
        return vh;
    }

    private static String titles(ServerListActivity activity) {
        List<String> titles = new ArrayList<>();
        for (ServerInit server : activity.locationAdapter.servers) titles.add(server.title);
        return String.join(",", titles);
    }

    private static String latencyShown(ServerListActivity activity, int position) {
        RecyclerView.ViewHolder row = activity.recyclerView.findViewHolderForAdapterPosition(position);
        // Returns an empty string while the row has no holder yet, so a waitUntil poll simply
        // tries again.
        return row == null ? "" : ((LocationAdapter.VH) row).latency.getText().toString();
    }

    @Test
    public void chooseAnOperatorThenTapAMeasuredServer() throws Exception {
        ServerListActivity activity = open();
        assertEquals(3, activity.operator_rv.getAdapter().getItemCount());
        // The location list stays hidden until an operator is chosen.
        assertEquals(View.GONE, activity.recyclerView.getVisibility());

        // Operator 2 is west: its left cell gets the check icon and the selected colour, and the
        // choice is saved under key 0.
        OperatorAdapter.VH west = tapOperator(activity, 2);
        assertEquals(activity.getString(R.string.fa_check), west.left_fa.getText().toString());
        assertEquals(activity.getColor(R.color.gojeyi), ((ColorDrawable) west.left_root.getBackground()).getColor());
        assertEquals("west", activity.getSharedPreferences("selected_filter", 0).getString("0", null));

        // Latencies arrive asynchronously. The first server shows a time in ms and the second
        // shows unreachable, which its model keeps as -1.
        waitUntil(() -> latencyShown(activity, 0).endsWith(" ms") && latencyShown(activity, 1).equals("unreachable"));
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        assertEquals("Zurich Warp,Paris 1", titles(activity));
        assertEquals(-1, activity.locationAdapter.servers.get(1).latency);

        // Choosing a server closes the screen and saves it as the last server.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Zurich Warp", activity.sqLiteClient.getLastServer().title);

        // A new instance restores the filter from selected_filter, marks west selected and shows
        // the list straight away.
        ServerListActivity again = open();
        assertEquals(List.of("west"), again.filter);
        assertTrue(again.operators.get(2).selected);
        assertEquals(View.VISIBLE, again.recyclerView.getVisibility());
    }

    @Test
    public void theListHoldsExactlyTheServersNamingAChosenOperator() throws Exception {
        ContentValues unreadable = new ContentValues();  // its data does not decrypt
        // The row names the south operator, so choosing operator 1 lists it next to the API's
        // servers even though its data cannot be used.
        unreadable.put("hsjadsdk52lfhjkfds", "{\"title\":\"Lyon 1\",\"photo\":\"fr\",\"operators\":\"south\",\"data\":\"unreadable\"}");
        new SQLiteClient(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("h23sjadklfhjkfds", null, unreadable);
        ServerListActivity activity = open();
        tapOperator(activity, 1);
        waitUntil(() -> activity.locationAdapter != null);
        activity.loadList();  // the next reload matches the measured latencies by server
        assertEquals("Frankfurt 1,Amsterdam 1,Lyon 1", titles(activity));

        // Tapping the chosen operator again clears it; an empty filter hides the list and its
        // title and removes the saved preference.
        tapOperator(activity, 1);
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.serverList_list_title).getVisibility());
        assertTrue(activity.filter.isEmpty());
        assertTrue(activity.getSharedPreferences("selected_filter", 0).getAll().isEmpty());

        Thread poll = new Thread(new ServerListRunnable(activity, 0));  // the filter poll ends when interrupted
        poll.start();
        poll.interrupt();
        // Waits at most 5 s for the thread to end after the interrupt, then checks that it did.
        poll.join(5000);
        assertFalse(poll.isAlive());
    }

    @Test
    public void theReSortPutsMeasuredServersByLatencyFirstAndUnreachableOnesLast() throws Exception {
        ServerListActivity activity = open();
        LocationAdapter adapter = new LocationAdapter();
        adapter.servers = activity.sqLiteClient.get_servers(new ArrayList<>(List.of("all")));
        // Latency 0 counts as measured, so the expected order is 0, 7, 30, then -1: Paris 1,
        // Zurich Warp, Amsterdam 1, Frankfurt 1.
        int[] latencies = {-1, 30, 7, 0};
        for (int i = 0; i < latencies.length; i++) adapter.servers.get(i).latency = latencies[i];
        activity.locationAdapter = adapter;

        // Mode 1 posts the sort to the main looper, so joining the thread leaves the order
        // unchanged until idle runs the posted task.
        Thread sorter = new Thread(new ServerListRunnable(activity, 1));
        sorter.start();
        sorter.join(10000);
        assertEquals("Frankfurt 1,Amsterdam 1,Zurich Warp,Paris 1", titles(activity));  // sorted on the UI thread only
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Paris 1,Zurich Warp,Amsterdam 1,Frankfurt 1", titles(activity));
    }

    @Test
    public void withNoOperatorsStoredTheScreenClosesAndEmptiesTheServers() {
        SQLiteClient db = new SQLiteClient(RuntimeEnvironment.getApplication());
        // Deletes every row of that table; the screen then finishes during setup with a toast, and
        // the stored servers are cleared as well.
        db.getWritableDatabase().execSQL("DELETE FROM h23sjstl252fhjkfh7opera6htorsds");
        ServerListActivity activity = open();
        assertTrue(activity.isFinishing());
        assertEquals("Please Wait Until Servers Load", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.get_servers(new ArrayList<>(List.of("all"))).size());
    }
}
