/*
 * Bottom sheet built on AAH_FabulousFragment that lists the running test's questions.
 * AnswerSheetAdapter receives the fragment itself so that choosing a row can call closeFragment.
 * The host activity must be TestActivity.
 */
package calletia.beetech.com.calletia.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.adapter.AnswerSheetAdapter;
import calletia.beetech.com.calletia.test.TestActivity;

/**
 * The answer sheet of a running test: every question with its chosen option. Tapping one jumps
 * to it (AnswerSheetAdapter) and closes the sheet.
 */
public class AnswerSheetFragment extends AAH_FabulousFragment {
    /**
     * Assigned only in setupDialog, so it is null until the dialog has been set up.
     */
    public View contentLayout;

    public static AnswerSheetFragment newInstance() {
        return new AnswerSheetFragment();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.answer_sheet, null);
        contentLayout = contentView.findViewById(R.id.content_layout);
        RecyclerView list = (RecyclerView) contentView.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reads the host's current questions list at setup time, so answers given before the sheet
        // opens are shown.
        list.setAdapter(new AnswerSheetAdapter(getActivity(), this, ((TestActivity) getActivity()).questions));
        dialog.setContentView(contentView);
    }

    public void closeFragment() {
        // Dismisses the sheet through the base class's closeFilter.
        closeFilter("closed");
    }
}
