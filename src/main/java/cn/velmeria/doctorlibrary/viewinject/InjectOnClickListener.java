package cn.velmeria.doctorlibrary.viewinject;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.lang.reflect.Method;

/**
 * A click listener that calls a method by its name on the context (the screen), the way a layout's
 * onClick attribute does. The method may be private and may take one View or nothing; a wrapped
 * context is searched down to its base context.
 */
public class InjectOnClickListener implements View.OnClickListener {

    private final String methodName;
    private final Context context;

    /**
     * @param methodName name of the method to call on a click
     * @param context    the screen that declares it
     */
    public InjectOnClickListener(String methodName, Context context) {
        this.methodName = methodName;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Context c = context;
        while (c != null) {
            if (call(c, v)) {
                return;
            }
            c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null;
        }
        throw new ViewInjectException("no method " + methodName + "(View) in " + context.getClass().getName());
    }

    private boolean call(Object target, View v) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            Method method = find(cls, View.class);
            if (method != null) {
                ViewInjecter.invoke(target, method, new Object[]{v});
                return true;
            }
            method = find(cls);
            if (method != null) {
                ViewInjecter.invoke(target, method, new Object[0]);
                return true;
            }
        }
        return false;
    }

    private Method find(Class<?> cls, Class<?>... params) {
        try {
            Method method = cls.getDeclaredMethod(methodName, params);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
