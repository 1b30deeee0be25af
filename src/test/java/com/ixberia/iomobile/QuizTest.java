/*
 * Drives the quiz screens in two ways. A training's quiz card, opened after a full app start, runs
 * three questions through to a score. A quiz start screen built directly shows its start button
 * first and reports a missing quiz file as text. The first test depends on startApp having loaded
 * the app contents that hold T1QUIZ.
 */
package com.ixberia.iomobile;

import static com.ixberia.iomobile.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixberia.rgc.android.activity.MenuScreenActivity;
import com.ixberia.rgc.android.quiz.QuizActivity;
import com.ixberia.rgc.android.quiz.QuizStartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowToastWithView.class)
public class QuizTest {

    /**
     * Clicks the answer view at the given index. The answers are the children of quiz_answers, in
     * order.
     */
    private static void answer(Activity quiz, int index) {
        ((LinearLayout) quiz.findViewById(R.id.quiz_answers)).getChildAt(index).performClick();
    }

    @Test
    public void trainingRunsTheDownloadedQuizToItsScore() throws Exception {
        IOMApplication app = AppTestSupport.startApp(new Intent());
        app.setNextActivityData(app.getAppContents().get("T1QUIZ").getScreen());
        Activity card = Robolectric.buildActivity(MenuScreenActivity.class).setup().get();
        // The card's second row starts no activity; it only shows the coming-soon toast.
        assertNull(AppTestSupport.tap(app, card, 1));
        assertEquals(app.getString(R.string.coming_soon), AppTestSupport.toastText());
        Activity quiz = AppTestSupport.tap(app, card, 0);
        assertTrue(quiz instanceof QuizActivity);
        assertEquals("1 / 3", text(quiz, R.id.quiz_count));
        assertEquals("Was gehört zum aktiven Zuhören?", text(quiz, R.id.quiz_question));
        // The first answer to question one is correct, and the feedback view is animated.
        answer(quiz, 0);
        assertEquals("Richtig!", text(quiz, R.id.quiz_feedback));
        assertNotNull(quiz.findViewById(R.id.quiz_feedback).getAnimation());
        // The quiz button moves on to the next question. After the last question it shows the
        // result in the question view.
        quiz.findViewById(R.id.quiz_button).performClick();
        assertEquals("2 / 3", text(quiz, R.id.quiz_count));
        answer(quiz, 0);
        assertEquals("Falsch. Richtig ist: Einen großen Teil", text(quiz, R.id.quiz_feedback));
        quiz.findViewById(R.id.quiz_button).performClick();
        // The first answer to the third question is correct too: right, wrong, right gives the
        // score of 2 of 3.
        answer(quiz, 0);
        quiz.findViewById(R.id.quiz_button).performClick();
        assertEquals("Ergebnis: 2 von 3 richtig", text(quiz, R.id.quiz_question));
    }

    @Test
    public void startPageWithoutAutoStartAndMissingFileSaidOnScreen() throws Exception {
        IOMApplication app = (IOMApplication) org.robolectric.RuntimeEnvironment.getApplication();
        File file = new File(System.getProperty("stubs.data"), "quiz/QUIZ_T2.xml");
        // With all three flags false the quiz does not start by itself. The button carries the
        // given label, no answers are shown until it is pressed, and the question counter stays
        // hidden.
        app.setNextActivityData(new QuizStartScreen(file, false, false, false, "Quiz", "Quiz starten"));
        Activity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        assertEquals("Quiz starten", text(quiz, R.id.quiz_button));
        assertEquals(0, ((LinearLayout) quiz.findViewById(R.id.quiz_answers)).getChildCount());
        quiz.findViewById(R.id.quiz_button).performClick();
        assertEquals("Womit beginnt ein Verkaufsgespräch?", text(quiz, R.id.quiz_question));
        assertEquals(View.GONE, quiz.findViewById(R.id.quiz_count).getVisibility());

        // A file that does not exist yields the quiz_unreadable text in the question view.
        app.setNextActivityData(new QuizStartScreen(new File("missing.xml"), false, true, true, "Quiz", "Start"));
        Activity missing = Robolectric.buildActivity(QuizActivity.class).setup().get();
        assertEquals(app.getString(R.string.quiz_unreadable), text(missing, R.id.quiz_question));
    }
}
