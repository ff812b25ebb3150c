/*
 * Inflates each XML file in the module's own layout directory into a fresh FrameLayout under the
 * app theme. Failures are collected instead of stopping at the first, so a single run reports
 * every broken layout.
 */
package cn.velmeria.hospital.doctor;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    /** Every layout of the app inflates with the app's theme: its view classes exist and its attributes resolve. */
    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        // The relative path resolves against the working directory, so the test must run from the
        // module root. Only files in this folder are tried.
        File[] own = new File("src/main/res/layout").listFiles();
        for (File file : own) {
            // Maps foo.xml to the field R.layout.foo. A file with no matching field throws
            // NoSuchFieldException, which is not caught and ends the test.
            Field field = R.layout.class.getField(file.getName().replace(".xml", ""));
            FrameLayout parent = new FrameLayout(context);
            try {
                inflater.inflate(field.getInt(null), parent, true);
            } catch (RuntimeException e) {
                // The deepest cause is kept because inflation wraps the real error, such as a
                // missing view class, in outer exceptions.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(field.getName() + ": " + cause);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
