/*
 * Turns the coming-movies list's pull gestures into page loads: pulling down resets to page 1 and
 * pulling up asks for the next page, recording requestState as 0 for pull-down and 1 for pull-up
 * before each load.
 */
package app.ui.movie;

import android.widget.ListView;

import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ComingMovieFragment fragment;

    ListRefreshListener(ComingMovieFragment comingMovieFragment) {
        this.fragment = comingMovieFragment;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestState = 0;
        fragment.currentPage = 1;
        fragment.loadMovies("" + fragment.currentPage);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestState = 1;
        fragment.currentPage = fragment.currentPage + 1;
        fragment.loadMovies("" + fragment.currentPage);
    }
}
