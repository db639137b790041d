package com.neu.pandoctor.home.model;

import java.util.List;

/**
 * One answer of request.php?request=activity: the number of activities and their picture URLs.
 */
public class PicPage {
    private int rowNumber;
    private List<String> URLs;

    public int getRowNumber() {
        return rowNumber;
    }

    public List<String> getURLs() {
        return URLs;
    }
}
