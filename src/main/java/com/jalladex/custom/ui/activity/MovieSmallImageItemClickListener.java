/*
 * Forwards a tap on an item of the small-image list to the activity's showImage, passing the
 * adapter position so the image at that index is shown.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class MovieSmallImageItemClickListener implements AdapterView.OnItemClickListener {
    final MovieSmallImageActivity activity;

    MovieSmallImageItemClickListener(MovieSmallImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.showImage(position);
    }
}
