// Stand-in for the Youmi offer-wall SDK's AdManager (fsa.wes.ddt), which can't be had here: nothing to set up.
package fsa.wes.ddt;

import android.content.Context;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void init(String appId, String appSecret, boolean isTestModel) {
    }
}
