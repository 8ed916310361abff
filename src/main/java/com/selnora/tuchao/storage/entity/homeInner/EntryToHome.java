/*
 * Home-page entry that Gson fills from JSON: "recommend" maps to hotSale and "banners" to
 * lstBanner, while title matches its own name. Gson leaves any field null when its key is absent,
 * so callers of getLstBanner must allow for null.
 */
package com.selnora.tuchao.storage.entity.homeInner;

import com.google.gson.annotations.SerializedName;
import com.selnora.tuchao.storage.entity.BannerInfo;

import java.util.List;

public class EntryToHome {

	private String title;
	@SerializedName("recommend")
	private BannerInfo hotSale;
	@SerializedName("banners")
	private List<BannerInfo> lstBanner;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public BannerInfo getHotSale() {
		return hotSale;
	}

	public void setHotSale(BannerInfo hotSale) {
		this.hotSale = hotSale;
	}

	public List<BannerInfo> getLstBanner() {
		return lstBanner;
	}

	public void setLstBanner(List<BannerInfo> lstBanner) {
		this.lstBanner = lstBanner;
	}
}
