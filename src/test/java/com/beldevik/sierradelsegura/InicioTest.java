/*
 * Tests that the launcher's Splash opens MainActivity after 2900 to 3000 ms of main-looper time,
 * with FragmentInicio on screen. Splash shows either a cached splash.png or the bundled
 * R.drawable.splash. The language saved in preferences overrides the device locale, and the app
 * defaults to Spanish when nothing is saved. Pressing Back during the splash and destroying it
 * must start nothing.
 */
package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher's Splash, the saved language, and MainActivity with FragmentInicio after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @After
    public void parar() {
        Soporte.parar();
    }

    /**
     * Confirms the delay: nothing is started after 2900 ms, and Splash is finishing and has
     * started its next activity by 3000 ms. Returns that started intent so the caller can build
     * the next activity from it.
     */
    private Intent splash(ActivityController<Splash> controlador) {
        Splash splash = controlador.setup().get();
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "es")
    public void splashOpensStartScreenInSavedLanguage() throws Exception {
        Soporte.servir(Soporte.DATOS);
        Context context = RuntimeEnvironment.getApplication();
        // Saves "2", which makes the start screen show "Language" even though the device is set to
        // "es".
        context.getSharedPreferences("MisDatos", Context.MODE_PRIVATE).edit().putString("IDIOMA", "2").commit();

        ActivityController<Splash> controlador = Robolectric.buildActivity(Splash.class);
        Intent siguiente = splash(controlador);
        ImageView imagen = (ImageView) controlador.get().findViewById(R.id.splash_image);
        // With no splash.png in the cache, the image comes from the bundled resource.
        assertEquals(R.drawable.splash, shadowOf(imagen.getDrawable()).getCreatedFromResId());
        assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());

        MainActivity actividad = Robolectric.buildActivity(MainActivity.class, siguiente).setup().get();
        assertTrue(Soporte.actual(actividad) instanceof FragmentInicio);
        TextView idioma = (TextView) actividad.findViewById(R.id.idioma);
        assertEquals("Language", idioma.getText().toString());
    }

    @Test
    public void splashShowsCachedImageInSpanishByDefault() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With a cached splash.png, the image must be a bitmap that no resource created, which is
        // why the resource id is -1.
        Soporte.png("splash.png");

        ActivityController<Splash> controlador = Robolectric.buildActivity(Splash.class);
        splash(controlador);
        ImageView imagen = (ImageView) controlador.get().findViewById(R.id.splash_image);
        assertTrue(imagen.getDrawable() instanceof BitmapDrawable);
        assertEquals(-1, shadowOf(imagen.getDrawable()).getCreatedFromResId());
        // Nothing was saved and no qualifier was set, yet the app's locale must be Spanish.
        assertEquals("es", context.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void backDuringSplashOpensNothing() {
        ActivityController<Splash> controlador = Robolectric.buildActivity(Splash.class).setup();
        controlador.get().onBackPressed();
        // Back is followed by a full teardown. The test then requires that no start is still
        // pending once the 3 s have run out.
        controlador.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(controlador.get()).getNextStartedActivity());
    }
}
