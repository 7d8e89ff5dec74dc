/*
 * Reads the app's downloaded catalogue files from private storage and turns them into model
 * objects: municipalities, points, routes, themes and subthemes. Each loader reads its JSON file
 * again on every call and picks names and descriptions by the language id saved under "IDIOMA" in
 * the "MisDatos" preferences. Every loader calls leerFichero, parses the whole array, then walks
 * it entry by entry, so an entry that fails to parse is logged and skipped while the others still
 * load. The class also holds the server address constants, a blocking JSON POST helper, a one-shot
 * Volley queue, a bitmap-to-cache writer and tables mapping theme ids to icons and colour triples.
 * guardaFichero writes to the same app-private file store that leerFichero reads.
 */
package com.beldevik.sierradelsegura.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.beldevik.sierradelsegura.ClaseTematica;
import com.beldevik.sierradelsegura.R;
import com.beldevik.sierradelsegura.clases.ClaseMunicipio;
import com.beldevik.sierradelsegura.clases.ClasePunto;
import com.beldevik.sierradelsegura.clases.ClaseRuta;
import com.beldevik.sierradelsegura.clases.ClaseSubTematica;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no instance state; texto_tematicas holds five display
 * names in a fixed order, and the theme ids used by the lookup methods below are the strings "1"
 * to "6".
 */
public class Constantes {

    /*--URL->*/
    public static final String URL = "http://apps.turismo-app.example/apps/web/";
    /**
     * URL_BASE extends URL with "app/"; the download addresses below are all built from URL by
     * plain string concatenation, so URL must keep its trailing slash for the joined paths to be
     * valid.
     */
    public static final String URL_BASE = "http://apps.turismo-app.example/apps/web/app/";

    //Dirección de descarga
    public static final String url_descarga = URL + "files/exportacion_recursos/";
    /**
     * The splash address is a single fixed file, unlike the folder prefixes below, which end in a
     * slash so a file name can be appended.
     */
    public static final String url_splash  = URL + "files/imagen_splash/splash.png";

    //Dirección de descarga imagenes de municipios
    public static final String imagenes_municipios_p = URL+"files/municipios/P/";
    /**
     * Each image kind has a P folder and a G folder under the same parent; the two constants of a
     * pair differ only in that last segment.
     */
    public static final String imagenes_municipios_g = URL+"files/municipios/G/";

    //Dirección de descarga imagenes de puntos
    public static final String imagenes_puntos_p = URL+"files/puntos/P/";
    public static final String imagenes_puntos_g = URL+"files/puntos/G/";

    //Dirección de descarga imagenes de rutas
    public static final String imagenes_rutas_p = URL+"files/rutas_recursos/P/";
    public static final String imagenes_rutas_g = URL+"files/rutas_recursos/G/";

    //Nombres de las temáticas
    public static final String texto_tematicas[] = {
        "Fiestas y tradiciones",
        "Recursos",
        "Natural",
        "Patrimonio y Cultira",
        "Vista Panorámica"
    };

    /**
     * Writes pContenido to an app-private file named pNombre, replacing any earlier content
     * because MODE_PRIVATE opens without append. Failures are only logged and the caller gets no
     * signal, so a later leerFichero may find the old file, a partial one or none. The name must
     * be a plain file name, since openFileOutput rejects path separators.
     */
    public static void guardaFichero(String pNombre, String pContenido, Context pContext){
        OutputStreamWriter fout = null;
        try{
            // OutputStreamWriter without a charset uses the platform default, which on Android is
            // UTF-8, the same default the reader in leerFichero uses.
            fout = new OutputStreamWriter(pContext.openFileOutput(pNombre, Context.MODE_PRIVATE));
            fout.write(pContenido);
            // Closing flushes the writer's buffer; without it the content could stay in memory and
            // never reach the file.
            fout.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
            // A failed write still releases the file.
            try { if (fout != null) fout.close(); } catch (IOException ignorada) { }
        }
    }

    /**
     * Returns the whole content of an app-private file as one string. Lines are appended without
     * their line breaks, so a file holding "[1," and "2]" on two lines comes back as "[1,2]"; this
     * keeps JSON valid but would alter text where line breaks matter. A missing file throws
     * FileNotFoundException from openFileInput, which each loader below catches as IOException and
     * then treats as an empty array.
     */
    public static String leerFichero(String pNombre, Context pContext) throws IOException{
        String str = "";

        InputStream instream = pContext.openFileInput(pNombre);

        if (instream != null)
        {
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);

            StringBuilder builder = new StringBuilder();
            String line;

            // readLine strips "\n", "\r" and "\r\n" terminators. An empty file gives an empty
            // string, which the loaders' JSONArray constructor rejects with a JSONException, again
            // leading to an empty result.
            while ((line = buffreader.readLine()) != null)
            {
                builder.append(line);
            }
            // Closing the underlying stream releases the file; the reader wrappers hold no other
            // resource.
            instream.close();
            str = builder.toString();
        }

