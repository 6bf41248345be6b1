/*
 * A small stand-in for the pdfmyxml library (com.hendrix.pdfmyxml, not served by any registry),
 * written from the app's callers (ui/activity/PDFView/MemberlistViewActivity.java,
 * ui/adaptor/CoustomAdaptor.java). It has only the members the app uses, plus layout(), which
 * PdfDocument calls.
 */
package com.hendrix.pdfmyxml.viewRenderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One PDF page made from a layout. Subclasses fill the inflated view in initView(View).
 */
public abstract class AbstractViewRenderer {
    private final Context context;
    private final int layoutResId;
    private boolean reuseBitmap = false;
    private View view;

    /**
     * Only stores its arguments: the layout is inflated when the page is rendered, so the renderer
     * may be created on any thread.
     */
    public AbstractViewRenderer(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    /**
     * Set up the inflated view (texts, adapters...) before it is measured and laid out. Called on
     * every render.
     */
    protected abstract void initView(View view);

    /**
     * The library reuses the page bitmap between renders when this is set. This stand-in writes
     * the page as PDF text and keeps no bitmap; the flag instead keeps the inflated view for
     * the next render of this renderer instead of inflating the layout again.
     */
    public void setReuseBitmap(boolean reuseBitmap) {
        this.reuseBitmap = reuseBitmap;
    }

    /**
     * Inflates the layout (unless a kept view is reused), calls initView, measures and lays the view
     * out at exactly width x height pixels and returns it. The view is never attached to a window,
     * so this may run off the main thread.
     */
    public View layout(int width, int height) {
        View page = view;
        if (page == null) {
            page = LayoutInflater.from(context).inflate(layoutResId, null);
        }
        initView(page);
        page.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, page.getMeasuredWidth(), page.getMeasuredHeight());
        view = reuseBitmap ? page : null;
        return page;
    }
}
