package ppcp.client;

/**
 * <请求执行顶层接口>
 */

public interface ApiRequest {


    /**
     * 获取指令
     */
    String getFuncName();

    /**
     * 获取参数
     */
    String getParams();

}
