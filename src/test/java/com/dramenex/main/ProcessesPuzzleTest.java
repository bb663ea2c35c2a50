/*
 * Plays the process puzzle from start to end: it presses the start dialog, checks the timer, makes
 * a wrong and then a right pick in one cell and reads the size of the choice list. It then fills
 * every remaining cell from the shared table until the finish dialog closes the screen.
 */
package com.dramenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ListView;

import com.dramenex.main.processespuzzle.ProcessesPuzzle;
import com.dramenex.main.processesref.Processesref;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ProcessesPuzzleTest extends ScreenTestBase {

    ProcessesPuzzle puzzle;

    /** Taps the cell and picks the name from the choice list. */
    void place(int row, int column, String name) {
        tap(cell(puzzle, row, column));
        // The dialog that the tap opens holds one ListView of names; clicking the matching row
        // picks it, and a name missing from the list fails the test.
        ListView list = viewsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(name)) {
                // performItemClick needs a view, and one built by the adapter for that position
                // serves.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void puzzleRunsFromTheStartDialogToTheFinishDialog() {
        puzzle = open(R.id.buttonpuzzle, ProcessesPuzzle.class);
        assertTrue(dialogText().contains("Processes Puzzle"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Five seconds on the main looper let the chronometer run before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Chronometer timer = puzzle.findViewById(R.id.chronometer1);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("03:2"));
        assertTrue(cell(puzzle, 2, 1).getText().toString().trim().isEmpty());

        place(2, 1, "Close Procurements");
        assertEquals("WRONG\nClose Procurements belongs to:\nClosing \nProject Procurement Management",
                ShadowToast.getTextOfLatestToast());
        place(2, 1, "Develop Project Charter");
        assertEquals("Develop Project Charter", ShadowToast.getTextOfLatestToast());
        assertTrue(cell(puzzle, 2, 1).getText().toString().startsWith("4.1 Develop Project \nCharter"));

        tap(cell(puzzle, 2, 2));
        ListView list = viewsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        assertEquals(46, list.getAdapter().getCount());
        assertEquals("Acquire Project Team", list.getAdapter().getItem(0));
        // Dismissing without a pick leaves cell 2,2 empty for the loop below.
        ShadowDialog.getLatestDialog().dismiss();

        // Covers every item past header row 1 and column 0 that isn't answered yet; newlines are
        // removed from the title to get the name the list offers, and cell 2,1 is skipped because
        // it was answered above.
        for (ProcessItem item : Processesref.grid.items) {
            if (item.row > 1 && item.column > 0 && !item.answered) {
                place(item.row, item.column, item.title.replace("\n", ""));
            }
        }
        // The last right pick brings up the finish dialog.
        assertTrue(dialogText().contains("You have completed the exercise!"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(puzzle.isFinishing());
    }
}
