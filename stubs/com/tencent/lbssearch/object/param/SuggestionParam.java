// Stand-in for the Tencent search SDK (com.tencent.lbssearch): a place suggestion request for a keyword within a region.
package com.tencent.lbssearch.object.param;

public class SuggestionParam {
    private final String keyword;

    public SuggestionParam(String keyword, String region) {
        // The region is ignored here, unlike the Tencent SDK.
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
