// Stand-in for the cmgame mini-game SDK's game list view (com.cmcm.cmgame), which can't be had here: there are no
// games, so it stays empty.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GameView extends FrameLayout {
    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the view with the game list for the activity. */
    public void a(Activity activity) {
    }
}
