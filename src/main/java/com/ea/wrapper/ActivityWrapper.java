package com.ea.wrapper;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the tally-book screens. A support FragmentActivity, so screens can host support
 * fragments.
 */
public class ActivityWrapper extends FragmentActivity {
}
