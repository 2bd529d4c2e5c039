/*
 * Acts on a message that the promotion page's JavaScript bridge passes in, but only when the outer
 * activity's parseParams accepts it. A parsed movie opens its movie detail; otherwise the parsed
 * cinema becomes current and the app returns home. In both cases the activity then finishes, and a
 * rejected message does nothing.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.CinemaData;

import app.common.CommonUtils;
import app.common.Navigator;
import util.Logger;

class JSNotifyRunnable implements Runnable {
    final PromotionDetailActivity.JSNotify notify;
    final String message;

    JSNotifyRunnable(PromotionDetailActivity.JSNotify notify, String message) {
        this.notify = notify;
        this.message = message;
    }

    @Override
    public void run() {
        Logger.e("JSNotify", "str:" + this.message);
        if (this.notify.outer.parseParams(this.message)) {
            CinemaData cinema;
            // A non-empty movieId wins; the cinema branch runs only when no movie was parsed.
            if (CommonUtils.isNotEmpty(this.notify.outer.movieId)) {
                Navigator.openMovieDetail(this.notify.outer, this.notify.outer.movieId, this.notify.outer.movieName, false);
            } else {
                // Switch the current cinema to the one picked in the page
                cinema = AppContext.getInstance().preferences.getCinema();
                cinema.id = this.notify.outer.cinemaId;
                cinema.name = this.notify.outer.cinemaName;
                // The session and the saved preferences get the same updated object, and
                // CHANGE_CINEMA is then broadcast locally so other screens can react to the
                // switch.
                AppContext.getInstance().session.cinema = cinema;
                AppContext.getInstance().preferences.setCinema(cinema);
                this.notify.outer.sendLocalBroadcast("CHANGE_CINEMA", 0, null);
                Logger.e("parseJSONObject", "cinema.id:" + cinema.id + "  cinema.name:" + cinema.name);
                Navigator.navigateHome(this.notify.outer);
            }
            this.notify.outer.finish();
        }
    }
}
