package app.ui.movie;

import android.view.View;

import app.common.Navigator;

/**
 * Opens the bind-card screen (STATUS true), so a member card can be used for this order.
 */
class BindCardClickListener implements View.OnClickListener {
    final PayOnlineFragment fragment;

    BindCardClickListener(PayOnlineFragment payOnlineFragment) {
        fragment = payOnlineFragment;
    }

    public void onClick(View view) {

        Navigator.openBindCard(fragment.getActivity(), true, false);
    }

}
