/*
 * Static bitmap, Uri and string fields shared process-wide; all but the Uri start as null.
 */
package com.lanmero.cutphotoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

public class GlobleFun {

    public static Bitmap bitmap=null;
    public static String  selectimaqge = null;
    public static Uri images;
    public static Bitmap ctop_bitmap=null;
}
