/*
 * Runs the app's start-up inside Robolectric on a 360 by 640 dp screen with native graphics, so
 * the final drawing holds real pixels. arrancar chains the steps in the order the app needs:
 * serving data, Splash, the Intent it starts, MainActivity, the update dialog, then waiting for
 * the downloaded files; parar undoes the serving after every run.
 */
package com.beldevik.sierradelsegura;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start, not part of the test suite: starts the server stand-in on stubs/data,
 * launches Splash as the launcher does, lets its 3 seconds pass, accepts the first data update
 * and leaves the start screen up; prints the screen and its texts and writes target/inicio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Arranque {

    @After
    public void parar() {
        // @After runs even when arrancar fails, so this stop is not skipped.
        Soporte.parar();
    }

    @Test
    public void arrancar() throws Exception {
        Soporte.servir(Soporte.DATOS);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advances the main looper by 3 seconds, letting Splash's delayed start run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The Intent Splash started is reused, so MainActivity receives the same Intent as on a
        // device.
        Intent siguiente = shadowOf(splash).getNextStartedActivity();

        MainActivity actividad = Robolectric.buildActivity(MainActivity.class, siguiente).setup().visible().get();
        Soporte.pulsarSi(Soporte.esperarDialogo());
        // Waits until the files directory holds at least as many files as Soporte.FICHEROS lists.
        Soporte.esperar(() -> actividad.getFilesDir().list().length >= Soporte.FICHEROS.length);
        System.out.println("Datos descargados: " + String.join(", ", actividad.getFilesDir().list()));

        Fragment pantalla = Soporte.actual(actividad);
        System.out.println("Pantalla: " + pantalla.getClass().getSimpleName());
        imprimirTextos(actividad.getWindow().getDecorView());

        View raiz = actividad.getWindow().getDecorView();
        // The decor view has a size only because the activity was made visible above.
        Bitmap captura = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(captura));
        File png = new File("target/inicio.png");
        FileOutputStream salida = new FileOutputStream(png);
        captura.compress(Bitmap.CompressFormat.PNG, 100, salida);
        salida.close();
        System.out.println("Captura: " + png.getAbsolutePath());
        // Clears the dialogs Robolectric recorded, so a later test in the same process does not
        // see the update dialog.
        ShadowAlertDialog.reset();
    }

    private static void imprimirTextos(View vista) {
        // An invisible or gone view hides its whole subtree, so none of it is printed; empty texts
        // are skipped too.
        if (vista.getVisibility() != View.VISIBLE) return;
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println("  " + ((TextView) vista).getText());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) imprimirTextos(((ViewGroup) vista).getChildAt(i));
        }
    }
}
