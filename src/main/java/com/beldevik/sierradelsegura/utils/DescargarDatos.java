/*
 * Runs on an AsyncTask background thread, fetching each name in ficheros over HTTP and handing the
 * decoded text to Constantes.guardaFichero; a failed file is logged and skipped while the rest are
 * still tried.
 */
package com.beldevik.sierradelsegura.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Downloads each export file listed by versionesBBDD.php from url_descarga and saves it in the
 * app's private files under its own name, where Constantes reads it. The result is "OK" only when
 * every file was downloaded.
 */
public class DescargarDatos extends AsyncTask<String, String, String> {

    Context context;
    ArrayList<String> ficheros;
    JSONObject jsonObject;

    public DescargarDatos(Context pContext, ArrayList<String> pFicheros, JSONObject pJsonObject) {
        context = pContext;
        ficheros = pFicheros;
        jsonObject = pJsonObject;
    }

    @Override
    protected String doInBackground(String... uri) {
        // Set to "" by any failure and never set back, so one bad file makes the whole result
        // empty.
        String resultado = "OK";
        for (String fichero : ficheros) {
            try {
                // The file name is appended as is, e.g. "PUNTOS.json" right after url_descarga.
                HttpURLConnection con = (HttpURLConnection) new URL(Constantes.url_descarga + fichero).openConnection();

                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    StringBuilder contenido = new StringBuilder();
                    Reader reader = new InputStreamReader(con.getInputStream(), "UTF-8");
                    // Reads 4096 chars at a time until read returns -1 at end of stream.
                    char[] buffer = new char[4096];
                    int leidos;
                    while ((leidos = reader.read(buffer)) != -1) {
                        contenido.append(buffer, 0, leidos);
                    }
                    reader.close();

                    Constantes.guardaFichero(fichero, contenido.toString(), context);
                    Log.i("DESCARGADO-->", fichero);
                } else {
                    Log.e("DESCARGA-->", fichero + ": " + con.getResponseCode());
                    resultado = "";
                }
            } catch (Exception e) {
                // Any exception, network or storage, marks failure and the loop moves on to the
                // next file.
                e.printStackTrace();
                resultado = "";
            }
        }
        return resultado;
    }
}
