// Stand-in for the AMap search SDK (com.amap.api.services.help): the typed text, and the city to look in first.
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;

    /**
     * The city is dropped here, unlike the SDK, which keeps it for the query.
     */
    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
