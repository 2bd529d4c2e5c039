/*
 * Click handler for a member card view whose view id is used as the card's index in owner.cards.
 * Each tap flips expanded, selects that card, records its index and clears detailRequested. When
 * expanded ends up false it animates cards up to id + 1 (id 2 gives 3), shows the container and
 * logs a card-click event.
 */
package app.ui.movie;

import android.view.View;


import analytics.Analytics;
import util.Logger;

class MemberCardClickListener implements View.OnClickListener {
   final CardFragment owner;

   MemberCardClickListener(CardFragment fragment) {
      super();
      this.owner = fragment;
   }

   public void onClick(View view) {
      owner.detailRequested = false;
      owner.expanded = !owner.expanded;
      owner.selectedCard = owner.cards.get(view.getId());
      Logger.e("mHttpListener", "ll_card_parent   setOnClickListener  id = " + view.getId() + " cardnum = " + owner.selectedCard.card_num+" isExpand = "+owner.expanded);
      owner.selectedCard.index = view.getId();
      owner.cardScrollView.setOnTouchListener(owner.cardTouchListener);
      if(!owner.expanded) {
         owner.animateCards(view.getId() + 1);
         owner.cardContainer.setVisibility(View.VISIBLE);
         Analytics.onEvent(owner.payActivity, Analytics.EVENT_CARD_CLICK);
         
      }
   }
}
