package com.ad.yygame.shareym;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ad.yygame.shareym.ui.activity.JumLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (README): the backend's replacement runs in-process, the launcher opens
 * with its permissions granted as a user tapping Allow, the clock runs, and each screen the app
 * opens is followed, printed (name and visible texts) and saved as a PNG under target/screens.
 * A new user then registers with the sms code the server logged and reaches the main screen.
 * Not part of the test run: start it with `mvn -B test -Dtest=StartTour`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour extends AppTestBase {

    private int shot;

    @Test
    public void tour() throws Exception {
        Activity screen = startLauncher().get();
        show(screen);
        runFor(4000);
        while (!(screen instanceof JumLoginActivity)) {
            screen = next(screen);
            if (!(screen instanceof JumLoginActivity)) {
                // the guide: its enter button leads on
                screen.findViewById(com.ad.yygame.shareym.R.id.guide_enter_btn).performClick();
                runFor(500);
            }
        }
        screen.findViewById(com.ad.yygame.shareym.R.id.tv_VisitorLogin).performClick();
        screen = next(screen);
        String phone = "139" + (System.currentTimeMillis() % 100000000L);
        ((EditText) screen.findViewById(R.id.et_phonenum_input)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_psw_input)).setText("secret1");
        screen.findViewById(R.id.tv_sendsmscode).performClick();
        runFor(1000);
        ((EditText) screen.findViewById(R.id.et_smscode_input)).setText(SERVER.smsCode(phone));
        show(screen);
        screen.findViewById(R.id.btn_confirm).performClick();
        runFor(1000);
        screen = next(screen);
        runFor(3000);
        show(screen);
    }

    private Activity next(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        Activity a = follow(next);
        runFor(1000);
        show(a);
        return a;
    }

    private Activity follow(Intent next) {
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + a.getClass().getSimpleName() + ":" + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d_%s.png", ++shot, a.getClass().getSimpleName())))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View v, StringBuilder texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
