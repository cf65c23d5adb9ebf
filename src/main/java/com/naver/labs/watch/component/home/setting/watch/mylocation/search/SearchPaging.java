/*
 * Tracks the keyword, the page number counting from 1, and the page size for paged searches;
 * setKeyword starts over at page 1 and nextPage moves ahead by one.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation.search;

public class SearchPaging {

    private int page = 1;
    /**
     * Stays 20 unless setPageSize changes it.
     */
    private int pageSize = 20;
    private String keyword;

    public int getPage() {
        return page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        this.page = 1;
    }

    public void setEndReached(boolean endReached) {}

    public int getPageSize() {
        return pageSize;
    }

    public String getKeyword() {
        return keyword;
    }

    public void nextPage() {
        page++;
    }
}
