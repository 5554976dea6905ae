package logging;

import android.util.Log;

/** Stand-in for Google Play services' logger: debug lines in the Android log. */
public final class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message, Object... args) {
        Log.d(tag, args.length == 0 ? message : String.format(message, args));
    }
}
