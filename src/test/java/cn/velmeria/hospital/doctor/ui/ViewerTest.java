/*
 * Drives the app's three viewer screens under Robolectric against the local test server that
 * RoomRun starts. The first is a picture browser opened through the navigator, the second a web
 * page opened by URL, and the third a PDF screen whose downloads are counted on the server. Each
 * test logs in and opens MainActivity in setUp, and stops the run in tearDown, so every test gets
 * its own run and server. The PDF renderer is replaced by a shadow that rejects every input, so
 * the PDF tests check the download, the title and the loading indicator rather than any rendering.
 */
package cn.velmeria.hospital.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import rooms.RoomRun;

/**
 * The shared viewers: pictures paged through, a web page with the caller's title, and a
 * PDF downloaded once and kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewerTest.PlatformPdfRenderer.class)
public class ViewerTest {

    /**
     * The platform's PDF renderer, which Robolectric does not run: like the platform, it refuses the
     * test's document, which is no real PDF.
     */
    @Implements(PdfRenderer.class)
    public static class PlatformPdfRenderer {
        /**
         * Robolectric runs this method in place of PdfRenderer's constructor, so every renderer
         * built during these tests throws IOException.
         */
        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            throw new IOException("file not in PDF format or corrupted");
        }
    }

    /**
     * Harness for one test, built in setUp and handed to RoomRun.stop in tearDown; its server
     * field serves the files and records the requests the tests check.
     */
    private AppRun run;
    /**
     * Logged-in main screen that the navigator tests start from; run.next(main) then returns
     * whatever activity it launched.
     */
    private NewBaseActivity main;

    @Before
    public void setUp() throws Exception {
        run = RoomRun.start();
        run.login();
        main = run.open(MainActivity.class);
    }

    @After
    public void tearDown() {
        RoomRun.stop(run);
    }

    /**
     * Gathers every visible text under the activity's decor view, so assertions can look for a
     * label without knowing its view id.
     */
    private static List<String> texts(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void picturesArePagedThroughFromTheOneTapped() throws Exception {
        BrowserPicEvent event = new BrowserPicEvent();
        // Three picture URLs on the test server; with index 1 the browser opens on the second, so
        // its counter reads 2/3 (index plus one, over the list size of 3).
        event.setServerFilePaths(new ArrayList<>(Arrays.asList(run.server.getBaseUrl() + "dfs/a.png",
                run.server.getBaseUrl() + "dfs/b.png", run.server.getBaseUrl() + "dfs/c.png")));
        event.setIndex(1);
        main.getNavigator().startBrowserPicActivity(event, 0);
        Activity pictures = run.next(main);

        assertEquals(PicBrowseActivity.class, pictures.getClass());
        assertTrue(texts(pictures).contains("2/3"));
        ((ViewPager) pictures.findViewById(R.id.act_pic_browse_viewpager)).setCurrentItem(2);
        AppRun.settle();
        assertTrue(texts(pictures).contains("3/3"));
    }

    @Test
    public void aWebPageShowsTheCallersTitleAndLoadsItsAddress() throws Exception {
        // The title 新手指南 must appear on the page, and the same URL must be the last one loaded, as
        // recorded by Robolectric's WebView shadow.
        main.getNavigator().openUrl("http://pages.example/guide", "新手指南", true, false, 0);
        Activity page = run.next(main);

        assertEquals(BrowserActivity.class, page.getClass());
        assertTrue(texts(page).contains("新手指南"));
        assertEquals("http://pages.example/guide",
                shadowOf((WebView) page.findViewById(R.id.act_browser_content_wv)).getLastLoadedUrl());
    }

    @Test
    public void aPdfIsDownloadedOnceAndKeptForTheNextOpening() throws Exception {
        // Serves a short byte sequence that starts like a PDF; the shadowed renderer rejects it
        // anyway, so only the download and the title are checked.
        run.server.putFile("files/guide.pdf", "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        String url = run.server.getBaseUrl() + "files/guide.pdf";
        Activity pdf = run.open(PDFViewActivity.class, RoomRun.intentOf(c -> PDFViewActivity.start(c, url, "诊疗指南")));
        // The request count is read only after the loading indicator is GONE, so the first
        // download has been attempted by then.
        AppRun.until(() -> pdf.findViewById(R.id.act_pdf_view_loading_pb).getVisibility() == View.GONE);
        assertTrue(texts(pdf).contains("诊疗指南"));
        assertEquals(1, run.server.requests("file:files/guide.pdf").size());

        // A second screen for the same URL must not reach the server again: the count stays at 1,
        // so the file saved by the first opening is reused.
        Activity again = run.open(PDFViewActivity.class, RoomRun.intentOf(c -> PDFViewActivity.start(c, url, "诊疗指南")));
        AppRun.until(() -> again.findViewById(R.id.act_pdf_view_loading_pb).getVisibility() == View.GONE);
        assertEquals(1, run.server.requests("file:files/guide.pdf").size());
    }

    @Test
    public void aPdfThatCannotBeDownloadedSaysSo() throws Exception {
        // Nothing is put on the server at this path, so the download fails and the test waits
        // until the pdf_view_download_fail text appears.
        String url = run.server.getBaseUrl() + "files/missing.pdf";
        Activity pdf = run.open(PDFViewActivity.class, RoomRun.intentOf(c -> PDFViewActivity.start(c, url, "诊疗指南")));
        AppRun.until(() -> texts(pdf).contains(pdf.getString(R.string.pdf_view_download_fail)));
    }
}
