/*
 * Turns a loaded poster into the blurred stage background and then schedules the date refresh.
 * When no bitmap arrives it decodes the bundled placeholder instead. A horizontal band is cropped,
 * blurred with radius 30 and darkened, then handed to DelayedDrawableSetter 400 ms later. Any
 * pending changeMovieRunnable is replaced by one due in 500 ms. Load errors leave the background
 * unchanged.
 */
package com.jalladex.custom.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import app.common.BlurHelper;
import com.android.volley.VolleyError;
import app.common.ImageLoader;
import com.jalladex.custom.R;

class PosterLoadListener
 implements ImageLoader.ImageListener
{

    final ItemSelectedHandler selectedHandler;

    PosterLoadListener(ItemSelectedHandler itemselectedhandler)
    {
        selectedHandler = itemselectedhandler;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imagecontainer, boolean isImmediate)
    {
        Bitmap bitmap = imagecontainer.getBitmap();
        if(bitmap == null)
            bitmap = BitmapFactory.decodeResource(selectedHandler.activity.getResources(), R.drawable.home_poster_image);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Crop a horizontal band of the poster and blur it for the stage background.
        Bitmap band = Bitmap.createBitmap(bitmap, 0, (int)(0.4F * height), width, (int)(0.20999999999999999D * height));
        Bitmap blurred = (new BlurHelper()).blur(selectedHandler.activity, band, 30);
        Drawable drawable = new BitmapDrawable(blurred);
        // Multiplying by 220 of 255 dims every channel to about 86%, so text over the background
        // stays readable.
        drawable.setColorFilter(Color.argb(0xff, 220, 220, 220), PorterDuff.Mode.MULTIPLY);
        (new Handler()).postDelayed(new DelayedDrawableSetter(this, drawable), 400L);
        // Removing before posting means quick successive selections within 500 ms produce only one
        // date refresh, for the last movie.
        selectedHandler.activity.handler.removeCallbacks(selectedHandler.activity.changeMovieRunnable);
        selectedHandler.activity.handler.postDelayed(selectedHandler.activity.changeMovieRunnable, 500L);
    }

}
