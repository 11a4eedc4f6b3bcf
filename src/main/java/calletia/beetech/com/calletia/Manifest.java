/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package calletia.beetech.com.calletia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "calletia.beetech.com.calletia.permission.C2D_MESSAGE";
    }
}
