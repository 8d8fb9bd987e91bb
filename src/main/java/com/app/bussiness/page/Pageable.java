/*
 * Receives the current page number and the total page count.
 */
package com.app.bussiness.page;

public interface Pageable {
    void setCurrentPage(int currentPage);

    void setTotalPage(int totalPage);
}
