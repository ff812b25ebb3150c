/*
 * Shows a PDF from a URL. loadData works out a cache file for the URL, then on the network
 * executor reuses that file if it exists and is not empty or else downloads it, and posts the
 * result back to the main thread. onFileReady opens a PdfRenderer on the file and sets a page
 * adapter that renders each page to a screen-wide bitmap as it is bound. The renderer and its file
 * descriptor are shared between onFileReady, the adapter and closeRenderer, which releases them on
 * failure and in onDestroy.
 */
package cn.velmeria.hospital.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.executor.AppExecutors;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PDF预览
 * <p>
 * Downloads the PDF at {@code pdf_url} into the cache (once per URL) and shows its pages one
 * under the other. The title bar shows {@code title}.
 */
public class PDFViewActivity extends NewBaseActivity {

    @FindViewById(R.id.act_pdf_view_title_bar)
    private AppActionBar titleBar;
    @FindViewById(R.id.act_pdf_view_pages_rv)
    private RecyclerView pagesRecyclerView;
    @FindViewById(R.id.act_pdf_view_loading_pb)
    private ProgressBar loadingProgressBar;
    @FindViewById(R.id.act_pdf_view_hint_tv)
    private TextView hintTextView;

    private String pdfUrl;
    private String title;
    /**
     * Opened together in onFileReady and released together by closeRenderer; while the renderer is
     * null the page list has no items.
     */
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer pdfRenderer;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra("pdf_url", url);
        intent.putExtra("title", title);
        // Starting an activity from a non-activity context such as the application needs a new
        // task, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start, under a second name.
     */
    public static void startActivity(Context context, String url, String title) {
        start(context, url, title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_view;
    }

    @Override
    protected void parseIntentExtras() {
        pdfUrl = getIntent().getStringExtra("pdf_url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews() {
        titleBar.setTitle(StringUtils.isEmpty(title) ? "" : title);
        pagesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {
        // Without a URL there is nothing to fetch, so the open-fail hint shows and no download
        // starts.
        if (StringUtils.isEmpty(pdfUrl)) {
            showHint(getString(R.string.pdf_view_open_fail));
            return;
        }
        loadingProgressBar.setVisibility(View.VISIBLE);
        // The file path is worked out here on the main thread; only the check and download below
        // run on the network executor.
        final File file = getLocalFile(pdfUrl);
        AppExecutors.getInstance().getNetworkExecutor().execute(() -> {
            // An existing non-empty file is reused; a missing or empty one is downloaded, and
            // ready is false only when that download fails.
            boolean ready = file.exists() && file.length() > 0 || download(pdfUrl, file);
            // The view work in onFileReady must run on the main thread, so the outcome is posted
            // there, with null standing for failure.
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> onFileReady(ready ? file : null));
        });
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeRenderer();
    }

    /**
     * 本地缓存文件：同一地址只下载一次
     */
    private File getLocalFile(String url) {
        File dir = new File(getCacheDir(), "pdf");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The part after the last slash becomes the name: a URL ending in /report.pdf gives
        // "report.pdf", while one ending in /view?id=7 does not end with ".pdf" and is replaced by
        // the URL's hash in hex plus ".pdf".
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (StringUtils.isEmpty(name) || !name.endsWith(".pdf")) {
            name = Integer.toHexString(url.hashCode()) + ".pdf";
        }
        // The hash prefix keeps two URLs that share a last part, such as two different report.pdf
        // files, in separate cache files.
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + name);
    }

    private static boolean download(String url, File file) {
        // Bytes are written to a ".tmp" file and renamed only once complete, so an interrupted
        // download never leaves a non-empty file that loadData would reuse.
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            // Any status other than 200 fails without writing a file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // The download counts as ready only if the rename succeeds.
            return temp.renameTo(file);
        } catch (IOException e) {
            Logger.logE("PDFViewActivity", "download failed: " + e.getMessage());
            // Removes the partial temp file so it does not linger in the cache directory.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void onFileReady(File file) {
        // The download can finish after the user has left; a finishing activity gets no view
        // updates or renderer.
        if (isFinishing()) {
            return;
        }
        loadingProgressBar.setVisibility(View.GONE);
        if (file == null) {
            showHint(getString(R.string.pdf_view_download_fail));
            return;
        }
        try {
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(fileDescriptor);
        } catch (IOException | RuntimeException e) {
            Logger.logE("PDFViewActivity", "open failed: " + e.getMessage());
            // If the descriptor opened but the renderer did not, this closes the descriptor.
            closeRenderer();
            showHint(getString(R.string.pdf_view_open_fail));
            return;
        }
        // The adapter is set only after the renderer is open, so getItemCount returns the real
        // page count.
        pagesRecyclerView.setAdapter(new PageAdapter());
    }

    private void showHint(String text) {
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(text);
    }

    /**
     * Null checks and resetting both fields let this run after a failed open and again in
     * onDestroy without closing anything twice.
     */
    private void closeRenderer() {
        if (pdfRenderer != null) {
            pdfRenderer.close();
            pdfRenderer = null;
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileDescriptor = null;
        }
    }

    /**
     * 按屏幕宽度渲染一页
     */
    private Bitmap renderPage(int index) {
        // PdfRenderer allows one open page at a time, so each page is opened for one render and
        // closed in finally, even if bitmap creation throws.
        PdfRenderer.Page page = pdfRenderer.openPage(index);
        try {
            int width = getResources().getDisplayMetrics().widthPixels;
            // Height keeps the page's aspect ratio at screen width: a 612 by 792 page on a
            // 1080-pixel screen gives 1080 * 792 / 612 = 1397 after integer division. The inner
            // max guards against a zero page width, the outer against a zero height.
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The renderer draws the page onto the bitmap, so parts it leaves undrawn show white
            // rather than transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // After onDestroy has closed the renderer, a late bind leaves the image unchanged
            // instead of using a closed renderer.
            if (pdfRenderer != null) {
                ((ImageView) holder.itemView).setImageBitmap(renderPage(position));
            }
        }

        @Override
        public int getItemCount() {
            return pdfRenderer == null ? 0 : pdfRenderer.getPageCount();
        }
    }
}
