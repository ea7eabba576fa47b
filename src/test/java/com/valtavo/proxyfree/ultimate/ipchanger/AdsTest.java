/*
 * Checks what the main screen puts in its two ad frames. An unpaid user gets a banner in the main
 * frame and an ad in the drawer frame, while a buyer gets neither. When the served config turns
 * isAdmob off and blanks the other banner id, the main frame still ends up holding an AdView.
 */
package com.valtavo.proxyfree.ultimate.ipchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.main.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class AdsTest extends AppTestBase {

    private static FrameLayout frame(MainActivity main, int id) {
        return main.findViewById(id);
    }

    @Test
    public void unpaidUserSeesBannerAndDrawerAdPaidUserNone() {
        MainActivity main = openMain();
        // The drawer ad arrives after setup has finished, so the test polls for it before it
        // checks the banner frame.
        waitUntil(() -> frame(main, R.id.frmAdsMainDrawer).getChildCount() == 1);
        assertTrue(frame(main, R.id.frmAdsMain).getChildAt(0) instanceof AdView);

        resetApp();
        MainActivity paid = openMain(true);
        assertEquals(0, frame(paid, R.id.frmAdsMain).getChildCount());
        assertEquals(0, frame(paid, R.id.frmAdsMainDrawer).getChildCount());
    }

    @Test
    public void failedAudienceNetworkBannerFallsBackToAdMob() throws Exception {
        String ads = new String(Files.readAllBytes(Paths.get("stubs/data/ads/app_config.json")), StandardCharsets.UTF_8);
        // Both edits work on the raw JSON text, so they match only while the file keeps exactly
        // this spacing.
        serveChanged("ads/app_config.json", ads.replace("\"isAdmob\": true", "\"isAdmob\": false")
                .replaceAll("\"ad_banner_fan_main_id\": \"[^\"]*\"", "\"ad_banner_fan_main_id\": \"\""));
        MainActivity main = openMain();
        waitUntil(() -> frame(main, R.id.frmAdsMain).getChildAt(0) instanceof AdView);
    }
}
