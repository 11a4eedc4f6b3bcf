/*
 * Read-only view of a stored test question that colours the options by correctness. The verdict
 * text is written once, when the adapter is built.
 */
package calletia.beetech.com.calletia.adapter;

import android.content.Context;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.model.Question;
import calletia.beetech.com.calletia.test.ReviewResult;
import calletia.beetech.com.calletia.utils.Condition;

/**
 * The options of a stored test question: the right one and a wrong choice are marked, and the
 * verdict is shown in ReviewResult.answerStatus. Every reviewed question has a status, so no
 * choice can be made here.
 */
public class ReviewOptionAdapter extends PractiseOptionAdapter {

    public ReviewOptionAdapter(Context context, Question question) {
        super(context, question);
        // Any status other than CORRECT or INCORRECT is shown as skipped.
        int verdict = R.string.answer_skipped;
        if (Condition.CORRECT.equals(question.getStatus())) {
            verdict = R.string.answer_correct;
        } else if (Condition.INCORRECT.equals(question.getStatus())) {
            verdict = R.string.answer_incorrect;
        }
        ((ReviewResult) context).answerStatus.setText(verdict);
    }
}
