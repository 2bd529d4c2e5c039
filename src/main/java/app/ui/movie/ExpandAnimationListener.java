/*
 * Animation listener that, once the card animation ends, hides the card list and the first
 * childCount children of cardContainer, then fills cardDetailLayout with a fresh CardDetailHolder
 * bound to the selected card. childCount must not exceed the container's child count, since
 * getChildAt returns null past the end.
 */
package app.ui.movie;

import android.view.View;
import android.view.animation.Animation;

import app.ui.CardDetailHolder;

class ExpandAnimationListener implements Animation.AnimationListener {
   final CardFragment owner;
   final int childCount;

   ExpandAnimationListener(CardFragment fragment, int count) {
      super();
      this.owner = fragment;
      this.childCount = count;
   }

   public void onAnimationEnd(Animation animation) {
      owner.cardListLayout.setVisibility(View.GONE);
      int i=0;
      for(;i<this.childCount;i++){
    	  owner.cardContainer.getChildAt(i).setVisibility(View.GONE);
      }
      owner.cardDetailLayout.setVisibility(View.VISIBLE);
      CardDetailHolder holder = CardDetailHolder.create(owner.getActivity());
      holder.bind(owner.selectedCard);
      owner.cardDetailLayout.removeAllViews();
      owner.cardDetailLayout.addView(holder.itemView);
      // detailRequested is cleared by MemberCardClickListener on each tap, so the detail request
      // is sent once per selection.
      if(!owner.detailRequested) {
         owner.requestCardDetail();
         owner.detailRequested = true;
      }
      
   }

   public void onAnimationRepeat(Animation animation) {
   }

   public void onAnimationStart(Animation animation) {
   }
}
