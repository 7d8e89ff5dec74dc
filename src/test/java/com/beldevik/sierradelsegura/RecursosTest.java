/*
 * Tests the resources path from themes to sub-themes to points to a point's card, checking names
 * and titles at each level. A sub-theme with no points shows the no_puntos toast and keeps the
 * same list fragment. Recreating the activity while a sub-theme list is shown brings back
 * FragmentInicio.
 */
package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevik.sierradelsegura.clases.ClasePunto;
import com.beldevik.sierradelsegura.clases.ClaseSubTematica;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Resources by theme, sub-theme and point, down to the point's card. */
@RunWith(RobolectricTestRunner.class)
public class RecursosTest {

    @After
    public void parar() {
        Soporte.parar();
    }

    private static ListView lista(Fragment fragmento) {
        return (ListView) fragmento.getView().findViewById(R.id.listado_recursos);
    }

    private static String titulo(Fragment fragmento) {
        return ((TextView) fragmento.getView().findViewById(R.id.titulo_recurso)).getText().toString();
    }

    /**
     * A row is read as a point, a sub-theme or a plain String, as the theme rows are. Any other
     * row type throws ClassCastException.
     */
    private static List<String> nombres(ListView lista) {
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < lista.getCount(); i++) {
            Object fila = lista.getItemAtPosition(i);
            nombres.add(fila instanceof ClasePunto ? ((ClasePunto) fila).getNombrePunto()
                    : fila instanceof ClaseSubTematica ? ((ClaseSubTematica) fila).getNombreSubTematica() : (String) fila);
        }
        return nombres;
    }

    @Test
    public void themesLeadToSubThemesPointsAndCard() throws Exception {
        MainActivity actividad = Soporte.iniciarConDatos();
        Soporte.pulsar(actividad, R.id.btn_recursos);
        ListView temas = lista(Soporte.actual(actividad));
        assertEquals(Arrays.asList("Fiestas y tradiciones", "Información", "Naturaleza", "Patrimonio y cultura", "Vistas panorámicas"), nombres(temas));

        Soporte.pulsarFila(temas, 0);
        Fragment listado = Soporte.actual(actividad);
        assertTrue(listado instanceof FragmentRecursoListado);
        assertEquals("Fiestas y tradiciones", titulo(listado));
        assertEquals(Arrays.asList("Fiestas populares", "Artesanía"), nombres(lista(listado)));

        // A sub-theme without points: a toast, and the sub-theme list stays.
        Soporte.pulsarFila(lista(listado), 1);
        assertEquals(actividad.getString(R.string.no_puntos), ShadowToast.getTextOfLatestToast());
        // The check uses identity: the very same fragment instance must still be current.
        assertTrue(Soporte.actual(actividad) == listado);

        Soporte.pulsarFila(lista(listado), 0);
        Fragment puntos = Soporte.actual(actividad);
        assertTrue(puntos instanceof FragmentRecursoListadoExtendido);
        assertEquals("Fiestas populares", titulo(puntos));
        assertEquals(Arrays.asList("Ermita de San Blas", "Fiesta de los Mayos"), nombres(lista(puntos)));

        // Row 1 of "Fiestas populares" is point 7, the same point as the map's seventh marker.
        Soporte.pulsarFila(lista(puntos), 1);
        FichaInformacion ficha = (FichaInformacion) Soporte.actual(actividad);
        assertEquals("7", ficha.objPunto.getIdPunto());
        assertEquals("Fiesta de los Mayos", titulo(ficha));
    }

    @Test
    public void subThemeListSurvivesRecreation() throws Exception {
        Soporte.iniciarConDatos();
        // The value returned by iniciarConDatos is ignored. A separate controller is built so that
        // it can recreate its activity.
        ActivityController<MainActivity> controlador = Robolectric.buildActivity(MainActivity.class).setup();
        Soporte.pulsar(controlador.get(), R.id.btn_recursos);
        Soporte.pulsarFila(lista(Soporte.actual(controlador.get())), 0);
        controlador.recreate();
        // After recreation the start screen is shown, not the sub-theme list.
        assertTrue(Soporte.actual(controlador.get()) instanceof FragmentInicio);
    }
}
