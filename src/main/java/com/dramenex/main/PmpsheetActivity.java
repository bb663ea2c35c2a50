/*
 * Starts the app: onCreate reads the current edition row and the first-use time into public static
 * fields, builds two banner views when the edition shows ads, and fills the shared process table
 * from an asset. It then starts the splash only on a fresh start and sends each of five buttons to
 * its screen. Other code reads these static fields, so loadAppState has to run before checkAccess,
 * adsEnabled or backgroundColor mean anything. loadProcesses does nothing when Processesref.grid
 * already holds items, so a later launch reuses the table it built.
 */
package com.dramenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.dramenex.main.flash.Flash;
import com.dramenex.main.formulas.Formulas;
import com.dramenex.main.formulas.Terms;
import com.dramenex.main.processespuzzle.ProcessesPuzzle;
import com.dramenex.main.processesref.Processesref;
import com.dramenex.main.quizes.Quizes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Launcher activity: loads the app state and the process table, sets up the banners of the free
 * edition, opens the splash once and offers a button for each screen.
 */
public class PmpsheetActivity extends Activity implements OnClickListener {

    static final String TAG = "PmpsheetActivity";
    /**
     * A week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000, with 7L keeping the whole
     * product in long arithmetic.
     */
    static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    /**
     * One row an edition: name, package, "ads" or "noads", store address of the paid edition,
     * background colour, banner ad unit. Edition 0 is the free one.
     */
    public static String[][] editionConfig = {
        { "Free", "com.dramenex.main", "ads", "market://details?id=com.dramenex.main.pro", "#FF000000", "banner-free" },
        { "PRO", "com.dramenex.main.pro", "noads", "market://details?id=com.dramenex.main.pro", "#FF102A43", "" },
        { "PRO HD", "com.dramenex.main.prohd", "noads", "market://details?id=com.dramenex.main.prohd", "#FF1B3A2A", "" }
    };
    /**
     * The row of editionConfig that loadAppState reads; it must be 0 to 2 or the lookup throws
     * ArrayIndexOutOfBoundsException, and the tests set 1 or 2 before launching to act as a paid
     * edition.
     */
    public static int editionIndex = 0;
    public static boolean adsEnabled;
    public static int backgroundColor;
    /**
     * Recomputed on every loadAppState, and experiencedUser is always its negation.
     */
    public static boolean withinWeek;
    public static boolean experiencedUser;
    public static long lastInterstitialTime = 0;

    /**
     * Built by setupBannerAds; a view can have only one parent at a time, which is why the getters
     * pass them through detached first.
     */
    static AdView bannerAdFirst;
    static AdView bannerAdSecond;

    /**
     * Reads the edition's row and the first week of use, which starts with the first call and is
     * kept in the app's preferences.
     */
    public static void loadAppState(Context context) {
        String[] edition = editionConfig[editionIndex];
        adsEnabled = "ads".equals(edition[2]);
        // Column 4 holds "#AARRGGBB" strings, and Color.parseColor throws IllegalArgumentException
        // on a malformed one.
        backgroundColor = Color.parseColor(edition[4]);

        SharedPreferences prefs = context.getSharedPreferences("pmpsheet", Context.MODE_PRIVATE);
        // A missing key reads as 0, which is taken to mean the app never started; the first call
        // then stores the current time.
        long firstStart = prefs.getLong("firstStart", 0);
        if (firstStart == 0) {
            firstStart = System.currentTimeMillis();
            prefs.edit().putLong("firstStart", firstStart).apply();
        }
        // Example: a first start eight days back gives a difference above WEEK, so withinWeek is
        // false and experiencedUser true, which is what endFirstWeek in the tests sets up.
        withinWeek = System.currentTimeMillis() - firstStart < WEEK;
        experiencedUser = !withinWeek;
    }

    /**
     * True in a paid edition or within the first week.
     */
    public static boolean checkAccess(Activity activity) {
        // Free edition on day 3: adsEnabled and withinWeek are both true, so this returns true; on
        // day 8 both parts are false and it returns false.
        return !adsEnabled || withinWeek;
    }

