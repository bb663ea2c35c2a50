/*
 * Robolectric tests for the Quizes screen, each opened through ScreenTestBase from the buttonquiz
 * button. They check that picking an answer locks and colours the four boxes, that button2 and
 * button1 step forward and back, that the last step shows a score dialog, and that answers survive
 * teardown. The static Quizes.quizBatch is shared state that tests clear and read.
 */
package com.dramenex.main.quizes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dramenex.main.R;
import com.dramenex.main.ScreenTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class QuizesTest extends ScreenTestBase {

    /**
     * Box index 0 to 3 must match the choice index that getCorrectIndex returns.
     */
    static final int[] BOXES = {R.id.checkBox1, R.id.checkBox2,
            R.id.checkBox3, R.id.checkBox4};

    Quizes quiz;

    @Before
    public void newQuiz() {
        // Clearing the static batch stops one test's answers from reaching the next through
        // memory.
        Quizes.quizBatch = null;
    }

    CheckBox box(int index) {
        return quiz.findViewById(BOXES[index]);
    }

    void tap(int id) {
        quiz.findViewById(id).performClick();
    }

    @Test
    public void aPickIsLockedColouredAndExplainedAndTheLastNextShowsTheScore() {
        quiz = open(R.id.buttonquiz, Quizes.class);
        int count = Quizes.quizBatch.questions.size();
        assertEquals("Quiz 1 Of " + count, quiz.getTitle().toString());
        assertFalse(((TextView) quiz.findViewById(R.id.textView1)).getText().toString().isEmpty());
        tap(R.id.button2);
        assertEquals("Quiz 1 Of " + count, quiz.getTitle().toString());

        int right = Quizes.quizBatch.getCorrectIndex();
        // Always another of the four boxes: right 3 gives wrong 0.
        int wrong = (right + 1) % 4;
        box(wrong).performClick();
        for (int i = 0; i < 4; i++) {
            assertFalse(box(i).isEnabled());
        }
        assertTrue(box(wrong).isChecked());
        assertEquals(Color.RED, box(wrong).getCurrentTextColor());
        assertEquals(Color.GREEN, box(right).getCurrentTextColor());
        assertTrue(((TextView) quiz.findViewById(R.id.textView2)).getText().toString()
                .startsWith("Right Answer: " + QuizBatch.choiceLetter(right)));

        tap(R.id.button2);
        assertEquals("Quiz 2 Of " + count, quiz.getTitle().toString());
        assertTrue(box(0).isEnabled());
        // Going back must restore the earlier wrong pick.
        tap(R.id.button1);
        assertTrue(box(wrong).isChecked());

        // Questions 2 to count are answered correctly, so the score is count - 1 of count. With
        // integer division, count 3 gives 66%.
        for (int i = 1; i < count; i++) {
            tap(R.id.button2);
            box(Quizes.quizBatch.getCorrectIndex()).performClick();
        }
        tap(R.id.button2);
        assertTrue(dialogText().contains("You have answered " + (count - 1) + " of " + count
                + " questions correctly.\nYour Score: " + (count - 1) * 100 / count + "%"));
    }

    @Test
    public void anAnswerOutlivesPauseAndTheEndOfTheProcess() {
        ActivityController<Quizes> controller = Robolectric.buildActivity(Quizes.class,
                intentFor(R.id.buttonquiz, Quizes.class)).setup();
        quiz = controller.get();
        int right = Quizes.quizBatch.getCorrectIndex();
        box(right).performClick();
        tap(R.id.button2);
        controller.pause().stop().destroy();

        // Nulling the static after destroy stands for process death, so question 2 and the pick
        // must come from storage outside memory.
        Quizes.quizBatch = null;
        quiz = open(R.id.buttonquiz, Quizes.class);
        assertTrue(quiz.getTitle().toString().startsWith("Quiz 2 Of "));
        tap(R.id.button1);
        assertTrue(box(right).isChecked());
        assertFalse(box(right).isEnabled());
    }
}
