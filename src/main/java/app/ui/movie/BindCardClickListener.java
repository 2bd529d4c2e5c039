package app.ui.movie;

import android.view.View;

import app.common.Navigator;
import com.jalladex.custom.ui.BaseFragment;

/**
 * Opens the detail page of the current order's show (sharedOrder.show_id), passing true.
 */
class BindCardClickListener implements View.OnClickListener {
    final PayOnlineFragment fragment;

    BindCardClickListener(PayOnlineFragment payOnlineFragment) {
        fragment = payOnlineFragment;
    }

    public void onClick(View paramView) {

        Navigator.openShowDetail(fragment.getActivity(), true, BaseFragment.sharedOrder.show_id);
    }

}
