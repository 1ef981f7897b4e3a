/*
 * Shows the profile's email with the second half of its local part masked, and offers a button
 * that asks ProfileApi to resend the verification email. The fragment is the resend button's own
 * click listener, and each callback reports its outcome in an alert dialog. The email is read from
 * ProfileApi's profile JSON when the view is built. If showSubmit is true at that point, the
 * listener is told to move to the next question straight away.
 */
package survey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import network.ResponseCallback;
import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.StringIds;
import unnamed.ViewIds;

public class EmailVerificationFragment extends QuestionFragment implements View.OnClickListener {
    /**
     * When true, onCreateView advances to the next question as soon as the view is built.
     */
    boolean showSubmit = false;

    private void showDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        AlertDialog dialog;

        builder.setMessage(message)
                .setTitle("Resend Email");

        // Add the buttons
        builder.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button.
                dialog.dismiss();
            }
        });

        dialog = builder.create();

        // The dialog is built in every case but only shown while the host activity is not
        // finishing.
        if (!getActivity().isFinishing()) {
            //show dialog
            dialog.show();
        }
    }

    /**
     * Keeps the first half of the local part, rounded down, and replaces the rest with one
     * asterisk per character, so the length stays the same. A five-character local part keeps 2
     * characters and gets 3 asterisks. The domain is kept with its "@". An input without "@" is
     * returned unchanged.
     */
    private String maskEmail(String email) {
        int index = email.indexOf("@");
        if (index != -1) {
            String local = email.substring(0, index);
            String domain = email.substring(index, email.length());
            String masked = local.substring(0, local.length()/2);

            StringBuilder builder = new StringBuilder(masked);
            for (int i = local.length() / 2; i < local.length(); i++) {
                builder.append("*");
            }

            email = builder.toString() + domain;
        }
        return email;
    }

    @Override
    public void onClick(View view) {
        // Both callbacks check getContext() first, because the response can arrive after the
        // fragment has been detached, and showDialog needs a context.
        ProfileApi.getInstance().resendVerification(ProfileApi.PUBLISHER_ID, ProfileApi.API_KEY, ProfileApi.APP_ID, new ResponseCallback() {
            @Override
            public void onFailure(int statusCode, Object error) {
                if (EmailVerificationFragment.this.getContext() != null)
                    showDialog("Verification email sending failed.");
            }

            @Override
            public void onSuccess(int statusCode, Object data) {
                if (EmailVerificationFragment.this.getContext() != null)
                    showDialog("Verification email sent successfully.");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.EMAIL_VERIFICATION, container, false);
        TextView emailText = view.findViewById(ViewIds.EMAIL_TEXT);
        Button resendButton = view.findViewById(ViewIds.RESEND_BUTTON);

        resendButton.setOnClickListener(this);

        // If the JSON is null or has no "email" key, the exception is logged, email stays null,
        // and emailText keeps its layout text.
        JSONObject json = ProfileApi.getInstance().getProfileJSON(getContext());
        String email = null;

        try {
            email = json.get("email").toString();
        } catch (Exception e) {
            Log.d(logTag, "Exception " + e);
        }
        if (email != null && !email.isEmpty()) {
            emailText.setText("" + maskEmail(email));
        }

        // This check runs after the view is set up. The listener is called before the view is
        // returned.
        if (showSubmit) {
            listener.onNextQuestion(index);
        }

        return view;
    }
}
