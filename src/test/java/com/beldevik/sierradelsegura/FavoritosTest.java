/*
 * Walks the favourites flow through fresh MainActivity instances: saving from a point card and a
 * route card, listing both, opening each and deleting one. inicio is called before each new path,
 * since fila and the other helpers start from the start screen. Saved favourites live in the
 * Favoritos preferences, here under keys P_1 and R_1 for the saved point and route.
 */
package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevik.sierradelsegura.clases.ClaseItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Favourite points and routes saved from their cards, listed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavoritosTest {

    @After
    public void parar() {
        Soporte.parar();
    }

    /** The app started again, on its start screen. */
    private static MainActivity inicio() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void guardarFavorito(MainActivity actividad) {
        // Saving asks for confirmation; the dialog is awaited and accepted.
        Soporte.pulsar(actividad, R.id.btn_favorito);
        Soporte.pulsarSi(Soporte.esperarDialogo());
    }

    /** Opens the favourites from a new start screen; returns the row named nombre, laid out. */
    private static View fila(MainActivity actividad, String nombre) {
        Soporte.pulsar(actividad, R.id.btn_favoritos);
        ListView lista = (ListView) actividad.findViewById(R.id.lista_favoritos);
        // Rows exist as children only after layout, and only rows that fit on screen are searched.
        Soporte.disponer(lista);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            // Row names sit in a view with id nombre_municipio.
            if (((TextView) fila.findViewById(R.id.nombre_municipio)).getText().toString().equals(nombre)) return fila;
        }
        // Thrown when no laid-out row has that name.
        throw new AssertionError(nombre + " not listed");
    }

    private static void pulsar(View fila) {
        ListView lista = (ListView) fila.getParent();
        // Clicks the row at the position the list maps this child view to.
        Soporte.pulsarFila(lista, lista.getPositionForView(fila));
    }

    @Test
    public void savedPointAndRouteAreListedOpenedAndDeleted() throws Exception {
        MainActivity actividad = Soporte.iniciarConDatos();
        SharedPreferences favoritos = actividad.getSharedPreferences("Favoritos", Context.MODE_PRIVATE);
        Soporte.pulsar(actividad, R.id.btn_favoritos);
        // With nothing saved, opening favourites shows the no_existen_favoritos toast.
        assertEquals(actividad.getString(R.string.no_existen_favoritos), ShadowToast.getTextOfLatestToast());

        actividad = inicio();
        Soporte.pulsar(actividad, R.id.btn_buscar);
        ((EditText) actividad.findViewById(R.id.campo_buscar)).setText("Castillo");
        Soporte.pulsar(actividad, R.id.btn_buscar);
        // Row 0 of the "Castillo" search is "Castillo de Peñalta", point 1.
        Soporte.pulsarFila((ListView) actividad.findViewById(R.id.lista_resultados), 0);
        guardarFavorito(actividad);
        actividad = inicio();
        Soporte.pulsar(actividad, R.id.btn_rutas);
        // Row 0 of the routes list is the route later listed as "Ruta del Castillo y el Mirador".
        Soporte.pulsarFila((ListView) actividad.findViewById(R.id.lista_rutas), 0);
        guardarFavorito(actividad);

        actividad = inicio();
        View punto = fila(actividad, "Castillo de Peñalta");
        // Both saved entries are listed.
        assertEquals(2, ((ListView) punto.getParent()).getCount());
        pulsar(punto);
        FichaInformacion ficha = (FichaInformacion) Soporte.actual(actividad);
        assertEquals("Castillo de Peñalta", ((TextView) ficha.getView().findViewById(R.id.titulo_recurso)).getText().toString());

        actividad = inicio();
        pulsar(fila(actividad, "Ruta del Castillo y el Mirador"));
        FragmentFichaRuta fichaRuta = (FragmentFichaRuta) Soporte.actual(actividad);
        assertEquals("Ruta del Castillo y el Mirador", ((TextView) fichaRuta.getView().findViewById(R.id.nombre_ruta)).getText().toString());

        actividad = inicio();
        // The delete icon asks for confirmation before removing the row.
        fila(actividad, "Castillo de Peñalta").findViewById(R.id.ico_delete).performClick();
        Soporte.pulsarSi(Soporte.esperarDialogo());
        ListView lista = (ListView) actividad.findViewById(R.id.lista_favoritos);
        assertEquals(1, lista.getCount());
        assertEquals("Ruta del Castillo y el Mirador", ((ClaseItem) lista.getAdapter().getItem(0)).getNombreItem());
        // Deleting removes only the point's key; the route's stays.
        assertFalse(favoritos.contains("P_1"));
        assertTrue(favoritos.contains("R_1"));
    }
}
