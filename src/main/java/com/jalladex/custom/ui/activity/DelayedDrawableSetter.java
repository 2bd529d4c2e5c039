/*
 * Applies a prepared drawable as the stage flow's background when run, reaching the activity
 * through the listener's selection handler; PosterLoadListener posts it 400 ms after building the
 * blurred band.
 */
package com.jalladex.custom.ui.activity;

import android.graphics.drawable.Drawable;

class DelayedDrawableSetter
        implements Runnable
{

    final Drawable drawable;
    final PosterLoadListener parent;

    DelayedDrawableSetter(PosterLoadListener posterloadlistener, Drawable blurred)
    {
        parent = posterloadlistener;
        drawable = blurred;
    }

    @Override
    public void run()
    {
        parent.selectedHandler.activity.stageFlow.setBackgroundDrawable(drawable);
    }
}
