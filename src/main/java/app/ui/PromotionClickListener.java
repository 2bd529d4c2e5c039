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

   /**
    * Opens a news item as a promotion page. The view's tag must be a MovieNews and host.context
    * must be an Activity, or the casts throw.
    */
   public void onClick(View view) {
      MovieNews mvinfo = (MovieNews)view.getTag();
      PromotionData promotioninfo = new PromotionData();
      promotioninfo.promotion_url = mvinfo.movie_information_url;
      promotioninfo.promotion_name = mvinfo.movie_information_title;
      promotioninfo.type = 2;
      Navigator.openPromotion((Activity)host.context, promotioninfo);
   }
}