        return str;
    }

    /**
     * Sends pVariables as one flat JSON object in a POST to pWebService and returns the response
     * body, blocking the calling thread for the whole exchange, so it must not run on the main
     * thread, where Android throws NetworkOnMainThreadException. Every value is sent as a JSON
     * string. The map is emptied as a side effect, because each entry is removed once copied into
     * the JSON. The result is "" for any status other than 200 and for a failure before the body
     * is read.
     */
    public static String envioPost(HashMap<String, String> pVariables, String pWebService) {

        StringBuilder result = new StringBuilder();
        HttpURLConnection con = null;

        try {

            //Enviamos las variables
            con = (HttpURLConnection) new URL(pWebService).openConnection();

            // The Content-Type header tells the server the body is JSON; the request method must
            // be set before connect, as HttpURLConnection refuses changes afterwards.
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            // The JSON body is written after connect(), which needs output enabled before it.
            con.setDoOutput(true);
            con.connect();

            JSONObject jsonObject = new JSONObject();

            // The variables go to logcat at error level on every call, before they are sent.
            Log.e("VARIABLES-->", pVariables.toString() + "");

            // accumulate stores a key's value directly the first time the key is seen; map keys
            // are unique, so each ends up a single string, e.g. an entry "id" -> "7" becomes
            // {"id":"7"}. The explicit iterator lets it.remove() delete entries during the walk
            // without a ConcurrentModificationException.
            for (Iterator<Map.Entry<String, String>> it = pVariables.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                jsonObject.accumulate(entry.getKey(), entry.getValue());
                it.remove();
            }

            // The body is encoded as UTF-8 explicitly; closing the writer flushes the buffered
            // JSON into the request, otherwise part of it could stay in the BufferedWriter when
            // the response is requested.
            Writer writer = new BufferedWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
            writer.write(String.valueOf(jsonObject));
            writer.close();

            //Si la respuesta se ha enviado de forma correcta
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {

                //Lectura de datos obtenidos
                BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(con.getInputStream(), "utf-8")
                );

                String line = null;
                // Response lines are joined without line breaks, as in leerFichero; a JSON reply
                // is unaffected.
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line);
                }

                bufferedReader.close();
                Log.i("RESPUESTA", result.toString() + "");
            }

        } catch (Exception e) {
            // Any failure lands here, such as a malformed URL, no network, a JSONException from
            // accumulate or a read error; the trace is printed and the method returns whatever was
            // collected, normally "".
            e.printStackTrace();
        } finally {
            // Disconnecting releases the socket and its streams, also after an exception.
            if (con != null) con.disconnect();
        }

        // A non-200 response skips the read block, so its body is not returned and the caller sees
        // the same "" as after a network failure.
        return result.toString();

    }

    /**
     * A Volley queue for a single request: its threads stop once that request has finished.
     */
    public static RequestQueue colaUnaPeticion(Context pContext) {
        // Volley.newRequestQueue builds the queue with its own cache and network threads and
        // starts it, so the caller only has to add its request.
        final RequestQueue cola = Volley.newRequestQueue(pContext);
        // The listener runs when any request on this queue finishes, whether it succeeded, failed
        // or was cancelled, and stops the queue. If two requests are added, the first to finish
        // stops the queue, and the other may never complete.
        cola.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            // cola is final so this anonymous listener can capture it and stop its own queue.
            public void onRequestFinished(Request<Object> peticion) {
                cola.stop();
            }
        });
        return cola;
    }

    /*---CONVERTIR BITMAP EN URI--->*/
    public static Uri saveImageToInternalStorage(Bitmap bitmap, String pNombreFichero, Context pContext) {

        //Fichero en la caché
        File file = new File(pContext.getCacheDir(), pNombreFichero);

        // Writes the bitmap as a JPEG at quality 100 into the app's cache directory under
        // pNombreFichero, replacing a file of the same name. The system may delete cache files
        // when storage runs low, so the image can disappear later. JPEG has no alpha channel, so
        // transparent pixels lose their transparency.
        try {
            OutputStream fOutputStream = new FileOutputStream(file);
            // compress encodes the whole image into the stream before returning; flush and close
            // below then hand the bytes to the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

            fOutputStream.flush();
            fOutputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The Uri is parsed from a bare absolute path, so it has no scheme: a cache dir "/x/cache"
        // and name "a.jpg" give a Uri whose path is "/x/cache/a.jpg" and whose getScheme() is
        // null. It is returned even when writing threw, in which case the file may be missing or
        // partial.
        return Uri.parse(file.getAbsolutePath());
    }

    /**
     * Returns one ClaseMunicipio per entry of MUNICIPIOS.json, in file order, with name and
     * description in the saved language. A missing or unparsable file yields an empty list. An
     * entry without "IdMunicipio" or "Nombre", or with malformed nested arrays, throws inside the
     * loop and is left out while the other entries still load.
     */
    public static ArrayList<ClaseMunicipio> getMunicipios(Context pContext){

        //VARIABLES DE CLASE
        ClaseMunicipio municipio;
        // Starting with an empty array keeps the loop valid when reading or parsing fails: its
        // length is 0, so the method returns an empty list.
        JSONArray jsonPaquetes = new JSONArray();

        ArrayList<ClaseMunicipio> array_municipios = new ArrayList<ClaseMunicipio>();
        // The preferences object is fetched once; the language id is read from it for each name
        // entry below, with "1" as the fallback when none has been saved.
        SharedPreferences shared_preferences = pContext.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);

        try {

            //----> PRIMER ARRAY: IDMUNICIPIO | LOCALIZACION | DIRECCION | TELEFONO | FAX | EMAIL | WEB | ALTITUD | EXTENSION | HABITANTES | DISTANCIA | NOMBRE | IMAGENES
            jsonPaquetes = new JSONArray(Constantes.leerFichero("MUNICIPIOS.json", pContext));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        /*-->Recorremos el array*/
        for(int i_municipios = 0; i_municipios < jsonPaquetes.length(); i_municipios++){

            // A fresh object per entry keeps fields of one municipality from carrying over to the
            // next.
            municipio = new ClaseMunicipio();

            try {

                // Each element is turned back into text and reparsed, which works whether the
                // element is already a JSONObject or a string holding JSON.
                JSONObject nombre_municipio =  new JSONObject(jsonPaquetes.get(i_municipios).toString());

                // getString throws when the key is absent, so IdMunicipio is required, while the
                // optional fields below are guarded by has() and keep the model's defaults when
                // missing. getString also converts numbers, so an altitude stored as 1200 arrives
                // as "1200".
                municipio.setIdMunicipio( nombre_municipio.getString("IdMunicipio") );

                if(nombre_municipio.has("Localizacion"))
                municipio.setLocalizacion( nombre_municipio.getString("Localizacion") );

                if(nombre_municipio.has("Direccion"))
                municipio.setDireccion( nombre_municipio.getString("Direccion") );

                if(nombre_municipio.has("Telefono"))
                municipio.setTelefono( nombre_municipio.getString("Telefono") );

                if(nombre_municipio.has("Fax"))
                municipio.setFax( nombre_municipio.getString("Fax") );

                if(nombre_municipio.has("Email"))
                municipio.setEmail( nombre_municipio.getString("Email") );

                if(nombre_municipio.has("Web"))
                municipio.setWeb( nombre_municipio.getString("Web") );

                if(nombre_municipio.has("Altitud"))
                municipio.setAltitud( nombre_municipio.getString("Altitud") );

                if(nombre_municipio.has("Extension"))
                municipio.setExtension( nombre_municipio.getString("Extension") );

                if(nombre_municipio.has("Habitantes"))
                municipio.setHabitantes( nombre_municipio.getString("Habitantes") );

                if(nombre_municipio.has("Distancia"))
                municipio.setDistancia( nombre_municipio.getString("Distancia") );

                // "Nombre" holds an array of per-language entries, read as text and reparsed.
                // Every entry is visited: if two share the chosen IdIdioma the later one wins, and
                // if none matches, name and description stay unset.
                JSONArray array_nombre = new JSONArray(nombre_municipio.getString("Nombre"));

                for(int i = 0; i < array_nombre.length(); i++){

                    // The language test compares strings; getString turns a numeric IdIdioma 2
                    // into "2", which matches a saved "2", but a stored 2.0 would become "2.0" and
                    // not match.
                    JSONObject array_nombre_municipio =  new JSONObject(array_nombre.get(i).toString());

                    //Si el idioma del municipio coincide con el idioma seleccionado
                    if( array_nombre_municipio.getString("IdIdioma").equals(shared_preferences.getString("IDIOMA", "1")) ){
                        municipio.setNombreMunicipio(array_nombre_municipio.getString("Nombre"));
                        municipio.setDescripcion(array_nombre_municipio.getString("Descripcion"));
                    }

                }

                // Only the image whose "Orden" is "1" is kept, as the header; with several such
                // images the last one wins. Municipalities keep no list of further images, unlike
                // points and routes.
                if(nombre_municipio.has("Imagenes")){

                    JSONArray array_imagenes = new JSONArray(nombre_municipio.getString("Imagenes"));

                    for(int i = 0; i < array_imagenes.length(); i++){

                        JSONObject array_imagenes_municipio =  new JSONObject(array_imagenes.get(i).toString());

                        //Imagen de cabecera
                        if( array_imagenes_municipio.getString("Orden").equals("1"))
                            municipio.setImagenMunicipio(array_imagenes_municipio.getString("Fichero"));
                    }
                }

                // Reached only after every nested read succeeded; a JSONException at any earlier
                // step skips this add, so partly filled municipalities never reach the list.
                array_municipios.add(municipio);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return array_municipios;
    }

    /**
     * Looks up one municipality by id and fills a single ClaseMunicipio with the same fields
     * getMunicipios sets. The whole file is scanned without stopping at the first match. With no
     * match or no file, an empty ClaseMunicipio is returned rather than null, so a miss shows up
     * as an object whose id was never set.
     */
    public static ClaseMunicipio getMunicipio(Context pContext, String pIdMunicipio){

        //VARIABLES DE CLASE
        ClaseMunicipio municipio = new ClaseMunicipio();
        SharedPreferences shared_preferences = pContext.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);
        JSONArray jsonPaquetes = new JSONArray();

        try {

            //----> PRIMER ARRAY: IDMUNICIPIO | LOCALIZACION | DIRECCION | TELEFONO | FAX | EMAIL | WEB | ALTITUD | EXTENSION | HABITANTES | DISTANCIA | NOMBRE | IMAGENES
            jsonPaquetes = new JSONArray(Constantes.leerFichero("MUNICIPIOS.json", pContext));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        /*-->Recorremos el array*/
        for(int i_municipios = 0; i_municipios < jsonPaquetes.length(); i_municipios++) {

            try {

                // The id test compares text, so pIdMunicipio must match the file's form exactly,
                // e.g. "12" does not match "012". An entry lacking IdMunicipio throws and is
                // skipped; the scan goes on. If ids repeat, a later match overwrites the fields it
                // has, while fields only the earlier entry had remain.
                JSONObject nombre_municipio = new JSONObject(jsonPaquetes.get(i_municipios).toString());

                //Si el municipio coincide con el buscado
                if (nombre_municipio.getString("IdMunicipio").equals(pIdMunicipio)) {

                    //Cogemos el idmunicipio
                    municipio.setIdMunicipio(nombre_municipio.getString("IdMunicipio"));

                    if(nombre_municipio.has("Localizacion"))
                        municipio.setLocalizacion( nombre_municipio.getString("Localizacion") );

                    if(nombre_municipio.has("Direccion"))
                        municipio.setDireccion( nombre_municipio.getString("Direccion") );

                    if(nombre_municipio.has("Telefono"))
                        municipio.setTelefono( nombre_municipio.getString("Telefono") );

                    if(nombre_municipio.has("Fax"))
                        municipio.setFax( nombre_municipio.getString("Fax") );

                    if(nombre_municipio.has("Email"))
                        municipio.setEmail( nombre_municipio.getString("Email") );

                    if(nombre_municipio.has("Web"))
                        municipio.setWeb( nombre_municipio.getString("Web") );

                    if(nombre_municipio.has("Altitud"))
                        municipio.setAltitud( nombre_municipio.getString("Altitud") );

                    if(nombre_municipio.has("Extension"))
                        municipio.setExtension( nombre_municipio.getString("Extension") );

                    if(nombre_municipio.has("Habitantes"))
                        municipio.setHabitantes( nombre_municipio.getString("Habitantes") );

                    if(nombre_municipio.has("Distancia"))
                        municipio.setDistancia( nombre_municipio.getString("Distancia") );

                    // Same language rule as getMunicipios: the last name entry with the saved
                    // IdIdioma wins, and none leaves name and description unset.
                    JSONArray array_nombre = new JSONArray(nombre_municipio.getString("Nombre"));

                    for(int i = 0; i < array_nombre.length(); i++){

                        JSONObject array_nombre_municipio =  new JSONObject(array_nombre.get(i).toString());

                        //Si el idioma del municipio coincide con el idioma seleccionado
                        if( array_nombre_municipio.getString("IdIdioma").equals(shared_preferences.getString("IDIOMA", "1")) ){
                            municipio.setNombreMunicipio(array_nombre_municipio.getString("Nombre"));
                            municipio.setDescripcion(array_nombre_municipio.getString("Descripcion"));
                        }

                    }

                    // Same header rule as getMunicipios: only an image with "Orden" "1" is stored,
                    // the last such one winning.
                    if(nombre_municipio.has("Imagenes")) {

                        JSONArray array_imagenes = new JSONArray(nombre_municipio.getString("Imagenes"));

                        for (int i = 0; i < array_imagenes.length(); i++) {

                            JSONObject array_imagenes_municipio = new JSONObject(array_imagenes.get(i).toString());

                            //Imagen de cabecera
                            if (array_imagenes_municipio.getString("Orden").equals("1"))
                                municipio.setImagenMunicipio(array_imagenes_municipio.getString("Fichero"));
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return municipio;
    }

    /**
     * Maps a theme id to its icon: "1" to "5" each get their own drawable, "6" returns null and
     * any other id falls back to the festivities icon, so callers must handle null for "6". A null
     * pIdTematica makes the string switch throw NullPointerException.
     */
    public static Drawable getIconoTematica(String pIdTematica, Context pContext){
        Drawable drawable;

        switch(pIdTematica){
            case "1": //FIESTAS Y TRADICIONES
                drawable = pContext.getResources().getDrawable(R.drawable.ico_fiestas);
                break;
            case "2": //INFORMACION
                drawable = pContext.getResources().getDrawable(R.drawable.ico_informacion);
                break;
            case "3": //NATURALEZA
                drawable = pContext.getResources().getDrawable(R.drawable.ico_flor);
                break;
            case "4": //PATRIMONIO Y CULTURA
                drawable = pContext.getResources().getDrawable(R.drawable.ico_castillo);
                break;
            case "5": //PANORAMICA
                drawable = pContext.getResources().getDrawable(R.drawable.ico_montana);
                break;
            case "6":
                drawable = null;
                break;
            default:
                drawable = pContext.getResources().getDrawable(R.drawable.ico_fiestas);
                break;
        }

        // Logs at error level on every call; for "6" the logged text is "null".
        Log.e("DRAWABLE-->", drawable+"");
        return drawable;
    }

    /**
     * Returns three colour ints for a theme id, using the same id scheme as getIconoTematica: "1"
     * to "5" get their own three shades, "6" gets colorAccent three times and any other id gets
     * the festivities shades. The array always has length 3, so callers may index 0 to 2 without
     * checks. A null id throws, as in the icon lookup.
     */
    public static int[] getColoresTematica(String pIdTematica, Context pContext){
        int colores[] = new int[3];

        switch(pIdTematica){
            case "1": //FIESTAS Y TRADICIONES
                colores[0] = pContext.getResources().getColor(R.color.color_fiestas);
                colores[1] = pContext.getResources().getColor(R.color.color_fiestas2);
                colores[2] = pContext.getResources().getColor(R.color.color_fiestas3);
                break;
            case "2": //INFORMACION
                colores[0] = pContext.getResources().getColor(R.color.color_informacion);
                colores[1] = pContext.getResources().getColor(R.color.color_informacion2);
                colores[2] = pContext.getResources().getColor(R.color.color_informacion3);
                break;
            case "3": //NATURALEZA
                colores[0] = pContext.getResources().getColor(R.color.color_naturaleza);
                colores[1] = pContext.getResources().getColor(R.color.color_naturaleza2);
                colores[2] = pContext.getResources().getColor(R.color.color_naturaleza3);
                break;
            case "4": //PATRIMONIO Y CULTURA
                colores[0] = pContext.getResources().getColor(R.color.color_patrimonio);
                colores[1] = pContext.getResources().getColor(R.color.color_patrimonio2);
                colores[2] = pContext.getResources().getColor(R.color.color_patrimonio3);
                break;
            case "5": //PANORAMICA
                colores[0] = pContext.getResources().getColor(R.color.color_panoramica);
                colores[1] = pContext.getResources().getColor(R.color.color_panoramica2);
                colores[2] = pContext.getResources().getColor(R.color.color_panoramica3);
                break;
            case "6":
                colores[0] = pContext.getResources().getColor(R.color.colorAccent);
                colores[1] = pContext.getResources().getColor(R.color.colorAccent);
                colores[2] = pContext.getResources().getColor(R.color.colorAccent);
                break;
            default:
                colores[0] = pContext.getResources().getColor(R.color.color_fiestas);
                colores[1] = pContext.getResources().getColor(R.color.color_fiestas2);
                colores[2] = pContext.getResources().getColor(R.color.color_fiestas3);
                break;
        }

        return colores;
    }

    /**
     * Finds one point by IdPunto in PUNTOS.json and fills a ClasePunto with its contact fields,
     * the name, description and opening hours in the saved language, the header image, every image
     * file, and its theme and subtheme ids. Like getMunicipio it scans the whole file and returns
     * an empty object, not null, when nothing matches.
     */
    public static ClasePunto getPunto(Context pContext, String pIdPunto){

        JSONArray jsonPuntos = new JSONArray();

        //VARIABLES DE CLASE
        ClasePunto punto = new ClasePunto();
        SharedPreferences shared_preferences = pContext.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);

        try {

            //Array de puntos
            jsonPuntos = new JSONArray(Constantes.leerFichero("PUNTOS.json", pContext));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        /*-->Recorremos el array*/
        for(int i_puntos = 0; i_puntos < jsonPuntos.length(); i_puntos++) {

            try {

                JSONObject nombre_punto = new JSONObject(jsonPuntos.get(i_puntos).toString());

                //Si el punto coincide con el buscado
                if (nombre_punto.getString("IdPunto").equals(pIdPunto)) {

                    // If two entries share the id, scalar fields are overwritten by the later one,
                    // but the image and theme lists keep growing, so items from both entries end
                    // up in one point.
                    punto.setIdPunto(nombre_punto.getString("IdPunto"));
                    // IdMunicipio is required: a matching entry without it throws here, and the
                    // returned point then carries only the id set on the line above.
                    punto.setIdMunicipio(nombre_punto.getString("IdMunicipio"));
                    if(nombre_punto.has("Localizacion")) punto.setLocalizacion(nombre_punto.getString("Localizacion"));
                    if(nombre_punto.has("Direccion"))    punto.setDireccion(nombre_punto.getString("Direccion"));
                    if(nombre_punto.has("Telefono"))     punto.setTelefono(nombre_punto.getString("Telefono"));
                    if(nombre_punto.has("Fax"))          punto.setFax(nombre_punto.getString("Fax"));
                    if(nombre_punto.has("Email"))        punto.setEmail(nombre_punto.getString("Email"));
                    if(nombre_punto.has("Web"))          punto.setWeb(nombre_punto.getString("Web"));

                    JSONArray array_nombre = new JSONArray( nombre_punto.getString("Nombre"));

                    for(int i = 0; i < array_nombre.length(); i++){

                        JSONObject array_nombre_punto =  new JSONObject(array_nombre.get(i).toString());

                        //Si el idioma del punto coincide con el idioma seleccionado
                        if( array_nombre_punto.getString("IdIdioma").equals(shared_preferences.getString("IDIOMA", "1")) ){
                            punto.setNombrePunto( array_nombre_punto.getString("Nombre") );
                            punto.setDescripcion( array_nombre_punto.getString("Descripcion") );
                            // Horario is read with getString, so a chosen-language entry without
                            // it throws; the images and themes of this point are then left
                            // unfilled, while fields set before the throw remain.
                            punto.setHorario(array_nombre_punto.getString("Horario"));
                        }

                    }

                    if(nombre_punto.has("Imagenes")){

                        JSONArray array_imagenes = new JSONArray(nombre_punto.getString("Imagenes"));

                        for(int x = 0; x < array_imagenes.length(); x++){

                            JSONObject array_imagenes_punto =  new JSONObject(array_imagenes.get(x).toString());

                            if( array_imagenes_punto.getString("Orden").equals("1")) {
                                punto.setImagenPunto( array_imagenes_punto.getString("Fichero") );
                            }

                            // Every image file is appended in file order, the header included, so
                            // for images ordered "1" and "2" the list holds both names and the
                            // first is also stored by setImagenPunto.
                            punto.getArrayImagenes().add( array_imagenes_punto.getString("Fichero") );
                        }
                    }


                    if(nombre_punto.has("Tematicas")) {

                        JSONArray array_temas = new JSONArray(nombre_punto.getString("Tematicas"));

                        for(int x = 0; x < array_temas.length(); x++){

                            JSONObject array_tema_punto = new JSONObject(array_temas.get(x).toString());
                            // Only the "IdTematica" of each theme object is kept;
                            // getPuntosTematicaMunicipio filters on these strings.
                            punto.getArrayTematicaPunto().add(array_tema_punto.getString("IdTematica"));
                        }

                    }

                    if(nombre_punto.has("SubTematicas")) {

                        JSONArray array_subtemas = new JSONArray(nombre_punto.getString("SubTematicas"));

                        for(int x = 0; x < array_subtemas.length(); x++){

                            JSONObject array_subtema_punto = new JSONObject(array_subtemas.get(x).toString());
                            // The key inside each subtheme object is "IdSubtematica", spelled
                            // differently from the outer "SubTematicas" key.
                            punto.getArraySubTematicaPunto().add(array_subtema_punto.getString("IdSubtematica"));
                        }

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return punto;
    }

    /**
     * Loads every point of PUNTOS.json into its own ClasePunto, in file order, with the same
     * fields getPunto fills. A missing file gives an empty list. An entry that throws a
     * JSONException at any step is skipped as a whole, since the add is the last statement of the
     * try.
     */
    public static ArrayList<ClasePunto> getPuntos(Context pContext){

        JSONArray jsonPuntos;

        //VARIABLES DE CLASE
        ClasePunto punto;
        ArrayList<ClasePunto> array_puntos = new ArrayList<ClasePunto>();
        SharedPreferences shared_preferences = pContext.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);
        jsonPuntos = new JSONArray();

        try {

            //Array de puntos
            jsonPuntos = new JSONArray(Constantes.leerFichero("PUNTOS.json", pContext));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Recorremos el array
        for(int i_puntos = 0; i_puntos < jsonPuntos.length(); i_puntos++) {

            // A new object per entry matters here because the image and theme lists are appended
            // to; sharing one object would mix points together.
            punto = new ClasePunto();

            try {

                JSONObject nombre_punto = new JSONObject(jsonPuntos.get(i_puntos).toString());

                punto.setIdPunto(nombre_punto.getString("IdPunto"));
                punto.setIdMunicipio(nombre_punto.getString("IdMunicipio"));

                if(nombre_punto.has("Localizacion")) punto.setLocalizacion(nombre_punto.getString("Localizacion"));
                if(nombre_punto.has("Direccion"))    punto.setDireccion(nombre_punto.getString("Direccion"));
                if(nombre_punto.has("Telefono"))     punto.setTelefono(nombre_punto.getString("Telefono"));
                if(nombre_punto.has("Fax"))          punto.setFax(nombre_punto.getString("Fax"));
                if(nombre_punto.has("Email"))        punto.setEmail(nombre_punto.getString("Email"));
                if(nombre_punto.has("Web"))          punto.setWeb(nombre_punto.getString("Web"));

                JSONArray array_nombre = new JSONArray( nombre_punto.getString("Nombre"));

                for(int i = 0; i < array_nombre.length(); i++){

                    JSONObject array_nombre_punto =  new JSONObject(array_nombre.get(i).toString());

                    //Si el idioma del punto coincide con el idioma seleccionado
                    if( array_nombre_punto.getString("IdIdioma").equals(shared_preferences.getString("IDIOMA", "1")) ){
                        punto.setNombrePunto( array_nombre_punto.getString("Nombre") );
                        punto.setDescripcion( array_nombre_punto.getString("Descripcion") );
                        punto.setHorario(array_nombre_punto.getString("Horario"));
                    }
                }

                if(nombre_punto.has("Imagenes")){

                    JSONArray array_imagenes = new JSONArray(nombre_punto.getString("Imagenes"));

                    for(int x = 0; x < array_imagenes.length(); x++){

                        JSONObject array_imagenes_punto =  new JSONObject(array_imagenes.get(x).toString());

                        if( array_imagenes_punto.getString("Orden").equals("1")) {
                            punto.setImagenPunto( array_imagenes_punto.getString("Fichero") );
                        }

                        punto.getArrayImagenes().add( array_imagenes_punto.getString("Fichero") );
                    }
                }

                if(nombre_punto.has("Tematicas")) {

                    JSONArray array_temas = new JSONArray(nombre_punto.getString("Tematicas"));

                    // An empty or absent theme array leaves the point's theme list empty, which
                    // keeps it out of every theme filter in getPuntosTematicaMunicipio.
                    if(array_temas.length() > 0){
                        for(int x = 0; x < array_temas.length(); x++){

                            JSONObject array_tema_punto = new JSONObject(array_temas.get(x).toString());
                            punto.getArrayTematicaPunto().add(array_tema_punto.getString("IdTematica"));
                        }
                    }

                }

                if(nombre_punto.has("SubTematicas")) {

                    JSONArray array_subtemas = new JSONArray(nombre_punto.getString("SubTematicas"));

                    if(array_subtemas.length() > 0) {
                        for (int x = 0; x < array_subtemas.length(); x++) {

                            JSONObject array_subtema_punto = new JSONObject(array_subtemas.get(x).toString());
                            punto.getArraySubTematicaPunto().add(array_subtema_punto.getString("IdSubtematica"));
                        }
                    }

                }

                // Reached only if every read above succeeded for this entry.
                array_puntos.add(punto);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return array_puntos;
    }

    /**
     * Returns the points whose IdMunicipio equals pIdMunicipioPunto, in file order, each filled
     * like in getPuntos. The remaining fields are parsed only for matching entries, so a malformed
     * entry of another municipality is dropped without harm as long as its IdPunto and IdMunicipio
     * read. An entry lacking either of those throws before the filter and is dropped whatever its
     * municipality.
     */
    public static ArrayList<ClasePunto> getPuntosMunicipio(Context pContext, String pIdMunicipioPunto){

        JSONArray jsonPuntos;

        //VARIABLES DE CLASE
        ClasePunto punto;
        ArrayList<ClasePunto> array_puntos = new ArrayList<ClasePunto>();
        SharedPreferences shared_preferences = pContext.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);
        jsonPuntos = new JSONArray();

        try {

            //Array de puntos
            jsonPuntos = new JSONArray(Constantes.leerFichero("PUNTOS.json", pContext));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Recorremos el array
        for(int i_puntos = 0; i_puntos < jsonPuntos.length(); i_puntos++) {

            punto = new ClasePunto();

            try {

                JSONObject nombre_punto = new JSONObject(jsonPuntos.get(i_puntos).toString());

                // Both ids are read before the municipality test, because the test uses the value
                // just stored by setIdMunicipio; a null pIdMunicipioPunto matches nothing, since
                // equals(null) is false.
                punto.setIdPunto(nombre_punto.getString("IdPunto"));
                punto.setIdMunicipio(nombre_punto.getString("IdMunicipio"));

                //Si el municipio coincide
                if(punto.getIdMunicipio().equals(pIdMunicipioPunto)) {

                    // From here on the work runs only for matching points; non-matching ones are
                    // built up to this test and discarded.
                    if(nombre_punto.has("Localizacion")) punto.setLocalizacion(nombre_punto.getString("Localizacion"));
                    if(nombre_punto.has("Direccion"))    punto.setDireccion(nombre_punto.getString("Direccion"));
                    if(nombre_punto.has("Telefono"))     punto.setTelefono(nombre_punto.getString("Telefono"));
                    if(nombre_punto.has("Fax"))          punto.setFax(nombre_punto.getString("Fax"));
                    if(nombre_punto.has("Email"))        punto.setEmail(nombre_punto.getString("Email"));
                    if(nombre_punto.has("Web"))          punto.setWeb(nombre_punto.getString("Web"));

                    JSONArray array_nombre = new JSONArray( nombre_punto.getString("Nombre"));

                    for(int i = 0; i < array_nombre.length(); i++){

                        JSONObject array_nombre_punto =  new JSONObject(array_nombre.get(i).toString());

                        //Si el idioma del punto coincide con el idioma seleccionado
                        if( array_nombre_punto.getString("IdIdioma").equals(shared_preferences.getString("IDIOMA", "1")) ){
                            punto.setNombrePunto( array_nombre_punto.getString("Nombre") );
                            punto.setDescripcion( array_nombre_punto.getString("Descripcion") );
                            punto.setHorario(array_nombre_punto.getString("Horario"));
                        }
                    }

                    if(nombre_punto.has("Imagenes")){

                        JSONArray array_imagenes = new JSONArray(nombre_punto.getString("Imagenes"));

                        for(int x = 0; x < array_imagenes.length(); x++){

                            JSONObject array_imagenes_punto =  new JSONObject(array_imagenes.get(x).toString());

                            if( array_imagenes_punto.getString("Orden").equals("1")) {
                                punto.setImagenPunto( array_imagenes_punto.getString("Fichero") );
                            }

                            punto.getArrayImagenes().add( array_imagenes_punto.getString("Fichero") );
                        }
                    }

                    if(nombre_punto.has("Tematicas")) {

                        JSONArray array_temas = new JSONArray(nombre_punto.getString("Tematicas"));

                        if(array_temas.length() > 0){
                            for(int x = 0; x < array_temas.length(); x++){

                                JSONObject array_tema_punto = new JSONObject(array_temas.get(x).toString());
                                punto.getArrayTematicaPunto().add(array_tema_punto.getString("IdTematica"));
                            }
                        }

                    }

                    if(nombre_punto.has("SubTematicas")) {

                        JSONArray array_subtemas = new JSONArray(nombre_punto.getString("SubTematicas"));

                        if(array_subtemas.length() > 0) {
                            for (int x = 0; x < array_subtemas.length(); x++) {

                                JSONObject array_subtema_punto = new JSONObject(array_subtemas.get(x).toString());
                                punto.getArraySubTematicaPunto().add(array_subtema_punto.getString("IdSubtematica"));
                            }
                        }

                    }

                    //Se añaden los datos del punto al array
                    array_puntos.add(punto);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return array_puntos;
    }

    /**
     * Narrows the municipality filter of getPuntosMunicipio further: a point is kept only if it
     * belongs to pIdMunicipioPunto and its theme list contains pIdTematicaPunto. Example: asking
     * for theme "3" in municipality "12", a point of "12" with themes "1" and "3" is kept, while
     * one of "12" with only "1", or one of municipality "7", is not. A point without "Tematicas"
     * never matches.
     */
    public static ArrayList<ClasePunto> getPuntosTematicaMunicipio(Context pContext, String pIdTematicaPunto, String pIdMunicipioPunto){

        JSONArray jsonPuntos;

        //VARIABLES DE CLASE
        ClasePunto punto;
        ArrayList<ClasePunto> array_puntos = new ArrayList<ClasePunto>();
        SharedPreferences shared_preferences = pContext.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);
        jsonPuntos = new JSONArray();

        try {

            //Array de puntos
            jsonPuntos = new JSONArray(Constantes.leerFichero("PUNTOS.json", pContext));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Recorremos el array
        for(int i_puntos = 0; i_puntos < jsonPuntos.length(); i_puntos++) {

            punto = new ClasePunto();

            try {

                JSONObject nombre_punto = new JSONObject(jsonPuntos.get(i_puntos).toString());

                punto.setIdPunto(nombre_punto.getString("IdPunto"));
                punto.setIdMunicipio(nombre_punto.getString("IdMunicipio"));

                //Si el municipio coincide
                if(punto.getIdMunicipio().equals(pIdMunicipioPunto)) {

                    if(nombre_punto.has("Localizacion")) punto.setLocalizacion(nombre_punto.getString("Localizacion"));
                    if(nombre_punto.has("Direccion"))    punto.setDireccion(nombre_punto.getString("Direccion"));
                    if(nombre_punto.has("Telefono"))     punto.setTelefono(nombre_punto.getString("Telefono"));
                    if(nombre_punto.has("Fax"))          punto.setFax(nombre_punto.getString("Fax"));
                    if(nombre_punto.has("Email"))        punto.setEmail(nombre_punto.getString("Email"));
                    if(nombre_punto.has("Web"))          punto.setWeb(nombre_punto.getString("Web"));

                    JSONArray array_nombre = new JSONArray( nombre_punto.getString("Nombre"));

                    for(int i = 0; i < array_nombre.length(); i++){

                        JSONObject array_nombre_punto =  new JSONObject(array_nombre.get(i).toString());

                        //Si el idioma del punto coincide con el idioma seleccionado
                        if( array_nombre_punto.getString("IdIdioma").equals(shared_preferences.getString("IDIOMA", "1")) ){
                            punto.setNombrePunto( array_nombre_punto.getString("Nombre") );
                            punto.setDescripcion( array_nombre_punto.getString("Descripcion") );
                            punto.setHorario(array_nombre_punto.getString("Horario"));
                        }
                    }

                    if(nombre_punto.has("Imagenes")){

                        JSONArray array_imagenes = new JSONArray(nombre_punto.getString("Imagenes"));

                        for(int x = 0; x < array_imagenes.length(); x++){

                            JSONObject array_imagenes_punto =  new JSONObject(array_imagenes.get(x).toString());

                            if( array_imagenes_punto.getString("Orden").equals("1")) {
                                punto.setImagenPunto( array_imagenes_punto.getString("Fichero") );
                            }

                            punto.getArrayImagenes().add( array_imagenes_punto.getString("Fichero") );
                        }
                    }

                    // The theme list built here decides membership at the end of this block:
                    // contains compares the stored strings with equals, so the requested id must
                    // equal the JSON text exactly. The whole point is parsed before that check, so
                    // a malformed matching-municipality point is dropped whichever theme is asked
                    // for.
                    if(nombre_punto.has("Tematicas")) {

                        JSONArray array_temas = new JSONArray(nombre_punto.getString("Tematicas"));

                        if(array_temas.length() > 0){
                            for(int x = 0; x < array_temas.length(); x++){

                                JSONObject array_tema_punto = new JSONObject(array_temas.get(x).toString());
                                punto.getArrayTematicaPunto().add(array_tema_punto.getString("IdTematica"));
                            }
                        }

                    }

                    if(nombre_punto.has("SubTematicas")) {

                        JSONArray array_subtemas = new JSONArray(nombre_punto.getString("SubTematicas"));

                        if(array_subtemas.length() > 0) {
                            for (int x = 0; x < array_subtemas.length(); x++) {

                                JSONObject array_subtema_punto = new JSONObject(array_subtemas.get(x).toString());
                                punto.getArraySubTematicaPunto().add(array_subtema_punto.getString("IdSubtematica"));
                            }
                        }

                    }

                    //Si la tematica coincide con la temática asignado al punto
                    if(punto.getArrayTematicaPunto().contains( pIdTematicaPunto )) array_puntos.add(punto);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return array_puntos;
    }

    /**
     * Builds the same list as getPuntos: every point of PUNTOS.json that parses, in file order,
     * with its contact fields, localized texts, images and theme and subtheme ids.
     */
    public static ArrayList<ClasePunto> getPuntosRuta(Context pContext, String pIdPuntoRuta){

        JSONArray jsonPuntos;

        //VARIABLES DE CLASE
        ClasePunto punto;
        ArrayList<ClasePunto> array_puntos = new ArrayList<ClasePunto>();
        SharedPreferences shared_preferences = pContext.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);
        jsonPuntos = new JSONArray();

        try {

            //Array de puntos
            jsonPuntos = new JSONArray(Constantes.leerFichero("PUNTOS.json", pContext));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Recorremos el array
        for(int i_puntos = 0; i_puntos < jsonPuntos.length(); i_puntos++) {

            punto = new ClasePunto();

            try {

                JSONObject nombre_punto = new JSONObject(jsonPuntos.get(i_puntos).toString());

                punto.setIdPunto(nombre_punto.getString("IdPunto"));
                punto.setIdMunicipio(nombre_punto.getString("IdMunicipio"));

                if(nombre_punto.has("Localizacion")) punto.setLocalizacion(nombre_punto.getString("Localizacion"));
                if(nombre_punto.has("Direccion"))    punto.setDireccion(nombre_punto.getString("Direccion"));
                if(nombre_punto.has("Telefono"))     punto.setTelefono(nombre_punto.getString("Telefono"));
                if(nombre_punto.has("Fax"))          punto.setFax(nombre_punto.getString("Fax"));
                if(nombre_punto.has("Email"))        punto.setEmail(nombre_punto.getString("Email"));
                if(nombre_punto.has("Web"))          punto.setWeb(nombre_punto.getString("Web"));

                JSONArray array_nombre = new JSONArray( nombre_punto.getString("Nombre"));

                for(int i = 0; i < array_nombre.length(); i++){

                    JSONObject array_nombre_punto =  new JSONObject(array_nombre.get(i).toString());

                    //Si el idioma del punto coincide con el idioma seleccionado
                    if( array_nombre_punto.getString("IdIdioma").equals(shared_preferences.getString("IDIOMA", "1")) ){
                        punto.setNombrePunto( array_nombre_punto.getString("Nombre") );
                        punto.setDescripcion( array_nombre_punto.getString("Descripcion") );
                        punto.setHorario(array_nombre_punto.getString("Horario"));
                    }
                }

                if(nombre_punto.has("Imagenes")){

                    JSONArray array_imagenes = new JSONArray(nombre_punto.getString("Imagenes"));

                    for(int x = 0; x < array_imagenes.length(); x++){

                        JSONObject array_imagenes_punto =  new JSONObject(array_imagenes.get(x).toString());

                        if( array_imagenes_punto.getString("Orden").equals("1")) {
                            punto.setImagenPunto( array_imagenes_punto.getString("Fichero") );
                        }

                        punto.getArrayImagenes().add( array_imagenes_punto.getString("Fichero") );
                    }
                }

                if(nombre_punto.has("Tematicas")) {

                    JSONArray array_temas = new JSONArray(nombre_punto.getString("Tematicas"));

                    if(array_temas.length() > 0){
                        for(int x = 0; x < array_temas.length(); x++){

                            JSONObject array_tema_punto = new JSONObject(array_temas.get(x).toString());
                            punto.getArrayTematicaPunto().add(array_tema_punto.getString("IdTematica"));
                        }
                    }

                }

                if(nombre_punto.has("SubTematicas")) {

                    JSONArray array_subtemas = new JSONArray(nombre_punto.getString("SubTematicas"));

                    if(array_subtemas.length() > 0) {
                        for (int x = 0; x < array_subtemas.length(); x++) {

                            JSONObject array_subtema_punto = new JSONObject(array_subtemas.get(x).toString());
                            punto.getArraySubTematicaPunto().add(array_subtema_punto.getString("IdSubtematica"));
                        }
                    }

                }

                //Se añaden los datos del punto al array
                array_puntos.add(punto);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return array_puntos;
    }

    /**
     * Reads TEMATICAS.json, whose first element must be an object with a "Tematicas" array of
     * objects carrying "Id" and "Nombre", and returns one ClaseTematica per entry in order. Only
     * element 0 of the file is read. Names are taken as stored, with no language selection.
     */
    public static ArrayList<ClaseTematica> getTematicas(Context pContext){
        ArrayList<ClaseTematica> array_tematicas = new ArrayList<>();

        // One try covers the whole method, so the first failure ends it: a missing file, or an
        // empty array where get(0) throws a JSONException, gives an empty list, and a bad entry
        // midway returns only the themes added before it.
        try {
            //--TEMATICAS
            JSONArray json_tematicas = new JSONArray( Constantes.leerFichero("TEMATICAS.json", pContext));

            // These logs print the whole file and then each theme at error level on every call.
            Log.e("jsonTematicas--->", json_tematicas.toString()+"");
            Log.e("Tematicas_LENGTH--->", json_tematicas.length()+"");

            // getString on a nested array value returns its JSON text, which is then parsed again
            // into array_temas.
            JSONObject nombre_tematicas = new JSONObject(json_tematicas.get(0).toString());
            Log.e("TEMATICAS-->", nombre_tematicas.getString("Tematicas"));
            JSONArray array_temas = new JSONArray(nombre_tematicas.getString("Tematicas"));

            //--Rellenamos la tabla de tematicas
            for (int i = 0; i < array_temas.length(); i++) {
                ClaseTematica tematica = new ClaseTematica();

                JSONObject tema_id = new JSONObject(array_temas.get(i).toString());

                tematica.setIdTematica(tema_id.getString("Id"));
                tematica.setNombreTematica(tema_id.getString("Nombre"));

                Log.e("TEMATICA_"+tema_id.getString("Id"), " ||| "+tema_id.getString("Nombre"));

                array_tematicas.add(tematica);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return array_tematicas;
    }

    /**
     * Same layout as getTematicas but for SUBTEMATICAS.json under the key "Subtematicas", keeping
     * only entries whose IdTematica equals pIdTematica. Example: with pIdTematica "3", entries
     * with IdTematica "3" come back in file order and those with "1" or "4" are skipped. The key
     * is spelled "Subtematicas" here but "SubTematicas" in points and routes.
     */
    public static ArrayList<ClaseSubTematica> getSubTematicas(Context pContext, String pIdTematica){
        ArrayList<ClaseSubTematica> array_subtematicas = new ArrayList<>();

        try {
            //--SUBTEMATICAS
            JSONArray json_subtematicas = new JSONArray( Constantes.leerFichero("SUBTEMATICAS.json", pContext));

            Log.e("jsonSubTematicas--->", json_subtematicas.toString()+"");
            Log.e("SubTematicas_LENGTH--->", json_subtematicas.length()+"");

            JSONObject nombre_sub_tematicas = new JSONObject(json_subtematicas.get(0).toString());
            Log.e("SubTEMATICAS-->", nombre_sub_tematicas.getString("Subtematicas"));
            JSONArray array_temas = new JSONArray(nombre_sub_tematicas.getString("Subtematicas"));

            //--Rellenamos la tabla de subtematicas
            for (int i = 0; i < array_temas.length(); i++) {
                // An object is created for every entry, even one that the theme test then skips;
                // only matches are added.
                ClaseSubTematica tematica = new ClaseSubTematica();

                JSONObject tema_id = new JSONObject(array_temas.get(i).toString());

                // As in getTematicas, a failure on any entry, even one of another theme, stops the
                // loop and returns only the matches found before it.
                if(tema_id.getString("IdTematica").equals(pIdTematica)) {
                    tematica.setIdSubTematica(tema_id.getString("Id"));
                    tematica.setIdTematica(tema_id.getString("IdTematica"));
                    tematica.setNombreSubTematica(tema_id.getString("Nombre"));

                    Log.e("SUBTEMATICA_" + tema_id.getString("Id"), " ||| " + tema_id.getString("Nombre") + " ||| " + tema_id.getString("IdTematica"));

                    array_subtematicas.add(tematica);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return array_subtematicas;
    }

    /**
     * Loads every route of RUTAS.json into a ClaseRuta in file order: id, name and description in
     * the saved language, header image, all image files, the ordered ids of its points, and its
     * theme and subtheme ids. Routes carry no contact fields. An entry that throws a JSONException
     * is skipped whole, and a missing file gives an empty list.
     */
    public static ArrayList<ClaseRuta> getRutas(Context pContext){

        JSONArray jsonRutas;

        //VARIABLES DE CLASE
        ClaseRuta ruta;
        ArrayList<ClaseRuta> array_rutas = new ArrayList<ClaseRuta>();
        SharedPreferences shared_preferences = pContext.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);
        jsonRutas = new JSONArray();

        //Array de rutas
        try {

            // Failure here leaves jsonRutas as the empty array created above, so the loop does not
            // run.
            jsonRutas = new JSONArray(Constantes.leerFichero("RUTAS.json", pContext));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        /*-->Recorremos el array*/
        for(int i= 0; i< jsonRutas.length(); i++){

            ruta = new ClaseRuta();

            try {

                JSONObject nombre_ruta = new JSONObject(jsonRutas.get(i).toString());

                ruta.setIdRuta( nombre_ruta.getString("IdRuta") );

                // "Nombre" is required: a route without it throws here and is not added.
                JSONArray array_nombre = new JSONArray( nombre_ruta.getString("Nombre"));

                for(int x = 0; x < array_nombre.length(); x++){

                    JSONObject array_nombre_ruta =  new JSONObject(array_nombre.get(x).toString());

                    //Si el idioma de la ruta coincide con el idioma seleccionado
                    if( array_nombre_ruta.getString("IdIdioma").equals(shared_preferences.getString("IDIOMA", "1")) ){
                        ruta.setNombreRuta( array_nombre_ruta.getString("Nombre") );
                        ruta.setDescripcionRuta( array_nombre_ruta.getString("Descripcion") );
                    }
                }

                if(nombre_ruta.has("Imagenes")) {

                    JSONArray array_imagenes = new JSONArray(nombre_ruta.getString("Imagenes"));

                    for (int y = 0; y < array_imagenes.length(); y++) {

                        JSONObject array_imagenes_punto = new JSONObject(array_imagenes.get(y).toString());

                        if (array_imagenes_punto.getString("Orden").equals("1")) {
                            ruta.setImagenRuta(array_imagenes_punto.getString("Fichero"));
                        }

                        // As for points, every image file is collected in order, including the
                        // header one.
                        ruta.getArray_imagenes().add(array_imagenes_punto.getString("Fichero"));
                    }
                }

                /*--->CARGAR ARRAY PUNTOS*/
                if(nombre_ruta.has("Puntos")) {
                    // Only IdPunto is kept from each entry, in the order of the "Puntos" array;
                    // the point details live in PUNTOS.json and are loaded by the point methods.
                    JSONArray array_puntos_ruta = new JSONArray(nombre_ruta.getString("Puntos"));

                    for (int z = 0; z < array_puntos_ruta.length(); z++) {

                        JSONObject punto_ruta = new JSONObject(array_puntos_ruta.get(z).toString());
                        ruta.getArray_puntos().add(punto_ruta.getString("IdPunto"));
                    }
                }


                /*--->CARGAR ARRAY TEMATICAS*/
                if(nombre_ruta.has("Tematicas")) {
                    JSONArray array_tematicas_ruta = new JSONArray(nombre_ruta.getString("Tematicas"));

                    for (int z = 0; z < array_tematicas_ruta.length(); z++) {

                        JSONObject tematicas_ruta = new JSONObject(array_tematicas_ruta.get(z).toString());
                        // Theme and subtheme keys match those of PUNTOS.json: IdTematica here and
                        // IdSubtematica below.
                        ruta.getArrayTematicaPunto().add(tematicas_ruta.getString("IdTematica"));
                    }
                }

                /*--->CARGAR ARRAY SUBTEMATICAS*/
                if(nombre_ruta.has("SubTematicas")) {
                    JSONArray array_sub_tematicas_ruta = new JSONArray(nombre_ruta.getString("SubTematicas"));

                    for (int z = 0; z < array_sub_tematicas_ruta.length(); z++) {

                        JSONObject sub_tematicas_ruta = new JSONObject(array_sub_tematicas_ruta.get(z).toString());
                        ruta.getArraySubTematicaPunto().add(sub_tematicas_ruta.getString("IdSubtematica"));
                    }
                }

                // The route is added last, so one whose nested arrays fail to parse never appears
                // partly filled.
                array_rutas.add(ruta);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return array_rutas;

    }

    /**
     * Finds one route by IdRuta and fills a ClaseRuta the way getRutas does. The whole file is
     * scanned, and with no match or no file an empty ClaseRuta is returned rather than null. If
     * ids repeat, later matches overwrite scalar fields and append to the lists, so images and
     * point ids of both entries end up together.
     */
    public static ClaseRuta getRuta(Context pContext, String pIdPuntoRuta){

        JSONArray jsonRutas;

        //VARIABLES DE CLASE
        ClaseRuta ruta = new ClaseRuta();
        SharedPreferences shared_preferences = pContext.getSharedPreferences("MisDatos", Context.MODE_PRIVATE);
        jsonRutas = new JSONArray();

        //Array de rutas
        try {

            // Failure here leaves jsonRutas as the empty array created above, so the loop does not
            // run.
            jsonRutas = new JSONArray(Constantes.leerFichero("RUTAS.json", pContext));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        /*-->Recorremos el array*/
        for(int i= 0; i< jsonRutas.length(); i++){

            try {

                // An entry without "IdRuta" throws at the id test that follows and is skipped; the
                // scan continues with the next entry.
                JSONObject nombre_ruta = new JSONObject(jsonRutas.get(i).toString());

                //Si el id de ruta es igual al id de ruta buscado
                if(nombre_ruta.getString("IdRuta").equals(pIdPuntoRuta)) {

                    ruta.setIdRuta(nombre_ruta.getString("IdRuta"));

                    JSONArray array_nombre = new JSONArray(nombre_ruta.getString("Nombre"));

                    for (int x = 0; x < array_nombre.length(); x++) {

                        JSONObject array_nombre_ruta = new JSONObject(array_nombre.get(x).toString());

                        //Si el idioma de la ruta coincide con el idioma seleccionado
                        if (array_nombre_ruta.getString("IdIdioma").equals(shared_preferences.getString("IDIOMA", "1"))) {
                            ruta.setNombreRuta(array_nombre_ruta.getString("Nombre"));
                            ruta.setDescripcionRuta(array_nombre_ruta.getString("Descripcion"));
                        }
                    }

                    /*Imagenes*/
                    if (nombre_ruta.has("Imagenes")) {

                        JSONArray array_imagenes = new JSONArray(nombre_ruta.getString("Imagenes"));

                        for (int y = 0; y < array_imagenes.length(); y++) {

                            JSONObject array_imagenes_punto = new JSONObject(array_imagenes.get(y).toString());

                            if (array_imagenes_punto.getString("Orden").equals("1")) {
                                ruta.setImagenRuta(array_imagenes_punto.getString("Fichero"));
                            }

                            ruta.getArray_imagenes().add(array_imagenes_punto.getString("Fichero"));
                        }
                    }

                    /*--->CARGAR ARRAY PUNTOS*/
                    if (nombre_ruta.has("Puntos")) {
                        JSONArray array_puntos_ruta = new JSONArray(nombre_ruta.getString("Puntos"));

                        for (int z = 0; z < array_puntos_ruta.length(); z++) {

                            JSONObject punto_ruta = new JSONObject(array_puntos_ruta.get(z).toString());
                            ruta.getArray_puntos().add(punto_ruta.getString("IdPunto"));
                        }
                    }


                    /*--->CARGAR ARRAY TEMATICAS*/
                    if (nombre_ruta.has("Tematicas")) {
                        JSONArray array_tematicas_ruta = new JSONArray(nombre_ruta.getString("Tematicas"));

                        for (int z = 0; z < array_tematicas_ruta.length(); z++) {

                            JSONObject tematicas_ruta = new JSONObject(array_tematicas_ruta.get(z).toString());
                            ruta.getArrayTematicaPunto().add(tematicas_ruta.getString("IdTematica"));
                        }
                    }

                    /*--->CARGAR ARRAY SUBTEMATICAS*/
                    if (nombre_ruta.has("SubTematicas")) {
                        JSONArray array_sub_tematicas_ruta = new JSONArray(nombre_ruta.getString("SubTematicas"));

                        for (int z = 0; z < array_sub_tematicas_ruta.length(); z++) {

                            JSONObject sub_tematicas_ruta = new JSONObject(array_sub_tematicas_ruta.get(z).toString());
                            ruta.getArraySubTematicaPunto().add(sub_tematicas_ruta.getString("IdSubtematica"));
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // With no match this is the object created at the top, with no field set.
        return ruta;

    }

}
