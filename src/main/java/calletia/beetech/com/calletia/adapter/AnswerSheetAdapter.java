/*
 * Lists test questions as answer-sheet rows. Each row shows the question number in Nepali digits
 * and, for answered questions, the label of the chosen option. Options are loaded from
 * DatabaseHandler each time a row is bound. In practice tests, rows are coloured by correctness.
 * Tapping a row moves the hosting TestActivity to that question and closes the answer-sheet
 * fragment, so the context must be a TestActivity.
 */
package calletia.beetech.com.calletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.custom.Function;
import calletia.beetech.com.calletia.fragment.AnswerSheetFragment;
import calletia.beetech.com.calletia.model.Option;
import calletia.beetech.com.calletia.model.Question;
import calletia.beetech.com.calletia.test.TestActivity;
import calletia.beetech.com.calletia.utils.Condition;
import calletia.beetech.com.calletia.utils.DatabaseHandler;
import calletia.beetech.com.calletia.utils.Strings;

public class AnswerSheetAdapter extends RecyclerView.Adapter<AnswerSheetAdapter.AnswerHolder> {
    private Context context;
    private AnswerSheetFragment answerSheetFragment;
    private DatabaseHandler databaseHandler;
    private ArrayList<Question> questions;
    /**
     * Replaced on every bind, so it only holds the options of the question bound last.
     */
    private ArrayList<Option> options;
    private Function function;

    public AnswerSheetAdapter(Context context, AnswerSheetFragment answerSheetFragment, ArrayList<Question> questions) {
        this.context = context;
        this.answerSheetFragment = answerSheetFragment;
        this.questions = questions;
        //initial assign
        function = new Function();
        databaseHandler = new DatabaseHandler(context);
    }

    @Override
    public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_answer_sheet, parent, false);
        AnswerHolder holder = new AnswerHolder(view);
        return holder;
    }

    public void removeItem(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, questions.size());
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(AnswerHolder holder, final int position) {
        Question question = questions.get(position);
        // One database query per bind; scrolling repeats it for recycled rows.
        options = databaseHandler.getOptions(question.getQuestionId());
        String answer = "n/a";
        // Pads ids below 10 with a zero before converting digits; for example, id 7 becomes "07".
        if(question.getId()<10) {
            holder.questionId.setText(function.changeNumberToNepali("0" + question.getId()));
        } else{
            holder.questionId.setText(function.changeNumberToNepali("" + question.getId()));
        }
        // Only correct or incorrect questions have an answer label; others keep "n/a".
        if(question.getStatus().equals(Condition.CORRECT) || question.getStatus().equals(Condition.INCORRECT)) {
            // The label is the NEPALI_ID entry at the index of the option whose text equals the
            // stored answer. If several options match, the last one wins.
            for(int i=0;i<options.size();i++){
                if(options.get(i).getOption().equals(question.getAnswer())){
                    answer = Strings.NEPALI_ID.get(i);
                }
            }
        }
        holder.answerId.setText(answer);
        // Colours are shown only in practice-test mode, and only for correct or incorrect status.
        if(Condition.PRACTISE_TEST) {
            if (question.getStatus().equals(Condition.CORRECT)) {
                holder.answerId.setBackgroundResource(R.drawable.ans_correct_background);
            } else if (question.getStatus().equals(Condition.INCORRECT)) {
                holder.answerId.setBackgroundResource(R.drawable.ans_incorrect_background);
            }
        }

        // The captured position is the one at bind time. The listener updates the TestActivity's
        // current question and button, hides the fragment content, loads the question and closes
        // the fragment, in that order.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TestActivity)context).currentQuestion = position;
                ((TestActivity)context).btnAnsSheet.setVisibility(View.VISIBLE);
                answerSheetFragment.contentLayout.setVisibility(View.INVISIBLE);
                ((TestActivity)context).setQuestion();
                answerSheetFragment.closeFragment();
            }
        });
    }

    static class AnswerHolder extends RecyclerView.ViewHolder{
        TextView questionId;
        TextView answerId;

        public AnswerHolder(View itemView) {
            super(itemView);
            questionId = (TextView) itemView.findViewById(R.id.question_id);
            answerId = (TextView) itemView.findViewById(R.id.answer_id);
        }

    }
}
