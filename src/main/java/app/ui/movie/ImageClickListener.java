/*
 * Opens the image viewer when a cinema image is tapped, passing the shared static poster list as
 * JSON and the index of the fragment's own image in that list.
 */
package app.ui.movie;

import android.view.View;

import app.common.JsonUtils;
import app.common.Navigator;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;

class ImageClickListener implements View.OnClickListener {

    final ImageFragment fragment;

    ImageClickListener(ImageFragment imageFragment) {
        fragment = imageFragment;
    }

    public void onClick(View view) {
        Navigator.openImageViewer(fragment.getActivity(), "影城图片", fragment.findSelectedIndex(), JsonUtils.toJson(CinemaDetailActivity_hyc.posters), 2);

    }

}
