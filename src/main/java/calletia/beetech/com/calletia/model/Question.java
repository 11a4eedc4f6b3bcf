/*
 * Holds one question. The same class serves both the question table and the test-set table.
 * Adapters compare answer and correct_answer as option strings with equals. The status is empty
 * while unanswered, then CORRECT, INCORRECT or SKIP.
 */
package calletia.beetech.com.calletia.model;

/**
 * A question, or a row of the current test set (id is then the test row, questionId the question).
 */
public class Question {
    /**
     * For a test-set row this is the row's own id. The question itself is identified by
     * question_id.
     */
    int id;
    int question_id;
    String type;
    String category;
    String question;
    String correct_answer;
    /**
     * Holds the chosen option's text, so it matches an option only by exact string equality.
     */
    String answer;
    /**
     * Practice mode reads any non-empty value as "already answered" and blocks new choices.
     */
    String status;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestionId() {
        return this.question_id;
    }

    public void setQuestionId(int question_id) {
        this.question_id = question_id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getQuestion() {
        return this.question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCorrectAnswer() {
        return this.correct_answer;
    }

    public void setCorrectAnswer(String correct_answer) {
        this.correct_answer = correct_answer;
    }

    public String getAnswer() {
        return this.answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
