// Replacement for the hybridsquad photo-crop helper's CropParams (org.hybridsquad.android.library), which can't be
// had here: where the picture goes and how it is cropped.
package org.hybridsquad.android.library;

import android.content.Context;
import android.net.Uri;

public class CropParams {
    public Context context;
    public Uri uri;
    public String type = "image/*";
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 300;
    public int outputY = 300;
    public boolean enable = true;
    public boolean compress = false;

    public CropParams(Context context) {
        this.context = context;
        uri = CropHelper.generateUri();
    }
}
