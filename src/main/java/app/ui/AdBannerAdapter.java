/*
 * Pages a list of adverts in a ViewPager, showing one centre-cropped ImageView per advert, loaded
 * from its image URL with a placeholder. The adverts come from the app's advert manager at
 * construction, or later through setAdverts or loadAdverts. The adapter also listens to page
 * changes to track the current page, which getNextPosition uses to pick the next page with
 * wrap-around. Clicking a page opens its advert link as a promotion.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.common.ImageLoader;
import app.common.Navigator;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.PromotionData;
import util.Logger;

import java.util.List;

public class AdBannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Context context;
    private List<Advert> adverts;
    private int position = 0;

    public AdBannerAdapter(Context context) {
        this.context = context;
        loadAdverts();
    }

    @Override
    public int getCount() {
        return adverts == null ? 0 : adverts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = null;
        if (adverts != null && !adverts.isEmpty()) {
            view = new ImageView(this.context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(view);
            final Advert bean = adverts.get(position);
            ImageLoader.display(bean.advert_img_url, view, R.drawable.home_ad_image);
            // The tag carries the advert to onClick.
            view.setTag(bean);
            view.setOnClickListener(this);
        }

        return view;
    }

    public void setAdverts(List<Advert> adverts){
        this.adverts = adverts;
    }
    
    public void loadAdverts(){
        adverts = AppContext.getInstance().advertManager.getAdverts();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public void onClick(View v) {
        final Advert bean = (Advert) v.getTag();
        if (!TextUtils.isEmpty(bean.advert_url)) {
            final PromotionData promotion = new PromotionData();
            promotion.promotion_url = bean.advert_url;
            // context must be an Activity here; adverts with an empty link are ignored.
            Navigator.openPromotion((Activity) context, promotion);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }


    public int getNextPosition() {
        Logger.error("getNext", adverts.size() + "" + "-----" + position);

        // Wraps to the first page after the last: with 3 adverts, position 2 gives 0 and position
        // 0 gives 1. adverts must be non-null.
        return position == adverts.size() - 1 ? 0 : position + 1;
    }

}
