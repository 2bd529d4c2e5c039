package app.ui.movie;

import com.jalladex.custom.net.entity.MovieData;

import java.util.List;

class MovieListTypeToken extends be.a_2<List<MovieData>> {
    final MovieComingCallback owner;

    MovieListTypeToken(MovieComingCallback movieComingCallback) {
        this.owner=movieComingCallback;
    }


}
