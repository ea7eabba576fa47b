package com.valtavo.proxyfree.ultimate.ipchanger;

import android.app.Activity;

import com.valtavo.proxyfree.ultimate.ipchanger.data.AppDataHelper;
import com.valtavo.proxyfree.ultimate.ipchanger.data.network.model.Country;
import com.valtavo.proxyfree.ultimate.ipchanger.ui.BuyActivity;

import java.util.List;

import org.junit.Test;

/**
 * The README's start: launches the app from its launcher against the stand-in server and prints
 * each screen's visible text, until the app waits for the user. Not part of the test run.
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() {
        System.out.println("stand-in server: " + server.url());
        Activity screen = launch();
        print(screen);
        // BuyActivity is the first screen that waits for a tap; every screen before it moves on by
        // itself.
        while (!(screen instanceof BuyActivity)) {
            screen = next(screen);
            print(screen);
        }
        Kept<List<Country>> countries = new Kept<>();
        // countries.data is read at once, so this relies on getCountry answering before it
        // returns.
        AppDataHelper.getInstance(screen).getCountry(countries);
        for (Country country : countries.data) {
            System.out.println("country loaded: " + country.getCountryCode() + " " + country.getName());
        }
        System.out.println("waiting for the user");
    }

    private static void print(Activity screen) {
        // Prints lines such as "[BuyActivity] text | text | ".
        System.out.println("[" + screen.getClass().getSimpleName() + "] "
                + visibleText(screen.getWindow().getDecorView()));
    }
}
