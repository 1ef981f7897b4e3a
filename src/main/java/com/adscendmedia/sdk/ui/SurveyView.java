/*
 * Binds one survey cell: onFinishInflate looks up the name, reward and open button, and setModel
 * copies the survey's name and reward text into them.
 */
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Survey;

import money.cashing.pixalot.R;

/**
 * One survey in the grid; openButton is the control that opens it.
 */
public class SurveyView extends LinearLayout {
    /**
     * This field is public so the grid's owner can attach the open action. It is null until
     * onFinishInflate runs.
     */
    public Button openButton;
    private TextView name;
    private TextView reward;

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        name = findViewById(R.id.survey_name);
        reward = findViewById(R.id.survey_reward);
        openButton = findViewById(R.id.survey_open);
    }

    /**
     * The reward is shown as given, for example "120 coins"; setModel must run after inflation or
     * the labels are null.
     */
    public void setModel(Survey survey) {
        name.setText(survey.name);
        reward.setText(survey.reward);
    }
}
