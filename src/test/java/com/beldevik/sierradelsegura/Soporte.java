package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import stubs.ServidorDatos;

/** Runs the app as its users do: against the server stand-in, on the data it downloads. */
final class Soporte {

    static final File DATOS = new File("stubs/data");
    static final String[] FICHEROS = {"MUNICIPIOS.json", "PUNTOS.json", "RUTAS.json", "SUBTEMATICAS.json", "TEMATICAS.json"};
    private static HttpServer servidor;

    private Soporte() {
    }

    /** Serves carpeta and points the JVM's http proxy at it, so the app's own URLs reach it. */
    static void servir(File carpeta) throws IOException {
        // Stops any earlier server first, so repeated calls never leave a second one running
        // behind the proxy settings.
        parar();
        // Port 0 lets the system choose a free port; the port actually bound is read back below.
        servidor = ServidorDatos.iniciar(0, carpeta);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servidor.getAddress().getPort()));
    }

    static void parar() {
        if (servidor != null) servidor.stop(0);
        servidor = null;
    }

    /** Idles the main looper until the condition holds (network and AsyncTask results arrive there). */
    static void esperar(Callable<Boolean> condicion) {
        // The 15-second limit is wall-clock time and is checked only while the condition is still
        // false.
        long fin = System.currentTimeMillis() + 15000;
        try {
            while (!condicion.call()) {
                // fail throws an AssertionError, which is not an Exception, so it passes the catch
                // below unwrapped.
                if (System.currentTimeMillis() > fin) fail("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                // The sleep gives background threads real time to finish and post their results to
                // the main looper.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle runs whatever was queued together with the result that made the condition
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper for ms milliseconds of real time, for answers that leave no trace. */
    static void pausa(long ms) {
        final long fin = System.currentTimeMillis() + ms;
        esperar(() -> System.currentTimeMillis() > fin);
    }

    static AlertDialog esperarDialogo() {
        // A dialog that was shown earlier and then dismissed stays the latest one, hence the
        // isShowing check.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void pulsarSi(AlertDialog dialogo) {
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity against the stand-in's data, accepts the update and waits for the files and the export date. */
    static MainActivity iniciarConDatos() throws IOException {
        servir(DATOS);
        MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
        pulsarSi(esperarDialogo());
        final Context context = RuntimeEnvironment.getApplication();
        esperar(() -> {
            // length() is also 0 for a file that does not exist yet, so this covers both missing
            // and empty files.
            for (String fichero : FICHEROS) if (new File(context.getFilesDir(), fichero).length() == 0) return false;
            return context.getSharedPreferences("MisDatos", Context.MODE_PRIVATE).contains("FechaExportacion");
        });
        // Clears the update dialog so a later esperarDialogo never mistakes it for a new one.
        ShadowAlertDialog.reset();
        return actividad;
    }

    static Fragment actual(MainActivity actividad) {
        shadowOf(Looper.getMainLooper()).idle();
        return actividad.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    static void pulsar(MainActivity actividad, int id) {
        View vista = actual(actividad).getView().findViewById(id);
        assertNotNull(vista);
        vista.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a view out at 480x800, as on screen. */
    static void disponer(View vista) {
        vista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        vista.layout(0, 0, 480, 800);
    }

    /** Writes a small PNG image into the app's cache folder. */
    static File png(String nombre) throws IOException {
        File fichero = new File(RuntimeEnvironment.getApplication().getCacheDir(), nombre);
        FileOutputStream salida = new FileOutputStream(fichero);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, salida);
        salida.close();
        return fichero;
    }

    /** Taps row posicion of a list, laid out as on screen. */
    static void pulsarFila(AdapterView<?> lista, int posicion) {
        disponer(lista);
        // getChildAt counts only visible rows, so the adapter position is shifted by the first
        // visible one; a row off screen gives a null view.
        lista.performItemClick(lista.getChildAt(posicion - lista.getFirstVisiblePosition()), posicion, posicion);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
