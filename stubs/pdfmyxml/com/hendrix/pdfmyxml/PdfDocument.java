/*
 * A small stand-in for the pdfmyxml library (com.hendrix.pdfmyxml, not served by any registry),
 * written from the app's callers (ui/activity/PDFView/MemberlistViewActivity.java,
 * ui/adaptor/CoustomAdaptor.java). It has only the members the app uses. Instead of the library's
 * bitmap + PDFjet pipeline, each page's laid-out view is written as PDF text (every visible TextView
 * line at its place, in Helvetica) by a small writer here: android.graphics.pdf needs native code
 * that Robolectric, where this app runs, does not have.
 */
package com.hendrix.pdfmyxml;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hendrix.pdfmyxml.viewRenderer.AbstractViewRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
     * With true, each page is inflated and laid out on the main thread while the background thread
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

        List<String> contents = new ArrayList<>();
        for (AbstractViewRenderer renderer : toRender) {
            StringBuilder text = new StringBuilder();
            appendText(layoutPage(renderer, width, height), 0, 0, scale, pageHeight, text);
            contents.add(text.toString());
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(pdf(contents, pageWidth, pageHeight));
        }
        return file;
    }

    private View layoutPage(final AbstractViewRenderer renderer, final int width, final int height) throws Exception {
        if (!inflateOnMainThread) {
            return renderer.layout(width, height);
        }
        final View[] page = new View[1];
        final Exception[] failure = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        mainHandler.post(() -> {
            try {
                page[0] = renderer.layout(width, height);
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
        return page[0];
    }

    /**
     * Adds a text operation for each line of every visible TextView under view, placed where the
     * layout put it (x, y: the view's parent's top-left corner in pixels) and scaled to the page.
     */
    private static void appendText(View view, float x, float y, float scale, int pageHeight, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        float left = x + view.getLeft();
        float top = y + view.getTop();
        if (view instanceof TextView && ((TextView) view).getLayout() != null) {
            TextView textView = (TextView) view;
            Layout layout = textView.getLayout();
            CharSequence text = layout.getText();
            for (int i = 0; i < layout.getLineCount(); i++) {
                String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString().trim();
                if (!line.isEmpty()) {
                    float baseline = top + textView.getExtendedPaddingTop() + layout.getLineBaseline(i);
                    out.append(String.format(Locale.US, "BT /F1 %.2f Tf %.2f %.2f Td (%s) Tj ET\n",
                            textView.getTextSize() * scale, (left + textView.getTotalPaddingLeft()) * scale,
                            pageHeight - baseline * scale, escape(line)));
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendText(group.getChildAt(i), left - group.getScrollX(), top - group.getScrollY(), scale, pageHeight, out);
            }
        }
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                out.append('\\').append(c);
            } else {
                out.append(c < 32 || c > 255 ? '?' : c);
            }
        }
        return out.toString();
    }

    /** A PDF 1.4 file: catalog, page tree, one Helvetica font, and a page + content stream each. */
    private static byte[] pdf(List<String> contents, int pageWidth, int pageHeight) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < contents.size(); i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + contents.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < contents.size(); i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + pageWidth + " " + pageHeight
                    + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            byte[] stream = contents.get(i).getBytes(StandardCharsets.ISO_8859_1);
            objects.add("<< /Length " + stream.length + " >>\nstream\n" + contents.get(i) + "endstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xrefOffset = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(xrefOffset).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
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
