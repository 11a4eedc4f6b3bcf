/*
 * Steps one question at a time through the stored test questions for review, reusing the test
 * layout with the title bar, submit, show-answer and answer-sheet controls hidden.
 * getQuizQuestions loads the list and resets the index, and setQuizQuestion draws the question at
 * currentQuestion. The next and previous handlers move that index within 0 to quizCount - 1.
 * Leaving by back, by home or through the final dialog goes through onFinish, which uses the
 * shared Condition.PRACTISE_TEST flag to choose its exit.
 */
package calletia.beetech.com.calletia.test;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.activity.MainActivity;
import calletia.beetech.com.calletia.adapter.ReviewOptionAdapter;
import calletia.beetech.com.calletia.custom.Function;
import calletia.beetech.com.calletia.model.Question;
import calletia.beetech.com.calletia.utils.Condition;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

public class ReviewResult extends AppCompatActivity implements View.OnClickListener {
    private ImageButton btnBack, btnNext, btnPrevious, btnSubmit, btnHome, btnShowAns;
    private TextView questionTxt;
    public TextView answerStatus;
    private FloatingActionButton btnAnsSheet;

    private RelativeLayout mainLayout, titleBar;
    private ReviewOptionAdapter adapter;

    /**
     * currentQuestion is a zero-based index into questions, and quizCount caches the list size for
     * the last-question check.
     */
    private int currentQuestion, quizCount;
    private ArrayList<Question> questions = new ArrayList<>();
    private RecyclerView possibleAnswerList;
    private GridLayoutManager gridLayoutManager;

    private DatabaseHandler databaseHandler;
    private Function function;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        function = new Function();
        databaseHandler = new DatabaseHandler(this);

        mainLayout = findViewById(R.id.main_layout);
        titleBar = findViewById(R.id.title_bar);
        questionTxt = findViewById(R.id.question_txt);
        btnAnsSheet = findViewById(R.id.btn_ans_sheet);
        answerStatus = findViewById(R.id.answer_status);
        btnBack = findViewById(R.id.btn_back);
        btnNext = findViewById(R.id.btn_next);
        btnPrevious = findViewById(R.id.btn_previous);
        btnShowAns = findViewById(R.id.btn_answer);
        btnSubmit = findViewById(R.id.btn_submit);
        btnHome = findViewById(R.id.btn_home);
        possibleAnswerList = findViewById(R.id.option_list);
        gridLayoutManager = new GridLayoutManager(this, 2);
        possibleAnswerList.setLayoutManager(gridLayoutManager);
        possibleAnswerList.setHasFixedSize(true);

        titleBar.setVisibility(View.GONE);
        btnShowAns.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        btnAnsSheet.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);
        btnHome.setVisibility(View.VISIBLE);

        getQuizQuestions();

        btnHome.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    /**
     * In practice mode the flag is cleared before finishing, so the next StartTest is not left in
     * practice mode. Otherwise MainActivity is started explicitly, because Result finished itself
     * before opening this screen.
     */
    private void onFinish() {
        if (Condition.PRACTISE_TEST) {
            Condition.PRACTISE_TEST = false;
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    private void getQuizQuestions() {
        currentQuestion = 0;

        // Replaces the field's initial empty list. If the database returns no questions, the
        // get(0) in setQuizQuestion throws IndexOutOfBoundsException, so at least one stored
        // question is required.
        questions = databaseHandler.getAllTestQuestions();
        quizCount = questions.size();
        setQuizQuestion();
    }

    private void setQuizQuestion() {
        Question question = questions.get(currentQuestion);
        // The question text comes from a fresh lookup by id, while the option adapter receives the
        // list entry itself.
        Question singleQuestion = databaseHandler.getSingleQuestion(question.getQuestionId());

        // Numbers below 10 get a leading zero: index 4 shows as "05.", index 9 as "10.". The whole
        // line then goes through changeNumberToNepali.
        if (currentQuestion + 1 < 10)
            questionTxt.setText(function.changeNumberToNepali("0" + (currentQuestion + 1) + ". " + singleQuestion.getQuestion()));
        else
            questionTxt.setText(function.changeNumberToNepali((currentQuestion + 1) + ". " + singleQuestion.getQuestion()));

        // A new adapter is created and attached on every move rather than the old one being
        // updated.
        adapter = new ReviewOptionAdapter(this, question);
        possibleAnswerList.setAdapter(adapter);
    }

    private void setNextQuestion() {
        // On the last index Next does not advance. It shows a dialog whose close button ends the
        // review through onFinish; with 20 questions that is index 19.
        if (currentQuestion == quizCount - 1) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.action_finish)
                    .setIcon(R.drawable.ic_submit)
                    .setPositiveButton(R.string.action_close, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                            onFinish();
                        }
                    })
                    .show();

        } else {
            currentQuestion += 1;
            setQuizQuestion();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Moving forward always re-enables Previous, undoing the lock set when Previous
                // was pressed at index 0.
                btnPrevious.setClickable(true);
                btnPrevious.setFocusable(true);

                setNextQuestion();
                break;

            case R.id.btn_previous:
                // At index 0 Previous is made unclickable, so further taps are ignored until Next
                // restores it.
                if (currentQuestion == 0) {
                    btnPrevious.setClickable(false);
                    btnPrevious.setFocusable(false);
                } else {
                    currentQuestion -= 1;
                    setQuizQuestion();
                }
                break;

            case R.id.btn_home:
                onFinish();
                break;
        }
    }
}
