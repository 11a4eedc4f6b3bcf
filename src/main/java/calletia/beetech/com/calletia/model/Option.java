/*
 * Holds one option row. question_id links the option to its question.
 */
package calletia.beetech.com.calletia.model;

/**
 * One answer option of a question.
 */
public class Option {
    int id;
    int question_id;
    /**
     * For image questions, this string is used as the image source rather than as display text.
     */
    String option;

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestionId() {
        return this.question_id;
    }

    public void setQuestionId(int question_id) {
        this.question_id = question_id;
    }

    public String getOption() {
        return this.option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
