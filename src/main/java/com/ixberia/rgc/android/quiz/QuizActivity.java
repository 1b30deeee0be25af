/*
 * Plays a quiz screen's questions one at a time. onCreate parses every question element from the
 * screen's XML into a list. A single button drives the run: it starts the quiz and, after each
 * answer, moves on. current and score are the shared state: showQuestion reads current to pick a
 * question or the final result, and answer raises both before the next click. If the XML can't be
 * read, the activity shows an error and hides the button.
 */
package com.ixberia.rgc.android.quiz;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberia.rgc.android.R;
import com.ixberia.rgc.android.activity.ActionScreenActivity;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Runs a QuizStartScreen: its questions one after another, right or wrong after each answer, and
 * the score at the end.
 */
public class QuizActivity extends ActionScreenActivity {

    /**
     * Questions in document order; current indexes into this list and equals its size once all are
     * answered.
     */
    private final List<Element> questions = new ArrayList<Element>();
    private QuizStartScreen quiz;
    private int current;
    private int score;
    private TextView questionView;
    private TextView countView;
    private TextView feedbackView;
    private LinearLayout answersView;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_screen);
        // The inherited screen must be a QuizStartScreen, or the cast throws ClassCastException.
        quiz = (QuizStartScreen) screen;
        ((TextView) findViewById(R.id.navbarTitle)).setText(quiz.getTitle());
        questionView = (TextView) findViewById(R.id.quiz_question);
        countView = (TextView) findViewById(R.id.quiz_count);
        feedbackView = (TextView) findViewById(R.id.quiz_feedback);
        answersView = (LinearLayout) findViewById(R.id.quiz_answers);
        button = (Button) findViewById(R.id.quiz_button);
        // One listener both starts the quiz and advances after feedback, because showQuestion
        // reads current to know the next step.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestion();
            }
        });
        try {
            InputStream in = quiz.open(this);
            // getElementsByTagName finds question elements at any depth, in document order.
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("question");
            in.close();
            for (int i = 0; i < list.getLength(); i++) {
                questions.add((Element) list.item(i));
            }
        } catch (Exception e) {
            questionView.setText(R.string.quiz_unreadable);
            button.setVisibility(View.GONE);
            return;
        }
        // Auto-start shows the first question at once; otherwise the button waits with the start
        // label.
        if (quiz.isAutoStart()) {
            showQuestion();
        } else {
            button.setText(quiz.getStartLabel());
        }
    }

    private void showQuestion() {
        feedbackView.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        answersView.removeAllViews();
        // Once all are answered, the score is shown, e.g. 3 of 5. A quiz with no questions comes
        // straight here with 0 of 0.
        if (current == questions.size()) {
            countView.setVisibility(View.GONE);
            questionView.setText(getString(R.string.quiz_result, score, questions.size()));
            return;
        }
        countView.setVisibility(quiz.isShowQuestionCount() ? View.VISIBLE : View.GONE);
        // Shows a one-based position: current 1 with 5 questions gives 2 / 5. The text is set even
        // while the view is hidden.
        countView.setText((current + 1) + " / " + questions.size());
        Element question = questions.get(current);
        questionView.setText(question.getAttribute("text"));
        // Answers may sit at any depth below the question. Each gets its own button, in document
        // order.
        final NodeList answers = question.getElementsByTagName("answer");
        for (int i = 0; i < answers.getLength(); i++) {
            final Element answer = (Element) answers.item(i);
            Button b = new Button(this);
            b.setText(answer.getTextContent());
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the exact string true marks the right answer; True or a missing
                    // attribute counts as wrong.
                    answer("true".equals(answer.getAttribute("correct")), answers);
                }
            });
            answersView.addView(b);
        }
    }

    private void answer(boolean right, NodeList answers) {
        // The text of the last answer marked true goes into the wrong-answer message. If none is
        // marked, it stays empty.
        String correct = "";
        for (int i = 0; i < answers.getLength(); i++) {
            if ("true".equals(((Element) answers.item(i)).getAttribute("correct"))) {
                correct = answers.item(i).getTextContent();
            }
        }
        if (right) {
            score++;
        }
        // Moving current here makes the next button click show the following question or the
        // result.
        current++;
        // Removing the answer buttons prevents a second answer to the same question.
        answersView.removeAllViews();
        feedbackView.setText(right ? getString(R.string.quiz_right) : getString(R.string.quiz_wrong, correct));
        feedbackView.setVisibility(View.VISIBLE);
        // 0 is QuizStartScreen's unset default, so only configured animations run: the out
        // animation on the question, the in animation on the feedback.
        if (quiz.getAnimRidQuestionFeedbackOut() != 0) {
            questionView.startAnimation(AnimationUtils.loadAnimation(this, quiz.getAnimRidQuestionFeedbackOut()));
        }
        if (quiz.getAnimRidQuestionFeedbackIn() != 0) {
            feedbackView.startAnimation(AnimationUtils.loadAnimation(this, quiz.getAnimRidQuestionFeedbackIn()));
        }
        button.setText(R.string.quiz_next);
        button.setVisibility(View.VISIBLE);
    }
}
