/*
 * Holds app-wide static values: PRACTISE_TEST and CHECK_RESULT are mutable flags shared between
 * screens, and the constants name question categories, text sizes, answer statuses and content
 * types.
 */
package calletia.beetech.com.calletia.utils;

public class Condition {
    public static boolean PRACTISE_TEST;
    public static boolean CHECK_RESULT;

    public static  String TYPE_DRIVER = "driver";
    public static  String TYPE_SIGN = "signs";
    public static  String TYPE_ENGINE= "engine";
    public static  String TYPE_RULES = "rules";
    public static  String TYPE_POLLUTION = "pollution";

    public static final String TXT_SMALL = "sml";
    public static final String TXT_NORMAL = "nrm";
    public static final String TXT_LARGE = "lrg";
    public static final String TXT_HUGE = "hug";

    /**
     * Answer status values; TestActivity treats an empty status as unanswered.
     */
    public static final String SKIP = "skip";
    public static final String CORRECT = "correct";
    public static final String INCORRECT = "incorrect";

    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_TEXT = "text";

}
