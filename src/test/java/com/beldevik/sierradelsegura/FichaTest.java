/*
 * Tests the point card in FichaInformacion through the real activity: title, theme colour and
 * description, image caching, saving a favourite and the geo Intent for navigation, then opening a
 * card from a QR-style link built by qr. Data comes from Soporte.iniciarConDatos, and each card is
 * read through texto from the fragment on top.
 */
package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevik.sierradelsegura.utils.Constantes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The point card, and a QR link opening it. */
@RunWith(RobolectricTestRunner.class)
public class FichaTest {

    @After
    public void parar() {
        Soporte.parar();
    }

    private static TextView texto(MainActivity actividad, int id) {
        // Looks the view up in the fragment on top, not the activity, so a view from a screen
        // underneath is never returned.
        return (TextView) Soporte.actual(actividad).getView().findViewById(id);
    }

    private static MainActivity qr(String id) {
        // The link has the form URL + "recurso.php?IdRecurso=" + id, opened as ACTION_VIEW in a
        // new MainActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constantes.URL + "recurso.php?IdRecurso=" + id));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void pointCardShowsPointDownloadsImageSavesFavouriteAndNavigates() throws Exception {
        MainActivity actividad = Soporte.iniciarConDatos();
        Soporte.pulsar(actividad, R.id.btn_buscar);
        ((EditText) Soporte.actual(actividad).getView().findViewById(R.id.campo_buscar)).setText("castillo");
        Soporte.pulsar(actividad, R.id.btn_buscar);
        Soporte.pulsarFila((ListView) Soporte.actual(actividad).getView().findViewById(R.id.lista_resultados), 0);

        TextView titulo = texto(actividad, R.id.titulo_recurso);
        assertEquals("Castillo de Peñalta", titulo.getText().toString());
        // The title takes the colour of the point's theme, here color_patrimonio.
        assertEquals(actividad.getResources().getColor(R.color.color_patrimonio), titulo.getCurrentTextColor());
        String descripcion = texto(actividad, R.id.descripcion_recursos).getText().toString();
        assertTrue(descripcion, descripcion.startsWith("Fortaleza medieval con torre"));
        // The description ends with an "Observaciones:" heading, a blank line and the opening
        // hours.
        assertTrue(descripcion, descripcion.endsWith("Observaciones:\n\nSábados y domingos, 10:00-14:00"));
        // The point's image is downloaded into the cache as punto1.jpg.
        Soporte.esperar(() -> new File(actividad.getCacheDir(), "punto1.jpg").exists());

        Soporte.pulsar(actividad, R.id.btn_favorito);
        Soporte.pulsarSi(Soporte.esperarDialogo());
        // The favourite is stored under "P_1" with the point id "1" as value.
        assertEquals("1", actividad.getSharedPreferences("Favoritos", Context.MODE_PRIVATE).getString("P_1", null));

        Soporte.pulsar(actividad, R.id.btn_navegar);
        Intent navegar = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegar.getAction());
        assertEquals("geo", navegar.getData().getScheme());
        // The geo URI repeats latitude,longitude as the query with the name in brackets, and zoom
        // 16.
        assertEquals("38.2135,-2.2968?q=38.2135,-2.2968(Castillo de Peñalta)&z=16", navegar.getData().getSchemeSpecificPart());
    }

    @Test
    public void qrLinkOpensThatPointsCard() throws Exception {
        Soporte.iniciarConDatos();
        MainActivity actividad = qr("3");
        assertEquals("3", ((FichaInformacion) Soporte.actual(actividad)).objPunto.getIdPunto());
        // Point 3 is "Mirador del Águila".
        assertEquals("Mirador del Águila", texto(actividad, R.id.titulo_recurso).getText().toString());
        // No screen lies under a linked card: Back leaves the app.
        actividad.onBackPressed();
        assertTrue(actividad.isFinishing());
    }

    @Test
    public void pointWithEmptyThemeGetsAccentColour() throws Exception {
        Soporte.iniciarConDatos();
        MainActivity actividad = qr("8");
        TextView titulo = texto(actividad, R.id.titulo_recurso);
        assertEquals("Molino harinero viejo", titulo.getText().toString());
        // Point 8 has an empty theme, so its title falls back to colorAccent.
        assertEquals(actividad.getResources().getColor(R.color.colorAccent), titulo.getCurrentTextColor());
    }
}
