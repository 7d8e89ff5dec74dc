/*
 * The app's home screen. It builds the main menu, where each button swaps a new fragment into
 * content_main and records the change on the back stack. It also lets the user change language,
 * open the help page or open an image gallery. Each time the view is created, it fetches a splash
 * image through Volley, saves it, and starts a background check of the server's database export
 * date. The date of the last completed import lives in the private "MisDatos" preferences. When
 * the server reports a later date, a dialog the user cannot dismiss starts the download of the
 * listed files and clears the cache directory, which is also where the gallery reads its images.
 */
package com.beldevik.sierradelsegura;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.beldevik.sierradelsegura.clases.ClaseItem;
import com.beldevik.sierradelsegura.clases.ClasePunto;
import com.beldevik.sierradelsegura.utils.Constantes;
import com.beldevik.sierradelsegura.utils.DescargarDatos;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentInicio extends Fragment
{

    View rootView;
    Context context;
    TextView info_comarcal, idioma, uso, tour;
    LinearLayout btn_municipios, btn_mapa, btn_recursos, btn_favoritos, btn_rutas, btn_buscar;
    /**
     * Shared by the language, help and update code. Key IDIOMA holds "1" for Spanish and "2" for
     * English, with "1" as the default. FechaExportacion holds the export date of the last
     * completed database download.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Names of the files the server lists for download. The version check fills this list and it
     * is handed to DescargarDatos.
     */
    ArrayList<String> ficheros = new ArrayList<>();
    /**
     * Absolute paths of the files in the cache directory. The list is rebuilt on every tap of the
     * tour link and then passed to the gallery.
     */
    ArrayList<String> array_imagenes = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_inicio, container, false);
        context = getActivity();

        // Both prefs and editor are kept as fields because the dialog listeners and the background
        // task's callbacks write through this same editor later.
        prefs = context.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);
        editor = prefs.edit();

        info_comarcal = (TextView) rootView.findViewById(R.id.info_comarcal);

        idioma = (TextView) rootView.findViewById(R.id.idioma);
        idioma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String[] idiomas_en = {"Spanish", "English"};
                String[] idiomas_es = {"Español", "Inglés"};

                // The dialog is shown in the current language. A stored "2" gives English titles;
                // anything else, including no stored value, gives Spanish. Index 0 is Spanish and
                // index 1 is English in both arrays, so the handling of which is the same in each
                // branch.
                if (prefs.getString("IDIOMA", "1").equals("2")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Select language");

                    alert.setItems(idiomas_en, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == 0) {
                                editor.putString("IDIOMA", "1");
                                Locale spanish = new Locale("es");
                                // Both the JVM default locale and the application resources are
                                // switched, so strings loaded after the restart come from the
                                // chosen language's resources.
                                Locale.setDefault(spanish);
                                Configuration configuration = new Configuration();
                                configuration.locale = spanish;
                                context.getApplicationContext().getResources().updateConfiguration(configuration, null);
                            } else {
                                editor.putString("IDIOMA", "2");
                                Locale english = new Locale("en");
                                Locale.setDefault(english);
                                Configuration configuration = new Configuration();
                                configuration.locale = english;
                                context.getApplicationContext().getResources().updateConfiguration(configuration, null);
                            }

                            editor.apply();
                            editor.commit();
                            // The activity is finished and the splash screen restarted so the
                            // screens are rebuilt under the new locale. The stored IDIOMA value is
                            // what this menu and the help link read to pick their language.
                            getActivity().finish();
                            Intent i = new Intent(getActivity(), Splash.class);
                            startActivity(i);
                        }
                    });
                    alert.show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Selecciona idioma");

                    alert.setItems(idiomas_es, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == 0) {
                                editor.putString("IDIOMA", "1");
                                Locale spanish = new Locale("es");
                                Locale.setDefault(spanish);
                                Configuration configuration = new Configuration();
                                configuration.locale = spanish;
                                context.getApplicationContext().getResources().updateConfiguration(configuration, null);
                            } else {
                                Locale english = new Locale("en");
                                Locale.setDefault(english);
                                Configuration configuration = new Configuration();
                                configuration.locale = english;
                                context.getApplicationContext().getResources().updateConfiguration(configuration, null);
                                editor.putString("IDIOMA", "2");
                            }

                            editor.apply();
                            editor.commit();
                            getActivity().finish();
                            Intent i = new Intent(getActivity(), Splash.class);
                            startActivity(i);
                        }
                    });
                    alert.show();
                }
            }
        });

        uso = (TextView) rootView.findViewById(R.id.uso);
        uso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "";

                // A stored "1", or nothing stored, picks the Spanish help page; any other value
                // picks the English one.
                if (prefs.getString("IDIOMA", "1").equals("1")) {
                    url = "file:///android_asset/uso/uso1.html";
                } else {
                    url = "file:///android_asset/uso/uso2.html";
                }

                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentUso fragment = new FragmentUso();
                // The page is handed over through a public field rather than fragment arguments,
                // so it must be set before the transaction commits.
                fragment.url = url;
                fm.beginTransaction().replace(R.id.content_main, fragment, "AYUDA").addToBackStack("menu_fragment").commit();
            }
        });

        tour = (TextView) rootView.findViewById(R.id.tour);
        tour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                array_imagenes.clear();

                // Every regular file directly in the cache directory counts as a gallery image,
                // and subdirectories are skipped. The database update clears this same directory,
                // so right after an update the toast is shown until new files appear there.
                File cacheFolder = context.getCacheDir();
                if (cacheFolder.exists()) {
                    File[] files = cacheFolder.listFiles();
                    for (File file : files) {
                        if (file.isFile()) {
                            Log.e("FILE-->", file.getAbsolutePath() + "");
                            array_imagenes.add(file.getAbsolutePath());
                        }
                    }
                }

                // With three cached files, for example, the gallery starts with those three paths
                // and VERTICAL set to false. With none, only the toast is shown.
                if (array_imagenes.size() > 0) {
                    Intent i = new Intent(getActivity(), Galeria.class);
                    Log.e("IMAGENES_ARRAY", array_imagenes.size() + "");
                    i.putExtra("IMAGENES", array_imagenes);
                    i.putExtra("VERTICAL", false);
                    startActivity(i);
                } else {
                    Toast.makeText(context, "No hay imágenes en la galería", Toast.LENGTH_LONG).show();
                }
            }
        });

        RequestQueue requestQueue = Constantes.colaUnaPeticion(context);
        Log.e("URL_SPLASH--->", Constantes.url_splash + "");
        // Width and height of 0 let Volley decode the image at full size, and RGB_565 uses two
        // bytes per pixel instead of four. The request is made on every creation of this view, and
        // each success is saved under the name splash.png.
        ImageRequest imageRequest = new ImageRequest(
                Constantes.url_splash, // Image URL
                new Response.Listener<Bitmap>() { // Bitmap listener
                    @Override
                    public void onResponse(Bitmap response) {
                        String imagen = Constantes.saveImageToInternalStorage(response, "splash.png", context).toString();
                        Log.e("SPLASH_SAVED-->", imagen + "");
                    }
                },
                0, // Image width
                0, // Image height
                ImageView.ScaleType.CENTER_CROP, // Image scale type
                Bitmap.Config.RGB_565, //Image decode configuration
                new Response.ErrorListener() { // Error listener
                    public void onErrorResponse(VolleyError error) {
                        // A failed download is only logged, with no retry and no message to the
                        // user.
                        error.printStackTrace();
                    }
                }
        );
        requestQueue.add(imageRequest);

        //ICONOS MENU
        btn_municipios = (LinearLayout) rootView.findViewById(R.id.btn_municipios);
        btn_municipios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                FragmentMunicipios fragment = new FragmentMunicipios();
                fm.beginTransaction().replace(R.id.content_main, fragment, "MUNICIPIOS").addToBackStack("menu_fragment").commit();
            }
        });
        btn_recursos = (LinearLayout) rootView.findViewById(R.id.btn_recursos);
        btn_recursos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                FragmentRecursos fragment = new FragmentRecursos();
                fm.beginTransaction().replace(R.id.content_main, fragment, "RECURSOS").addToBackStack("menu_fragment").commit();
            }
        });
        btn_favoritos = (LinearLayout) rootView.findViewById(R.id.btn_favoritos);
        btn_favoritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                FragmentFavoritos fragment = new FragmentFavoritos();
                fm.beginTransaction().replace(R.id.content_main, fragment, "FAVORITOS").addToBackStack("menu_fragment").commit();
            }
        });
        btn_mapa = (LinearLayout) rootView.findViewById(R.id.btn_mapa);
        btn_mapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the map's marker list from every stored point, copying the id, name and
                // location and using the first theme as the category. Points with no theme are
                // left off the map. For example, from five points where two have an empty theme
                // list, three items reach FragmentMapa.
                ArrayList<ClasePunto> arrayPuntos = Constantes.getPuntos(context);

                ArrayList<ClaseItem> arrayItems = new ArrayList<>();
                for (int i = 0; i < arrayPuntos.size(); i++) {
                    ClaseItem item = new ClaseItem();
                    // getIdPunto returns a string, so a non-numeric id throws
                    // NumberFormatException here. It is not caught, and the map does not open.
                    item.setIdItem(Integer.parseInt(arrayPuntos.get(i).getIdPunto()));
                    item.setNombreItem(arrayPuntos.get(i).getNombrePunto());
                    item.setCoordsItem(arrayPuntos.get(i).getLocalizacion());

                    if (arrayPuntos.get(i).getArrayTematicaPunto().size() != 0) {
                        item.setCategoriaItem(arrayPuntos.get(i).getArrayTematicaPunto().get(0));
                        arrayItems.add(item);
                    }
                }
                Log.e("ITEMS_COUNT-->", arrayItems.size() + "");

                FragmentManager fm = getFragmentManager();
                FragmentMapa fragment = new FragmentMapa();
                // The items are handed over through a public field set before the commit.
                fragment.arrayItems = arrayItems;
                fm.beginTransaction().replace(R.id.content_main, fragment, "MAPA").addToBackStack("menu_fragment").commit();
            }
        });
        btn_rutas = (LinearLayout) rootView.findViewById(R.id.btn_rutas);
        btn_rutas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                FragmentRutas fragment = new FragmentRutas();
                fm.beginTransaction().replace(R.id.content_main, fragment, "RUTAS").addToBackStack("menu_fragment").commit();
            }
        });
        btn_buscar = (LinearLayout) rootView.findViewById(R.id.btn_buscar);
        btn_buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                FragmentBuscador fragment = new FragmentBuscador();
                fm.beginTransaction().replace(R.id.content_main, fragment, "BUSCADOR").addToBackStack("menu_fragment").commit();
            }
        });

        // The version check runs each time the view is created, including when Back returns here
        // from another menu screen.
        cargaDatos();

        return rootView;
    }

    private void cargaDatos() {

        Log.e("FechaExportacion-->", prefs.getString("FechaExportacion", "1971-01-01 00:00:00"));

        RequestTaskDescarga requestBD = new RequestTaskDescarga();
        // The task posts to versionesBBDD.php under URL_BASE, and its result drives the update
        // flow in onPostExecute.
        requestBD.execute(Constantes.URL_BASE + "versionesBBDD.php");
        Log.e("URL_VERSIONES", Constantes.URL_BASE + "versionesBBDD.php");
    }


    /**
     * Asks the server for its current database export date and, if it is newer than the stored
     * one, makes the user go through the download. The parsed JSON and the remote date are kept as
     * fields so the dialog and download callbacks, which run later, can read them.
     */
    class RequestTaskDescarga extends AsyncTask<String, String, String> {

        JSONObject jsonObject;
        String fecha_exportacion;

        @Override
        protected String doInBackground(String... uri) {
            //create data to be posted
            HashMap<String, String> postBD = new HashMap<>();
            // The server receives app_version, fixed at "1", as the only POST field.
            postBD.put("app_version", "1");

            return Constantes.envioPost(postBD, uri[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The result is handled by prefix. NUSER opens MainActivity. NOK shows the text
            // between the first dash and any next one, so "NOK-sin datos" gives "ERROR: sin
            // datos". Anything else is parsed as JSON.
            if (result.startsWith("NUSER")) {
                Intent i = new Intent(context, MainActivity.class);
                startActivity(i);
            } else if (result.startsWith("NOK")) {
                String[] message = result.split("-");
                Toast.makeText(context, "ERROR: " + message[1], Toast.LENGTH_LONG).show();
            } else {
                try {
                    Log.e("RESULT-->", result);
                    jsonObject = new JSONObject(result);

                    Log.e("FechaExportacion-->", prefs.getString("FechaExportacion", "1971-01-01 00:00:00") + "");
                    fecha_exportacion = jsonObject.getString("FechaExportacion");
                    Boolean estado_fecha;

                    // Both dates must match this exact pattern. A stored or remote value that does
                    // not parse throws ParseException, which is caught below, so no update is
                    // offered.
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date local = formatter.parse(prefs.getString("FechaExportacion", "1971-01-01 00:00:00"));
                    Date remota = formatter.parse(fecha_exportacion);

                    // Date.compareTo returns 1 only when the remote date is strictly later; equal
                    // or earlier dates leave the database alone. When nothing is stored, the
                    // default date is compared instead, so the first run against any later server
                    // date triggers the download.
                    if (remota.compareTo(local) == 1) {
                        estado_fecha = true;
                        Log.e("FechaExportacion:" + fecha_exportacion + ">", "FECHA_LOCAL:" + prefs.getString("FechaExportacion", "1971-01-01 00:00:00"));
                    } else {
                        estado_fecha = false;
                        Log.e("FechaExportacion:" + fecha_exportacion + "<=", "FECHA_LOCAL:" + prefs.getString("FechaExportacion", "1971-01-01 00:00:00"));
                    }

                    if (estado_fecha) {
                        // Every entry of Ficheros is appended to the ficheros field, which
                        // DescargarDatos receives together with the whole JSON object.
                        JSONArray array_ficheros = jsonObject.getJSONArray("Ficheros");

                        for (int i = 0; i < array_ficheros.length(); i++) {
                            ficheros.add(array_ficheros.getString(i));
                        }

                        // The dialog cannot be cancelled and has only an OK button, so the user
                        // cannot dismiss it without starting the update.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Se requiere actualizacion obligatoria de la Base de Datos")
                                .setTitle("Actualizacion")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                        DescargarDatos descarga = new DescargarDatos(context, ficheros, jsonObject) {
                                            @Override
                                            protected void onPostExecute(String resultado) {
                                                // The date is saved only once every file is saved, so a
                                                // failed download is offered again on the next start.
                                                if (resultado.equals("OK")) {
                                                    editor.putString("FechaExportacion", fecha_exportacion);
                                                    editor.apply();
                                                    editor.commit();
                                                }
                                            }
                                        };
                                        // The download is started and the cache is then cleared at
                                        // once, without waiting for the download to finish.
                                        descarga.execute();


                                        File cacheFolder = context.getCacheDir();
                                        if (cacheFolder != null && cacheFolder.isDirectory()) {
                                            Log.e("DELETE", "CACHE");
                                            // This removes everything under the cache directory
                                            // and then the directory itself, including the images
                                            // the tour link shows.
                                            deleteDir(cacheFolder);
                                        }
                                    }
                                });

                        builder.setCancelable(false);
                        builder.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes depth-first: children go before their directory because File.delete fails on a
     * directory that is not empty. The first child that cannot be deleted stops the walk and
     * returns false, leaving the remaining entries and the directory in place. A plain file skips
     * the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
