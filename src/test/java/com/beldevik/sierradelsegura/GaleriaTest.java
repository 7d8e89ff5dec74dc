/*
 * Robolectric tests for the tour button and the Galeria activity it starts, and for a route's
 * gallery. With the cache emptied, the tour only shows a toast. With two PNGs cached, it starts
 * Galeria and passes their paths in the "IMAGENES" extra. The gallery's pager holds one page per
 * path, and a two-finger spread on page 0 zooms that page without turning it. A route card's
 * gallery button starts Galeria with the route's two cached images, and leaving the card before
 * then starts nothing.
 */
package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldevik.sierradelsegura.utils.ExtendedViewPager;
import com.beldevik.sierradelsegura.utils.TouchImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The tour, gallery pages and pinch zoom, and a route's gallery. */
@RunWith(RobolectricTestRunner.class)
public class GaleriaTest {

    /**
     * JUnit runs this after every test, even one whose assertion failed.
     */
    @After
    public void parar() {
        Soporte.parar();
    }

    /** One touch event with a finger at y 400 for each x. */
    private static void tocar(View vista, long inicio, long t, int accion, float... xs) {
        // Each x in xs becomes one finger whose pointer id equals its index, so the same finger
        // keeps its id from event to event. Every finger has y fixed at 400, so the gesture only
        // moves sideways. For example, the call with xs 140 and 340 puts fingers 0 and 1 at
        // (140,400) and (340,400).
        MotionEvent.PointerProperties[] dedos = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] puntos = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            dedos[i] = new MotionEvent.PointerProperties();
            dedos[i].id = i;
            dedos[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            puntos[i] = new MotionEvent.PointerCoords();
            puntos[i].x = xs[i];
            puntos[i].y = 400;
        }
        // The event is sent to the view passed in, so a container such as the pager decides
        // whether a child page gets it. The trailing arguments set meta state, button state,
        // device, edge flags, source and flags to 0, and both precisions to 1.
        vista.dispatchTouchEvent(MotionEvent.obtain(inicio, t, accion, xs.length, dedos, puntos, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Reads the horizontal scale entry of the page's image matrix. With no rotation this is the
     * factor by which the bitmap is drawn, so a larger value after the gesture means a zoom in.
     */
    private static float escala(ImageView imagen) {
        float[] valores = new float[9];
        imagen.getImageMatrix().getValues(valores);
        return valores[Matrix.MSCALE_X];
    }

    @Test
    public void tourShowsCachedImagesInGalleryThatZoomsOnPinch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity actividad = Soporte.iniciarConDatos();
        Soporte.actual(actividad);
        // Empties the cache folder first, so the tour must find no images at all.
        for (File f : context.getCacheDir().listFiles()) f.delete();
        actividad.findViewById(R.id.tour).performClick();
        assertEquals("No hay imágenes en la galería", ShadowToast.getTextOfLatestToast());

        // The two PNGs are written into the cache. Further cached files may also appear in the
        // list, because the check below only uses containsAll.
        File uno = Soporte.png("uno.png");
        File dos = Soporte.png("dos.png");
        Soporte.pulsar(actividad, R.id.tour);
        Intent intent = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Galeria.class.getName(), intent.getComponent().getClassName());
        ArrayList<String> imagenes = (ArrayList<String>) intent.getSerializableExtra("IMAGENES");
        assertTrue(imagenes.containsAll(Arrays.asList(uno.getAbsolutePath(), dos.getAbsolutePath())));

        Galeria galeria = Robolectric.buildActivity(Galeria.class, intent).setup().get();
        ExtendedViewPager paginas = (ExtendedViewPager) galeria.findViewById(R.id.view_pager);
        // The pager needs exactly one page for each path in the extra.
        assertEquals(imagenes.size(), paginas.getAdapter().getCount());
        Soporte.disponer(paginas);
        // The first child is page 0, which exists only once the pager has built its pages.
        TouchImageView pagina = (TouchImageView) paginas.getChildAt(0);
        float antes = escala(pagina);
        // Before any zoom the image fits its page, so it can scroll neither left nor right.
        assertFalse(pagina.canScrollHorizontally(1) || pagina.canScrollHorizontally(-1));

        // All events share the down time t, so they form a single gesture.
        long t = SystemClock.uptimeMillis();
        tocar(paginas, t, t, MotionEvent.ACTION_DOWN, 140);
        // The action carries pointer index 1 in its index bits, which marks the second finger (at
        // x 340) going down. The fingers start 200 px apart.
        tocar(paginas, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 340);
        // Finger 0 moves to x 115, 90, 65, 40 and finally 15, while finger 1 stays at 340. The gap
        // grows from 200 to 325 px, which is a pinch-out.
        for (int i = 1; i <= 5; i++) tocar(paginas, t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 140 - 25 * i, 340);
        // Pointer index 1 lifts first, then finger 0 lifts at x 15.
        tocar(paginas, t, t + 130, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 15, 340);
        tocar(paginas, t, t + 140, MotionEvent.ACTION_UP, 15);
        // Finger 0 moved 125 px sideways, yet the pager must still show item 0. The gesture counts
        // as a zoom, not a page swipe.
        assertEquals(0, paginas.getCurrentItem());
        assertTrue(escala(pagina) > antes);
        // Once zoomed in, the image is wider than its page and can scroll sideways.
        assertTrue(pagina.canScrollHorizontally(1) || pagina.canScrollHorizontally(-1));
    }

