/*
 * Gson TypeToken subclass whose getType() yields the full List<MemberCard> type used to parse the
 * card list.
 */
package app.ui.movie;

import com.jalladex.custom.net.entity.MemberCard;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MemberCardListType extends TypeToken<List<MemberCard>> {
   final MemberCardListCallback owner;

   MemberCardListType(MemberCardListCallback callback) {
      super();
      owner = callback;
   }
}
