/*
 * Shows the detail screen for one point held in objPunto, which the caller must set before the
 * view is built and which survives recreation through the saved state. onCreateView picks a colour
 * and an icon from the point's first theme and tints the icon, the buttons and the title with that
 * colour. It then fills the title and description and loads the picture from the cache directory
 * or the network. The buttons save the point as a favourite or open its location in a map app.
 */
package com.beldevik.sierradelsegura;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.beldevik.sierradelsegura.clases.ClasePunto;
import com.beldevik.sierradelsegura.utils.Constantes;

import java.io.File;
import java.util.ArrayList;

public class FichaInformacion extends Fragment {
    AppCompatImageView icono_recurso;
    FloatingActionButton btn_favorito;
    FloatingActionButton btn_navegar;
    FloatingActionButton btn_qr;
    ImageView imagen_recurso;
    TextView titulo_recurso;
    TextView descripcion_recurso;
    Context context;
    View rootView;
    SharedPreferences prefs_favoritos;
    SharedPreferences.Editor editor_favoritos;
    Drawable tematica_icono;
    /**
     * Colour int shared by the icon, the three buttons and the title; it stays 0 until
     * onCreateView sets it.
     */
    int tematica_color = 0;
    /**
     * Set by the caller right after construction and read by every step in onCreateView, so it
     * must not be null when the view is built.
     */
    public ClasePunto objPunto;
    ArrayList<ClaseTematica> array_tematicas = new ArrayList<>();
    ProgressBar mProgressBar;

    public FichaInformacion() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen recreated by the system gets back what its caller had set.
        if (savedInstanceState != null) {
            objPunto = (ClasePunto) savedInstanceState.getSerializable("objPunto");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads back.
        outState.putSerializable("objPunto", objPunto);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_informacion, container, false);
        context = getActivity();
        // Favourites are kept in the private preferences file named Favoritos; the editor is
        // created once here and reused by the dialog's confirm button.
        prefs_favoritos = context.getSharedPreferences("Favoritos", Context.MODE_PRIVATE);
        editor_favoritos = prefs_favoritos.edit();

