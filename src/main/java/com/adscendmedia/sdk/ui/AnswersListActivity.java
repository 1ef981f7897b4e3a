/*
 * Shows the answers from the intent as a single-choice list titled with the question. It
 * pre-checks the earlier answer when one is given. When the user taps a row, it returns that
 * position as "selected_answer" with RESULT_OK and closes, so the caller gets the index through
 * its activity result.
 */
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the answers in "data_source" under the "question" title, marks "selected_answer", and
 * returns the tapped position as "selected_answer".
 */
public class AnswersListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("question"));

        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                intent.getStringArrayListExtra("data_source")));
        // -1 is the value when the extra is absent, and any negative value leaves every row
        // unchecked.
        int selected = intent.getIntExtra("selected_answer", -1);
        if (selected >= 0) {
            list.setItemChecked(selected, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result uses the same "selected_answer" key as the input, so a caller can
                // pass the returned index back to pre-check it next time.
                setResult(Activity.RESULT_OK, new Intent().putExtra("selected_answer", position));
                finish();
            }
        });
        setContentView(list);
    }
}
