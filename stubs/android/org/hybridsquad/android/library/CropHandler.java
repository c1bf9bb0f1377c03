// Replacement for the hybridsquad photo-crop helper's CropHandler (org.hybridsquad.android.library), which can't be
// had here: what CropHelper.handleResult reports to.
package org.hybridsquad.android.library;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {
    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
