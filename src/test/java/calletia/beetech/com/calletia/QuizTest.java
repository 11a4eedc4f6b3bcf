/*
 * Plays the quiz screens end to end, clicking views and confirming dialogs as a user would:
 * practice by category, the timed mock test, changed answers, time-out, recreation, result bands
 * and text size. Tests start from firstRun or a direct launch. The helpers look up each question's
 * correct answer in the app's database, so they can pick a right or wrong option without knowing
 * the question. Condition's PRACTISE_TEST and CHECK_RESULT are static flags, so they are cleared
 * after every test to keep one test's mode out of the next.
 */
package calletia.beetech.com.calletia;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import calletia.beetech.com.calletia.activity.AdMobFull;
import calletia.beetech.com.calletia.activity.MainActivity;
import calletia.beetech.com.calletia.activity.Setting;
import calletia.beetech.com.calletia.fragment.AnswerSheetFragment;
import calletia.beetech.com.calletia.model.Option;
import calletia.beetech.com.calletia.model.Question;
import calletia.beetech.com.calletia.test.PractiseChoice;
import calletia.beetech.com.calletia.test.Result;
import calletia.beetech.com.calletia.test.ReviewResult;
import calletia.beetech.com.calletia.test.StartTest;
import calletia.beetech.com.calletia.test.TestActivity;
import calletia.beetech.com.calletia.utils.Condition;
import calletia.beetech.com.calletia.utils.Data;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizTest extends AppTest {
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @After
    public void resetFlags() {
        Condition.PRACTISE_TEST = false;
        Condition.CHECK_RESULT = false;
    }

    /** Clicks the right option of the shown question, or a wrong one. */
    private void answer(TestActivity test, boolean right) {
        // The correct answer text comes from the stored question, and the first option whose text
        // equals it (or differs from it, when right is false) is clicked. The option's index is
        // used as the adapter position, so this relies on getOptions returning options in the
        // list's order. If no option fits, nothing is clicked.
        Question question = test.questions.get(test.currentQuestion);
        String correct = db.getSingleQuestion(question.getQuestionId()).getCorrectAnswer();
        ArrayList<Option> options = db.getOptions(question.getQuestionId());
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getOption().equals(correct) == right) {
                RecyclerView list = test.findViewById(R.id.option_list);
                // Lets the list lay out first, because findViewHolderForAdapterPosition gives null
                // for rows that are not yet bound.
                settle();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                settle();
                return;
            }
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    private TestActivity startMockTest() {
        MainActivity home = firstRun();
        click(home, R.id.btn_test);
        StartTest start = next(home);
        // Start is pressed only once all twenty mock questions are in the database.
        waitFor(() -> db.getQuestions().size() == 20);
        click(start, R.id.btn_start);
        TestActivity test = next(start);
        // Both the loaded list and the first question's text must be present before a helper can
        // answer.
        waitFor(() -> test.questions.size() == 20 && ((TextView) test.findViewById(R.id.question_txt)).length() > 0);
        return test;
    }

    @Test
    public void practiceAsksTheChosenCategoryJudgesAndReviews() {
        MainActivity home = firstRun();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_practise, 0);
        PractiseChoice choice = next(home);
        click(choice, R.id.btn_sign);
        StartTest start = next(choice);
        // Waits until the sign category holds 50 questions in the database.
        waitFor(() -> db.getPractiseQuestions(Condition.TYPE_SIGN, 50).size() == 50);
        // Each category holds enough questions for the largest count.
        for (String type : new String[]{Condition.TYPE_DRIVER, Condition.TYPE_ENGINE, Condition.TYPE_RULES, Condition.TYPE_POLLUTION}) {
            assertEquals(50, db.getPractiseQuestions(type, 50).size());
        }
        // choice_5 asks for 50 questions, as the size check below confirms.
        click(start, R.id.choice_5);
        click(start, R.id.btn_start);
        TestActivity test = next(start);
        waitFor(() -> ((TextView) test.findViewById(R.id.question_txt)).length() > 0);

        assertEquals(50, test.questions.size());
        for (Question question : test.questions) {
            assertEquals(Condition.TYPE_SIGN, db.getSingleQuestion(question.getQuestionId()).getCategory());
        }
        // A wrong answer followed by the right one leaves the stored status INCORRECT, so the
        // first answer given is the one judged.
        answer(test, false);
        assertEquals(test.getString(R.string.answer_incorrect), test.answerStatus.getText().toString());
        answer(test, true);
        assertEquals(Condition.INCORRECT, db.getAllTestQuestions().get(0).getStatus());
        click(test, R.id.btn_next);
        // Showing the answer without choosing an option marks the question SKIP.
        click(test, R.id.btn_answer);
        assertEquals(Condition.SKIP, db.getAllTestQuestions().get(1).getStatus());
        // currentQuestion is 1 here and each click moves on by one. So the click at i = 49, on the
        // last question, opens the submit dialog that is confirmed below.
        for (int i = 1; i < 50; i++) {
            // For a picture question, the first option's image is waited for before moving on.
            if (Condition.TYPE_IMAGE.equals(db.getSingleQuestion(test.questions.get(i).getQuestionId()).getType())) {
                waitForPicture(((RecyclerView) test.findViewById(R.id.option_list)).findViewHolderForAdapterPosition(0).itemView, R.id.option_img);
            }
            click(test, R.id.btn_next);
        }
        confirm(DialogInterface.BUTTON_POSITIVE);
        ReviewResult review = next(test);
        // The review opens on the first question, which was answered wrong.
        assertEquals(review.getString(R.string.answer_incorrect), review.answerStatus.getText().toString());
        // The last question was never answered, so it is stored with an empty answer and SKIP.
        assertEquals("", db.getAllTestQuestions().get(49).getAnswer());
        assertEquals(Condition.SKIP, db.getAllTestQuestions().get(49).getStatus());
    }

    @Test
    public void practiceWithoutCountShowsError() {
        MainActivity home = firstRun();
        click(home, R.id.btn_practise);
        PractiseChoice choice = next(home);
        click(choice, R.id.btn_sign);
        StartTest start = next(choice);
        click(start, R.id.btn_start);
        // Without a chosen count, Start shows an error and stays open; once choice_1 is picked, it
        // opens the test and finishes itself.
        assertEquals(start.getString(R.string.error_quiz_count), message(start));
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());
        click(start, R.id.choice_1);
        click(start, R.id.btn_start);
        assertEquals(TestActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void mockTestSwipesJumpsSubmitsScoresSharesAndGoesHome() {
        TestActivity test = startMockTest();
        // The timer text uses Devanagari digits and is already below ten minutes when the first
        // question shows.
        assertTrue(((TextView) test.findViewById(R.id.timer_txt)).getText().toString().startsWith("००:०९:"));
        answer(test, true);
        // Calls the layout's touch listener directly with a leftward drag from x 600 to x 200 over
        // 40 ms, which moves on to the next question.
        View.OnTouchListener swipe = shadowOf((View) test.findViewById(R.id.main_layout)).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        swipe.onTouch(null, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        swipe.onTouch(null, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
        swipe.onTouch(null, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 300, 0));
        assertEquals(1, test.currentQuestion);
        answer(test, false);

        click(test, R.id.btn_ans_sheet);
        // The answer-sheet button hides while the sheet is open and shows again once a row is
        // chosen.
        assertEquals(View.INVISIBLE, test.btnAnsSheet.getVisibility());
        AnswerSheetFragment sheet = (AnswerSheetFragment) test.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = sheet.getDialog().findViewById(R.id.list);
        settle();
        assertEquals(20, rows.getAdapter().getItemCount());
        // Row 4 of the sheet's twenty rows jumps straight to question index 4.
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        settle();
        assertEquals(4, test.currentQuestion);
        assertEquals(View.VISIBLE, test.btnAnsSheet.getVisibility());

        click(test, R.id.btn_submit);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Question 0 answered right and question 1 answered wrong give a stored score of 1. The
        // result shows it as one of twenty in Devanagari digits, with the failing verdict.
        assertEquals(1, new Data().getIntegerFromStorage("score", test));
        Result result = next(test);
        // The submitted test's timer is stopped: no second result at time-out.
        shadowOf(test.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertNull(shadowOf(test).getNextStartedActivity());
        assertEquals("२० मा १", ((TextView) result.findViewById(R.id.score)).getText().toString());
        assertEquals("फेल", ((TextView) result.findViewById(R.id.status)).getText().toString());

        shadowOf(result).clickMenuItem(R.id.action_share);
        // The share menu starts a chooser, whose EXTRA_INTENT is the sharing intent; that intent's
        // text carries the package name.
        Intent share = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("calletia.beetech.com.calletia"));
        click(result, R.id.btn_review);
        assertEquals(ReviewResult.class.getName(), next(result).getClass().getName());

        // Back from the result passes through AdMobFull, which finishes, opens Home and leaves
        // CHECK_RESULT set.
        result.onBackPressed();
        AdMobFull ad = next(result);
        assertTrue(ad.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Condition.CHECK_RESULT);
    }

    @Test
    public void changedAnswersKeepTheCountAndTimeOutSkipsTheRest() {
        TestActivity test = startMockTest();
        // Answers of right, wrong, right, right give counts of 1, 0, 1, 1: the count follows the
        // current choice and never counts the same right answer twice.
        answer(test, true);
        answer(test, false);
        assertEquals(0, test.correctAnsCount);
        answer(test, true);
        answer(test, true);
        assertEquals(1, test.correctAnsCount);
        // Showing the answer takes back the right answer given before.
        click(test, R.id.btn_answer);
        answer(test, true);
        assertEquals(1, test.correctAnsCount);

        // Ten idle minutes let the timer run out. The result then opens by itself, question 0
        // stays CORRECT and every untouched question is stored as SKIP.
        shadowOf(test.getMainLooper()).idleFor(Duration.ofMinutes(10));
        settle();
        assertEquals(Result.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        ArrayList<Question> stored = db.getAllTestQuestions();
        assertEquals(Condition.CORRECT, stored.get(0).getStatus());
        for (int i = 1; i < 20; i++) {
            assertEquals(Condition.SKIP, stored.get(i).getStatus());
        }
    }

    @Test
    public void turnedTestReachesOneResult() {
        TestActivity test = startMockTest();
        // recreate rebuilds the activity as a configuration change would; the wait lets the latest
        // dialog close.
        test.recreate();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(test.getMainLooper()).idleFor(Duration.ofMinutes(10));
        settle();
        // Exactly one Result follows the time-out, with none started by the old instance's timer.
        assertEquals(Result.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(test).getNextStartedActivity());
    }

    @Test
    public void resultBandsGiveStarsAndVerdict() {
        // The scores sit at the edges of each band. Score 9 gives no star and the failing verdict;
        // 10 and 15 give one star; 16 and 19 give two; 20 gives three; and every score above 9
        // passes.
        int[] scores = {9, 10, 15, 16, 19, 20};
        int[] stars = {0, 1, 1, 2, 2, 3};
        for (int i = 0; i < scores.length; i++) {
            new Data().saveIntegerToStorage("score", scores[i], RuntimeEnvironment.getApplication());
            Result result = launch(new Intent(RuntimeEnvironment.getApplication(), Result.class));
            int[] ids = {R.id.one_star, R.id.two_star, R.id.three_star};
            for (int s = 0; s < 3; s++) {
                // A star counts as lit when its image has a colour filter: the first stars[i]
                // stars must be lit and the rest unlit.
                assertEquals(s < stars[i], ((ImageView) result.findViewById(ids[s])).getColorFilter() != null);
            }
            assertEquals(scores[i] <= 9 ? "फेल" : "पास", ((TextView) result.findViewById(R.id.status)).getText().toString());
        }
    }

    @Test
    public void chosenTextSizeIsUsedByTheNextTest() {
        Setting setting = launch(new Intent(RuntimeEnvironment.getApplication(), Setting.class));
        click(setting, R.id.txt_huge);
        // The choice is stored under text_size before the next test is started.
        assertEquals(Condition.TXT_HUGE, new Data().getStringFromStorage("text_size", setting));

        TestActivity test = startMockTest();
        settle();
        TextView label = ((RecyclerView) test.findViewById(R.id.option_list)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.option_id);
        // Huge text makes the option label 24 sp, converted to pixels with the screen's display
        // metrics; the comparison allows a tolerance of 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, test.getResources().getDisplayMetrics()),
                label.getTextSize(), 0.01);
    }
}
