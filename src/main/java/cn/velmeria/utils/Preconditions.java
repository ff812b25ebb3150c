package cn.velmeria.utils;

/**
 * 限制参数不能为空的工具<br>
 * <pre>
 *         public void test(Integer param1)<br>
 *         {<br>
 *              Preconditions.requireNonNull(param1, "param1 can not be null");<br>
 *         }
 * </pre>
 *
 */
public class Preconditions {

    /**
     * 如果{@code t}为空抛出NullPointerException异常，否则返回t.
     */
    public static <T> T requireNonNull(T t, Object message) {
        if (t == null) {
            // String.valueOf turns a null message into the text "null" instead of failing a second
            // time.
            throw new NullPointerException(String.valueOf(message));
        }
        return t;
    }
}
