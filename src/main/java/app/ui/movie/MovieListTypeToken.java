/*
 * Gson TypeToken subclass whose getType() gives List<MovieData>, used to parse the upcoming-movie
 * list.
 */
package app.ui.movie;

import com.jalladex.custom.net.entity.MovieData;

import java.util.List;

class MovieListTypeToken extends com.google.gson.reflect.TypeToken<List<MovieData>> {
    final MovieComingCallback owner;

    MovieListTypeToken(MovieComingCallback movieComingCallback) {
        this.owner=movieComingCallback;
    }


}
