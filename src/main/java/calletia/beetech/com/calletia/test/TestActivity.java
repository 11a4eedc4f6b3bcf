/*
 * Runs one quiz session: onCreate wires the views and starts LoadData, which copies a question set
 * into the test table in the background, reads it back into questions, then shows the first
 * question after a short delay. Practice mode (Condition.PRACTISE_TEST) takes its title, category
 * and count from the intent and shows no timer; otherwise 20 questions run under a 10-minute
 * countdown and swipes also navigate. Navigation moves currentQuestion and setQuestion redraws it
 * with an option adapter for the mode, which is handed this activity. The isCanceled flag stops
 * the timer, and every path to the result or review screen first marks unanswered questions as
 * skipped.
 */
package calletia.beetech.com.calletia.test;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.adapter.PractiseOptionAdapter;
import calletia.beetech.com.calletia.adapter.TestOptionAdapter;
import calletia.beetech.com.calletia.custom.Function;
import calletia.beetech.com.calletia.custom.OnSwipeTouchListener;
import calletia.beetech.com.calletia.fragment.AnswerSheetFragment;
import calletia.beetech.com.calletia.model.Question;
import calletia.beetech.com.calletia.utils.Condition;
import calletia.beetech.com.calletia.utils.Data;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

public class TestActivity extends AppCompatActivity implements View.OnClickListener, AAH_FabulousFragment.Callbacks {

    private RelativeLayout mainLayout;
    public FloatingActionButton btnAnsSheet;
    private TextView questionTxt,timerTxt;
    public TextView answerStatus;
    private RecyclerView optionList;
    private RecyclerView.Adapter optionAdapter;
    private GridLayoutManager gridLayoutManager;
    private ImageButton btnNext,btnPrevious,btnShowAns,btnSubmit;

    private DatabaseHandler databaseHandler;
    private Data data;
    private Function function;

    private String title;

    /**
     * Durations in milliseconds, so time is 600000, ten minutes; HOUR is 3600000, well within int
     * range.
     */
    private int SECOND = 1000;
    private int MINUTE = SECOND * 60;
    private int HOUR = MINUTE * 60;
    private int time = MINUTE * 10 ;

    /**
     * Score saved under "score" by gotoResult; this class only lowers it, when an answer is
     * revealed.
     */
    public int correctAnsCount;

    /**
     * Set by getQuestions; setNextQuestion compares against quizCount-1, not questions.size(), to
     * spot the last question.
     */
    private int quizCount;
    private ProgressDialog progressDialog;
    /**
     * True for 2000 ms after a first back press, so only a second press inside that window leaves.
     */
    private Boolean exitPressedOnce = false;

    /**
     * Replaced in the background by getQuestions; until LoadData finishes it holds no questions.
     */
    public ArrayList<Question> questions = new ArrayList<>();
    public int currentQuestion;

    /**
     * Shared stop flag read by the countdown on every tick and in onFinish, and set by each exit
     * path.
     */
    private boolean isCanceled = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        data = new Data();
        function = new Function();
        databaseHandler =new DatabaseHandler(this);

        mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
        questionTxt = (TextView)findViewById(R.id.question_txt);
        btnAnsSheet = (FloatingActionButton)findViewById(R.id.btn_ans_sheet);
        timerTxt = (TextView)findViewById(R.id.timer_txt);
        answerStatus = (TextView)findViewById(R.id.answer_status);
        btnNext = (ImageButton)findViewById(R.id.btn_next);
        btnPrevious = (ImageButton)findViewById(R.id.btn_previous);
        btnShowAns = (ImageButton)findViewById(R.id.btn_answer);
        btnSubmit = (ImageButton)findViewById(R.id.btn_submit);

