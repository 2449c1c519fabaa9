package common.error.util;

import android.util.Log;

/**
 * Reports an exception that the caller cannot recover from, then rethrows it; it never returns.
 */
public class ErrorHandler {

    public static void rethrow(Exception exception) {
        Log.e("LoveDays", "Unexpected error", exception);
        // Runtime exceptions keep their type and trace; checked ones are wrapped so callers need
        // not declare them.
        if (exception instanceof RuntimeException) {
            throw (RuntimeException) exception;
        }
        throw new RuntimeException(exception);
    }
}
