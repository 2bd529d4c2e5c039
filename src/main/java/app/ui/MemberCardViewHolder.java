/*
 * Holds the views of a member card detail row for a RecyclerView. create inflates the card layout,
 * and the constructor looks up its text views, price row and container layouts. The inner and body
 * layouts are public so code outside the holder can reach them directly.
 */
package app.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MemberCard;

public class MemberCardViewHolder extends RecyclerView.ViewHolder {
    private final Activity activity;
    public View innerLayout;
    private TextView cinemaText;
    private TextView levelText;
    private TextView infoText;
    private TextView priceText;
    private LinearLayout priceLayout;
    public RelativeLayout bodyLayout;

    public static MemberCardViewHolder create(Activity activity) {
        // With no parent, the layout root's own layout_ size attributes are not applied to it.
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_bind_online_card_details, null, false);
        return new MemberCardViewHolder(activity, view);
    }

    public MemberCardViewHolder(Activity activity, View view) {
        super(view);
        this.activity = activity;
        bindViews();
        applyTextStyles();
    }

    private void bindViews() {
        // Each cast must match the view type declared in the layout, or construction fails with a
        // ClassCastException.
        innerLayout = itemView.findViewById(R.id.card_detail_inner_layout);
        cinemaText = (TextView) itemView.findViewById(R.id.tv_card_cinema);
        levelText = (TextView) itemView.findViewById(R.id.tv_card_level);
        infoText = (TextView) itemView.findViewById(R.id.tv_info);
        priceText = (TextView) itemView.findViewById(R.id.tv_card_price);
        priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_card_price);
        bodyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_body);
    }

    private void applyTextStyles(){
        ThemeColors.getDefaultTextColor();
        ThemeColors.getColor(14);
    }


    public void bind(MemberCard data) {
    }
}