    /**
     * No analytics service is had here, so the event goes to Android's log.
     */
    public static void logEvent(String category, String action, String label, int value) {
        Log.i(TAG, "event " + category + " / " + action + " / " + label + " = " + value);
    }

    /**
     * Both banners get the same unit; onCreate calls this only when adsEnabled, so in a paid
     * edition the fields keep what they held, null on a first run, and the getters return that.
     */
    public static void setupBannerAds(Activity activity, String unit) {
        bannerAdFirst = new AdView(activity);
        bannerAdFirst.setAdUnitId(unit);
        bannerAdSecond = new AdView(activity);
        bannerAdSecond.setAdUnitId(unit);
    }

    public static AdView getBannerAdFirst() {
        return detached(bannerAdFirst);
    }

    public static AdView getBannerAdSecond() {
        return detached(bannerAdSecond);
    }

    /**
     * A banner leaves the dialog that showed it last, so that the next dialog can show it.
     */
    static AdView detached(AdView adView) {
        // A banner that was never shown has no parent and is returned as it is; a parent is cast
        // to ViewGroup to remove the banner from it.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

    /**
     * Fills the shared process table from the processes.txt asset, once. An item line is
     * row|column|number|subNumber|title|description with "\n" for the title's line breaks; a
     * factor line I, T or O|name|description belongs to the item above it.
     */
    static void loadProcesses(Context context) {
        // The table is static on Processesref and outlives this activity, so a second launch finds
        // items and returns at once; the tests swap in a new ProcessSheet before each run so that
        // it is read again.
        ProcessSheet grid = Processesref.grid;
        if (!grid.items.isEmpty()) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("processes.txt"), "UTF-8"));
            ProcessItem item = null;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Limit -1 keeps trailing empty fields, so a line ending in "|" still has its
                // empty last column and f[5] exists.
                String[] f = line.split("\\|", -1);
                // A leading digit marks an item line; any other line is a factor line whose first
                // letter picks its list, and it is passed with the item read most recently so that
                // it attaches to that item.
                if (Character.isDigit(f[0].charAt(0))) {
                    item = new ProcessItem(Integer.parseInt(f[0]), Integer.parseInt(f[1]),
                            Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[4].replace("\\n", "\n"), f[5]);
                    grid.items.add(item);
                } else {
                    grid.dispatch(f[0].charAt(0), item, f[1], f[2]);
                }
            }
            reader.close();
        } catch (IOException e) {
            // A read error is only logged, and the items added before it stay in the table.
            Log.e(TAG, "processes.txt: " + e);
        }
        // Both steps run after the last item is added, whether the read finished or failed.
        grid.filterUnanswered = false;
        grid.padRows();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        loadAppState(this);
        if (adsEnabled) {
            setupBannerAds(this, editionConfig[editionIndex][5]);
        }
        loadProcesses(this);

        // savedInstanceState is null only on a fresh start, so a recreated launcher, after a
        // rotation for instance, doesn't show the splash again.
        if (savedInstanceState == null) {
            startActivity(new Intent(this, Flash.class));
        }

        findViewById(R.id.buttonprocessesref).setOnClickListener(this);
        findViewById(R.id.buttonpuzzle).setOnClickListener(this);
        findViewById(R.id.buttonformulas).setOnClickListener(this);
        findViewById(R.id.buttonterms).setOnClickListener(this);
        findViewById(R.id.buttonquiz).setOnClickListener(this);
    }

    public void onClick(View v) {
        // An id that matches none of the branches starts nothing.
        int id = v.getId();
        if (id == R.id.buttonprocessesref) {
            // The puzzle turns the filter on and nothing else turns it off.
            Processesref.grid.filterUnanswered = false;
            startActivity(new Intent(this, Processesref.class));
        } else if (id == R.id.buttonpuzzle) {
            startActivity(new Intent(this, ProcessesPuzzle.class));
        } else if (id == R.id.buttonformulas) {
            startActivity(new Intent(this, Formulas.class));
        } else if (id == R.id.buttonterms) {
            startActivity(new Intent(this, Terms.class));
        } else if (id == R.id.buttonquiz) {
            startActivity(new Intent(this, Quizes.class));
        }
    }
}
