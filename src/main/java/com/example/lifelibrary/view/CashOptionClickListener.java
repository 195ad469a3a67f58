/*
 * Routes clicks on the three deduction options of DialogViews.showDialogSetCash to
 * selectCashOption. One instance can serve all three option views, because the clicked view that
 * arrives in onClick decides which option is selected.
 */
package com.example.lifelibrary.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Click listener that only carries five views for DialogViews.selectCashOption and keeps no
 * state of its own.
 */
public final class CashOptionClickListener implements View.OnClickListener {
    /**
     * The three option rows come first and the two amount fields last, the same order
     * selectCashOption takes.
     */
    public final TextView tvNoUse;
    public final TextView tvMaxUse;
    public final TextView tvCustomUse;
    public final EditText etCash;
    public final EditText etDream;

    /**
     * Only references are stored; the views stay owned by the dialog.
     */
    public CashOptionClickListener(TextView tvNoUse, TextView tvMaxUse, TextView tvCustomUse, EditText etCash, EditText etDream) {
        this.tvNoUse = tvNoUse;
        this.tvMaxUse = tvMaxUse;
        this.tvCustomUse = tvCustomUse;
        this.etCash = etCash;
        this.etDream = etDream;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match selectCashOption, and the clicked view goes last.
        DialogViews.selectCashOption(this.tvNoUse, this.tvMaxUse, this.tvCustomUse, this.etCash, this.etDream, view);
    }
}
