/*
 * Click handler that turns the MovieNews stored as the clicked view's tag into a PromotionData of
 * type 2, copying its information URL and title, and opens it through Navigator from the adapter's
 * context, which must be an Activity.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import app.common.Navigator;
import com.jalladex.custom.net.entity.MovieNews;
import com.jalladex.custom.net.entity.PromotionData;

class PromotionClickListener implements View.OnClickListener {
   final MovieListAdapter host;

   PromotionClickListener(MovieListAdapter adapter) {
      super();
      host = adapter;
   }

   public void onClick(View view) {
      MovieNews news = (MovieNews)view.getTag();
      PromotionData promotion = new PromotionData();
      promotion.promotion_url = news.movie_information_url;
      promotion.promotion_name = news.movie_information_title;
      promotion.type = 2;
      Navigator.openPromotion((Activity)host.context, promotion);
   }
}
