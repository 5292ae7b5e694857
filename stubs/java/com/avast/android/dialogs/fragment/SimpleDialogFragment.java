// Stand-in for the dialogs library's SimpleDialogFragment: a BaseDialogFragment that adds nothing
// to the builder it is given.
package com.avast.android.dialogs.fragment;

import com.avast.android.dialogs.core.BaseDialogFragment;

public class SimpleDialogFragment extends BaseDialogFragment {
    @Override
    protected Builder build(Builder builder) {
        return builder;
    }
}
