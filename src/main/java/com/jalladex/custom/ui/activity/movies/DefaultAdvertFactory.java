package com.jalladex.custom.ui.activity.movies;

import com.jalladex.custom.net.entity.Advert;

import java.util.ArrayList;

/** Placeholder adverts: no image (the default picture shows) and no link. */
class DefaultAdvertFactory {

	static ArrayList<Advert> create(int count) {
		ArrayList<Advert> adverts = new ArrayList<Advert>();
		for (int i = 0; i < count; i++) {
			adverts.add(new Advert());
		}
		return adverts;
	}
}
