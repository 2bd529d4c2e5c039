/*
 * Shows one guide image per fragment, with the guide button visible only on the last picture.
 * newInstance sets the image id and last-picture flag directly on the instance, and
 * onSaveInstanceState writes them to the bundle so onCreateView can restore them after recreation.
 * Visibility hints and view creation both feed lazyLoad, which goes past its guard only once the
 * view exists and the page is visible to the user.
 */
package app.ui.movie;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jalladex.custom.R;

import util.Logger;

public class GuideImageFragment extends Fragment {




    /**
     * Mirrors the user-visible hint; lazyLoad requires it together with viewCreated.
     */
    protected boolean visible;
    private boolean lastPic;
    private boolean  viewCreated;

    // 要展示的图片的id
    private int imageResId;
    private static final String KEY_CONTENT = "TestFragment:Content";
    private static final String KEY_IS_LAST_PIC = "TestFragment:IsLastPic";

    /**
     * The values go into fields rather than fragment arguments, so a recreated fragment gets them
     * back only from the saved state.
     */
    public static GuideImageFragment newInstance(int imageResId, boolean isLastPic) {
        GuideImageFragment fragment = new GuideImageFragment();
        fragment.imageResId = imageResId;
        fragment.lastPic = isLastPic;
        Logger.log("GuideImageFragment", "newInstance:" + imageResId);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores only when the saved bundle carries the image key; otherwise the values set by
        // newInstance stay.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
            imageResId = savedInstanceState.getInt(KEY_CONTENT);
            lastPic = savedInstanceState.getBoolean(KEY_IS_LAST_PIC);
        }

        View view = inflater.inflate(R.layout.fragment_guide_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.guide_image_view);
        imageView.setImageResource(imageResId);
        Button btn = (Button) view.findViewById(R.id.guide_btn);
        if (lastPic)
        {
            btn.setVisibility(View.VISIBLE);
        }else
        {
            btn.setVisibility(View.GONE);
        }

        // Set before lazyLoad so a page already marked visible can load now; if the hint arrived
        // before the view existed, that earlier lazyLoad call returned early.
        viewCreated = true;
        // 执行延迟加载方法
        lazyLoad();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTENT, imageResId);
        outState.putBoolean(KEY_IS_LAST_PIC, lastPic);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) { // 可见
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    /**
     * 可见执行
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 不可见执行
     */
    protected void onInvisible() {
    }

    /**
     * 延迟加载，视图已创建且可见时执行，这里为空
     */
    protected void lazyLoad() {
        if (!viewCreated || !visible) return;

    }
}
