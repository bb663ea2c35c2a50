/*
 * Base of the screen tests: before each test it resets the static state that outlives an activity,
 * and it drives the launcher as a user would. It builds the launcher, takes the splash intent off
 * the queue, presses a button and builds the screen from the intent that press started. Helpers
 * then find views: a table cell by its tag, every view of one type in a tree, and the whole text
 * of the latest dialog.
 */
package com.dramenex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramenex.main.formulas.UpgradePrompt;
import com.dramenex.main.processesref.Processesref;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user does: the launcher first, then a screen through its button.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    @Before
    public void resetSharedState() {
        // Static fields survive from one test to the next in the same JVM, so the edition, the
        // process table and the prompt time go back to their start; a fresh grid also makes
        // loadProcesses read the asset again.
        PmpsheetActivity.editionIndex = 0;
        Processesref.grid = new ProcessSheet();
        UpgradePrompt.lastShownTime = 0;
    }

    /** Puts the first start eight days back, so that the first week of use is over. */
    protected static void endFirstWeek() {
        // commit writes at once, so the next loadAppState reads the moved time; eight days is more
        // than WEEK.
        RuntimeEnvironment.getApplication().getSharedPreferences("pmpsheet", 0).edit()
                .putLong("firstStart", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000).commit();
    }

    protected PmpsheetActivity launch() {
        // setup runs the launcher through create, start and resume, so onCreate loads the state
        // and queues the splash.
        return Robolectric.buildActivity(PmpsheetActivity.class).setup().get();
    }

    /** Taps the launcher's button and gives the screen that it asks for. */
    protected Intent intentFor(int buttonId, Class<? extends Activity> screen) {
        PmpsheetActivity launcher = launch();
        ShadowActivity shadow = shadowOf(launcher);
        shadow.getNextStartedActivity(); // the splash
        launcher.findViewById(buttonId).performClick();
        Intent intent = shadow.getNextStartedActivity();
        // Fails here, before any screen is built, when the button starts some other activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected <T extends Activity> T open(int buttonId, Class<T> screen) {
        return Robolectric.buildActivity(screen, intentFor(buttonId, screen)).setup().get();
    }

    /** The cell of the process table at that row and column, as Processesref tags it. */
    protected static TextView cell(Processesref table, int row, int column) {
        for (TextView view : viewsIn(table.findViewById(R.id.tableLayout1), TextView.class)) {
            // Processesref tags each cell with columnCount × row + column; with 6 columns, row 2,
            // column 1 would be 13. The title view is left out of the match.
            if (view != table.titleView && Integer.valueOf(Processesref.grid.columnCount * row + column).equals(view.getTag())) {
                return view;
            }
        }
        throw new AssertionError("no cell " + row + "," + column);
    }

    protected static void tap(View view) {
        // Sends only an ACTION_UP at x 1, y 0, with no down event before it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 0, 0));
    }

    /** The views of that type under root, root included, in layout order. */
    protected static <V extends View> List<V> viewsIn(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        // Depth first with each parent before its children, so list index 0 is the first view of
        // that type in layout order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(viewsIn(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** All the text that the latest dialog shows, its title and message included. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        for (TextView view : viewsIn(dialog.getWindow().getDecorView(), TextView.class)) {
            // Each view's text ends with a newline, so a check can include a trailing "\n", as
            // "Plan Scope Management\n" does.
            text.append(view.getText()).append('\n');
        }
        return text.toString();
    }
}
