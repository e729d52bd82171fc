package com.alrilio.wln.aat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.alrilio.wln.aat.R;

/**
 * Dialog with the given layout; the subclass looks up and fills its views in {@link #bindViews()}.
 */
public abstract class ResultDialog extends Dialog {

    private final int layoutRes;

    /**
     * The dialog always uses the legacy_dialog style, whatever layout the subclass passes.
     */
    public ResultDialog(Context context, int layoutRes) {
        super(context, R.style.legacy_dialog);
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before bindViews, so the subclass can find its views there.
        setContentView(layoutRes);
        // A tap outside the dialog closes it.
        setCanceledOnTouchOutside(true);
        bindViews();
    }

    public abstract void bindViews();
}
