package calletia.beetech.com.calletia.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Shared string constants.
 */
public class Strings {
    /**
     * Appended after every backend path; the backend refuses a request without it.
     */
    public static final String SECURITY_CODE = "?api_key=calletia-learner";

    /**
     * Option labels, in the order the options of a question are stored.
     */
    public static final List<String> NEPALI_ID = Arrays.asList("क", "ख", "ग", "घ", "ङ", "च");
}
