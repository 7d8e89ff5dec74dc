package com.beldevik.sierradelsegura;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.util.Locale;

/**
 * Shows the splash image, applies the saved language, and after SPLASH_DISPLAY_LENGTH milliseconds
 * (3000, three seconds) opens MainActivity.
 */
public class Splash extends Activity {
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    Handler handler = new Handler();
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context;
    ImageView splash_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Cargamos la imagen que contiene nuestro logotipo
        context = this;

        splash_image = (ImageView) findViewById(R.id.splash_image);
        // A splash.png in the cache directory takes the place of the bundled image whenever it
        // exists.
        final File file = new File(context.getCacheDir() + "/" + "splash.png");
        if (file.exists()) {
            Log.e("SPLASH-->", file.getAbsolutePath());
            splash_image.setImageURI(Uri.parse(file.getAbsolutePath()));

        } else {
            splash_image.setImageDrawable(getResources().getDrawable(R.drawable.splash));

        }

        // Inicializamos las preferencias y cargamos el idioma
        prefs = context.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);
        editor = prefs.edit();
        Log.e("ID_IDIOMA-->", prefs.getString("IDIOMA", "1"));
        // If IDIOMA was never stored, it defaults to "1", which selects Spanish. Any other stored
        // value selects English.
        if (prefs.getString("IDIOMA", "1").equals("1")) {
            Locale locale = new Locale("es");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // The change is applied to the application's resources, so the screens opened after
            // this one use the chosen language.
            context.getApplicationContext().getResources().updateConfiguration(config, null);
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            context.getApplicationContext().getResources().updateConfiguration(config, null);

        }
		/* Un handler programa la ejecución tras un tiempo definido mientras 
		 * que la interfaz principal de usuario sigue.
		 */
        handler.postDelayed(new Runnable() {
            public void run() {
                /* Esta parte del código se ejecutará despues de que pase el tiempo 
				 * definido en SPLASH_DISPLAY_LENGTH
				 */
                cambiarActividadInicio();
            }
        }, SPLASH_DISPLAY_LENGTH);
    } // Cierre onCreate

    private void cambiarActividadInicio() {
        // Crea un nuevo Intent para el cambio de actividad
        Intent intent = new Intent(Splash.this, MainActivity.class);
        startActivity(intent);
        // Finishing the splash keeps Back in MainActivity from returning to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A splash left before its time opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
} // Cierre principal
