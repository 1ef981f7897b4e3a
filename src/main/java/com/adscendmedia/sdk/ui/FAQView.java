package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import money.cashing.pixalot.R;

/**
 * One FAQ row: the question, and its answer shown or hidden.
 */
public class FAQView extends LinearLayout {
    private TextView question;
    private TextView answer;

    public FAQView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        question = findViewById(R.id.faq_question);
        answer = findViewById(R.id.faq_answer);
    }

    /** Sets the question and its answer. */
    public void setQuestionAndAnswer(String questionText, String answerText) {
        question.setText(questionText);
        answer.setText(answerText);
    }

    /** Hides the answer. */
    public void hideAnswer() {
        answer.setVisibility(View.GONE);
    }

    /** Shows the answer if hidden, else hides it. */
    public void toggleAnswer() {
        answer.setVisibility(answer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
