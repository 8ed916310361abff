/*
 * Wraps the community detail, read from the JSON key community, together with a manager URL
 * string.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class CommunityReturnInfo {

	@SerializedName("community")
	private CommunityDetailInfo communityInfo;

	public CommunityDetailInfo getCommunityInfo() {
		return communityInfo;
	}

	public String getManagerUrl() {
		return managerUrl;
	}

	public void setManagerUrl(String managerUrl) {
		this.managerUrl = managerUrl;
	}

	private String managerUrl;

	public void setCommunityInfo(CommunityDetailInfo communityInfo) {
		this.communityInfo = communityInfo;
	}

    /**
     * Builds the text from the detail's own toString and the quoted URL. A null value prints as
     * null.
     */
    @Override
    public String toString() {
        return "CommunityReturnInfo{" +
                "communityInfo=" + communityInfo +
                ", managerUrl='" + managerUrl + '\'' +
                '}';
    }
}
