/*
 * Tests AppApplication's manager registry. Managers are created on first request and shared
 * afterwards, and their create and init hooks run once. Fields marked Inject or Manager are filled
 * both on managers and on registered objects, including fields declared in superclasses. An
 * instance of a subclass also answers requests for its superclass. The nested helper classes
 * record what the hooks saw, so the tests can check identity and the order of injection and
 * creation.
 */
package cn.velmeria.hospital.doctor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.velmeria.hospital.doctor.core.manager.BaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    /**
     * OtherManager and SubManager form a two-level hierarchy, used both as an injection target and
     * for the superclass lookup.
     */
    public static class OtherManager extends BaseManager {
    }

    public static class SubManager extends OtherManager {
    }

    /** Counts its create hooks and remembers what was injected before they ran. */
    public static class CountingManager extends BaseManager {
        /**
         * One counter per hook. The tests expect each to be 1 even after several lookups.
         */
        int created;
        int initialized;
        /**
         * True when the Inject field was already set at onManagerCreate, which shows that
         * injection runs before the create hook.
         */
        boolean injectedBeforeCreate;
        AppApplication application;

        @AppApplication.Inject
        private OtherManager other;

        @Override
        public void onManagerCreate(AppApplication application) {
            created++;
            this.application = application;
            injectedBeforeCreate = other != null;
            // A hook may ask for itself: the registry already holds it.
            assertSame(this, getManager(CountingManager.class));
        }

        @Override
        public void init(AppApplication application) {
            initialized++;
        }
    }

    static class BaseScreen {
        @AppApplication.Manager
        private CountingManager counting;

        CountingManager counting() {
            return counting;
        }
    }

    static class Screen extends BaseScreen {
        @AppApplication.Inject
        private OtherManager other;
        /**
         * This field has no annotation, so register must leave it null.
         */
        private OtherManager notMarked;
    }

    @Test
    public void theManifestApplicationIsTheInstance() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppApplication.getInstance());
        assertSame(AppApplication.getInstance(), AppApplication.getApp());
        assertNotNull(AppApplication.getAppContext());
    }

    @Test
    public void eachManagerIsCreatedOnceAndItsHooksRunOnce() {
        AppApplication app = AppApplication.getInstance();

        CountingManager first = app.getManager(CountingManager.class);
        CountingManager second = app.getManager(CountingManager.class);

        // getService returns the same object as getManager, so both read one registry.
        assertSame(first, second);
        assertSame(first, app.getService(CountingManager.class));
        assertEquals(1, first.created);
        assertEquals(1, first.initialized);
        assertSame(app, first.application);
        assertTrue(first.injectedBeforeCreate);
        // The injected field holds the very instance the registry hands out.
        assertSame(app.getManager(OtherManager.class), first.other);
    }

    @Test
    public void registerFillsMarkedFieldsAlsoInSuperclasses() {
        AppApplication app = AppApplication.getInstance();
        Screen screen = new Screen();

        app.register(screen);

        assertSame(app.getManager(CountingManager.class), screen.counting());
        assertSame(app.getManager(OtherManager.class), screen.other);
        assertNull(screen.notMarked);
    }

    @Test
    public void injectingTwiceKeepsTheSameInstances() {
        AppApplication app = AppApplication.getInstance();
        Screen screen = new Screen();

        app.register(screen);
        OtherManager other = screen.other;
        app.injectManager(screen);

        assertSame(other, screen.other);
        // created is still 1, so the second injection reused the existing CountingManager instead
        // of building another.
        assertEquals(1, screen.counting().created);
    }

    @Test
    public void aSubclassInstanceServesItsSuperclass() {
        AppApplication app = AppApplication.getInstance();

        SubManager sub = app.getManager(SubManager.class);

        // SubManager was requested first, and the later lookup by its superclass returns that same
        // object.
        assertSame(sub, app.getManager(OtherManager.class));
    }
}
