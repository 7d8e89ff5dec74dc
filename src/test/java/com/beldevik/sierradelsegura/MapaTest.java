/*
 * Tests the points map (FragmentMapa) and a route's map (FragmentMapaRuta). It checks the marker
 * titles in overlay order, and that a tap on the seventh marker opens FichaInformacion for point
 * 7. It also checks that the cache then holds only .png or .jpg files. A route's map must show
 * only that route's three points.
 */
package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The map of the themed points, a marker's card, and a route's map. */
@RunWith(RobolectricTestRunner.class)
public class MapaTest {

    @After
    public void parar() {
        Soporte.parar();
    }

    /**
     * Keeps only the Marker overlays, in the order the map holds them. Indexes such as 6 below
     * therefore follow the order in which markers were added.
     */
    private static List<Marker> marcadores(FragmentMapa mapa) {
        List<Marker> marcadores = new ArrayList<>();
        for (Overlay capa : mapa.mapa.getOverlays()) if (capa instanceof Marker) marcadores.add((Marker) capa);
        return marcadores;
    }

    private static List<String> titulos(List<Marker> marcadores) {
        List<String> titulos = new ArrayList<>();
        for (Marker marcador : marcadores) titulos.add(marcador.getTitle());
        return titulos;
    }

    /** The tour shows every file in the cache as an image (the Volley cache folder aside). */
    private static void soloImagenes(File carpeta) {
        for (File f : carpeta.listFiles()) {
            if (f.isDirectory() && !f.getName().equals("volley")) soloImagenes(f);
            else if (f.isFile()) assertTrue(f.getPath(), f.getName().matches(".*\\.(png|jpg)"));
        }
    }

    @Test
    public void mapShowsThemedPointsAndMarkerOpensCard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity actividad = Soporte.iniciarConDatos();
        Soporte.pulsar(actividad, R.id.btn_mapa);
        FragmentMapa mapa = (FragmentMapa) Soporte.actual(actividad);
        List<Marker> marcadores = marcadores(mapa);
        // Seven markers, so index 6 is "Fiesta de los Mayos".
        assertEquals(Arrays.asList("Castillo de Peñalta", "Oficina de Turismo de Peñalta", "Mirador del Águila", "Nacimiento del río Cierva",
                "Ermita de San Blas", "Sendero del Pinar Alto", "Fiesta de los Mayos"), titulos(marcadores));

        MapView vista = mapa.mapa;
        Soporte.disponer(vista);
        // Draws once on a 480×800 bitmap, so the map has been laid out and drawn before the
        // marker's screen position is taken.
        vista.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        Marker fiesta = marcadores.get(6);
        Point punto = vista.getProjection().toPixels(fiesta.getPosition(), null);
        long t = SystemClock.uptimeMillis();
        // The tap is a down and an up at the same spot, 10 px above the marker's projected point.
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, punto.x, punto.y - 10, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, punto.x, punto.y - 10, 0));
        // Waits past the double-tap timeout plus 100 ms, so a detector waiting for a second tap
        // gives up and reports a single tap.
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 100, TimeUnit.MILLISECONDS);
        FichaInformacion ficha = (FichaInformacion) Soporte.actual(actividad);
        // The card shows point 7, the same point as the last entry of the resources list.
        assertEquals("7", ficha.objPunto.getIdPunto());

        // Map tiles and marker images must leave only images in the cache (the Volley folder
        // aside).
        soloImagenes(context.getCacheDir());
    }

    @Test
    public void routeMapShowsOnlyItsPoints() throws Exception {
        MainActivity actividad = Soporte.iniciarConDatos();
        Soporte.pulsar(actividad, R.id.btn_rutas);
        // Opens the second route and presses its navigate button.
        Soporte.pulsarFila((ListView) Soporte.actual(actividad).getView().findViewById(R.id.lista_rutas), 1);
        Soporte.pulsar(actividad, R.id.btn_navegar);
        FragmentMapaRuta mapa = (FragmentMapaRuta) Soporte.actual(actividad);
        assertEquals(Arrays.asList("Nacimiento del río Cierva", "Ermita de San Blas", "Sendero del Pinar Alto"), titulos(marcadores(mapa)));
    }
}
