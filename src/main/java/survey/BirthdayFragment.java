/*
 * Collects a date of birth from a DatePickerDialog, shows it on the date button, and enables the
 * next button only when the date is at least 14 years before the current time. The shared calendar
 * holds the chosen date and also sets where the dialog opens. Only accepted dates are written to
 * the ProfileApi singleton's dob. onCreateView sends a stored dob back through updateDate, so a
 * returning user sees the same button state a fresh pick would give.
 */
package survey;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.ColorIds;
import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.StyleIds;
import unnamed.ViewIds;

public class BirthdayFragment extends QuestionFragment{
    private Button dateButton;
    private Button nextButton;

    /**
     * Starts at the time the fragment is constructed. Any time-of-day fields it holds stay in
     * place when updateDate sets the year, month and day.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Forwards the picker's result to updateDate. The month it passes is zero-based, which matches
     * Calendar.MONTH, so no conversion is needed.
     */
    DatePickerDialog.OnDateSetListener dateListener =
        new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                updateDate(year, monthOfYear, dayOfMonth);
            }

        };

    /**
     * Also runs from onCreateView for a restored dob, so dateButton and nextButton must already be
     * bound before it is called.
     */
    private void updateDate(int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy", Locale.US);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // US-locale "MM/dd/yy" turns a zero-based monthOfYear of 0 into "01".
        dateButton.setText(format.format(calendar.getTime()));

        // Birthday must be at least 14 years ago.
        Date selectedDate = calendar.getTime();
        // The minimum date is worked out again on each call from the current time, minus 14 years.
        Calendar calendarForMinDate = Calendar.getInstance();
        calendarForMinDate.add(Calendar.YEAR, -14);
        Date minDate = calendarForMinDate.getTime();


        // This branch is taken only when the selected date is later than minDate. On the boundary
        // day the result depends on the time of day kept in calendar compared with the current
        // time.
        if (!(selectedDate.compareTo(minDate) == -1 || selectedDate.compareTo(minDate) == 0)) {
            Toast.makeText(
                    getActivity(),
                    "You should be atleast 14 years of age.",
                    Toast.LENGTH_SHORT
            ).show();
            // A rejected pick does not clear ProfileApi dob, so an earlier accepted value stays
            // stored.
            nextButton.setEnabled(false);
            dateButton.setTextColor(ContextCompat.getColor(getContext(), ColorIds.disabledColor));

        } else {
            ProfileApi.getInstance().dob = calendar.getTime();

            nextButton.setEnabled(true);
            dateButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, index keeps the value inherited from QuestionFragment.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.BIRTHDAY, container, false);
        TextView titleView = view.findViewById(ViewIds.BIRTHDAY_TITLE);
        // The title number is one less than index. For example, index 3 displays 2.
        titleView.setText(String.format(questionFormat, index - 1));

        nextButton = view.findViewById(ViewIds.BIRTHDAY_NEXT_BUTTON);
        nextButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation is left to the listener. This fragment only reports its own
                    // index.
                    listener.onNextQuestion(index);
                }
            }

        );

        Button backButton = view.findViewById(ViewIds.BIRTHDAY_BACK_BUTTON);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onPreviousQuestion(index);
                    }
                }

        );

        dateButton = view.findViewById(ViewIds.DATE_BUTTON);
        dateButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens on the date calendar currently holds. That is the last
                    // pick, the restored dob, or the construction time.
                    new DatePickerDialog(
                            getActivity(),
                            StyleIds.datePickerTheme,
                            dateListener,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DATE)
                    ).show();
                }
            }
        );

        // Re-running updateDate here applies the same 14-year check to a restored date.
        if (ProfileApi.getInstance().dob != null) {
            Date dob = ProfileApi.getInstance().dob;
            calendar.setTime(dob);
            updateDate(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE)
            );

        } else {
            // With no stored dob, next stays disabled until a qualifying date is picked.
            nextButton.setEnabled(false);
            dateButton.setTextColor(ContextCompat.getColor(getContext(), ColorIds.disabledColor));
        }

        return view;
    }
}
