/*
 * Reacts when a movie is selected in either of the activity's two flows and keeps them in step.
 * The position becomes selectedMovieIndex and the other flow is moved to the same position. The
 * movie's name, description, id and title are then copied from playInfos into the activity and the
 * static selectedMovieId. Last, the poster load starts; PosterLoadListener turns it into the
 * blurred background and schedules the date refresh.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.common.ImageLoader;
import com.jalladex.custom.R;

import util.Logger;

class ItemSelectedHandler implements AdapterView.OnItemSelectedListener {
    
    final MainActivity activity;
    
    ItemSelectedHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.e("mOnStageSelectedListener", (new StringBuilder("onItemSelected    i = ")).append(position).append("  ").append(parent.getId() == R.id.main_top_tag_name_flow).toString());
        activity.selectedMovieIndex = position;
        // A selection in the tag-name flow moves the stage flow, and a selection elsewhere moves
        // the tag flow, so both show the same movie.
        if (parent.getId() == R.id.main_top_tag_name_flow) {
            activity.stageFlow.setSelection(position);
        } else {
            Logger.e("mOnStageSelectedListener", (new StringBuilder("onItemSelected    mTopTagFlow  ")).append(position).toString());
            activity.tagFlow.setSelection(position);
            // Only this branch resets the chosen day to the first one; a selection from the
            // tag-name flow keeps the current day index.
            activity.dateAdapter.selectedDayIndex = 0;
        }
        activity.nameText.setText(activity.playInfos.get(position).movie_name);
        activity.movieDetailText.setText(activity.playInfos.get(position).movie_desc);
        activity.movieDetailId = activity.playInfos.get(position).movie_id;
        // The static field makes the chosen movie id readable without a MainActivity instance.
        MainActivity.selectedMovieId = activity.movieDetailId;
        activity.movieDetailTitle = activity.playInfos.get(position).movie_name;
        View backgroundView = View.inflate(activity, R.layout.view_stage_background, null);
        ImageView imageView = (ImageView)backgroundView.findViewById(R.id.stage_background_image);
        // The placeholder poster is passed as the default image; the listener receives the result
        // and starts the background blur.
        ImageLoader.load(activity.playInfos.get(activity.selectedMovieIndex).movie_img_url, imageView, R.drawable.home_poster_image, new PosterLoadListener(this));
        Logger.e("mOnStageSelectedListener", "mChangeMovieRunnable, 500");
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
        
    }
}
