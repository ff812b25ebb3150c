package api;

import java.util.List;

/**
 * One page of a list answer: the items, the total count on the server and the page index.
 */
public class ApiResponse<T> {

    private int total;

    private int page;

    private List<T> list;

    public ApiResponse() {
    }

    public ApiResponse(int total, int page, List<T> list) {
        this.total = total;
        this.page = page;
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalCount() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * The items of this page, as getList.
     */
    public List<T> getData() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
