/*
 * Shows the detail card of one route, held in objRuta, which the caller must set before the
 * fragment is shown. onCreate and onSaveInstanceState carry objRuta across recreation.
 * onCreateView then draws the title, the description and the header image, using the cached file
 * or a Volley download. Three buttons are tinted with the colour of the route's first theme. One
 * stores the route under "R_<id>" in the shared "Favoritos" file read by FragmentFavoritos. One
 * builds the list of the route's points and opens FragmentMapaRuta. One gathers local paths for
 * every gallery image, downloading the missing ones, and then starts the Galeria activity.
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
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.beldevik.sierradelsegura.clases.ClaseItem;
import com.beldevik.sierradelsegura.clases.ClasePunto;
import com.beldevik.sierradelsegura.clases.ClaseRuta;
import com.beldevik.sierradelsegura.utils.Constantes;

import java.io.File;
import java.util.ArrayList;

public class FragmentFichaRuta extends Fragment {

    Context context;
    View rootView;
    /**
     * Public so callers such as FragmentFavoritos can assign it directly. Everything in
     * onCreateView reads it, so it must be non-null before the view is created.
     */
    public ClaseRuta objRuta;
    ProgressBar mProgressBar;
    ImageView imagen_recurso;
    TextView titulo_recurso, descripcion_recurso, textocarga;
    AppCompatImageView icono_recurso;
    FloatingActionButton btn_favorito, btn_navegar, btn_galeria;
    /**
     * Filled from the route's first theme in onCreateView and used to tint all three buttons.
     */
    int tematica_color = 0;
    Drawable tematica_icono;
    SharedPreferences prefs_favoritos;
    SharedPreferences.Editor editor_favoritos;
    ArrayList<ClaseTematica> array_tematicas = new ArrayList<>();
    LinearLayout loader;

    public FragmentFichaRuta() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen recreated by the system gets back what its caller had set.
        if (savedInstanceState != null) {
            // ClaseRuta must be Serializable for putSerializable and getSerializable to carry it
            // across process or configuration recreation.
            objRuta = (ClaseRuta) savedInstanceState.getSerializable("objRuta");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("objRuta", objRuta);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ruta, container, false);

        context = this.getActivity();

        prefs_favoritos = context.getSharedPreferences("Favoritos", Context.MODE_PRIVATE);
        editor_favoritos = prefs_favoritos.edit();

        // Calls get(0) on the theme list, so the route must have at least one theme, or this
        // throws IndexOutOfBoundsException. Only the first colour of the returned array is used.
        tematica_color = Constantes.getColoresTematica(objRuta.getArrayTematicaPunto().get(0), context)[0];
        tematica_icono = Constantes.getIconoTematica(objRuta.getArrayTematicaPunto().get(0), context);

        loader = (LinearLayout) rootView.findViewById(R.id.loader);
        // The download overlay stays hidden until the gallery button starts gathering images.
        loader.setVisibility(View.INVISIBLE);

        textocarga = (TextView) rootView.findViewById(R.id.textoCarga);

        imagen_recurso = (ImageView) rootView.findViewById(R.id.imagen_recurso);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.VISIBLE);

        titulo_recurso = (TextView) rootView.findViewById(R.id.nombre_ruta);

        descripcion_recurso = (TextView) rootView.findViewById(R.id.descripcion_recursos);

        descripcion_recurso.setTextColor(getResources().getColor(R.color.darkgray));

        //Favorito
        btn_favorito = (FloatingActionButton) rootView.findViewById(R.id.btn_favorito);
        btn_favorito.setBackgroundTintList(ColorStateList.valueOf(tematica_color));
        btn_favorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(context)
                        .setTitle(R.string.title_favoritos)
                        .setIcon(R.drawable.ico_favoritos)
                        .setMessage(R.string.favoritos)
                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Key and value match the layout that FragmentFavoritos parses.
                                // For route id "7", this stores "R_7" mapped to "7". Saving the
                                // same route again overwrites the same key, so no duplicate
                                // appears.
                                editor_favoritos.putString("R_"+objRuta.getIdRuta(), objRuta.getIdRuta());
                                editor_favoritos.apply();
                                editor_favoritos.commit();
                            }
                        })
                        .setNegativeButton("NO", null)
                        .show();

            }
        });


        //Navegar
        btn_navegar = (FloatingActionButton) rootView.findViewById(R.id.btn_navegar);
        btn_navegar.setBackgroundTintList(ColorStateList.valueOf(tematica_color));
        btn_navegar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Walks the full point catalog and keeps each point whose id appears in the
                // route's id list. The map list therefore follows catalog order, not route order.
                // For example, with catalog [3, 5, 9] and route ids [9, 3], the result is [3, 9].
                ArrayList<ClasePunto> puntos = Constantes.getPuntos(context);

                if(objRuta.getArray_puntos().size() > 0) {

                    ArrayList<ClaseItem> array_final = new ArrayList<>();

                    for (ClasePunto punto : puntos) {
                        boolean pertenece = false;
                        for (String id_punto_ruta : objRuta.getArray_puntos()) {
                            if (punto.getIdPunto().equals(id_punto_ruta)) {
                                Log.e("ROUTE_POINT-->", "" + punto.getIdPunto());
                                pertenece = true;
                            }
                        }

                        if (pertenece) {
                            ClaseItem objItem = new ClaseItem();
                            // The point id must be numeric for parseInt. A point with no themes
                            // keeps no category.
                            objItem.setIdItem(Integer.parseInt(punto.getIdPunto()));
                            objItem.setNombreItem(punto.getNombrePunto());
                            objItem.setCoordsItem(punto.getLocalizacion());
                            if (punto.getArrayTematicaPunto().size() != 0)
                                objItem.setCategoriaItem(punto.getArrayTematicaPunto().get(0));
                            array_final.add(objItem);
                        }
                    }

                    // Uses this fragment's own manager, while FragmentFavoritos uses the
                    // activity's support manager. Both replace R.id.content_main and go on the
                    // back stack.
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentMapaRuta next = new FragmentMapaRuta();
                    next.array_puntos_ruta = array_final;
                    fragmentManager.beginTransaction().replace(R.id.content_main, next, "MAPA_RUTA")
                            .addToBackStack("menu_fragment").commit();
                } else{
                    Toast.makeText(context, R.string.no_puntos, Toast.LENGTH_LONG).show();
                }


            }
        });


        //Galeria
        btn_galeria = (FloatingActionButton) rootView.findViewById(R.id.btn_galeria);
        btn_galeria.setBackgroundTintList(ColorStateList.valueOf(tematica_color));
        btn_galeria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(objRuta.getArray_imagenes().size() != 0) {

                    loader.setVisibility(View.VISIBLE);
                    // The gallery opens when the last listed name has been handled. This name is
                    // the trigger for both the cached branch and the download callback.
                    final String last_image = objRuta.getArray_imagenes().get(objRuta.getArray_imagenes().size()-1);
                    final ArrayList<String> imagenes = new ArrayList<>();

                    for(int i = 0; i < objRuta.getArray_imagenes().size(); i++) {

                        // Set inside a synchronous loop, so the screen only shows the value from
                        // the final pass. The counter starts at 0, so it reads, for example,
                        // "Descargando imagen 2/3" for three images.
                        textocarga.setText("Descargando imagen " + i + "/" + objRuta.getArray_imagenes().size());

                        // Images are looked up by name in the app's cache directory. A file that
                        // exists there is reused without a network request.
                        File file = new File(context.getCacheDir(), objRuta.getArray_imagenes().get(i));
                        if (file.exists()) {
                            Log.e("IMG_RUTA", "EXISTE");
                            imagenes.add(file.getAbsolutePath());

                            Log.e("LAST:"+last_image, "---ACTUAL:" + file.getName());
                            // With the last image already cached, the gallery starts as the loop
                            // reaches it. Any earlier images still downloading are missing from
                            // the list passed at that moment.
                            if(last_image.equals(file.getName())) {
                                loader.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(getActivity(), Galeria.class);
                                Log.e("IMAGENES_ARRAY", "" + imagenes.size());
                                intent.putExtra("IMAGENES", imagenes);
                                intent.putExtra("VERTICAL", false);
                                startActivity(intent);
                            }

                        } else {
                            // Instantiate the RequestQueue.
                            RequestQueue queue = Constantes.colaUnaPeticion(context);
                            String url = Constantes.imagenes_rutas_g + objRuta.getArray_imagenes().get(i);

                            Log.e("IMG_RUTA--->", "" + url);

                            // The loop index is copied into a final local so the anonymous
                            // listener can read the right name when the response arrives.
                            final int num_img = i;

                            // Formulate the request and handle the response.
                            ImageRequest request = new ImageRequest(url,
                                    new Response.Listener<Bitmap>() {
                                        @Override
                                        public void onResponse(Bitmap bitmap) {

                                            // Saves the bitmap under its image name and adds the
                                            // returned URI string to the same list that holds the
                                            // cached paths.
                                            Uri uri_image = Constantes.saveImageToInternalStorage(bitmap, objRuta.getArray_imagenes().get(num_img), context);

                                            imagenes.add(uri_image.toString());
                                            Log.e("IMAGE_URI-->", "" + uri_image);

                                            String nombre_img = uri_image.getLastPathSegment();

                                            // Compares the last path segment with the last image
                                            // name, so the saved file must keep that exact name. A
                                            // card already left opens no gallery.
                                            if(last_image.equals(nombre_img) && isAdded()) {
                                                loader.setVisibility(View.INVISIBLE);
                                                Intent intent = new Intent(getActivity(), Galeria.class);
                                                Log.e("IMAGENES_ARRAY", "" + imagenes.size());
                                                intent.putExtra("IMAGENES", imagenes);
                                                intent.putExtra("VERTICAL", false);
                                                startActivity(intent);
                                            }
                                        }
                                    }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565,
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // A failed image is only logged. It adds no path, and
                                            // if it is the last image, the overlay stays visible.
                                            error.printStackTrace();
                                        }
                                    });
                            queue.add(request);
                        }
                    }
                } else{
                    Toast.makeText(context, "Esta ruta no tiene imágenes", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Runs after the listeners are attached but before the content is set, and again reads the
        // first theme.
        Log.e("TEMATICA-->", ""+ objRuta.getArrayTematicaPunto().get(0));

        titulo_recurso.setText(objRuta.getNombreRuta());
        titulo_recurso.setTypeface(null, Typeface.BOLD);
        descripcion_recurso.setText(objRuta.getDescripcionRuta());

        // A route without an image name shows the app logo instead, scaled with FIT_CENTER.
        if (objRuta.getImagenRuta() != null){

            File file = new File(context.getCacheDir(), objRuta.getImagenRuta());
            if(file.exists()){
                Log.e("IMG_PUNTO", "EXISTE");
                // A cached header image is shown at once, and the progress bar is removed.
                imagen_recurso.setImageURI(Uri.parse(file.getAbsolutePath()));
                imagen_recurso.setScaleType(ImageView.ScaleType.FIT_XY);
                mProgressBar.setVisibility(View.GONE);
            } else{

                Log.e("IMG_PUNTO", "NO EXISTE");

                // Instantiate the RequestQueue.
                RequestQueue queue = Constantes.colaUnaPeticion(context);
                String url = Constantes.imagenes_rutas_g + objRuta.getImagenRuta();

                Log.e("IMG_PUNTO--->", "" + url);

                // Formulate the request and handle the response.
                ImageRequest request = new ImageRequest(url,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {

                                // The downloaded header is saved under its name, so the next visit
                                // takes the cached branch above.
                                Uri uri_image = Constantes.saveImageToInternalStorage(bitmap, objRuta.getImagenRuta(), context);
                                imagen_recurso.setImageURI(uri_image);
                                imagen_recurso.setScaleType(ImageView.ScaleType.FIT_XY);
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                // On failure, only the spinner is hidden, and the image view keeps
                                // its layout default.
                                mProgressBar.setVisibility(View.GONE);
                            }
                        });
                queue.add(request);

            }
        } else {
            imagen_recurso.setImageDrawable(getResources().getDrawable(R.drawable.logo_descubrela));
            imagen_recurso.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mProgressBar.setVisibility(View.GONE);
        }

        return rootView;
    }
}
