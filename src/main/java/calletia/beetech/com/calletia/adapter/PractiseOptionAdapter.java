/*
 * Practice variant of the test options. It allows a single answer per question and shows right and
 * wrong at once. It reuses the base class for loading options, binding rows and saving the answer.
 */
package calletia.beetech.com.calletia.adapter;

import android.content.Context;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.model.Option;
import calletia.beetech.com.calletia.model.Question;
import calletia.beetech.com.calletia.test.TestActivity;
import calletia.beetech.com.calletia.utils.Condition;

/**
 * The options of a practice question. The first choice is stored like a test answer and is
 * judged at once in TestActivity.answerStatus; once a question is answered, or its answer shown
 * (status SKIP), the right option is marked, and a wrong choice too.
 */
public class PractiseOptionAdapter extends TestOptionAdapter {

    public PractiseOptionAdapter(Context context, Question question) {
        super(context, question);
    }

    @Override
    protected int background(Option option) {
        // An empty status means the question is still unanswered, so the plain test look is used.
        // Only the chosen option is highlighted.
        if (question.getStatus().equals("")) {
            return super.background(option);
        } else if (option.getOption().equals(single.getCorrectAnswer())) {
            return R.drawable.ans_correct_background;
        } else if (option.getOption().equals(question.getAnswer())) {
            return R.drawable.ans_incorrect_background;
        }
        // Options that are neither right nor the chosen wrong one keep the neutral colour.
        return R.color.header;
    }

    @Override
    protected void choose(Option option) {
        // Any status, including SKIP, blocks further choices, so the first answer is final.
        if (!question.getStatus().equals("")) {
            return;
        }
        // The status is read only after super.choose has stored it.
        super.choose(option);
        ((TestActivity) context).answerStatus.setText(Condition.CORRECT.equals(question.getStatus())
                ? R.string.answer_correct : R.string.answer_incorrect);
    }
}
