/*
 * Asks the pre-tax question of a multi-step survey. It shows a numbered header and the question,
 * lets the user pick an answer in AnswersListActivity, and moves between questions through the
 * inherited listener. onCreate loads the question text and the choice list, onCreateView builds
 * the buttons, and onActivityResult stores the pick. The choice is kept in preTaxIndex on the
 * object that ProfileApi.getInstance() returns, where -1 means none. Until a choice exists, Next
 * is disabled and the answer button text is grey.
 */
package survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.ui.AnswersListActivity;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ArrayIds;
import unnamed.ColorIds;
import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.ViewIds;

public class PreTaxFragment extends QuestionFragment {


    private Button nextButton;
    private Button answerButton;

    /**
     * listIndex 2 selects the third entry of the "questions_list" argument in onCreate.
     */
    public PreTaxFragment(){listIndex=2;}

    // logs the call through SafeDK, then starts the activity unless the intent is null
    private static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * The header shows index - 1 formatted with questionFormat, so index 4 shows 3. Next and Back
     * pass index to the listener. The answer button opens AnswersListActivity with the choices,
     * the question and the saved index.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view =  inflater.inflate(LayoutIds.fragmentPreTax, container, false);

        // set header
        ((TextView) view.findViewById(ViewIds.preTaxHeader)).setText(String.format(questionFormat, index - 1));

        //set question
        ((TextView) view.findViewById(ViewIds.preTaxQuestion)).setText(questionText);



        nextButton = view.findViewById(ViewIds.preTaxNextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextQuestion(index);
            }
        });

        Button prevButton = view.findViewById(ViewIds.preTaxBackButton);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviousQuestion(index);
            }
        });

        answerButton = view.findViewById(ViewIds.preTaxAnswerButton);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source",new ArrayList<String>(choices));
                intent.putExtra("question",questionText);
                intent.putExtra("selected_answer",ProfileApi.getInstance().preTaxIndex);

                // Request code 50 is the one that onActivityResult checks.
                startActivityForResultLogged(PreTaxFragment.this, intent, 50);
            }
        });
        // With a saved choice, the button shows it and Next keeps its layout state. With -1, Next
        // is disabled and the button is greyed until onActivityResult receives a pick.
        if(ProfileApi.getInstance().preTaxIndex != -1 ){
            answerButton.setText(choices.get(ProfileApi.getInstance().preTaxIndex));
        }else {
            nextButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), ColorIds.disabledColor));
        }


        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, index, choices and questionText keep their inherited values.
        if (getArguments() != null) {

            // get index from the arguments
            index =  getArguments().getInt("index");

            // get choices from array strings
            String[] list =  getResources().getStringArray(ArrayIds.preTaxChoices);
            choices = new ArrayList<String>(Arrays.asList(list));

            // get question based on list index
            questionText = getArguments().getStringArrayList("questions_list").get(listIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        // On RESULT_OK, the returned index labels the button, is saved to preTaxIndex, enables
        // Next and turns the button text black, undoing the grey set in onCreateView. A cancel
        // only logs, and any other request code is ignored.
        if(requestCode==50 && resultCode==Activity.RESULT_OK){

            int selectedAnswer = data.getExtras().getInt("selected_answer");
            answerButton.setText(choices.get(selectedAnswer));
            ProfileApi.getInstance().preTaxIndex=selectedAnswer;
            nextButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            Log.d(logTag,"user made a choice: "+selectedAnswer);

        }else if(requestCode==50 && resultCode==Activity.RESULT_CANCELED){
            Log.d(logTag, "User did not choose anything");
        }

    }
}
