// Stand-in for the cmgame mini-game SDK's device info (com.cmcm.cmgame), which can't be had here: no values.
package com.cmcm.cmgame;

import android.content.ContentValues;
import android.content.Context;

public class DeviceInfoStore {
    public static ContentValues getInfo(Context context) {
        return new ContentValues();
    }
}
