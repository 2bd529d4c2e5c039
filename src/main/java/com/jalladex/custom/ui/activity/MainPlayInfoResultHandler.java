/*
 * Handles responses for the main screen. For the play-info endpoint it reads the cinema section to
 * update the notice bar, the discount notice and the saved cinema. It then parses the movie list,
 * makes each movie's show days start with today, and refreshes the tag and poster adapters. With
 * movies present it selects the remembered movie and posts the change-movie runnable; otherwise
 * the empty hint goes through handleScheduleResult. Advert-list responses are accepted and
 * ignored.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.DaysAndPreferential;
import com.jalladex.custom.net.entity.PlayInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import util.Logger;

class MainPlayInfoResultHandler implements ApiRequest.ResponseCallback
{
	final MainActivity activity;
	
	MainPlayInfoResultHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(String url, HttpResult result)
	{
		activity.hideLoading();
		// Both endpoints share this callback, so the URL selects the branch, and any other URL
		// does nothing beyond hiding the loading view.
		if (url.equals("http://group.cinemaapp.example/cinema/play-info"))
		{
			if (result.isSuccess())
			{
				activity.hideErrorPage(activity.contentLayout);
				// today holds the today field and is later compared with each movie's first
				// show date.
				activity.today = JsonUtils.extractField(result.data, "today");
				String json = JsonUtils.extractField(result.data, "cinema_data");
				CinemaData cinemaData = JsonUtils.fromJson(json, CinemaData.class);
				activity.cinema.can_sell_minutes = cinemaData.can_sell_minutes;
				if (!CommonUtils.isEmpty(cinemaData.notice))
				{
					activity.noticeText = (TextView)activity.noticeLayout.findViewById(R.id.tv_main_notice_content);
					activity.noticeText.setText(cinemaData.notice);
					activity.noticeLayout.setVisibility(View.VISIBLE);
					activity.noticeLayout.setBackgroundColor(ThemeColors.getColor(0));
					activity.noticeText.setTextColor(ThemeColors.getColor(13));
				}
				else
				{
					activity.noticeLayout.setVisibility(View.GONE);
				}

				//优惠说明
				if(null != cinemaData.discounts_notice)
				{
					if(CommonUtils.isNotEmpty(cinemaData.discounts_notice.discounts_notice_title))
					{
						activity.discountNotice.setVisibility(View.VISIBLE);
						activity.discountText.setText(cinemaData.discounts_notice.discounts_notice_title);
						activity.cinema.discounts_notice = cinemaData.discounts_notice;
					}
					else
					{
						activity.discountNotice.setVisibility(View.GONE);
					}
				}
				else
				{
					activity.discountNotice.setVisibility(View.GONE);
				}

				activity.cinema.is_app_aes_encrypt = cinemaData.is_app_aes_encrypt;
				AppContext.getInstance().preferences.setCinema(activity.cinema);
				
				json = JsonUtils.extractField(result.data, "movie_data");
				activity.playInfos = JsonUtils.fromJson(json, new PlayInfoListToken(this).getType());
				
				Logger.e("mPlayInfos", "" + activity.playInfos.size());
				// Holds one movie name per entry, in playInfos order, as the tag adapter's data.
				List<String> days = new ArrayList<String>();
				int index = 0;
				for (int i = 0, length = activity.playInfos.size(); i < length; i++)
				{
					PlayInfo pi = activity.playInfos.get(i);
					days.add(pi.movie_name);
					Logger.e("onHttpResult", "movie_id = " + MainActivity.selectedMovieId + " info id = " + pi.movie_id + " i = " + i);
					// index ends as the last position whose id equals the static selectedMovieId,
					// or 0 when none matches. It becomes the starting poster selection.
					if (pi.movie_id.equals(MainActivity.selectedMovieId)) index = i;
					// A movie with no show days gets a placeholder day dated today with
					// preferetial "2", so later code can read days.get(0). This case also hides
					// the online-time text.
					if (pi.days.size() == 0)
					{
						activity.onlineTimeText.setVisibility(View.GONE);
						DaysAndPreferential item = new DaysAndPreferential();
						item.preferetial = "2";
						pi.days.add(item);
						pi.days.get(0).show_date = activity.today;
					}
					else
					{
						// These header fields always come from the first movie and are rewritten
						// on each pass that has show days.
						activity.nameText.setText(activity.playInfos.get(0).movie_name);
						activity.movieDetailText.setText(activity.playInfos.get(0).movie_desc);
						activity.movieDetailId = activity.playInfos.get(0).movie_id;
						activity.movieDetailTitle = activity.playInfos.get(0).movie_name;
						// When the first day is not today, a today entry marked "2" is inserted at
						// the front, so days [tomorrow] become [today, tomorrow].
						if (!pi.days.get(0).show_date.equals(activity.today))
						{
							DaysAndPreferential item = new DaysAndPreferential();
							item.show_date = activity.today;
							item.preferetial = "2";
							pi.days.add(0, item);
						}
					}
				}
					 
				activity.tagAdapter.setData(days);
				activity.posterAdapter.setData(activity.playInfos);
				activity.tagAdapter.notifyDataSetChanged();
				activity.posterAdapter.notifyDataSetChanged();

				if(activity.playInfos.size() > 0)
				{
					activity.initScrollLayout();
					activity.updateOnlineTip();
					// Tags start at the first entry while posters start at the matched index. The
					// runnable is posted to the root view, so it runs after this handler returns.
					activity.tagFlow.setSelection(0);
					activity.stageFlow.setSelection(index);
					activity.rootView.post(activity.changeMovieRunnable);
				}
				else
				{
					result.message = activity.getString(R.string.main_empty_hint);
					activity.handleScheduleResult(result);
				}
				
			}
			else
			{
				activity.handleScheduleResult(result);
			}
		}
		else if (url.equals("http://group.cinemaapp.example/advert/list"))
		{
			
		}
	}
}
