/*
 * Tests that a language picked in the dialog is saved as "IDIOMA" in the "MisDatos" preferences
 * ("2" for English and "1" for Spanish, as asserted here). The pick finishes MainActivity and
 * starts Splash, and Splash then starts a new MainActivity shown in that language. The help screen
 * loads uso1.html or uso2.html from the assets, according to the saved value.
 */
package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevik.sierradelsegura.clases.ClaseRuta;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The language choice restarts the app through Splash; the help page shows in each language. */
@RunWith(RobolectricTestRunner.class)
public class IdiomaTest {

    @After
    public void parar() {
        Soporte.parar();
    }

    /** Picks item of the language dialog and runs the Splash it starts into a new MainActivity. */
    private MainActivity elegir(MainActivity actividad, int item) {
        // Item 0 of the dialog gives Spanish and item 1 gives English, going by the assertions
        // below.
        Soporte.pulsar(actividad, R.id.idioma);
        shadowOf(Soporte.esperarDialogo()).clickOnItem(item);
        // Picking an item must finish the current activity.
        assertTrue(actividad.isFinishing());
        Intent splash = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        Splash pantalla = Robolectric.buildActivity(Splash.class, splash).setup().get();
        // Runs the main looper for 3 s so that Splash's delayed start takes place. The intent
        // Splash started then builds the new MainActivity, so whatever that intent carries reaches
        // it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(pantalla).getNextStartedActivity()).setup().get();
    }

    private String primeraRuta(MainActivity actividad) {
        Soporte.pulsar(actividad, R.id.btn_rutas);
        ListView lista = (ListView) actividad.findViewById(R.id.lista_rutas);
        // Route names are translated, so the first route's name shows which language the data was
        // read in.
        return ((ClaseRuta) lista.getAdapter().getItem(0)).getNombreRuta();
    }

    @Test
    @Config(qualifiers = "es")
    public void languageChoiceRestartsAppInThatLanguage() throws Exception {
        MainActivity actividad = Soporte.iniciarConDatos();
        SharedPreferences prefs = actividad.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);

        MainActivity ingles = elegir(actividad, 1);
        // This preferences object was taken from the first activity and still sees the new value,
        // because preferences are shared by file name.
        assertEquals("2", prefs.getString("IDIOMA", null));
        assertEquals("Language", ((TextView) ingles.findViewById(R.id.idioma)).getText().toString());
        assertEquals("Castle and Viewpoint Route", primeraRuta(ingles));

        // The second pick starts from a fresh MainActivity, because the first one is finishing.
        MainActivity espanol = elegir(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
        assertEquals("1", prefs.getString("IDIOMA", null));
        assertEquals("Idioma", ((TextView) espanol.findViewById(R.id.idioma)).getText().toString());
        assertEquals("Ruta del Castillo y el Mirador", primeraRuta(espanol));
    }

    @Test
    public void helpShowsPageOfSavedLanguage() throws Exception {
        MainActivity actividad = Soporte.iniciarConDatos();
        Soporte.pulsar(actividad, R.id.uso);
        assertTrue(Soporte.actual(actividad) instanceof FragmentUso);
        WebView web = (WebView) actividad.findViewById(R.id.webView);
        // With no saved language, the help screen loads the Spanish page, uso1.html.
        assertEquals("file:///android_asset/uso/uso1.html", shadowOf(web).getLastLoadedUrl());

        // commit writes the value at once, before the next activity reads it.
        actividad.getSharedPreferences("MisDatos", Context.MODE_PRIVATE).edit().putString("IDIOMA", "2").commit();
        actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
        Soporte.pulsar(actividad, R.id.uso);
        web = (WebView) actividad.findViewById(R.id.webView);
        assertEquals("file:///android_asset/uso/uso2.html", shadowOf(web).getLastLoadedUrl());

        for (String pagina : new String[]{"uso/uso1.html", "uso/uso2.html"}) {
            // Both help pages must exist in the assets and hold at least one byte; read returns -1
            // on an empty file.
            assertTrue(actividad.getAssets().open(pagina).read() != -1);
        }
    }
}
