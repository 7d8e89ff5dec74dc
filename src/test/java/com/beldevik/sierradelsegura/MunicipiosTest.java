/*
 * Tests the municipalities list, which has four entries, and a municipality's card. It checks the
 * name, the description with altitude and population, and the image cached as muni1.jpg. It also
 * checks the theme buttons, which list that municipality's points or show the no_puntos toast, and
 * the map opened after returning.
 */
package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The municipalities list, a municipality's card, its theme lists and its map. */
@RunWith(RobolectricTestRunner.class)
public class MunicipiosTest {

    @After
    public void parar() {
        Soporte.parar();
    }

    /**
     * Opens the list, requires exactly four rows, and taps the given row. Row 0 is Peñalta de la
     * Sierra and row 3 is Aldeaserena.
     */
    private static FragmentFichaMunicipio abrirFicha(MainActivity actividad, int posicion) {
        Soporte.pulsar(actividad, R.id.btn_municipios);
        ListView lista = (ListView) Soporte.actual(actividad).getView().findViewById(R.id.lista_municipios);
        assertEquals(4, lista.getAdapter().getCount());
        Soporte.pulsarFila(lista, posicion);
        return (FragmentFichaMunicipio) Soporte.actual(actividad);
    }

    @Test
    public void municipalityCardShowsDetailsThemePointsAndMap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity actividad = Soporte.iniciarConDatos();
        Fragment ficha = abrirFicha(actividad, 0);

        assertEquals("Peñalta de la Sierra", ((TextView) ficha.getView().findViewById(R.id.nombre_municipio)).getText().toString());
        String descripcion = ((TextView) ficha.getView().findViewById(R.id.descripcion_municipio)).getText().toString();
        assertTrue(descripcion, descripcion.contains("Villa cabecera de la comarca"));
        // The figures use a dot as the thousands separator: 1.120 m and 2.150 inhabitants.
        assertTrue(descripcion, descripcion.contains("Altitud: 1.120 m") && descripcion.contains("Habitantes: 2.150"));
        final ImageView imagen = (ImageView) ficha.getView().findViewById(R.id.imagen_municipio);
        Soporte.esperar(() -> imagen.getDrawable() != null);
        assertTrue(new File(context.getCacheDir(), "muni1.jpg").isFile());

        // The lookup starts from the card's own bottom menu, so this btn_castillo is the one
        // pressed.
        ficha.getView().findViewById(R.id.menu_inferior_municipio).findViewById(R.id.btn_castillo).performClick();
        ListView puntos = (ListView) ficha.getView().findViewById(R.id.listado_recursos);
        assertEquals(1, puntos.getAdapter().getCount());
        // The castle theme lists one point; tapping it must open the card for point 1.
        Soporte.pulsarFila(puntos, 0);
        FichaInformacion punto = (FichaInformacion) Soporte.actual(actividad);
        assertEquals("1", punto.objPunto.getIdPunto());

        actividad.onBackPressed();
        Soporte.pulsar(actividad, R.id.btn_mapa);
        FragmentMapa mapa = (FragmentMapa) Soporte.actual(actividad);
        // getOverlays counts every overlay, not only markers.
        assertEquals(3, mapa.mapa.getOverlays().size());
    }

    @Test
    public void municipalityWithoutPointsToastsOnThemeButton() throws Exception {
        MainActivity actividad = Soporte.iniciarConDatos();
        Fragment ficha = abrirFicha(actividad, 3);
        assertEquals("Aldeaserena", ((TextView) ficha.getView().findViewById(R.id.nombre_municipio)).getText().toString());

        ficha.getView().findViewById(R.id.menu_inferior_municipio).findViewById(R.id.btn_flor).performClick();
        // A theme with no points shows the no_puntos toast and leaves the list empty.
        assertEquals(actividad.getString(R.string.no_puntos), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) ficha.getView().findViewById(R.id.listado_recursos)).getAdapter().getCount());
    }
}