        optionList = (RecyclerView)findViewById(R.id.option_list);
        // Answer options are laid out in two columns.
        gridLayoutManager = new GridLayoutManager(this,2);
        optionList.setLayoutManager(gridLayoutManager);
        optionList.setHasFixedSize(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading_data));

        new LoadData().execute();

        // Swipe navigation exists only in timed tests, not in practice mode.
        if(!Condition.PRACTISE_TEST) {
            mainLayout.setOnTouchListener(new OnSwipeTouchListener(TestActivity.this){
                public void onSwipeRight() {
                    // On the first question a right swipe disables the previous button instead of
                    // moving.
                    if(currentQuestion == 0) {
                        btnPrevious.setClickable(false);
                        btnPrevious.setFocusable(false);
                    } else {
                        currentQuestion--;
                        setQuestion();
                    }
                }
                public void onSwipeLeft() {
                    btnPrevious.setClickable(true);
                    btnPrevious.setFocusable(true);
                    setNextQuestion();
                }
            });
        }

        btnAnsSheet.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnShowAns.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // A destroyed test stops its timer and closes its loading dialog.
        isCanceled = true;
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (exitPressedOnce) {
            super.onBackPressed();
            // The mode flag is static and outlives this activity, so leaving resets it to
            // timed-test mode.
            Condition.PRACTISE_TEST = false;
            isCanceled = true;
            finish();
            return;
        }

        this.exitPressedOnce = true;
        function.showMessage(getResources().getString(R.string.press_again_exit), mainLayout, this);

        // Clears the flag 2000 ms later, so a single press followed by a pause has to be repeated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPressedOnce = false;
            }
        }, 2000);
    }

    private void setTimer() {
        // time count down for 10 minutes, with 1 second ticks
        new CountDownTimer(time, SECOND) {
            // Once cancel() runs, CountDownTimer does not call onFinish, and a test left within its
            // last second skips onFinish itself. So an abandoned test never reaches the result screen.
            public void onTick(long millisUntilFinished) {
                if(isCanceled) {
                    cancel();
                } else {
                    // The remaining time is at most 600000 ms, so the cast to int cannot overflow.
                    int intTime = (int) millisUntilFinished;
                    // Splits milliseconds into fields; for 125500 ms: hours 0, remainder 125500,
                    // minutes 2, remainder 5500, seconds 5, shown as 00:02:05.
                    int hours = intTime / HOUR;
                    int hoursRemainder = intTime % HOUR;

                    int minutes = hoursRemainder / MINUTE;
                    int minutesRemainder = hoursRemainder % MINUTE;

                    int seconds = minutesRemainder / SECOND;

                    // The "00" pattern pads each field to two digits.
                    NumberFormat nf = new DecimalFormat("00");
                    String finalTime = nf.format(hours) + ":" + nf.format(minutes) + ":" + nf.format(seconds);

                    // Digits go through function.changeNumberToNepali before display, as the
                    // question number does in setQuestion.
                    finalTime = function.changeNumberToNepali(finalTime);

                    timerTxt.setText(finalTime);

                }
            }

            public void onFinish() {
                if (!isCanceled) {
                    gotoResult();
                }
            }

        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ans_sheet : {
                // The answer sheet fragment is tied to the floating button it opens from.
                AnswerSheetFragment answerSheetFragment = AnswerSheetFragment.newInstance();
                answerSheetFragment.setParentFab(btnAnsSheet);
                answerSheetFragment.show(getSupportFragmentManager(), answerSheetFragment.getTag());

                break;
            }
            case R.id.btn_next: {
                setNextQuestion();
                break;
            }
            case R.id.btn_previous: {
                setPreviousQuestion();
                break;
            }
            // Marks the current question as SKIP, taking back a correct answer it held, saves it,
            // and redraws it so the option adapter sees the new status.
            case R.id.btn_answer : {
                Question tmpQuestion = questions.get(currentQuestion);
                if (Condition.CORRECT.equals(tmpQuestion.getStatus())) {
                    correctAnsCount--;
                }
                tmpQuestion.setStatus(Condition.SKIP);

                databaseHandler.updateTestQuestion(tmpQuestion);
                setQuestion();
                break;
            }
            case R.id.btn_submit : {
                finishDialog();
                break;
            }
            case R.id.btn_back : {
                finish();
            }
        }
    }

    private void setPreviousQuestion() {
        if(currentQuestion == 0) {
            btnPrevious.setClickable(false);
            btnPrevious.setFocusable(false);
        } else {
            currentQuestion--;
            setQuestion();
        }
    }

    public void setNextQuestion() {
        // On the last question, next asks to finish or submit instead of advancing.
        if (currentQuestion == quizCount-1) {
            finishDialog();
        } else {
            currentQuestion++;
            // Moving forward always leaves question 0 behind, so the previous button is enabled
            // again.
            btnPrevious.setClickable(true);
            btnPrevious.setFocusable(true);

            setQuestion();
        }
    }

    public void setQuestion() {
        // The question text is read fresh from the database by id, while the adapter gets the
        // in-memory object that carries the status.
        Question aQuestion = questions.get(currentQuestion);
        Question singleQuestion = databaseHandler.getSingleQuestion(aQuestion.getQuestionId());

        answerStatus.setText("");

        // Numbers below 10 get a leading zero; index 4 shows as "05. ".
        if ((currentQuestion+1) < 10) {
            questionTxt.setText(function.changeNumberToNepali("0"+(currentQuestion+1)+". "+singleQuestion.getQuestion()));
        } else {
            questionTxt.setText(function.changeNumberToNepali((currentQuestion+1)+". "+singleQuestion.getQuestion()));
        }
        // Practice and test modes use different option adapters for the same question.
        if(Condition.PRACTISE_TEST) {
            optionAdapter = new PractiseOptionAdapter(this, aQuestion);
        } else {
            optionAdapter = new TestOptionAdapter(this,aQuestion);
        }
        optionList.setAdapter(optionAdapter);
    }

    /**
     * An empty status means the question was never answered; each such question becomes SKIP in
     * memory and in the database.
     */
    private void updateQuestionStatus() {
        for(Question question : questions) {
            if(question.getStatus().equals("")) {
                question.setStatus(Condition.SKIP);

                databaseHandler.updateTestQuestion(question);
            }
        }
    }
    /**
     * Practice mode offers review or close; a timed test offers submit or cancel, and cancel
     * returns to the quiz with the timer still running.
     */
    private void finishDialog() {
        if(Condition.PRACTISE_TEST) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.action_complete)
                    .setMessage(title+getResources().getString(R.string.complete_practise))
                    .setIcon(R.drawable.ic_submit)
                    .setPositiveButton(R.string.action_review, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();

                            isCanceled = true;
                            updateQuestionStatus();

                            startActivity(new Intent(TestActivity.this, ReviewResult.class));
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.action_close, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                            // Closing a practice session leaves without marking unanswered
                            // questions or opening the review screen.
                            finish();
                        }
                    }).show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.action_submit)
                    .setMessage(R.string.complete_practise)
                    .setIcon(R.drawable.ic_submit)
                    .setPositiveButton(R.string.action_submit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();

                            gotoResult();
                        }
                    }).setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            }).show();
        }
    }

    /**
     * Stops the timer. Unanswered questions are marked before the score is stored under "score"
     * and the result screen opens.
     */
    private void gotoResult() {
        isCanceled = true;
        updateQuestionStatus();
        data.saveIntegerToStorage("score",correctAnsCount,this);

        startActivity(new Intent(this, Result.class));
        finish();
    }

    /**
     * Ignores its parameters; the progress dialog stays up for the whole load.
     */
    public class LoadData extends AsyncTask<String,Void,Void> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            getQuestions();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Waits 500 ms before dismissing the dialog and showing content; only onFinish does
            // any work.
            new CountDownTimer(500,500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                    if(Condition.PRACTISE_TEST) {
                        // With no countdown in practice mode, the timer field shows the practice
                        // title.
                        timerTxt.setText(title);
                    } else {
                        setTimer();
                    }
                    setQuestion();
                }
            }.start();
        }
    }

    /**
     * Runs on the background thread and fills title, quizCount and questions, which onPostExecute
     * then reads on the main thread.
     */
    public void getQuestions() {
        currentQuestion = 0;

        if(Condition.PRACTISE_TEST) {
            // Practice mode needs "title", "category" and "count" extras in the starting intent.
            title = getIntent().getExtras().getString("title");
            String category = getIntent().getExtras().getString("category");
            quizCount = getIntent().getExtras().getInt("count");

            data.saveTestQuestion(databaseHandler.getPractiseQuestions(category,quizCount),this);
        } else {
            quizCount = 20;
            data.saveTestQuestion(databaseHandler.getQuestions(),this);
        }
        // The list is read back from the test table, so it reflects exactly what saveTestQuestion
        // stored.
        questions = databaseHandler.getAllTestQuestions();
    }

    @Override
    public void onResult(Object result) {
        // A "swiped_down" result from the answer sheet is recognised, but nothing is done with it.
        if(result.toString().equalsIgnoreCase("swiped_down")){

        }
    }
}
