// Stand-in for the map search SDK's com.amap.api.services.district.DistrictSearchQuery.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    String keywords;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setKeywordsLevel(String level) {
    }

    public void setShowBoundary(boolean show) {
    }
}
