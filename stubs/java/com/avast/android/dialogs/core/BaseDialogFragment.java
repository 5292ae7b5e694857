// Stand-in for the dialogs library's BaseDialogFragment (com.avast.android.dialogs is not served):
// builds the dialog from build(builder)'s view in getTheme()'s style and calls onShow when the
// dialog shows.
package com.avast.android.dialogs.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme());
        Builder builder = build(new Builder(requireContext()));
        if (builder.view != null) {
            dialog.setContentView(builder.view);
        }
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    protected abstract Builder build(Builder initialBuilder);

    public static class Builder {
        private View view;

        public Builder(Context context) {
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }
    }
}
