package callback;

/**
 * 可取消的任务接口
 */
public interface CancellableTask {

    /**
     * 取消任务
     */
    void cancel();

    /**
     * 任务完成
     */
    void onFinish();

}
