/*
 * A small stand-in for the pdfmyxml library (com.hendrix.pdfmyxml, not served by any registry),
 * written from the app's callers (ui/activity/PDFView/MemberlistViewActivity.java,
 * ui/adaptor/CoustomAdaptor.java). It has only the members the app uses. Pages are drawn with the
 * platform's android.graphics.pdf.PdfDocument instead of the library's bitmap + PDFjet pipeline.
 */
package com.hendrix.pdfmyxml;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.hendrix.pdfmyxml.viewRenderer.AbstractViewRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Renders the added pages into an A4 PDF file on a background thread, showing a progress dialog
 * meanwhile, and reports the file (or the failure) to the Callback on the main thread.
 * The setters may be called from any thread.
 */
public class PdfDocument {
    // A4 in PostScript points (1/72 inch), the unit of android.graphics.pdf pages.
    private static final int A4_SHORT_SIDE_PT = 595;
    private static final int A4_LONG_SIDE_PT = 842;
    // A4 at 300 dpi, the render size used when none is set.
    private static final int DEFAULT_RENDER_SHORT_SIDE = 2480;
    private static final int DEFAULT_RENDER_LONG_SIDE = 3508;

    /**
     * Page orientation. The rendered view and the PDF page are both turned to match it.
     */
    public enum A4_MODE {
        PORTRAIT, LANDSCAPE
    }

    public interface Callback {
        void onComplete(File file);

        void onError(Exception e);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AbstractViewRenderer> pages = new CopyOnWriteArrayList<>();
    private volatile int renderWidth = 0;
    private volatile int renderHeight = 0;
    private volatile A4_MODE orientation = A4_MODE.PORTRAIT;
    private volatile File saveDirectory;
    private volatile String fileName;
    private volatile boolean inflateOnMainThread = false;
    private volatile Callback listener;
    private volatile String progressTitle = "Please wait";
    private volatile String progressMessage = "Generating PDF…";
    // Touched on the main thread only.
    private ProgressDialog progressDialog;

    public PdfDocument(Context context) {
        this.context = context;
    }

    /**
     * Width in pixels at which each page's view is laid out (0: 2480, A4 at 300 dpi).
     */
    public void setRenderWidth(int value) {
        renderWidth = value;
    }

    /**
     * Height in pixels at which each page's view is laid out (0: 3508, A4 at 300 dpi).
     */
    public void setRenderHeight(int value) {
        renderHeight = value;
    }

    /**
     * PORTRAIT (the default) lays the view out with the shorter render side as width; LANDSCAPE
     * swaps the sides, and the PDF page follows.
     */
    public void setOrientation(A4_MODE orientation) {
        this.orientation = orientation;
    }

    /**
     * Adds a page; it is rendered when createPdf runs.
     */
    public void addPage(AbstractViewRenderer page) {
        pages.add(page);
    }

    /**
     * Directory of the PDF file; without one, the app's external files directory (or, when there
     * is none, its internal files directory).
     */
    public void setSaveDirectory(File directory) {
        saveDirectory = directory;
    }

    /**
     * With true, each page is inflated and drawn on the main thread while the background thread
     * waits; with false (the default) everything runs on the background thread.
     */
    public void setInflateOnMainThread(boolean enabled) {
        inflateOnMainThread = enabled;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void setProgressTitle(int resId) {
        progressTitle = context.getString(resId);
    }

    public void setProgressMessage(int resId) {
        progressMessage = context.getString(resId);
    }

    /**
     * Name of the file without ".pdf"; without one, "pdf_" followed by the current time.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Renders the pages added so far into &lt;save directory&gt;/&lt;file name&gt;.pdf. When window
     * is an Activity, a progress dialog is shown on it until the work ends. The rendered pages are
     * removed from the document.
     */
    public void createPdf(final Context window) {
        // Posted, so that the dialog is created on the main thread whatever thread calls this; the
        // dismissal posted at the end always runs after it.
        mainHandler.post(() -> {
            if (window instanceof Activity && !((Activity) window).isFinishing()) {
                progressDialog = ProgressDialog.show(window, progressTitle, progressMessage, true);
            }
        });
        new Thread(() -> {
            // Some views create a Handler or use the Choreographer while being built; both need a
            // Looper on the current thread.
            Looper.prepare();
            File file = null;
            Exception error = null;
            try {
                file = writePdf();
            } catch (Exception e) {
                error = e;
            } finally {
                Looper.myLooper().quit();
            }
            final File result = file;
            final Exception failure = error;
            mainHandler.post(() -> {
                dismissProgress();
                Callback callback = listener;
                if (callback != null) {
                    if (failure != null) {
                        callback.onError(failure);
                    } else {
                        callback.onComplete(result);
                    }
                }
            });
        }, "pdfmyxml").start();
    }

    private File writePdf() throws Exception {
        List<AbstractViewRenderer> toRender = new ArrayList<>(pages);
        pages.removeAll(toRender);
        if (toRender.isEmpty()) {
            throw new IllegalStateException("No page was added to the PDF document");
        }

        boolean landscape = orientation == A4_MODE.LANDSCAPE;
        int w = renderWidth > 0 ? renderWidth : DEFAULT_RENDER_SHORT_SIDE;
        int h = renderHeight > 0 ? renderHeight : DEFAULT_RENDER_LONG_SIDE;
        final int width = landscape ? Math.max(w, h) : Math.min(w, h);
        final int height = landscape ? Math.min(w, h) : Math.max(w, h);
        int pageWidth = landscape ? A4_LONG_SIDE_PT : A4_SHORT_SIDE_PT;
        int pageHeight = landscape ? A4_SHORT_SIDE_PT : A4_LONG_SIDE_PT;
        // The view is laid out in pixels and scaled down to fit the page.
        float scale = Math.min(pageWidth / (float) width, pageHeight / (float) height);

        File dir = saveDirectory != null ? saveDirectory : context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory " + dir);
        }
        String name = fileName != null && !fileName.isEmpty() ? fileName : "pdf_" + System.currentTimeMillis();
        File file = new File(dir, name + ".pdf");

        android.graphics.pdf.PdfDocument document = new android.graphics.pdf.PdfDocument();
        try {
            for (int i = 0; i < toRender.size(); i++) {
                android.graphics.pdf.PdfDocument.Page page = document.startPage(
                        new android.graphics.pdf.PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i + 1).create());
                Canvas canvas = page.getCanvas();
                canvas.scale(scale, scale);
                renderPage(toRender.get(i), canvas, width, height);
                document.finishPage(page);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
        } finally {
            document.close();
        }
        return file;
    }

    private void renderPage(final AbstractViewRenderer renderer, final Canvas canvas, final int width, final int height) throws Exception {
        if (!inflateOnMainThread) {
            renderer.render(canvas, width, height);
            return;
        }
        final Exception[] failure = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        mainHandler.post(() -> {
            try {
                renderer.render(canvas, width, height);
            } catch (Exception e) {
                failure[0] = e;
            } finally {
                done.countDown();
            }
        });
        done.await();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
            }
            progressDialog = null;
        }
    }
}
