/*
 * Requests one cinema's adverts and handles only successful responses, where it parses the
 * advert_data field. Before it notifies listeners, it makes itself the application's advert
 * source.
 */
package advert;

import android.content.Context;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.Advert;

import java.util.List;

import app.common.JsonUtils;
import app.network.AccountApi;
import app.network.ApiRequest;
import app.network.HttpResult;
import com.google.gson.reflect.TypeToken;

/**
 * 取一家影院的广告。取到后成为应用当前的广告（AppContext.advertManager），并发 ADVERT_CHANGED，
 * 界面收到后用 getAdverts() 显示广告条。
 */
public class AdvertLoader implements ApiRequest.ResponseCallback {

	/**
	 * Null until the first successful response, and replaced on each later one.
	 */
	private List<Advert> adverts;

	public AdvertLoader(Context context) {
	}

	public void load(String cinemaId) {
		AccountApi.getAdverts(cinemaId, this);
	}

	public List<Advert> getAdverts() {
		return adverts;
	}

	/**
	 * 广告条上的广告，没有广告（不显示广告条）时为 null。
	 */
	public List<Advert> getBanner() {
		return adverts == null || adverts.isEmpty() ? null : adverts;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		// Failed results are ignored, so the previous list and advertManager stay in place.
		if (result.isSuccess()) {
			adverts = JsonUtils.parseWithType(JsonUtils.getString(result.data, "advert_data"),
					new TypeToken<List<Advert>>() {
					}.getType());
			// Assigned before the event is posted, so handlers that read advertManager see this
			// loader and its new list.
			AppContext.getInstance().advertManager = this;
			AppContext.getInstance().getEventBus().post("ADVERT_CHANGED", 0, null);
		}
	}
}
