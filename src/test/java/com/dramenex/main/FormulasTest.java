/*
 * Robolectric tests of the Formulas and Terms screens, each opened through its launcher button by
 * ScreenTestBase. They check topic counts and sorting, the page dialog with its WebView and
 * banner, the shorter list and upgrade dialog of the free edition after its first week, and the
 * toasts of the options menu. They also check that every topic's asset page exists and has the
 * expected HTML shape. A shadow WebView records each address it loads, so a test can match it to
 * the tag of the label it tapped.
 */
package com.dramenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.dramenex.main.formulas.Formulas;
import com.dramenex.main.formulas.Terms;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Installs the recording shadow for every test in this class.
 */
@Config(shadows = FormulasTest.RecordingWebView.class)
public class FormulasTest extends ScreenTestBase {

    /** Keeps every address that a WebView is asked to load. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static and never cleared, so it collects the loads of every test in the run; the
         * assertions only check that an address is in it.
         */
        static List<String> loaded = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            loaded.add(url);
            // Calling the superclass keeps the usual shadow behaviour on top of the recording.
            super.loadUrl(url);
        }
    }

    static List<String> titles(Formulas screen) {
        List<String> titles = new ArrayList<>();
        for (TextView label : viewsIn(screen.findViewById(R.id.formulas), TextView.class)) {
            // Trimmed, so that spaces around a label affect neither the counts nor the sort check.
            titles.add(label.getText().toString().trim());
        }
        return titles;
    }

    static void assertSorted(List<String> titles) {
        List<String> sorted = new ArrayList<>(titles);
        // A null comparator means natural String order, which is case sensitive: every uppercase
        // letter sorts before every lowercase one.
        sorted.sort(null);
        assertEquals(sorted, titles);
    }

    @Test
    public void formulasListTheTopicsSortedAndATapOpensItsPageWithABanner() {
        Formulas formulas = open(R.id.buttonformulas, Formulas.class);
        List<String> titles = titles(formulas);
        // A free edition within its first week, since the preferences start empty and
        // resetSharedState sets edition 0.
        assertEquals(14, titles.size());
        assertSorted(titles);
        TextView first = viewsIn(formulas.findViewById(R.id.formulas), TextView.class).get(0);
        first.performClick();
        assertEquals(1, viewsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class).size());
        // The label's tag holds the address that the dialog's WebView loads.
        assertTrue(RecordingWebView.loaded.contains(first.getTag()));
        assertEquals(1, viewsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdView.class).size());
    }

    @Test
    public void termsListTheTermsSorted() {
        List<String> titles = titles(open(R.id.buttonterms, Terms.class));
        assertEquals(26, titles.size());
        assertSorted(titles);
        assertTrue(titles.contains("Delphi technique"));
    }

    @Test
    public void afterTheFirstWeekTheFreeEditionShortensTheListAndOffersPro() {
        endFirstWeek();
        Formulas formulas = open(R.id.buttonformulas, Formulas.class);
        // One topic fewer than the 14 of the first week.
        assertEquals(13, titles(formulas).size());
        assertTrue(dialogText().contains("Press [Back] button to continue on free version."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work the button posted, so the log line and the started intent exist
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("PmpsheetActivity").stream()
                .anyMatch(l -> l.msg.contains("GetProVersionMainAlertDialog")));
        // Column 3 of the free row is the store address that the upgrade opens as the intent's
        // data.
        assertEquals(PmpsheetActivity.editionConfig[0][3], shadowOf(formulas).getNextStartedActivity().getDataString());
        assertTrue(formulas.isFinishing());

        // Row 1 is a paid edition: the next launch reloads the state, the full 14 topics come back
        // and the scroll view gets that edition's background colour.
        PmpsheetActivity.editionIndex = 1;
        formulas = open(R.id.buttonformulas, Formulas.class);
        assertEquals(14, titles(formulas).size());
        assertEquals(PmpsheetActivity.backgroundColor,
                ((ColorDrawable) formulas.findViewById(R.id.scrollView1).getBackground()).getColor());
    }

    @Test
    public void menuHoldsAddDeleteAndEditAndEachShowsItsToast() {
        Formulas formulas = open(R.id.buttonformulas, Formulas.class);
        Menu menu = shadowOf(formulas).getOptionsMenu();
        String[] names = {"Add", "Delete", "Edit"};
        int[] ids = {R.id.Add, R.id.Delete, R.id.Edit};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(formulas.onOptionsItemSelected(menu.findItem(ids[i])));
            assertEquals("You selected " + names[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void everyTopicAddressNamesAPageThatTheAppShips() throws IOException {
        List<String[]> rows = new ArrayList<>(List.of(new Formulas().getEntries()));
        rows.addAll(List.of(new Terms().getEntries()));
        for (String[] row : rows) {
            // Column 1 of each entry holds its asset address; removing the asset prefix leaves a
            // name that AssetManager can open.
            String name = row[1].substring("file:///android_asset/".length());
            try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open(name)) {
                String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
                // (?s) lets .* run across line breaks; the page must be one html and body element
                // that starts with an h3 title and ends with optional whitespace.
                assertTrue(name, html.matches("(?s)<html><body><h3>[^<]+</h3>.*</body></html>\\s*"));
            }
        }
    }
}
