/*
 * Holds a fixed tag string and two static methods whose bodies perform no action.
 */
package work.officelive.app.officelive_space_assistant.utils;

public class Logger {

    public final static String TAG = "officelive_space_assistant";

    public static final void e(Throwable throwable) {
    }

    public static final void i(Object obj) {
    }

}
