/*
 * Tests the process reference screen: the table cells and the count of numbered processes, a
 * process's factor dialog with its banner and description notice, and the upgrade path that logs
 * and opens the store. It also covers the free edition's limit past the integration row, zoom and
 * stretch of the text size, and ProcessSheet.findItem choosing by tap height. assertStoreOpened
 * groups the three checks that follow an upgrade press: a log line with the given label, the free
 * row's store address as the data of the started intent, and the screen finishing.
 */
package com.dramenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ZoomButton;

import com.dramenex.main.processesref.Processesref;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessesrefTest extends ScreenTestBase {

    Processesref reference;

    /** The factor line of the latest dialog that shows that name. */
    static TextView factor(String name) {
        for (TextView view : viewsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            // Factor lines start with a space, so the match is on a space followed by the name.
            if (view.getText().toString().equals(" " + name)) {
                return view;
            }
        }
        throw new AssertionError("no factor " + name);
    }

    static void assertStoreOpened(android.app.Activity activity, String label) {
        // Idle first, so that the work posted by the upgrade has logged and started the store
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("PmpsheetActivity").stream().anyMatch(l -> l.msg.contains(label)));
        assertEquals(PmpsheetActivity.editionConfig[0][3],
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tableShowsTheNumberedProcessesAndTheHeaders() {
        reference = open(R.id.buttonprocessesref, Processesref.class);
        assertTrue(cell(reference, 2, 1).getText().toString().startsWith("4.1 Develop Project \nCharter"));
        assertTrue(cell(reference, 2, 0).getText().toString().startsWith("4 Project Integration"));
        assertTrue(cell(reference, 1, 4).getText().toString().startsWith("Monitoring and"));
        int processes = 0;
        for (TextView view : viewsIn(reference.findViewById(R.id.tableLayout1), TextView.class)) {
            // Counts each line that starts with number, dot, number and a space, such as "4.1 "; a
            // header cell like "4 Project Integration" has no dot and isn't counted.
            Matcher m = Pattern.compile("(^|\n)\\d+\\.\\d+ ").matcher(view.getText());
            while (m.find()) {
                processes++;
            }
        }
        assertEquals(47, processes);
    }

    @Test
    public void processListsItsFactorsAndAFactorShowsTheDescriptionItWasGivenFirst() {
        reference = open(R.id.buttonprocessesref, Processesref.class);
        tap(cell(reference, 2, 1));
        String detail = dialogText();
        for (String part : new String[] {"Develop Project Charter", "Inputs:", " Project statement of work",
                "Tools & Techniques:", " Expert judgment", "Outputs:", " Project charter"}) {
            assertTrue(part, detail.contains(part));
        }
        assertEquals(1, viewsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdView.class).size());
        String charter = factor("Project charter").getTag().toString();
        // "Project charter\n " has 17 characters, so the tag must hold more than 27, a real
        // description rather than just the name.
        assertTrue(charter, charter.length() > "Project charter\n ".length() + 10);

        factor("Project charter").performClick();
        assertTrue(dialogText().contains(charter));
        assertTrue(dialogText().contains("Get full PRO version"));

        tap(cell(reference, 2, 2));
        // The same factor name in another process gives back the tag seen first, and that dialog
        // again holds exactly one banner, since detached takes a banner out of the earlier dialog.
        assertEquals(charter, factor("Project charter").getTag().toString());
        assertEquals(1, viewsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdView.class).size());
    }

    @Test
    public void proNoticeOfAFactorLogsAndOpensTheStore() {
        reference = open(R.id.buttonprocessesref, Processesref.class);
        tap(cell(reference, 2, 1));
        factor("Business case").performClick();
        for (TextView view : viewsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().contains("Get full PRO version")) {
                view.performClick();
            }
        }
        assertStoreOpened(reference, "GetProVersionDetail");
    }

    @Test
    public void freeEditionOffersProPastTheIntegrationRowAndAPaidEditionShowsDetails() {
        reference = open(R.id.buttonprocessesref, Processesref.class);
        // Row 3 lies past the integration row, so even within the first week the free edition
        // answers with the limit dialog instead of details.
        tap(cell(reference, 3, 2));
        assertTrue(dialogText().contains("limited to the \"Project Integration\" area only."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertStoreOpened(reference, "GetProVersionMainAlertDialog");

        // With the paid row, the same cell shows the process with its factors.
        PmpsheetActivity.editionIndex = 1;
        reference = open(R.id.buttonprocessesref, Processesref.class);
        tap(cell(reference, 3, 2));
        assertTrue(dialogText().contains("Plan Scope Management\n"));
        assertTrue(dialogText().contains(" Project charter"));
    }

    @Test
    public void zoomStepsTheTextSizeAndStretchShrinksATallTable() {
        reference = open(R.id.buttonprocessesref, Processesref.class);
        float size = cell(reference, 2, 1).getTextSize();
        // In zoomControls1, ZoomButton 1 zooms in and 0 zooms out; each press moves the size by
        // one pixel, so one press in and two out leave size − 1.
        ZoomButton zoomIn = viewsIn(reference.findViewById(R.id.zoomControls1), ZoomButton.class).get(1);
        ZoomButton zoomOut = viewsIn(reference.findViewById(R.id.zoomControls1), ZoomButton.class).get(0);
        zoomIn.performClick();
        assertEquals(size + 1, cell(reference, 4, 2).getTextSize(), 0.01);
        zoomOut.performClick();
        zoomOut.performClick();
        assertEquals(size - 1, cell(reference, 4, 2).getTextSize(), 0.01);

        reference.findViewById(R.id.buttonstretch).performClick();
        // Ten seconds let the stretch work posted on the main looper finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // the whole table is taller than the screen, so the text shrinks
        assertTrue(cell(reference, 4, 2).getTextSize() < size - 1);
    }

    @Test
    public void tapHeightPicksTheProcessWithinASharedCell() {
        launch();
        // Cell 2,4 holds several processes; 100 and 1 pick the one with subNumber 4 and 100 and 99
        // the one with subNumber 5, while row 0, column 0 gives null.
        assertEquals(4, Processesref.grid.findItem(2, 4, 100f, 1f).subNumber);
        assertEquals(5, Processesref.grid.findItem(2, 4, 100f, 99f).subNumber);
        assertNull(Processesref.grid.findItem(0, 0, 100f, 1f));
    }
}
