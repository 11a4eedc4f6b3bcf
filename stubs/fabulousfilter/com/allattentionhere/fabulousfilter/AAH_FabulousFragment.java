/*
 * Hides the parent button while open and reports results to a Callbacks activity; here the button
 * just vanishes, without the library's morphing animation.
 */
package com.allattentionhere.fabulousfilter;

import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

/**
 * Stand-in for the fabulousfilter library's AAH_FabulousFragment, which no registry serves: a
 * bottom sheet that hides its parent button while it is open and shows it again when it closes.
 * Closing it, or swiping it away ("swiped_down"), hands a result to the activity's Callbacks.
 */
public class AAH_FabulousFragment extends BottomSheetDialogFragment {

    public interface Callbacks {
        void onResult(Object result);
    }

    private FloatingActionButton parentFab;

    public void setParentFab(FloatingActionButton parentFab) {
        this.parentFab = parentFab;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (parentFab != null) {
            parentFab.setVisibility(View.INVISIBLE);
        }
    }

    public void closeFilter(Object result) {
        if (getActivity() instanceof Callbacks) {
            ((Callbacks) getActivity()).onResult(result);
        }
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() instanceof Callbacks) {
            ((Callbacks) getActivity()).onResult("swiped_down");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (parentFab != null) {
            parentFab.setVisibility(View.VISIBLE);
        }
    }
}
