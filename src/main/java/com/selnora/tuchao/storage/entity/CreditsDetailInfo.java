/*
 * Holds one set of credit records: a total count and a list of CreditsDetails entries, with public
 * fields and plain accessors.
 */
package com.selnora.tuchao.storage.entity;

import java.util.List;

public class CreditsDetailInfo {
    public int totalCount;

    public List<CreditsDetails> creditDetails;

    public int getTotalCount() {
        return totalCount;
    }

    public List<CreditsDetails> getCreditDetails() {
        return creditDetails;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setCreditDetails(List<CreditsDetails> creditDetails) {
        this.creditDetails = creditDetails;
    }
}
