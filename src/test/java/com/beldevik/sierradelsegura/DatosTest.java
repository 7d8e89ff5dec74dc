/*
 * Checks the data update end to end against the export Soporte serves: a newer export is offered,
 * downloaded into the files directory and its date stored under FechaExportacion in the MisDatos
 * preferences; a failed download leaves that date empty so the offer returns; and an empty export
 * folder yields an error toast and screens with no data. Each test stops the server in parar.
 */
package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ListView;

import com.beldevik.sierradelsegura.utils.Constantes;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The data update from versionesBBDD.php. */
@RunWith(RobolectricTestRunner.class)
public class DatosTest {

    /**
     * An empty folder, served as an export with no files.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @After
    public void parar() {
        Soporte.parar();
    }

    @Test
    public void newerExportIsDownloadedOnceAndSplashCached() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Soporte.iniciarConDatos();

        // Each downloaded file must match the served one exactly once both are decoded as UTF-8.
        for (String fichero : Soporte.FICHEROS) {
            assertEquals(new String(java.nio.file.Files.readAllBytes(new File(Soporte.DATOS, "exportacion_recursos/" + fichero).toPath()), "UTF-8"),
                    new String(java.nio.file.Files.readAllBytes(new File(context.getFilesDir(), fichero).toPath()), "UTF-8"));
        }
        File[] datos = new File(Soporte.DATOS, "exportacion_recursos").listFiles();
        long ultima = 0;
        // The stored export date is the newest modification time among the served files, formatted
        // to the second.
        for (File f : datos) ultima = Math.max(ultima, f.lastModified());
        SharedPreferences prefs = context.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ultima)), prefs.getString("FechaExportacion", ""));
        assertFalse(Constantes.getMunicipios(context).isEmpty());

        // The same export date again: no dialog; the splash image is downloaded into the cache.
        File splash = new File(context.getCacheDir(), "splash.png");
        splash.delete();
        Robolectric.buildActivity(MainActivity.class).setup();
        Soporte.esperar(splash::exists);
        // Gives any dialog a second to appear before asserting there is none.
        Soporte.pausa(1000);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedDownloadIsOfferedAgain() throws Exception {
        Soporte.servir(Soporte.DATOS);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialogo = Soporte.esperarDialogo();
        // The server stops after the dialog is shown and before Yes, so the download fails.
        Soporte.parar();
        Soporte.pulsarSi(dialogo);
        Soporte.pausa(1000);
        // A failed download must not store the export date, or the update would not be offered
        // again.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("MisDatos", Context.MODE_PRIVATE).getString("FechaExportacion", ""));

        ShadowAlertDialog.reset();
        // Serving again and starting over must then complete the download, showing the offer came
        // back.
        Soporte.iniciarConDatos();
    }

    @Test
    public void emptyExportShowsServerErrorAndScreensOpenEmpty() throws Exception {
        Soporte.servir(carpeta.getRoot());
        MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
        Soporte.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the toast's prefix is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR: No hay exportaci"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // No data files yet: the lists are empty and a point link opens an empty card.
        Soporte.pulsar(actividad, R.id.btn_municipios);
        assertEquals(0, ((ListView) actividad.findViewById(R.id.lista_municipios)).getCount());
        actividad.onBackPressed();
        Soporte.pulsar(actividad, R.id.btn_rutas);
        assertEquals(0, ((ListView) actividad.findViewById(R.id.lista_rutas)).getCount());
        actividad.onBackPressed();
        Soporte.pulsar(actividad, R.id.btn_buscar);
        assertTrue(Soporte.actual(actividad) instanceof FragmentBuscador);
        Intent qr = new Intent(Intent.ACTION_VIEW, Uri.parse(Constantes.URL + "recurso.php?IdRecurso=1"));
        MainActivity ficha = Robolectric.buildActivity(MainActivity.class, qr).setup().get();
        // With no PUNTOS data the linked point is empty, its id null.
        assertEquals(null, ((FichaInformacion) Soporte.actual(ficha)).objPunto.getIdPunto());
    }
}
