package com.beldevik.sierradelsegura.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view for the gallery: the image is fitted to the view, a pinch zooms it (up to ZOOM_MAX
 * times) and a drag moves it while it is zoomed. While it is not zoomed it cannot scroll, so the
 * pager turns the page; while two fingers are down the pager is kept out, so a pinch zooms.
 */
public class TouchImageView extends ImageView {

    private static final float ZOOM_MAX = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final PointF ultimo = new PointF();
    /**
     * 1 means fitted to the view; the matrix holds the fit scale times zoom.
     */
    private float zoom = 1f;

    public TouchImageView(Context context) {
        super(context);
        // Only with MATRIX does setImageMatrix position the image.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..ZOOM_MAX: at zoom 3.5 a factor of 1.5 gives 5.25, held at 4, so
                // this step scales by 4/3.5.
                float nuevo = Math.max(1f, Math.min(ZOOM_MAX, zoom * detector.getScaleFactor()));
                // Scaled about the fingers' focus, so the spot under them stays put.
                matrix.postScale(nuevo / zoom, nuevo / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = nuevo;
                ajustar();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image always starts fitted; while the view has no size yet, onSizeChanged fits it
        // later.
        encajar();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        encajar();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // With a second finger down the parent may no longer intercept this gesture, so the pager
        // cannot turn the page mid-pinch.
        if (event.getPointerCount() > 1) getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ultimo.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves only when zoomed and not pinching; ultimo is updated either way, so the
                // first move after a pinch does not jump.
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - ultimo.x, event.getY() - ultimo.y);
                    ajustar();
                }
                ultimo.set(event.getX(), event.getY());
                break;
        }
        // Always true, to keep receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF imagen = imagenEnPantalla();
        if (zoom <= 1f || imagen == null) return false;
        // Negative direction asks about the left edge, positive about the right: true while part
        // of the image lies beyond that side.
        return direction < 0 ? imagen.left < 0 : imagen.right > getWidth();
    }

    /** Shows the whole image centred in the view, not zoomed. */
    private void encajar() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) return;
        // E.g. 1000x500 in a 360x640 view: min(0.36, 1.28) = 0.36, shown 360x180 and moved down
        // (640 - 180) / 2 = 230.
        float escala = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(escala, escala);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * escala) / 2, (getHeight() - d.getIntrinsicHeight() * escala) / 2);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    /** Keeps the image over the view: centred where it is smaller, edge to edge where larger. */
    private void ajustar() {
        RectF imagen = imagenEnPantalla();
        if (imagen == null) return;
        matrix.postTranslate(desplazamiento(imagen.left, imagen.right, getWidth()),
                desplazamiento(imagen.top, imagen.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float desplazamiento(float inicio, float fin, int tamano) {
        // Smaller than the view: shift to centre. E.g. size 360, image at 10..200: (360 - 200 -
        // 10) / 2 = 75, giving 85..275.
        if (fin - inicio <= tamano) return (tamano - fin - inicio) / 2;
        // Larger than the view: close a gap at the start, else at the end.
        if (inicio > 0) return -inicio;
        if (fin < tamano) return tamano - fin;
        return 0;
    }

    private RectF imagenEnPantalla() {
        Drawable d = getDrawable();
        if (d == null) return null;
        RectF imagen = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The drawable's bounds mapped through the matrix give its current place on screen.
        matrix.mapRect(imagen);
        return imagen;
    }
}
