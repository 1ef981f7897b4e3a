/*
 * Binds an open-offer row: onFinishInflate looks up the name label and the report button from the
 * layout, and setModel writes the offer name.
 */
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Transaction;

import money.cashing.pixalot.R;

/**
 * An open offer in the history; reportButton is the control that reports it as missing credits.
 */
public class OpenOfferView extends LinearLayout {
    /**
     * This field is public so the owning list can attach the report action. It is null until
     * inflation finishes.
     */
    public Button reportButton;
    private TextView name;

    public OpenOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        name = findViewById(R.id.open_offer_name);
        reportButton = findViewById(R.id.open_offer_report);
    }

    /**
     * The view must already be inflated; before onFinishInflate, name is null and setText throws.
     */
    public void setModel(Transaction transaction) {
        name.setText(transaction.getOfferName());
    }
}
