package cn.velmeria.doctorlibrary.viewinject;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * View注入工具
 * <p>
 * Fills the {@link FindViewById} fields of an object with the views of a layout and binds its
 * {@link OnClick} methods to the views with those ids. Fields and methods of superclasses are
 * handled too. An id that the layout does not hold is skipped: the field stays null and no
 * listener is set.
 */
public class ViewInjecter {

    private ViewInjecter() {
    }

    /**
     * 注入Activity、Dialog、View或Fragment, using its content view.
     *
     * @param target the Activity, Dialog, View or Fragment
     */
    public static void inject(Object target) {
        inject(target, contentViewOf(target));
    }

    /**
     * 注入 the fields and click methods of target from the views under root.
     *
     * @param target the object that holds the annotated fields and methods (a screen, a view
     *               holder ...)
     * @param root   the view to look the ids up in
     */
    public static void inject(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.") || c.getName().startsWith("androidx.")) {
                break;
            }
            injectFields(target, c, root);
            injectMethods(target, c, root);
        }
    }

    private static View contentViewOf(Object target) {
        if (target instanceof View) {
            return (View) target;
        }
        if (target instanceof Activity) {
            Window window = ((Activity) target).getWindow();
            return window == null ? null : window.getDecorView();
        }
        if (target instanceof Dialog) {
            Window window = ((Dialog) target).getWindow();
            return window == null ? null : window.getDecorView();
        }
        if (target instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) target).getView();
        }
        if (target instanceof android.app.Fragment) {
            return ((android.app.Fragment) target).getView();
        }
        throw new ViewInjectException("cannot find the content view of " + target.getClass().getName());
    }

    private static void injectFields(Object target, Class<?> c, View root) {
        for (Field field : c.getDeclaredFields()) {
            FindViewById findViewById = field.getAnnotation(FindViewById.class);
            if (findViewById == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            View view = root.findViewById(findViewById.value());
            if (view == null) {
                continue;
            }
            if (!field.getType().isInstance(view)) {
                throw new ViewInjectException(c.getName() + "." + field.getName() + " is a "
                        + field.getType().getName() + " but the view is a " + view.getClass().getName());
            }
            try {
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                throw new ViewInjectException(e.toString());
            }
        }
    }

    private static void injectMethods(final Object target, Class<?> c, View root) {
        for (final Method method : c.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            final boolean withView = params.length == 1 && params[0].isAssignableFrom(View.class);
            if (params.length > 1 || (params.length == 1 && !withView)) {
                throw new ViewInjectException(c.getName() + "." + method.getName()
                        + " must take no parameter or one View");
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View view = root.findViewById(id);
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(target, method, withView ? new Object[]{v} : new Object[0]);
                    }
                });
            }
        }
    }

    static void invoke(Object target, Method method, Object[] args) {
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new ViewInjectException(e.toString());
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new ViewInjectException(String.valueOf(cause));
        }
    }
}
