/*
 * Captures the List<PosterData> generic type for JSON parsing and holds the StagePreviewActivity
 * it was created with.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PosterData;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class PosterListTypeToken extends TypeToken<List<PosterData>>
{
	final StagePreviewActivity activity;
	
	PosterListTypeToken(StagePreviewActivity activity)
	{
		this.activity = activity;
	}
}
