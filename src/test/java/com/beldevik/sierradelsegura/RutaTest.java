/*
 * Tests the first route's card: its name and description, an image that waits on the progress bar
 * and is cached as ruta1.jpg, and the favourite that is saved after confirming. The test then
 * overwrites RUTAS.json with a single route that has no points. In a fresh MainActivity, pressing
 * navigate on that route shows the no_puntos toast.
 */
package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevik.sierradelsegura.utils.Constantes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The route list and the route card (the route map and gallery are tested elsewhere). */
@RunWith(RobolectricTestRunner.class)
public class RutaTest {

    @After
    public void parar() {
        Soporte.parar();
    }

    /**
     * Always opens row 0 and returns the card's root view.
     */
    private static View abrirRuta(MainActivity actividad) {
        Soporte.pulsar(actividad, R.id.btn_rutas);
        Soporte.pulsarFila((ListView) actividad.findViewById(R.id.lista_rutas), 0);
        assertTrue(Soporte.actual(actividad) instanceof FragmentFichaRuta);
        return Soporte.actual(actividad).getView();
    }

    @Test
    public void routeCardShowsRouteAndSavesFavourite() throws Exception {
        MainActivity actividad = Soporte.iniciarConDatos();
        Context context = actividad.getApplicationContext();
        final View ficha = abrirRuta(actividad);
        assertEquals("Ruta del Castillo y el Mirador", ((TextView) ficha.findViewById(R.id.nombre_ruta)).getText().toString());
        assertEquals("Paseo de 4 km desde el castillo de Peñalta hasta el Mirador del Águila.",
                ((TextView) ficha.findViewById(R.id.descripcion_recursos)).getText().toString());
        // The image is done once the progress bar is GONE. By then ruta1.jpg must be non-empty and
        // the image view must have a drawable.
        Soporte.esperar(() -> ficha.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(new File(context.getCacheDir(), "ruta1.jpg").length() > 0);
        assertNotNull(((ImageView) ficha.findViewById(R.id.imagen_recurso)).getDrawable());

        Soporte.pulsar(actividad, R.id.btn_favorito);
        Soporte.pulsarSi(Soporte.esperarDialogo());
        // After the dialog's positive answer, the "Favoritos" preferences hold "1" under the key
        // "R_1".
        assertEquals("1", context.getSharedPreferences("Favoritos", Context.MODE_PRIVATE).getString("R_1", null));

        // A route without points cannot be navigated.
        Constantes.guardaFichero("RUTAS.json", "[{\"IdRuta\": \"3\", \"Nombre\": [{\"IdIdioma\": \"1\", \"Nombre\": \"Vereda\", \"Descripcion\": \"Sin puntos\"}],"
                + " \"Puntos\": [], \"Tematicas\": [{\"IdTematica\": \"3\"}]}]", context);
        // A new MainActivity is built after the write, and row 0 of its route list is expected to
        // be this route.
        actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
        abrirRuta(actividad);
        Soporte.pulsar(actividad, R.id.btn_navegar);
        assertEquals(actividad.getString(R.string.no_puntos), ShadowToast.getTextOfLatestToast());
    }
}
