/*
 * Lists cards in a RecyclerView. Each row gets a holder from MemberCardViewHolder.create with the
 * stored activity, and binding hands that holder the card at its position.
 */
package ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalladex.custom.net.entity.MemberCard;

import app.ui.MemberCardViewHolder;

import java.util.List;

/**
 * 在线办卡的卡片列表，每张卡一行 MemberCardViewHolder。
 */
public class OnlineCardAdapter extends RecyclerView.Adapter<MemberCardViewHolder> {

	/**
	 * The caller's list is kept as it is, so after changing it the caller must notify the adapter.
	 */
	private final List<MemberCard> cards;
	private final Activity activity;

	public OnlineCardAdapter(List<MemberCard> cards, Activity activity, boolean clickable) {
		this.cards = cards;
		this.activity = activity;
	}

	@Override
	public MemberCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return MemberCardViewHolder.create(activity);
	}

	@Override
	public void onBindViewHolder(MemberCardViewHolder holder, int position) {
		holder.bind(cards.get(position));
	}

	@Override
	public int getItemCount() {
		return cards.size();
	}
}
