/*
 * Checks the launcher itself: what onCreate sets up in a fresh free edition, and that each button
 * starts its screen. It also checks that opening the reference after the puzzle clears the filter
 * the puzzle set, and how access depends on the first week and on the edition.
 */
package com.dramenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dramenex.main.flash.Flash;
import com.dramenex.main.formulas.Formulas;
import com.dramenex.main.formulas.Terms;
import com.dramenex.main.processespuzzle.ProcessesPuzzle;
import com.dramenex.main.processesref.Processesref;
import com.dramenex.main.quizes.Quizes;

import org.junit.Test;

public class StartTest extends ScreenTestBase {

    @Test
    public void launcherLoadsTheAppOpensTheSplashAndOffersEveryScreen() {
        PmpsheetActivity launcher = launch();
        assertEquals(Flash.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PmpsheetActivity.adsEnabled);
        assertNotNull(PmpsheetActivity.getBannerAdFirst());
        assertNotNull(PmpsheetActivity.getBannerAdSecond());
        // The process table is already filled by the launcher before any screen opens.
        assertEquals(47, Processesref.grid.getPendingTexts().length);

        int[] buttons = {R.id.buttonprocessesref, R.id.buttonpuzzle,
                R.id.buttonformulas, R.id.buttonterms, R.id.buttonquiz};
        Class<?>[] screens = {Processesref.class, ProcessesPuzzle.class, Formulas.class, Terms.class, Quizes.class};
        // The launcher stays open, so each click adds one started intent, and they are taken off
        // in order.
        for (int i = 0; i < buttons.length; i++) {
            launcher.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void referenceButtonClearsTheFilterThatThePuzzleLeft() {
        open(R.id.buttonpuzzle, ProcessesPuzzle.class);
        // The puzzle leaves the filter on in the shared grid, and the reference button sets it
        // back.
        assertTrue(Processesref.grid.filterUnanswered);
        open(R.id.buttonprocessesref, Processesref.class);
        assertFalse(Processesref.grid.filterUnanswered);
    }

    @Test
    public void accessHoldsInTheFirstWeekAndInPaidEditionsOnly() {
        launch();
        // Empty preferences make the first start now, so the first week holds.
        assertTrue(PmpsheetActivity.withinWeek && !PmpsheetActivity.experiencedUser);
        assertTrue(PmpsheetActivity.checkAccess(null));

        endFirstWeek();
        launch();
        // With the first start eight days back, the free edition loses access.
        assertTrue(!PmpsheetActivity.withinWeek && PmpsheetActivity.experiencedUser);
        assertFalse(PmpsheetActivity.checkAccess(null));

        // Edition 2 shows no ads, so access holds after the first week too.
        PmpsheetActivity.editionIndex = 2;
        launch();
        assertFalse(PmpsheetActivity.adsEnabled);
        assertTrue(PmpsheetActivity.checkAccess(null));
    }
}
