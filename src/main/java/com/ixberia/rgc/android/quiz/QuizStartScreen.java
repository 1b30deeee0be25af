/*
 * Describes a quiz and where its XML comes from: a file, an already open stream or a raw resource
 * id. Each public constructor takes one source and passes it to the private constructor, which
 * leaves the other two null or 0. open picks the source for QuizActivity. QuizActivity also reads
 * the start options and feedback animation ids kept here; the title goes into the base Screen.
 */
package com.ixberia.rgc.android.quiz;

import android.content.Context;

import com.ixberia.rgc.android.model.Screen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A quiz from a file, a stream or a raw resource. Its file is XML: the declaration, then
 * {@code <quiz version="N">} on the second line, then
 * {@code <question text=".."><answer>..</answer><answer correct="true">..</answer></question>}.
 */
public class QuizStartScreen extends Screen {
    /**
     * Each constructor sets only one of file, stream and rawRes.
     */
    private final File file;
    private final InputStream stream;
    /**
     * 0 means no raw resource; open uses it only when both file and stream are null.
     */
    private final int rawRes;
    private final String startLabel;
    private boolean shareResult;
    private boolean autoStart;
    private boolean showQuestionCount;
    private Integer ridSummaryBanner;
    private Integer ridSelectCategoryBanner;
    /**
     * Animation resource ids; 0, the default, means no animation.
     */
    private int animRidQuestionFeedbackIn;
    private int animRidQuestionFeedbackOut;

    private QuizStartScreen(File file, InputStream stream, int rawRes, boolean shareResult, boolean autoStart,
                            boolean showQuestionCount, String title, String startLabel) {
        this.file = file;
        this.stream = stream;
        this.rawRes = rawRes;
        this.shareResult = shareResult;
        this.autoStart = autoStart;
        this.showQuestionCount = showQuestionCount;
        this.startLabel = startLabel;
        setTitle(title);
    }

    public QuizStartScreen(File file, boolean shareResult, boolean autoStart, boolean showQuestionCount, String title, String startLabel) {
        this(file, null, 0, shareResult, autoStart, showQuestionCount, title, startLabel);
    }

    public QuizStartScreen(InputStream stream, boolean shareResult, boolean autoStart, boolean showQuestionCount, String title, String startLabel) {
        this(null, stream, 0, shareResult, autoStart, showQuestionCount, title, startLabel);
    }

    public QuizStartScreen(int rawRes, boolean shareResult, boolean autoStart, boolean showQuestionCount, String title, String startLabel) {
        this(null, null, rawRes, shareResult, autoStart, showQuestionCount, title, startLabel);
    }

    /** Opens the quiz's XML. */
    public InputStream open(Context context) throws IOException {
        // File wins over stream, and stream over resource. A file gives a new stream on every
        // call, while the stream form returns the stored object itself. The resource form needs a
        // real id, since openRawResource throws Resources.NotFoundException for an unknown one.
        return file != null ? new FileInputStream(file) : stream != null ? stream : context.getResources().openRawResource(rawRes);
    }

    public String getStartLabel() { return startLabel; }
    public void setShareResult(boolean shareResult) { this.shareResult = shareResult; }
    public boolean isAutoStart() { return autoStart; }
    public void setAutoStart(boolean autoStart) { this.autoStart = autoStart; }
    public boolean isShowQuestionCount() { return showQuestionCount; }
    /**
     * Changes what isShowQuestionCount returns, which QuizActivity reads each time it shows a
     * question.
     */
    public void showQuestionCount(boolean show) { this.showQuestionCount = show; }
    public void setRidSummaryBanner(Integer rid) { this.ridSummaryBanner = rid; }
    public void setRidSelectCategoryBanner(Integer rid) { this.ridSelectCategoryBanner = rid; }
    public int getAnimRidQuestionFeedbackIn() { return animRidQuestionFeedbackIn; }
    public int getAnimRidQuestionFeedbackOut() { return animRidQuestionFeedbackOut; }

    /** The animations that run between a question and its feedback. */
    public void setAnimRidQuestionFeedbackTransition(int in, int out) {
        // in runs on the feedback view and out on the question view once an answer is given. Pass
        // 0 for either to skip it.
        animRidQuestionFeedbackIn = in;
        animRidQuestionFeedbackOut = out;
    }
}