    @Test
    public void routeGalleryDownloadsItsImages() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        final MainActivity actividad = Soporte.iniciarConDatos();
        Soporte.pulsar(actividad, R.id.btn_rutas);
        // Opens the route in row 1, the second route.
        Soporte.pulsarFila((ListView) Soporte.actual(actividad).getView().findViewById(R.id.lista_rutas), 1);
        final ImageView imagen = (ImageView) Soporte.actual(actividad).getView().findViewById(R.id.imagen_recurso);
        // Waits for the card's image, so the route's data has loaded before the gallery is asked
        // for.
        Soporte.esperar(() -> imagen.getDrawable() != null);

        Soporte.pulsar(actividad, R.id.btn_galeria);
        // The gallery starts later, not during the click. peekNextStartedActivity leaves the
        // intent queued, so getNextStartedActivity below still finds it.
        Soporte.esperar(() -> shadowOf(actividad).peekNextStartedActivity() != null);
        Intent intent = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Galeria.class.getName(), intent.getComponent().getClassName());
        // The extra must hold exactly these two cache paths, in this order.
        assertEquals(Arrays.asList(new File(cache, "ruta2.jpg").getAbsolutePath(), new File(cache, "ruta2b.jpg").getAbsolutePath()),
                intent.getSerializableExtra("IMAGENES"));
        // The second image, which the card does not show, must also exist in the cache.
        assertTrue(new File(cache, "ruta2b.jpg").isFile());
    }

    @Test
    public void leavingRouteWhileImagesDownloadOpensNoGallery() throws Exception {
        MainActivity actividad = Soporte.iniciarConDatos();
        Soporte.pulsar(actividad, R.id.btn_rutas);
        Soporte.pulsarFila((ListView) Soporte.actual(actividad).getView().findViewById(R.id.lista_rutas), 0);
        // Presses the gallery button on the first route and leaves the card at once, while the
        // images are still being fetched.
        Soporte.actual(actividad).getView().findViewById(R.id.btn_galeria).performClick();
        actividad.onBackPressed();
        // After a second of pending work, the app must still be on the route list and must not
        // have started Galeria.
        Soporte.pausa(1000);
        assertTrue(Soporte.actual(actividad) instanceof FragmentRutas);
        assertEquals(null, shadowOf(actividad).getNextStartedActivity());
    }
}
