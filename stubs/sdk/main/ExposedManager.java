// Stand-in for the settings SDK's exposure switch: off unless set.
package sdk.main;

import android.content.Context;

public class ExposedManager {
    private static final ExposedManager INSTANCE = new ExposedManager();
    public static boolean exposed;

    public static ExposedManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isExposed() {
        return exposed;
    }
}
