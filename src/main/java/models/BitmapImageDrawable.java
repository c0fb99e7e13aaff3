package models;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A drawable of a decoded bitmap.
 */
public class BitmapImageDrawable extends BitmapDrawable {
    public BitmapImageDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
