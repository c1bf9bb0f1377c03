// Stand-in for the cmgame mini-game SDK's floating view over a game (com.cmcm.cmgame, obfuscated name view.a_2 that
// the code names), which can't be had here: no game is ever shown to float over, so its settings do nothing.
package com.cmcm.cmgame.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class a_2 {
    /** Click on the floating view. */
    public interface a_3 {
        void a(View view);
    }

    /** Drag, screen tap and visibility events of the floating view. */
    public interface b {
        void a(MotionEvent event);

        void b(MotionEvent event);

        void a();
    }

    public a_2(View view, a_3 clickListener) {
    }

    public void a(FrameLayout.LayoutParams layoutParams) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void a(b listener) {
    }
}
