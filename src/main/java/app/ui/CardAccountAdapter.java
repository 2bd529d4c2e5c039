/*
 * Feeds an expandable list of card transactions, pairing each heading string in groups with the
 * CardTransactionItem list at the same index in children. Group 0 is drawn as a fixed grey heading
 * with literal text. Every later group shows its own string and an arrow that follows isExpanded.
 * Child rows are inflated once and keep a CardAccountHolder in their tag, which bind refills on
 * each reuse. Because the two lists are matched by index, children must have at least as many
 * entries as groups.
 */
package app.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.CardTransactionItem;

import java.util.ArrayList;
import java.util.List;

public class CardAccountAdapter implements ExpandableListAdapter {

    /**
     * Replaced by the constructor's list, so this initial empty list is only a default.
     */
    private List<String> groups = new ArrayList<String>();
    private List<List<CardTransactionItem>> children = new ArrayList<List<CardTransactionItem>>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Points at the arrow of the last non-first header drawn; each such getGroupView call
     * reassigns it.
     */
    private ImageView arrowIcon;
    /**
     * Static, so every new CardAccountHolder overwrites these, and they end up pointing at the
     * dividers of the most recently created child row.
     */
    public static View cardDivider;
    public static View cardDividerLong;

    public CardAccountAdapter(Context context, List<String> groups,
            List<List<CardTransactionItem>> children) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The caller's lists are kept by reference, so later changes to them appear the next time
        // the list asks for counts or rows.
        this.groups = groups;
        this.children = children;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up children by the group's position, which is why the two lists must line up index
        // for index.
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        // A new header is inflated on each call and convertView is not reused, so each header
        // starts from the layout's defaults.
        convertView = inflater.inflate(R.layout.list_item_card_account_tag, null, false);
        String text = groups.get(groupPosition);
        View topDivider = convertView.findViewById(R.id.divider_card_detail_top);
        View bottomDivider = convertView.findViewById(R.id.divider_card_detail_bottom);
        // The first group is a fixed heading whose text comes from a literal rather than from
        // groups; its arrow and dividers keep their layout look.
        if (groupPosition == 0) {
            TextView tv = (TextView) convertView.findViewById(R.id.card_account_tag_text);
            tv.setText("账户明细");
            tv.setTextColor(ThemeColors.getColor(13));
            ThemeColors.getColor(23);
            convertView.setBackgroundColor(Color.parseColor("#c5c5c5"));
        } else {
            convertView.setBackgroundColor(ThemeColors.getColor(2));
            TextView tv = (TextView) convertView.findViewById(R.id.card_account_tag_text);
            topDivider.setBackgroundColor(ThemeColors.getColor(4));
            bottomDivider.setBackgroundColor(ThemeColors.getColor(4));
            tv.setTextColor(ThemeColors.getColor(14));
            arrowIcon = (ImageView) convertView.findViewById(R.id.card_account_tag_icon);
            // The arrow drawable is chosen from isExpanded each time the header is redrawn, so it
            // flips when the group opens or closes.
            if (isExpanded) {
                arrowIcon.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.wodehuiyuanka_icon_shouqi));
            } else {
                arrowIcon.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.wodehuiyuanka_icon_zhankai));
            }

            tv.setText(text);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        // The cast holds because children only stores CardTransactionItem entries.
        final CardTransactionItem data = (CardTransactionItem) getChild(groupPosition,
                childPosition);
        CardAccountHolder holderForView;
        // Only a fresh row builds a holder; a recycled row brings its holder in its tag, so bind
        // is the only step repeated for every row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_card_account, null, false);
            holderForView = new CardAccountHolder(convertView);

            convertView.setTag(holderForView);
        } else {
            holderForView = (CardAccountHolder) convertView.getTag();
        }
        holderForView.bind(data);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Caches one transaction row's text views and applies the theme colours once when built; bind
     * then fills in the text for each item.
     */
    public static class CardAccountHolder extends RecyclerView.ViewHolder {

        public CardAccountHolder(View itemView) {
            super(itemView);

            // bindViews must run first, because styleViews colours the views it looks up,
            // including the static dividers.
            bindViews();
            styleViews();
        }

        private void bindViews() {
            ThemeColors.applyGradientBackground(itemView);
            eventText = (TextView) itemView.findViewById(R.id.card_account_event);
            timeText = (TextView) itemView.findViewById(R.id.card_account_time);
            statusText = (TextView) itemView.findViewById(R.id.card_account_status);
            moneyText = (TextView) itemView.findViewById(R.id.card_account_money);
            remainText = (TextView) itemView.findViewById(R.id.card_account_remain);
            // These assignments write the adapter's static fields, not fields of this holder.
            cardDivider = itemView.findViewById(R.id.card_account_divider);
            cardDividerLong = itemView.findViewById(R.id.card_account_divider_long);
        }

        private void styleViews() {
            ThemeColors.applyDividerColor(cardDivider);
            ThemeColors.applyMainDividerColor(cardDividerLong);
            eventText.setTextColor(ThemeColors.getDefaultTextColor());
            timeText.setTextColor(ThemeColors.getColor(14));
            statusText.setTextColor(ThemeColors.getDefaultTextColor());
            remainText.setTextColor(ThemeColors.getDefaultTextColor());
        }

        public void bind(CardTransactionItem entity) {
            eventText.setText(entity.type);
            timeText.setText(entity.time);
            statusText.setText(entity.status);
            int rechargeMoneyColor = ThemeColors.getColor(20);
            int consumeMoneyColor = ThemeColors.getColor(26);
            // The money colour follows the event text just taken from entity.type: one literal
            // picks consumeMoneyColor, the other picks rechargeMoneyColor, and any other text
            // leaves moneyText's colour unchanged.
            if (eventText.getText().toString().trim().equals("消费")) {
                moneyText.setTextColor(consumeMoneyColor);
            } else if (eventText.getText().toString().trim().equals("充值")) {
                moneyText.setTextColor(rechargeMoneyColor);
            }
            // The amount is entity.sum followed by the common unit string, so a sum of 50 shows as
            // "50" with that unit appended.
            moneyText.setText(entity.sum + itemView.getContext().getString(R.string.common_unit));
            // The remaining-balance text is cleared on every bind.
            remainText.setText("");

        }

        private TextView eventText;
        private TextView timeText;
        private TextView statusText;
        private TextView moneyText;
        private TextView remainText;
    }

}
