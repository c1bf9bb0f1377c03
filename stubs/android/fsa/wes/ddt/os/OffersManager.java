// Stand-in for the Youmi offer-wall SDK's OffersManager (fsa.wes.ddt), which can't be had here: there is no offer
// wall, so showOffersWall says so in a toast.
package fsa.wes.ddt.os;

import android.content.Context;
import android.widget.Toast;

public class OffersManager {
    private final Context context;

    private OffersManager(Context context) {
        this.context = context;
    }

    public static OffersManager getInstance(Context context) {
        return new OffersManager(context);
    }

    public void setCustomUserId(String userId) {
    }

    public void setUsingServerCallBack(boolean isUsingServerCallBack) {
    }

    public void onAppLaunch() {
    }

    public void showOffersWall() {
        Toast.makeText(context, "No offer wall available", Toast.LENGTH_SHORT).show();
    }

    public void onAppExit() {
    }
}
