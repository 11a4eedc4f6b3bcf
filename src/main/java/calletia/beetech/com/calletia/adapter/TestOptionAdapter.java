/*
 * Binds the options of one test question to R.layout.row_option. Each option is shown as an image
 * or as text, depending on the question type. It uses two records: question is the test-set row
 * that holds the learner's answer and status, and single is the question's own row that holds the
 * type and correct answer. The options and single are both looked up by question id, not by the
 * test row id. Subclasses change the colouring and choosing through background and choose.
 */
package calletia.beetech.com.calletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.activity.Setting;
import calletia.beetech.com.calletia.model.Option;
import calletia.beetech.com.calletia.model.Question;
import calletia.beetech.com.calletia.test.TestActivity;
import calletia.beetech.com.calletia.utils.Condition;
import calletia.beetech.com.calletia.utils.DatabaseHandler;
import calletia.beetech.com.calletia.utils.Strings;

/**
 * The options of one question of the timed test, labelled in the order of Strings.NEPALI_ID, as
 * images for an image question and as text otherwise. Choosing one stores it as the answer with
 * its status, and keeps TestActivity.correctAnsCount in step, also when an answer is changed.
 */
public class TestOptionAdapter extends RecyclerView.Adapter<TestOptionAdapter.OptionHolder> {
    protected Context context;
    protected Question question;
    /**
     * Looked up by question id, so it gives the type and correct answer that the test row may not
     * hold.
     */
    protected Question single;
    private ArrayList<Option> options;
    private DatabaseHandler databaseHandler;
    /**
     * Read once when the adapter is built, so a size changed in Setting affects only adapters
     * created later.
     */
    private float textSize;

    /**
     * question is a row of the test set, so its question id names the question.
     */
    public TestOptionAdapter(Context context, Question question) {
        this.context = context;
        this.question = question;
        databaseHandler = new DatabaseHandler(context);
        options = databaseHandler.getOptions(question.getQuestionId());
        single = databaseHandler.getSingleQuestion(question.getQuestionId());
        textSize = Setting.getTextSize(context);
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option, parent, false));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        final Option option = options.get(position);
        // Labels are picked by position, so Strings.NEPALI_ID must have at least as many entries
        // as there are options.
        holder.optionId.setText(Strings.NEPALI_ID.get(position));
        holder.optionId.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // For an image question, the option string is loaded by Picasso as an image source. Both
        // visibilities are set every time because holders are recycled.
        if (Condition.TYPE_IMAGE.equals(single.getType())) {
            holder.optionTxt.setVisibility(View.GONE);
            holder.optionImg.setVisibility(View.VISIBLE);
            Picasso.with(context).load(option.getOption()).into(holder.optionImg);
        } else {
            holder.optionImg.setVisibility(View.GONE);
            holder.optionTxt.setVisibility(View.VISIBLE);
            holder.optionTxt.setText(option.getOption());
            holder.optionTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // Subclasses override background to mark correctness. The test version only marks the
        // chosen option.
        holder.itemView.setBackgroundResource(background(option));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose(option);
            }
        });
    }

    /**
     * The chosen option stands out; whether it is right is not shown during the test.
     */
    protected int background(Option option) {
        return option.getOption().equals(question.getAnswer()) ? R.color.colorAccent : R.color.header;
    }

    protected void choose(Option option) {
        // Captured before the status is overwritten, so the score can be adjusted by the
        // difference.
        boolean wasCorrect = Condition.CORRECT.equals(question.getStatus());
        boolean isCorrect = option.getOption().equals(single.getCorrectAnswer());
        question.setAnswer(option.getOption());
        question.setStatus(isCorrect ? Condition.CORRECT : Condition.INCORRECT);
        // The new answer is written to the database before the in-memory score changes.
        databaseHandler.updateTestQuestion(question);
        ((TestActivity) context).correctAnsCount += (isCorrect ? 1 : 0) - (wasCorrect ? 1 : 0);
        // Every row is rebound, so the previously chosen option loses its highlight.
        notifyDataSetChanged();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        TextView optionId;
        TextView optionTxt;
        ImageView optionImg;

        OptionHolder(View itemView) {
            super(itemView);
            optionId = (TextView) itemView.findViewById(R.id.option_id);
            optionTxt = (TextView) itemView.findViewById(R.id.option_txt);
            optionImg = (ImageView) itemView.findViewById(R.id.option_img);
        }
    }
}