        // Only index errors are caught; if one is thrown, the later steps are skipped and the view
        // is returned as far as it was filled.
        try {
            // Index 0 is treated as the point's main theme. A point with an empty theme list
            // takes the accent colour and the festivals icon.
            if (!objPunto.getArrayTematicaPunto().isEmpty() && objPunto.getArrayTematicaPunto().get(0).length() != 0) {
                // The colour is the first entry of the array Constantes returns for the first
                // theme id.
                tematica_color = Constantes.getColoresTematica(objPunto.getArrayTematicaPunto().get(0), context)[0];
                tematica_icono = Constantes.getIconoTematica(objPunto.getArrayTematicaPunto().get(0), context);
            } else {
                tematica_color = getResources().getColor(R.color.colorAccent);
                tematica_icono = getResources().getDrawable(R.drawable.ico_fiestas);

            }
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            // The progress bar stays visible until one of the image paths below hides it,
            // including the network error path.
            mProgressBar.setVisibility(View.VISIBLE);
            imagen_recurso = (ImageView) rootView.findViewById(R.id.imagen_recurso);
            titulo_recurso = (TextView) rootView.findViewById(R.id.titulo_recurso);
            descripcion_recurso = (TextView) rootView.findViewById(R.id.descripcion_recursos);
            descripcion_recurso.setTextColor(getResources().getColor(R.color.darkgray));
            icono_recurso = (AppCompatImageView) rootView.findViewById(R.id.ico_recurso);

            icono_recurso.setImageDrawable(tematica_icono);
            DrawableCompat.setTint(icono_recurso.getDrawable(),tematica_color);

            Log.e("TEMATICA-->","" + objPunto.getArrayTematicaPunto());

            btn_favorito = (FloatingActionButton) rootView.findViewById(R.id.btn_favorito);
            btn_favorito.setBackgroundTintList(ColorStateList.valueOf(tematica_color));
            btn_favorito.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new AlertDialog.Builder(context).setTitle(R.string.title_favoritos)
                            .setIcon(R.drawable.ico_favoritos).setMessage(R.string.favoritos)
                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The key is P_ plus the point id and the value is the id
                                    // itself, so saving the same point twice overwrites one entry;
                                    // for example, id 12 gives key P_12 with value 12.
                                    editor_favoritos.putString("P_"+objPunto.getIdPunto(), objPunto.getIdPunto());
                                    editor_favoritos.apply();
                                    editor_favoritos.commit();
                                }
                            }).setNegativeButton("NO", null).show();
                }
            });

            btn_navegar = (FloatingActionButton) rootView.findViewById(R.id.btn_navegar);
            btn_navegar.setBackgroundTintList(ColorStateList.valueOf(tematica_color));
            btn_navegar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String[] coords_split;
                    // The location must hold latitude and longitude separated by a comma; with no
                    // comma, index 1 throws in this click handler, which runs outside the try in
                    // onCreateView.
                    coords_split = objPunto.getLocalizacion().split(",");
                    // Spaces around each number are tolerated by parseDouble.
                    double latitud = Double.parseDouble(coords_split[0]);
                    double longitud = Double.parseDouble(coords_split[1]);

                    final String coords_final = "geo:"+latitud+","+longitud;
                    // For location "38.2, -2.5" and name Castillo, this builds
                    // geo:38.2,-2.5?q=38.2%2C-2.5(Castillo)&z=16, which is a pin labelled with the
                    // name at zoom 16.
                    String uri = coords_final + "?q=" + Uri.encode(latitud+","+longitud+"("+objPunto.getNombrePunto()+")")+"&z=16";
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                    startActivity(mapIntent);
                }
            });

            btn_qr = (FloatingActionButton) rootView.findViewById(R.id.btn_qr);
            btn_qr.setBackgroundTintList(ColorStateList.valueOf(tematica_color));

            titulo_recurso.setText(objPunto.getNombrePunto());
            titulo_recurso.setTypeface(null, Typeface.BOLD);
            titulo_recurso.setTextColor(tematica_color);

            // comprobar si la información del punto es nula o vacía
            if (objPunto.getHorario() == null || objPunto.getHorario().isEmpty()) {
                descripcion_recurso.setText(objPunto.getDescripcion());
            } else {
                Spanned info_final = Html.fromHtml(objPunto.getDescripcion()+"<br><br><strong>"+"Observaciones:"+"</strong>"+"<br><br>"+objPunto.getHorario());
                descripcion_recurso.setText(info_final);
            }

            if (objPunto.getImagenPunto() != null) {
                // Buscar directorio caché a ver si lo encuentra el path
                File file = new File(context.getCacheDir(), objPunto.getImagenPunto());

                if (file.exists()) {
                    Log.e("IMG_PUNTO", "EXISTE");

                    imagen_recurso.setImageURI(Uri.parse(file.getAbsolutePath()));
                    imagen_recurso.setScaleType(ImageView.ScaleType.FIT_XY);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    Log.e("IMG_PUNTO", "NO EXISTE");
                    // La cogemos de internet

                    RequestQueue queue = Constantes.colaUnaPeticion(context);
                    String url = Constantes.imagenes_puntos_g + objPunto.getImagenPunto();

                    Log.e("IMG_PUNTO--->","" + url);

                    // A maximum width and height of 0 let Volley decode the image at full size;
                    // RGB_565 uses two bytes per pixel and keeps no alpha.
                    ImageRequest request = new ImageRequest(url,
                            new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap bitmap) {
                                    // Constantes stores the downloaded bitmap under the point's
                                    // image name, and the view shows the Uri that call returns.
                                    Uri image_path = Constantes.saveImageToInternalStorage(bitmap, objPunto.getImagenPunto(), context);
                                    imagen_recurso.setImageURI(image_path);
                                    imagen_recurso.setScaleType(ImageView.ScaleType.FIT_XY);
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565,
                            new Response.ErrorListener() {
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                    // On failure only the progress bar is hidden, so the image
                                    // view stays empty.
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            });
                    queue.add(request);
                }
            } else {
                // A point with no image name shows the app logo, centred rather than stretched.
                imagen_recurso.setImageDrawable(getResources().getDrawable(R.drawable.logo_descubrela));
                imagen_recurso.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mProgressBar.setVisibility(View.GONE);
            }
        } catch (IndexOutOfBoundsException ex) {
            Log.e("PUNTO SIN TEMATICA-->", "" + ex.getMessage());

        }

        return rootView;
    }
}
