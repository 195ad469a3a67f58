package com.example.lifelibrary.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Click listener that only carries five views for DialogViews.handleConfirmClick and keeps no
 * state of its own.
 */
public final class DialogViewsExternalSyntheticLambda36 implements View.OnClickListener {
    public final TextView textView;
    public final TextView textView2;
    public final TextView textView3;
    public final EditText editText;
    public final EditText editText2;

    public DialogViewsExternalSyntheticLambda36(TextView textView, TextView textView2, TextView textView3, EditText editText, EditText editText2) {
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.editText = editText;
        this.editText2 = editText2;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match handleConfirmClick, and the clicked view goes last.
        DialogViews.handleConfirmClick(this.textView, this.textView2, this.textView3, this.editText, this.editText2, view);
    }
}
