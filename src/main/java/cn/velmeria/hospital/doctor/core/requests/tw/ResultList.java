package cn.velmeria.hospital.doctor.core.requests.tw;

import api.ApiResponse;

import java.util.List;

/**
 * One page of a list answer of the old requesters; the same as {@link ApiResponse}.
 */
public class ResultList<T> extends ApiResponse<T> {

    public ResultList() {
    }

    public ResultList(int total, int page, List<T> list) {
        super(total, page, list);
    }
}
