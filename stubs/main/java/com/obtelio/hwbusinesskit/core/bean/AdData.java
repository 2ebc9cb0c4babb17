// Stand-in for the maker's ad data: id and type of an ad (none is ever served).
package com.obtelio.hwbusinesskit.core.bean;

public class AdData {
    private final String adId;
    private final Integer adType;

    public AdData(String adId, Integer adType) {
        this.adId = adId;
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public Integer getAdType() {
        return adType;
    }
}
