/*
 * Builds a support request form whose visible fields depend on the topic picked in a spinner, then
 * validates the form and sends it through the ProfileApi singleton. onItemSelected hides every
 * conditional part and then reveals parts for the chosen position. Topic 1 asks a yes/no question
 * first, while topics 2 and 3 show the details field and the send button straight away. Answering
 * yes reveals the date, the extra field and send; answering no shows a notice and hides send. A
 * 201 reply clears the form through resetForm and confirms with a dialog. A failure callback shows
 * an error dialog.
 */
package survey;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.rest.response.ADProfileResponse;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import network.ResponseCallback;
import request.MissingCreditsRequest;
import unnamed.ArrayIds;
import unnamed.ProfileApi;
import unnamed.StringIds;
import unnamed.StyleIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import util.DateUtils;

public class SupportEmailFragment extends Fragment
        implements AdapterView.OnItemSelectedListener {

    /**
     * Optional. It is set through setCustomization, and null means the send button keeps its
     * default colors. Its color strings go through Color.parseColor, which throws on a malformed
     * value.
     */
    private ADProfileResponse.Customization customization;

    private EditText nameInput;
    private EditText emailInput;
    private EditText detailsInput;
    private EditText extraInput;
    private Button dateButton;
    private TextView dateLabel;
    private Button sendButton;
    private ViewGroup optionsGroup;
    private RadioButton yesOption;
    private RadioButton noOption;
    private TextView notice;
    private Spinner topicSpinner;
    /**
     * optionLayout and detailsLayout are looked up with the same id, support_email_details_layout,
     * so they refer to one view, and hiding either one hides the details field.
     */
    private TextInputLayout optionLayout;
    private TextInputLayout detailsLayout;
    private TextInputLayout extraLayout;
    private final String logTag = DateUtils.makeLogTag(getClass().getSimpleName());
    /**
     * Holds the picked date; it starts at the moment the fragment was created. It seeds the picker
     * and is formatted into completedAt when sending.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Copies the picked date into calendar and shows it on the button. monthOfYear is zero-based,
     * as Calendar.MONTH expects, so it is stored unchanged. Replacing the selectDate label with a
     * date is what makes validateForm treat the date as set. Focus then moves to the extra field,
     * which is the next field to fill.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Two-digit year for display only; the request uses a full yyyy-MM-dd date.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            dateButton.setText(sdf.format(calendar.getTime()));
            dateButton.setTextColor(getResources().getColor(android.R.color.black));
            focusField(extraInput);
        }
    };

    /**
     * Checks fields in a fixed order: name, email present, email pattern, date, extra, then
     * details. It stops at the first failure, shows that error and focuses the field. Errors on
     * fields already passed are cleared, while later fields keep their old state. For example,
     * with an empty name and a bad email, only the name error appears. The date and extra checks
     * apply only while those views are visible.
     */
    private boolean validateForm() {
        TextInputLayout inputLayout = getView().findViewById(ViewIds.support_email_name_layout);

        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(getResources().getString(StringIds.errorNameRequired));
            focusField(nameInput);
            return false;
        }

        inputLayout.setErrorEnabled(false);
        // The same local is reused for the email layout, so its error is cleared before the
        // pattern check.
        inputLayout = getView().findViewById(ViewIds.support_email_email_layout);

        if (TextUtils.isEmpty(emailInput.getText().toString())) {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(getResources().getString(StringIds.errorEmailRequired));
            focusField(emailInput);

            return false;
        }

        inputLayout.setErrorEnabled(false);

        // A non-empty value must still match the platform email pattern; for example, "a@b" fails
        // it.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(getResources().getString(StringIds.errorEmailInvalid));
            focusField(emailInput);

            return false;
        } else {
            inputLayout.setErrorEnabled(false);
        }

        // The button text marks an unset date: either the selectDate label or the red prompt set
        // below. A second tap on send therefore still counts as unset.
        if (dateButton.getVisibility() == View.VISIBLE) {
            String dateButtonText = dateButton.getText().toString();
            if (dateButtonText.equals(getResources().getString(StringIds.selectDate))
                    || dateButtonText.equals("Please tap here to select date")) {
                // The red prompt replaces the label, and the check above also matches the prompt,
                // so a repeated tap fails again.
                dateButton.setText("Please tap here to select date");
                dateButton.setTextColor(Color.parseColor("#FF0000"));
                dateButton.requestFocus();
                return false;
            }
        }

        // The extra field is required only while its layout is visible, which happens only after a
        // yes answer.
        if (TextUtils.isEmpty(extraInput.getText().toString()) && extraLayout.getVisibility() == View.VISIBLE) {
            extraLayout.setErrorEnabled(true);
            extraLayout.setError(getResources().getString(StringIds.extra_required));
            focusField(extraInput);

            return false;
        } else {
            extraLayout.setErrorEnabled(false);
        }

        // Details are required whenever validation runs, whatever the layout's visibility.
        if (TextUtils.isEmpty(detailsInput.getText().toString())) {
            detailsLayout.setErrorEnabled(true);
            detailsLayout.setError(getResources().getString(StringIds.details_required));
            focusField(detailsInput);

            return false;
        } else {
            detailsLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Makes the field focusable in touch mode so that requestFocus can succeed, then asks the
     * input method to show the keyboard. This needs an attached activity for getSystemService.
     */
    private void focusField(EditText editText) {
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The OK button has an empty handler; the dialog still dismisses, because AlertDialog buttons
     * dismiss it by default.
     */
    private void showSentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(StringIds.email_sent_message)
                .setTitle(StringIds.email_sent_title);
        builder.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        Dialog dialog = builder.create();

        // Shown only while the host activity is not finishing.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same pattern as showSentDialog, but with the failure strings.
     */
    private void showFailureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(StringIds.email_failed_message)
                .setTitle(StringIds.email_failed_title);
        builder.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        Dialog dialog = builder.create();

        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Takes no arguments; customization is supplied separately through setCustomization.
     */
    public static SupportEmailFragment newInstance() {
        return new SupportEmailFragment();
    }

    /**
     * Works only after onCreateView has bound nameInput.
     */
    public void focusNameField() {
        focusField(nameInput);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_support_email, container, false);

        nameInput = view.findViewById(ViewIds.support_email_name);
        emailInput = view.findViewById(ViewIds.support_email_email);
        detailsInput = view.findViewById(ViewIds.support_email_details);
        optionLayout = view.findViewById(ViewIds.support_email_details_layout);
        optionsGroup = view.findViewById(ViewIds.support_email_options);
        yesOption = view.findViewById(ViewIds.support_email_yes);
        noOption = view.findViewById(ViewIds.support_email_no);
        notice = view.findViewById(ViewIds.support_email_notice);
        extraLayout = view.findViewById(ViewIds.support_email_extra_layout);
        extraInput = view.findViewById(ViewIds.support_email_extra);
        detailsLayout = view.findViewById(ViewIds.support_email_details_layout);
        dateLabel = view.findViewById(ViewIds.support_email_date_label);

        topicSpinner = view.findViewById(ViewIds.support_email_topic);
        topicSpinner.setOnItemSelectedListener(this);
        // Positions in support_topics are used as topic numbers, both in onItemSelected and in
        // request.topic.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                ArrayIds.support_topics, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        topicSpinner.setAdapter(adapter);

        sendButton = view.findViewById(ViewIds.support_email_send);

        // The static color is applied here once, and then again each time the send button is
        // revealed.
        if (customization != null) {
            sendButton.setBackgroundColor(Color.parseColor(customization.general_button_support_email_send_static));
        }

        // Tints the background with the on-press color on down or move, and clears the tint on up
        // or cancel. It always returns false, so the click listener still receives the tap. Other
        // actions return early without a redraw.
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (customization != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_BUTTON_PRESS:
                            v.getBackground().setColorFilter(Color.parseColor(customization.general_button_support_email_send_on_press), PorterDuff.Mode.SRC_ATOP);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.getBackground().clearColorFilter();
                            break;
                        default:
                            return false;
                    }

                    v.invalidate();
                }

                return false;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every visible required field passes.
                if (!validateForm()) { return; }

                MissingCreditsRequest request = new MissingCreditsRequest();
                request.name = nameInput.getText().toString();
                // The topic is sent as the spinner position in text form; for example, the third
                // entry gives "2".
                request.topic = "" + topicSpinner.getSelectedItemPosition();
                request.email = emailInput.getText().toString();
                request.details = detailsInput.getText().toString();

                // A hidden field's leftover text is not sent; null stands for the field not
                // applying.
                if (extraLayout.getVisibility() == View.VISIBLE) {
                    request.extra = extraInput.getText().toString();
                } else {
                    request.extra = null;
                }

                if (dateButton.getVisibility() == View.VISIBLE) {
                    // The date is rebuilt from calendar in yyyy-MM-dd form; validateForm has
                    // already ensured a date was picked while the button is visible.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    request.completedAt = sdf.format(calendar.getTime());
                    Log.d(logTag, "completed at: " + request.completedAt);
                } else {
                    request.completedAt = null;
                }

                Log.d(logTag, "SENT: " + request.toString());

                // This call uses supportToken, not the profileToken used for answer submission.
                ProfileApi.getInstance().sendSupportEmail(request, ProfileApi.clientId, ProfileApi.supportToken, ProfileApi.userId, new ResponseCallback() {
                    @Override
                    public void onFailure(int statusCode, Object response) {
                        // A reply that arrives after the form's view is gone is dropped.
                        if (getView() == null) return;
                        showFailureDialog();
                        Log.d(logTag, "Message sending failed: onFailure()");
                    }

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        if (getView() == null) return;
                        // Only a 201 counts as sent. A success callback with any other code leaves
                        // the form unchanged and shows nothing.
                        if (statusCode == 201) {
                            showSentDialog();
                            resetForm();
                        }
                    }
                });
            }
        });

        dateButton = view.findViewById(ViewIds.support_email_date);
        // Removing the transformation method shows the date and prompt text exactly as set, with
        // no case change.
        dateButton.setTransformationMethod(null);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at calendar's date: the current date at first, then the last
                // date picked.
                new DatePickerDialog(getActivity(), StyleIds.datePickerTheme, dateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Each branch acts only when the tapped button ends up checked. Yes reveals the date, the
        // extra and details fields, and send, and focuses the date button. No hides them and shows
        // the notice.
        View.OnClickListener radioClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();

                if (v.getId() == ViewIds.support_email_yes && checked) {
                    notice.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    optionLayout.setVisibility(View.VISIBLE);
                    extraLayout.setVisibility(View.VISIBLE);
                    dateButton.setVisibility(View.VISIBLE);
                    dateLabel.setVisibility(View.VISIBLE);
                    dateButton.requestFocus();

                    if (customization != null) {
                        sendButton.setBackgroundColor(Color.parseColor(customization.general_button_support_email_send_static));
                    }
                } else if (v.getId() == ViewIds.support_email_no && checked) {
                    notice.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    optionLayout.setVisibility(View.GONE);
                    extraLayout.setVisibility(View.GONE);
                    dateButton.setVisibility(View.GONE);
                    dateLabel.setVisibility(View.GONE);
                }
            }
        };

        yesOption.setOnClickListener(radioClickListener);
        noOption.setOnClickListener(radioClickListener);
        return view;
    }

    /**
     * Resets the conditional state first: it clears the yes/no check, hides every optional part
     * and drops the details and extra errors. Then it reveals parts for the new position. For
     * example, position 2 shows details and send and focuses details. Position 0, or anything
     * above 3, leaves everything hidden.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((RadioGroup)getView().findViewById(ViewIds.support_email_radio_group)).clearCheck();
        extraLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        optionsGroup.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);
        dateButton.setVisibility(View.GONE);
        dateLabel.setVisibility(View.GONE);

        detailsLayout.setErrorEnabled(false);
        extraLayout.setErrorEnabled(false);


        // Topic 1 shows only the yes/no group; the fields and send appear after an answer.
        if (position == 1) {
            optionLayout.setVisibility(View.GONE);
            optionsGroup.setVisibility(View.VISIBLE);
        } else if (position == 2 || position == 3) {
            optionLayout.setVisibility(View.VISIBLE);
            optionsGroup.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            if (customization != null) {
                sendButton.setBackgroundColor(Color.parseColor(customization.general_button_support_email_send_static));
            }
            focusField(detailsInput);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Restores the selectDate label, so validateForm treats the date as unset again. calendar
     * keeps the last picked date, so the picker reopens there. Topic returns to position 0.
     */
    public void resetForm() {
        nameInput.setText("");
        emailInput.setText("");
        detailsInput.setText("");
        extraInput.setText("");
        dateButton.setText(getResources().getString(StringIds.selectDate));
        dateButton.setTextColor(getResources().getColor(android.R.color.black));

        ((RadioGroup) getView().findViewById(ViewIds.support_email_radio_group)).clearCheck();
        // clearCheck fires no click listener, so the fields revealed by yes stay visible until
        // onItemSelected hides them. The form needs its view, because getView() is used.
        topicSpinner.setSelection(0);
    }

    /**
     * Call this before onCreateView so the first static color applies; later calls take effect at
     * the next reveal or touch.
     */
    public void setCustomization(ADProfileResponse.Customization customization) {
        this.customization = customization;
    }
}
