package cn.velmeria.doctorlibrary.util.thread;

/**
 * 异步任务的结果
 * <p>
 * Carries what a background step produced to the step that runs on the UI thread: a data value
 * and an int result code (0 unless the task sets another).
 *
 * @param <T> data type
 */
public class AsyncResult<T> {

    private T data;
    private int result;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
