/*
 * An unchecked exception that carries only a message, so callers need not declare or catch it.
 */
package cn.velmeria.doctorlibrary.viewinject;

/**
 * View事件注入过程中遇到的异常
 *
 */
public class ViewInjectException extends RuntimeException {

    private static final long serialVersionUID = -3957558668444762668L;

    public ViewInjectException(String msg) {
        super(msg);
    }

}
// end class ViewInjectException
