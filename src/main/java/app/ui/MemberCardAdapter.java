/*
 * Shows a list of member cards, embedding in each row's frame a CardDetailHolder view that is
 * bound to the card at that position. A row is inflated only when the list offers none to reuse.
 * Every call rebinds the frame's holder to the current card and resets the frame's background.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists member cards, each row showing its card through its own CardDetailHolder.
 */
public class MemberCardAdapter extends BaseAdapter {

    private Context context;
    private FrameLayout container;

    /**
     * Refers only to the holder made for the most recently inflated row; getView reads each row's
     * holder back from its frame's tag instead.
     */
    private CardDetailHolder cardHelper;
    private int colors[] = null;
    private List<MemberCard> cards = new ArrayList<MemberCard>();

    /**
     * context must be an Activity, because getView casts it when creating a card holder; the list
     * is kept by reference.
     */
    public MemberCardAdapter(Context context, List<MemberCard> list) {
        this.context = context;
        this.cards = list;
        colors = new int[] { Color.RED, Color.BLACK, Color.DKGRAY, Color.WHITE, Color.GREEN,
                Color.parseColor("#ffffff00") };
        System.out.println("======================mMemberCardList=============================>"
                + cards.size());

    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            System.out.println("=================我运行到这了2==================>");
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            view = mInflater.inflate(R.layout.item, parent, false);
            // A new row gets its own holder, kept in the tag of the row's frame.
            cardHelper = CardDetailHolder.create((Activity) context);
            view.findViewById(R.id.wode).setTag(cardHelper);
            ((FrameLayout) view.findViewById(R.id.wode)).addView(cardHelper.itemView);
        }

        // The holder is read back from the frame's tag, so a recycled row reuses the holder
        // created with it and is only rebound.
        FrameLayout cardFrame = (FrameLayout) view.findViewById(R.id.wode);
        ((CardDetailHolder) cardFrame.getTag()).bind(cards.get(position));
        cardFrame.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.wodehuiyuanka_bg_2));
        System.out.println("=================我运行到这了2==================>");

        System.out.println("=================view==================>" + view);
        // The row's own tag holds its position, separate from the frame tag that holds the card
        // holder.
        view.setTag(position);
        System.out.println("=================view==================>" + view);
        return view;
    }
}
