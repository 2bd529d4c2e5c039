/*
 * Holds the views of one date tab: a label, a selection triangle, a divider and a badge image. The
 * constructor styles the row once, giving tab 0 a white background and other tabs a theme colour.
 * setSelected and setSelectedForTab later switch the triangle's visibility and the label colour.
 * bindData fills the label from a date string and shows the badge only for type "1".
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;

import util.Logger;

public class DateTabHolder extends RecyclerView.ViewHolder {
    public TextView dateLabel;
    private ImageView badge;
    public View triangle;
    public View divider;
    public int tabIndex;
    public String date;
    /**
     * Static, so it holds the payment background of the last holder built with tabindex 0, and
     * setBackgroundRes on any holder changes that one view.
     */
    public static ImageView paymentTabBackground;

    public DateTabHolder(int index, View itemView, int tabindex) {
        super(itemView);

        // tabIndex starts from index, while the tabindex argument only picks the styling; bindData
        // overwrites tabIndex later.
        tabIndex = index;

        // The holder is stored as the row's tag, so code that has only the view can get back to
        // it.
        itemView.setTag(this);
        dateLabel = (TextView) itemView.findViewById(R.id.list_item_main_date_text);
        triangle = itemView.findViewById(R.id.list_item_main_date_triangle);
        divider = itemView.findViewById(R.id.list_item_main_date_divider);
        badge = (ImageView) itemView.findViewById(R.id.list_item_main_date_hui);
        if (tabindex == 0) {
            paymentTabBackground = (ImageView) itemView.findViewById(R.id.payment_tabbg);
        }
        triangle.setVisibility(View.INVISIBLE);
        dateLabel.setTextColor(ThemeColors.getDefaultTextColor());
        if (tabindex == 0) {
            itemView.findViewById(R.id.data_background).setBackgroundColor(Color.WHITE);
        } else {
            itemView.findViewById(R.id.data_background).setBackgroundColor(
                    ThemeColors.getColor(2));
        }
        ThemeColors.applyVerticalDivider(divider);
    }

    public void setSelected(boolean flag) {
        if (flag) {
            triangle.setVisibility(View.VISIBLE);
            dateLabel.setTextColor(ThemeColors.getColor(0));
        } else {
            triangle.setVisibility(View.INVISIBLE);
            dateLabel.setTextColor(ThemeColors.getDefaultTextColor());
        }
    }

    /**
     * On tab 1 a selected label takes a fixed parsed colour; other tabs fall back to setSelected's
     * theme colour.
     */
    public void setSelectedForTab(boolean flag, int tabIndex) {
        if (tabIndex == 1) {
            if (flag) {
                triangle.setVisibility(View.VISIBLE);
                dateLabel.setTextColor(Color.parseColor("#f58d3a"));
            } else {
                triangle.setVisibility(View.INVISIBLE);
                dateLabel.setTextColor(ThemeColors.getDefaultTextColor());
            }
        } else {
            setSelected(flag);
        }
    }

    public void setTextRes(int resId) {
        dateLabel.setText(resId);
    }

    public void setBackgroundRes(int resId) {
        paymentTabBackground.setBackgroundResource(resId);
    }

    public void bindData(Context context, String date, String type, int tabIndex) {
        // The label text comes from DateListAdapter.format, and the raw date string is also kept
        // in date.
        dateLabel.setText(DateListAdapter.format(context, date));
        Logger.log("TabHolder", " bindData  text = " + dateLabel.getText());
        // The badge is hidden first and shown only when type equals "1", so a reused holder does
        // not keep an earlier badge; type must not be null.
        badge.setVisibility(View.GONE);
        if (type.equals("1")) {
            badge.setVisibility(View.VISIBLE);
        }
        this.tabIndex = tabIndex;
        this.date = date;
    }
}
