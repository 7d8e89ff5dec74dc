/*
 * Tests that each screen's bottom menu opens the expected fragment. It also checks that Back steps
 * back from a route card to the route list and then to the start screen, with no dialog. A further
 * Back on the start screen opens an exit dialog, and the activity finishes only after its positive
 * button.
 */
package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The bottom menu and Back. */
@RunWith(RobolectricTestRunner.class)
public class NavegacionTest {

    @After
    public void parar() {
        Soporte.parar();
    }

    @Test
    public void bottomMenuOpensEachScreen() throws Exception {
        MainActivity actividad = Soporte.iniciarConDatos();
        Soporte.pulsar(actividad, R.id.btn_rutas);
        // The two arrays are parallel: button i must open screen i. The run starts on the route
        // list, so the first press already changes screen.
        int[] botones = {R.id.btn_favoritos, R.id.btn_mapa, R.id.btn_recursos, R.id.btn_buscador, R.id.btn_inicio};
        Class<?>[] pantallas = {FragmentFavoritos.class, FragmentMapa.class, FragmentRecursos.class, FragmentBuscador.class, FragmentInicio.class};
        for (int i = 0; i < botones.length; i++) {
            // Each screen's own menu; its buttons' ids also exist elsewhere on some screens.
            Soporte.actual(actividad).getView().findViewById(R.id.MenuInferior).findViewById(botones[i]).performClick();
            assertEquals(pantallas[i], Soporte.actual(actividad).getClass());
        }
    }

    @Test
    public void backReturnsToPreviousScreenAndAsksToExitFromStart() throws Exception {
        MainActivity actividad = Soporte.iniciarConDatos();
        Soporte.pulsar(actividad, R.id.btn_rutas);
        Soporte.pulsarFila((ListView) actividad.findViewById(R.id.lista_rutas), 0);
        assertTrue(Soporte.actual(actividad) instanceof FragmentFichaRuta);
        actividad.onBackPressed();
        assertTrue(Soporte.actual(actividad) instanceof FragmentRutas);
        actividad.onBackPressed();
        assertTrue(Soporte.actual(actividad) instanceof FragmentInicio);
        // Returning to the start screen must not have shown any dialog yet.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        actividad.onBackPressed();
        AlertDialog salir = Soporte.esperarDialogo();
        // The dialog alone does not close the app; it finishes only once "yes" is pressed.
        assertFalse(actividad.isFinishing());
        Soporte.pulsarSi(salir);
        assertTrue(actividad.isFinishing());
    }
}
