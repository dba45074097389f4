/*
 * Serializable paging state with a start offset, a page number starting at 1, a page size
 * defaulting to 2 and a total count; setters store values unchecked, and start is not derived from
 * the other fields.
 */
package com.cynemex.base;

import java.io.Serializable;

public class PageParams implements Serializable {
    private static final long serialVersionUID = -6357232573865183784L;
    private int start;
    private int pageNum = 1;
    private int pageSize = 2;
    private int total;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
