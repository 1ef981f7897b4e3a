/*
 * Shows the user's offer transaction history in a list and, for open offers, a detail form for
 * reporting missing credits. onCreateView binds the views and starts loadTransactionHistory, whose
 * callback fills the list through HistoryAdapter. Each open offer's report button either opens the
 * detail pane through showTransactionDetails or, when the offer is under 24 hours old, shows an
 * alert. showTransactionDetails stores the chosen transaction in selectedTransaction and resets
 * the name, email and note fields, whose watchers rerun validation as the user types. The submit
 * button runs validateForm, and if it passes, submitMissingCredits sends the form with the stored
 * transaction's ids and reports the outcome through showAlert.
 */
package survey;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.rest.model.Transaction;
import com.adscendmedia.sdk.ui.OpenOfferView;
import com.adscendmedia.sdk.ui.TransactionView;
import com.google.android.material.textfield.TextInputLayout;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import network.ResponseCallback;
import request.MissingCreditsRequest;
import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.StringIds;
import unnamed.ViewIds;
import util.DateUtils;

public class HistoryFragment extends Fragment implements View.OnClickListener {

    private ListView historyList;
    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * The list pane and the detail pane are swapped by setting listContainer and detailContainer
     * to VISIBLE or GONE; the one progress bar covers both network calls.
     */
    private RelativeLayout listContainer;
    private RelativeLayout detailContainer;
    /**
     * Built once per instance from the runtime class's simple name through DateUtils.makeLogTag.
     */
    private final String logTag = DateUtils.makeLogTag(getClass().getSimpleName());
    /**
     * Null until a report button opens a transaction. It is set by showTransactionDetails and read
     * by submitMissingCredits, so a transaction must be shown before a report can be built from
     * it.
     */
    private Transaction selectedTransaction;
    /** The watchers attached by the last showTransactionDetails, removed before the next clears the fields. */
    private ValidationWatcher nameWatcher;
    private ValidationWatcher emailWatcher;
    private ValidationWatcher noteWatcher;


    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    /**
     * Makes the field focusable by touch before asking for focus, then asks the input method to
     * show the keyboard; SHOW_IMPLICIT marks the request as one the user did not make directly.
     */
    private void focusAndShowKeyboard(EditText editText) {
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * True when a transaction's hours are at least a day (24).
     */
    private boolean isAtLeastADayOld(int hours) {
        // For example, 23 hours gives false and the report is refused with an alert, while 24 or
        // more gives true.
        return hours >= 24;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is wired to this listener, and the form is sent only when every
        // check in validateForm passes.
        if (v.getId() == ViewIds.submitButton) {
            if (validateForm()) {
                submitMissingCredits();
            }
        }

    }

    /**
     * Checks the fields in a fixed order: name, email presence, email format, then note length. It
     * stops at the first failure, shows that layout's error, focuses its field and returns false.
     * Each check that passes turns its own error display off.
     */
    private boolean validateForm() {
        TextInputLayout nameLayout = getView().findViewById(ViewIds.nameInputLayout);
        EditText nameInputField = getView().findViewById(ViewIds.nameInput);
        EditText emailInputField = getView().findViewById(ViewIds.emailInput);
        EditText noteInputField = getView().findViewById(ViewIds.noteInput);

        try {
            // validate name and show error if field is empty
            if (TextUtils.isEmpty(nameInputField.getText().toString())) {
                nameLayout.setErrorEnabled(true);
                nameLayout.setError(getResources().getString(StringIds.errorNameRequired));

                focusAndShowKeyboard(nameInputField);
                return false;
            } else {
                nameLayout.setErrorEnabled(false);
            }

            // validate email empty and show error if field is empty
            TextInputLayout emailLayout = getView().findViewById(ViewIds.emailInputLayout);
            // The presence check runs before the pattern check, so an empty email gets the
            // required message rather than the invalid one.
            if (TextUtils.isEmpty(emailInputField.getText().toString())) {
                emailLayout.setErrorEnabled(true);
                emailLayout.setError(getResources().getString(StringIds.errorEmailRequired));
                focusAndShowKeyboard(emailInputField);
                return false;
            } else {
                emailLayout.setErrorEnabled(false);
            }

            // validate email and show error if invalid
            String emailText = emailInputField.getText().toString();
            if (!Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
                emailLayout.setErrorEnabled(true);
                emailLayout.setError(getResources().getString(StringIds.errorEmailInvalid));
                focusAndShowKeyboard(emailInputField);
                return false;
            } else {
                emailLayout.setErrorEnabled(false);
            }

            // validate message and show error if length > 200
            TextInputLayout noteLayout = getView().findViewById(ViewIds.noteInputLayout);
            // The note is optional and only its length is checked, so 200 characters pass and 201
            // fail.
            if (noteInputField.getText().toString().length() > 200) {
                noteLayout.setErrorEnabled(true);
                noteLayout.setError(getResources().getString(StringIds.errorNoteTooLong));
                focusAndShowKeyboard(noteInputField);
                return false;
            } else {
                noteLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            Log.d(logTag, e + "");
        }
        return true;
    }

    /**
     * Only the name and email errors are turned off here; the note layout keeps its current error
     * state.
     */
    private void clearInputErrors() {
        TextInputLayout emailLayout = getView().findViewById(ViewIds.emailInputLayout);
        TextInputLayout nameLayout = getView().findViewById(ViewIds.nameInputLayout);
        emailLayout.setErrorEnabled(false);
        nameLayout.setErrorEnabled(false);
    }

    /**
     * Runs the whole form check, not just the note check. Typing in the note can therefore raise
     * an error on an earlier field and move focus there. Only when every check passes is the
     * note's error turned off and focus returned to it.
     */
    private void validateNote() {
        TextInputLayout noteLayout = getView().findViewById(ViewIds.noteInputLayout);
        EditText noteInputField = getView().findViewById(ViewIds.noteInput);
        if (validateForm()) {
            noteLayout.setErrorEnabled(false);
            requestFocusAndSoftInput(noteInputField);
        }
    }

    /**
     * Sets the window's soft input mode to always visible only when the view actually took focus.
     */
    private void requestFocusAndSoftInput(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Editing the name only turns off its error and keeps focus on it; unlike the email and note
     * watchers, it does not rerun validateForm.
     */
    private void validateName() {
        TextInputLayout nameLayout = getView().findViewById(ViewIds.nameInputLayout);
        EditText nameInputField = getView().findViewById(ViewIds.nameInput);
        nameLayout.setErrorEnabled(false);
        requestFocusAndSoftInput(nameInputField);
    }

    private void validateEmail() {
        TextInputLayout emailLayout = getView().findViewById(ViewIds.emailInputLayout);
        EditText emailInputField = getView().findViewById(ViewIds.emailInput);
        if (validateForm()) {
            emailLayout.setErrorEnabled(false);
            requestFocusAndSoftInput(emailInputField);
        }
    }

    /**
     * Copies the form fields and the selectedTransaction stored by showTransactionDetails into a
     * MissingCreditsRequest and sends it. The progress bar stays visible until a callback hides
     * it.
     */
    private void submitMissingCredits() {
        progressBar.setVisibility(View.VISIBLE);

        EditText nameInputField = getView().findViewById(ViewIds.nameInput);
        EditText emailInputField = getView().findViewById(ViewIds.emailInput);
        EditText noteInputField = getView().findViewById(ViewIds.noteInput);
        TextView offerName = getView().findViewById(ViewIds.offerName);

        String emailText = emailInputField.getText().toString();
        String nameText = nameInputField.getText().toString();
        String noteText = noteInputField.getText().toString();
        // An empty note is sent as two single-quote characters rather than as an empty string.
        if (noteText.isEmpty()) noteText = "''";


        MissingCreditsRequest missingCreditsRequest = new MissingCreditsRequest();
        missingCreditsRequest.name = nameText;
        missingCreditsRequest.email = emailText;
        missingCreditsRequest.type = "missingcredits";
        missingCreditsRequest.note = noteText;
        missingCreditsRequest.offerName = selectedTransaction.offerName;
        missingCreditsRequest.offerId = selectedTransaction.offerId;
        missingCreditsRequest.clickId = selectedTransaction.clickId;
        missingCreditsRequest.timestamp = selectedTransaction.timestamp;

        Log.d(logTag, "SENT: " + missingCreditsRequest.toString());
        // The publisher, adwall and sub ids come from the same static ProfileApi fields that
        // loadTransactionHistory uses.
        ProfileApi.getInstance().sendMissingCredits(missingCreditsRequest, ProfileApi.PUBLISHER_ID, ProfileApi.adwallId, ProfileApi.subId, new ResponseCallback() {

            @Override
            public void onFailure(int statusCode, Object result) {
                // A reply that arrives after the fragment is detached is dropped.
                if (getContext() == null) return;
                HistoryFragment.this.progressBar.setVisibility(View.INVISIBLE);
                showAlert(getString(StringIds.sendFailed));
                Log.d(logTag, "Message sending failed: onFailure()");
            }

            @Override
            public void onSuccess(int statusCode, Object result) {
                if (getContext() == null) return;
                // Only an HTTP 201 Created reply hides the progress bar and shows the success
                // alert; that alert's OK button returns to the list.
                if (statusCode == HttpURLConnection.HTTP_CREATED) {
                    HistoryFragment.this.progressBar.setVisibility(View.INVISIBLE);
                    showAlert(getString(StringIds.sendSucceeded));
                }
            }
        });
    }

    /**
     * Fills the detail pane from the transaction and resets the report form for it. The previous
     * call's watchers are removed before the fields are cleared and new ones are attached
     * afterwards, so each field carries one watcher. The transaction is stored last, in
     * selectedTransaction, for submitMissingCredits.
     */
    private void showTransactionDetails(final Transaction transaction) {
        TextView description = getView().findViewById(ViewIds.offerDescription);
        TextView text = getView().findViewById(ViewIds.currencyAdjustment);
        TextView completedOn = getView().findViewById(ViewIds.completedDate);
        TextView offerName = getView().findViewById(ViewIds.offerName);
        String format = "yyyy-MM-dd'T'HH:mm:ssZ";
        String outputFormat = "MM/dd/yyyy HH:mm:ss";
        EditText noteTextInput = getView().findViewById(ViewIds.noteInput);
        EditText emailTextInput = getView().findViewById(ViewIds.emailInput);
        EditText nameTextInput = getView().findViewById(ViewIds.nameInput);
        description.setText(transaction.getDescription());
        offerName.setText(transaction.getOfferName());
        nameTextInput.removeTextChangedListener(nameWatcher);
        emailTextInput.removeTextChangedListener(emailWatcher);
        noteTextInput.removeTextChangedListener(noteWatcher);
        noteTextInput.setText("");
        emailTextInput.setText("");
        nameTextInput.setText("");
        // Focus is cleared from all three fields, so none is active when the form opens.
        emailTextInput.clearFocus();
        noteTextInput.clearFocus();
        nameTextInput.clearFocus();
        // The fields are cleared with no watchers attached, so the clearing triggers no validation.
        nameTextInput.addTextChangedListener(nameWatcher = new ValidationWatcher(nameTextInput));
        emailTextInput.addTextChangedListener(emailWatcher = new ValidationWatcher(emailTextInput));
        noteTextInput.addTextChangedListener(noteWatcher = new ValidationWatcher(noteTextInput));

        clearInputErrors();

        // format number with a comma grouping separator and a leading plus sign
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        formatter.setDecimalFormatSymbols(symbols);
        // Example: a currencyAdjustment of "1500" parses to 1500.0 and prints as "+1,500". A value
        // of "1234.5678" prints as "+1,234.568", because this US format keeps at most three
        // fraction digits. The plus sign is added as text, not by the format, and a non-numeric
        // string makes parseDouble throw NumberFormatException.
        String string = "+" + formatter.format(
                Double.parseDouble(transaction.currencyAdjustment)
        );
        text.setText(string);
        String dateStr = transaction.timestamp;
        // The input pattern expects a numeric zone offset, such as +0000. The output uses a
        // 24-hour clock.
        String completedDate = DateUtils.convertFormat(dateStr, format, outputFormat);
        completedOn.setText(completedDate); // reformat the timestamp and show it
        selectedTransaction = transaction;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(LayoutIds.fragmentHistory, container, false);
        historyList = view.findViewById(ViewIds.historyList);
        progressBar = view.findViewById(ViewIds.progressBar);
        emptyView = view.findViewById(ViewIds.emptyView);
        detailContainer = view.findViewById(ViewIds.detailContainer);
        listContainer = view.findViewById(ViewIds.listContainer);
        Button submit = view.findViewById(ViewIds.submitButton);

        submit.setOnClickListener(this);
        Log.d(logTag, "onCreateView");
        // Runs after the fields above are assigned, because it shows progressBar at once and its
        // callback fills historyList or emptyView. A new load starts each time the view is
        // created.
        loadTransactionHistory();
        return view;
    }

    /**
     * Picks the dialog by comparing message with three resource strings. For send failed, OK only
     * closes the dialog. For send succeeded, OK returns to the list through
     * setDetailVisible(false). For report too early, Close only closes the dialog. The dialog is
     * always created but is shown only while the activity is not finishing.
     */
    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        DialogInterface.OnClickListener onClickListener;
        if (message.contentEquals(getString(StringIds.sendFailed))) {
            builder.setMessage(StringIds.sendFailedMessage).setTitle(StringIds.sendFailed);
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { } };
            builder.setPositiveButton(StringIds.ok, onClickListener);
        } else if (message.contentEquals(getString(StringIds.sendSucceeded))) {
            builder.setMessage(StringIds.sendSucceededMessage).setTitle(StringIds.sendSucceededTitle);
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setDetailVisible(false); } };
            builder.setPositiveButton(StringIds.ok, onClickListener);
        } else if (message.contentEquals(getString(StringIds.reportTooEarly))) {
            builder.setMessage(StringIds.reportTooEarlyMessage);
            onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { } };
            builder.setPositiveButton(StringIds.close, onClickListener);
        }
        Dialog dialog = builder.create();
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * true shows the detail pane and hides the list, and false does the reverse; GONE, unlike
     * INVISIBLE, frees the hidden pane's space for the visible one.
     */
    private void setDetailVisible(boolean value) {
        if (value) {
            detailContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            detailContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the detail pane's View visibility constant, for example VISIBLE after a report
     * button opens it, or GONE after showListContainer.
     */
    public int getDetailVisibility() {
        return detailContainer.getVisibility();
    }

    /**
     * Shows the progress bar, requests the transactions and fills the list in the callback. Both
     * callbacks check getContext(), so a reply that arrives after the fragment is detached touches
     * no views.
     */
    public void loadTransactionHistory() {
        progressBar.setVisibility(View.VISIBLE);
        ProfileApi.getInstance().loadTransactions(ProfileApi.PUBLISHER_ID, ProfileApi.adwallId, ProfileApi.subId, new ResponseCallback() {

            @Override
            public void onFailure(int statusCode, Object result) {
                Log.d(logTag, "loadTransactionHistory onFailure()");
                if (getContext() != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Object result) {
                if (getContext() != null) {
                    List<Transaction> list = (List<Transaction>) result;
                    // A null or empty list hides the list and shows the empty view instead of
                    // setting an adapter.
                    if (list != null && list.size() > 0) {
                        historyList.setAdapter(new HistoryAdapter(getContext(), 0, list));
                    } else {
                        historyList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Renders each transaction as one of two row kinds, chosen by getItemViewType.
     */
    private class HistoryAdapter extends ArrayAdapter<Transaction> {

        List<Transaction> transactions;

        public HistoryAdapter(Context context, int resource, List<Transaction> transactions) {
            super(context, resource, transactions);
            this.transactions = transactions;
        }

        /**
         * A row whose clickId is non-null and non-empty is type 1, an open offer with a report
         * button; every other row is type 0, a completed offer. For example, a clickId of "" gives
         * 0.
         */
        @Override
        public int getItemViewType(int position) {
            Transaction transaction = transactions.get(position);
            String clickId = transaction.clickId;
            boolean clickIdExists = clickId!=null && !clickId.isEmpty();
            int itemViewType = 0;
            if (clickIdExists) {
                itemViewType = 1;
            }
            return itemViewType;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Reuses or inflates the row view for the position's type and binds the transaction to it.
         * The tags "open_offer" and "completed_offer" mark which kind a row view is.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            try {
                if (type == 1) {
                    OpenOfferView openOfferView = (OpenOfferView) convertView;
                    if (convertView != null && convertView.getTag().equals("completed_offer")) {
                        convertView = null;
                    }
                    final Transaction item = getItem(position);
                    if (openOfferView == null) {
                        openOfferView = (OpenOfferView) LayoutInflater
                                .from(getContext())
                                .inflate(LayoutIds.itemOpenOffer,
                                        parent,
                                        false
                                );
                    }
                    openOfferView.setModel(item);
                    openOfferView
                            .reportButton
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Looks the transaction up again at click time by the captured
                                    // position. An offer under 24 hours old gets the too-early
                                    // alert; otherwise the detail pane opens with the form
                                    // prepared for that transaction.
                                    Transaction transaction = getItem(position);
                                    if (isAtLeastADayOld(transaction.hours)) {
                                        detailContainer.setVisibility(View.VISIBLE);
                                        listContainer.setVisibility(View.GONE);
                                        showTransactionDetails(transaction);
                                    } else {
                                        showAlert(getString(StringIds.reportTooEarly));
                                    }
                                }
                            });
                    openOfferView.setTag("open_offer");
                    convertView = openOfferView;

                } else if (type == 0) {
                    TransactionView transactionView = (TransactionView) convertView;
                    convertView = convertView != null && convertView.getTag().equals("open_offer") ? null : convertView;
                    if (transactionView == null) {
                        transactionView = (TransactionView) LayoutInflater
                                .from(getContext())
                                .inflate(LayoutIds.itemCompletedOffer,
                                        parent,
                                        false
                                );
                    }
                    transactionView.setModel(getItem(position));
                    transactionView.setTag("completed_offer");
                    convertView = transactionView;
                }
            } catch (ClassCastException ex) {
                Log.d("HistoryFragment", "Class cast exception" + ex);
            }

            return convertView;
        }
    }

    /**
     * Has the same effect as setDetailVisible(false), but is public.
     */
    public void showListContainer() {
        listContainer.setVisibility(View.VISIBLE);
        detailContainer.setVisibility(View.GONE);
    }

    /**
     * Sends text changes in one form field to that field's validation, chosen by the target view's
     * id.
     */
    private class ValidationWatcher implements TextWatcher {
        private View target;

        private ValidationWatcher(View view) {
            target = view;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (target.getId() == ViewIds.nameInput) {
                validateName();
            } else if (target.getId() == ViewIds.noteInput) {
                validateNote();
            } else if (target.getId() == ViewIds.emailInput) {
                validateEmail();
            }
        }

        /**
         * Only afterTextChanged acts; this callback and onTextChanged just log an empty message.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("", "");

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("", "");

        }
    }
}
