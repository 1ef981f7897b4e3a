/*
 * Binds a completed history row: onFinishInflate looks up the two labels, and setModel shows the
 * offer name and its currencyAdjustment string unchanged.
 */
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Transaction;

import money.cashing.pixalot.R;

/**
 * A completed offer in the history: its name and the currency it brought.
 */
public class TransactionView extends LinearLayout {
    private TextView name;
    private TextView amount;

    public TransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        name = findViewById(R.id.transaction_name);
        amount = findViewById(R.id.transaction_amount);
    }

    public void setModel(Transaction transaction) {
        name.setText(transaction.getOfferName());
        // currencyAdjustment is already a String, so a value such as "1500" is shown exactly as
        // stored.
        amount.setText(transaction.currencyAdjustment);
    }
}
