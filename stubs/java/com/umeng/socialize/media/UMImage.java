/*
 * Stand-in for the Umeng share SDK (not served here): an image to share, given as a drawable.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

public class UMImage {
    private final Uri uri;

    public UMImage(Context context, int drawableId) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + drawableId);
    }

    public Uri asUri() {
        return uri;
    }
}
