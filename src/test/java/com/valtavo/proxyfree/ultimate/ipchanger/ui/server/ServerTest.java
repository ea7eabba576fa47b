/*
 * Robolectric tests of the server screen opened from MainActivity. They cover how a picked country
 * travels back as an activity result and is kept, and where the country list comes from: the
 * cache, the server when the cache is empty, and a refresh that replaces the cache. AppDataHelper
 * is shared between the tests' steps, so each step's saveCountry sets up what the next
 * ServerActivity will load.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.ui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.proxyfree.ultimate.ipchanger.AppTestBase;
import com.valtavo.proxyfree.ultimate.ipchanger.R;
import com.valtavo.proxyfree.ultimate.ipchanger.data.AppDataHelper;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.main.MainActivity;

import de.blinkt.openvpn.core.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ServerTest extends AppTestBase {

    /**
     * Counts the rows the server list's adapter holds, not the rows laid out on screen.
     */
    private static int rows(ServerActivity servers) {
        return ((RecyclerView) servers.findViewById(R.id.recyclerServer)).getAdapter().getItemCount();
    }

    @Test
    public void pickedCountryIsStoredAndShownOnMain() {
        MainActivity main = openMain();
        click(main, R.id.imgServer);
        ServerActivity servers = next(main);
        assertEquals(4, rows(servers));
        RecyclerView list = servers.findViewById(R.id.recyclerServer);
        // Adapter position 1 is the row the later assertions expect to be United Kingdom with code
        // UK. findViewHolderForAdapterPosition gives null for a row that has not been laid out.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Finishing is polled for rather than asserted at once, so the test passes whether the
        // activity finishes inside the click or later on the looper.
        waitUntil(servers::isFinishing);
        ShadowActivity shadowServers = shadowOf(servers);
        assertEquals("ok", shadowServers.getResultIntent().getStringExtra("data"));
        // Robolectric does not hand a finished activity's result to its caller by itself. This
        // call passes the code and intent on to MainActivity's result handling, which updates the
        // country label.
        shadowOf(main).receiveResult(servers.getIntent(), shadowServers.getResultCode(), shadowServers.getResultIntent());
        assertText("United Kingdom", main, R.id.txtCountry);
        assertEquals("UK", App.selectedCountry.getCountryCode());
        // The pick is kept in two places: the static App.selectedCountry and the connection_data
        // preferences, where the stored string only has to contain the code.
        assertTrue(main.getSharedPreferences("connection_data", 0).getString("selected_country", "").contains("UK"));
    }

    @Test
    public void listComesFromTheCacheElseTheServerAndRefreshRecaches() {
        MainActivity main = openMain();
        AppDataHelper data = AppDataHelper.getInstance(main);
        // An empty saved list stands for an empty cache, so the next ServerActivity has to fetch
        // from the server. That answer comes later, which is why the four rows are waited for.
        data.saveCountry(new ArrayList<>(), new Kept<>());
        click(main, R.id.lineServer);
        ServerActivity fromServer = next(main);
        waitUntil(() -> rows(fromServer) == 4);

        data.saveCountry(Collections.singletonList(new Country(7, "FR", "France")), new Kept<>());
        click(main, R.id.lineServer);
        ServerActivity cached = next(main);
        // Checked at once with no wait: the one cached country must already be listed when the
        // activity is opened.
        assertEquals(1, rows(cached));
        click(cached, R.id.imgRefresh);
        assertTrue(ShadowToast.showedToast("Reloading server ..."));
        waitUntil(() -> "Reloaded".equals(ShadowToast.getTextOfLatestToast()));
        // Refresh shows "Reloading server ..." first and "Reloaded" once the server answers. After
        // that the list holds the server's four countries instead of the cached one.
        assertEquals(4, rows(cached));
        Kept<List<Country>> stored = new Kept<>();
        data.getCountry(stored);
        // The cache now holds 4 countries, not 1 + 4 = 5, so a refresh overwrites the saved list
        // rather than adding to it.
        assertEquals(4, stored.data.size());
    }
}
