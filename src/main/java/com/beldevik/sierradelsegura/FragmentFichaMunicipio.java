/*
 * Shows the detail page of one municipality inside the main content container: its name, an HTML
 * description with optional figures, and its image. The image is read from the cache directory or,
 * if missing there, downloaded with Volley and saved. IdMunicipio must be set before onCreateView
 * runs, because it filters all app points down to this municipality and looks up the municipality
 * object. Five theme buttons hide the information scroll, fill array_puntos with the
 * municipality's points of one theme and rebuild the list adapter over that list, while
 * btn_info_municipio switches back. Tapping a row opens FichaInformacion for that point, and the
 * map button opens FragmentMapa with the municipality's themed points.
 */
package com.beldevik.sierradelsegura;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.beldevik.sierradelsegura.Menus.MenuInferior;
import com.beldevik.sierradelsegura.Menus.MenuMunicipio;
import com.beldevik.sierradelsegura.clases.ClaseItem;
import com.beldevik.sierradelsegura.clases.ClaseMunicipio;
import com.beldevik.sierradelsegura.clases.ClasePunto;
import com.beldevik.sierradelsegura.utils.Constantes;

import java.io.File;
import java.util.ArrayList;

import static com.beldevik.sierradelsegura.utils.Constantes.getColoresTematica;
import static com.beldevik.sierradelsegura.utils.Constantes.getIconoTematica;
import static com.beldevik.sierradelsegura.utils.Constantes.getMunicipio;
import static com.beldevik.sierradelsegura.utils.Constantes.getMunicipios;
import static com.beldevik.sierradelsegura.utils.Constantes.getPuntos;
import static com.beldevik.sierradelsegura.utils.Constantes.getPuntosMunicipio;
import static com.beldevik.sierradelsegura.utils.Constantes.getPuntosTematicaMunicipio;

/**
 * Everything is built in onCreateView, and the click listeners created there read and replace the
 * fields below, so these fields are the state shared by the view setup, the theme buttons, the
 * adapter and the row clicks.
 */
public class FragmentFichaMunicipio extends Fragment{

    // Objetos de interfaz
    View rootView;
    /**
     * Set to the hosting activity in onCreateView and used afterwards for preferences, data
     * lookups from Constantes, colours, toasts and the image request queue.
     */
    Context context;
    SharedPreferences prefs;
    TextView Titulo_Municipio, descripcion_municipio;
    ImageView ImagenMunicipio;
    ProgressBar mProgressBar;
    /**
     * The first five come from MenuMunicipio; icono_tematica_sel shows the icon of the theme
     * chosen last.
     */
    AppCompatImageView btn_fiestas, btn_castillo, btn_informacion, btn_montana, btn_flor, icono_tematica_sel;
    ScrollView scroll_informacion;
    MenuInferior menu;
    MenuMunicipio menuMunicipio;
    AppCompatTextView texto_tematica_sel;
    FloatingActionButton btn_mapa, btn_info_municipio;

    // Valor entero del color de la temática seleccionada
    int tematica_color = 0;

    // Icono de la temática seleccionada
    Drawable tematica_icono;

    // Linear layout de la lista de temáticas
    LinearLayout linear_tematicas;

    // Variables adaptador listado
    AdaptadorItemPunto arrayAdapter;

    // ListViews
    ListView listado_recursos;

    // Municipio seleccionado
    ClaseMunicipio objMunicipio;

    // Array de puntos para mostrar en el listado
    ArrayList<ClasePunto> array_puntos = new ArrayList<>();

    // Array de municipios
    ArrayList<ClaseMunicipio> array_municipios = new ArrayList<>();

    // Array de botones
    ArrayList<AppCompatImageView> ArrayBotones = new ArrayList<>();

    // Array de todos los puntos de la APP
    ArrayList<ClasePunto> array_all_puntos = new ArrayList<>();
    /**
     * Points whose municipality id equals IdMunicipio; the theme buttons only check its size, to
     * choose between querying themed points and showing the no-points toast.
     */
    ArrayList<ClasePunto> array_all_puntos_municipio = new ArrayList<>();

    // Identificador del municipio seleccionado
    public String IdMunicipio;

    // Contrusctor vacío
    public FragmentFichaMunicipio() {
        /*
            Constructor vacío necesario para crear una instancia de la clase, evitando errores
         */
    }

    /**
     * Inflates the layout, loads the municipality and its data, and wires every listener. It
     * returns the root view with the information scroll visible, the theme list hidden and an
     * adapter over the still-empty array_puntos.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_ficha_municipio, container, false );

        // Obtención del contexto
        context = getActivity();

        // Obtener referencias de la vista con su identificador
        prefs = context.getSharedPreferences("MisDatos",Context.MODE_PRIVATE);

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The bar stays visible until the image step ends: on a cache hit, on a download success
        // or error, or at once when the municipality has no image name.
        mProgressBar.setVisibility(View.VISIBLE);
        Titulo_Municipio = (TextView) rootView.findViewById(R.id.nombre_municipio);
        ImagenMunicipio = (ImageView) rootView.findViewById(R.id.imagen_municipio);
        descripcion_municipio = (TextView) rootView.findViewById(R.id.descripcion_municipio);
        linear_tematicas = (LinearLayout) rootView.findViewById(R.id.linear_tematicas);
        // Only the information scroll shows at first; a theme button swaps the two, and
        // btn_info_municipio swaps them back.
        linear_tematicas.setVisibility(View.GONE);
        icono_tematica_sel = (AppCompatImageView) rootView.findViewById(R.id.icono_tematica_seleccionada);
        texto_tematica_sel = (AppCompatTextView) rootView.findViewById(R.id.texto_tematica_seleccionada);
        scroll_informacion = (ScrollView) rootView.findViewById(R.id.scroll_informacion);
        scroll_informacion.setVisibility(View.VISIBLE);

        // Obtener referencias de los menús
        menu = (MenuInferior) rootView.findViewById(R.id.menu_inferior_general);
        // The menu custom view owns the five theme buttons, so they are read from it through
        // getters instead of from rootView.
        menuMunicipio = (MenuMunicipio) rootView.findViewById(R.id.menu_inferior_municipio);
        btn_mapa = (FloatingActionButton) rootView.findViewById(R.id.btn_mapa);

        // Botón para volver a la información del municipio
        btn_info_municipio = (FloatingActionButton) rootView.findViewById(R.id.btn_info_municipio);

        // Botones del menú del municipio
        btn_fiestas = menuMunicipio.getBtn_fiestas();
        btn_castillo = menuMunicipio.getBtn_castillo();
        btn_informacion = menuMunicipio.getBtn_informacion();
        btn_montana = menuMunicipio.getBtn_montana();
        btn_flor = menuMunicipio.getBtn_flor();

        // Relleno el ArrayList de botones para el efecto onClick
        this.ArrayBotones.clear();
        this.ArrayBotones.add(btn_fiestas);
        this.ArrayBotones.add(btn_castillo);
        this.ArrayBotones.add(btn_informacion);
        this.ArrayBotones.add(btn_montana);
        this.ArrayBotones.add(btn_flor);

        // Guardar en array todos los puntos de la APP
        this.array_all_puntos.clear();
        // The returned list replaces the field, so the cleared list is discarded and every view
        // creation reloads all points from Constantes.
        this.array_all_puntos = getPuntos(this.context);
        Log.e("ALL_PUNTOS-->",""+array_all_puntos.size());

        // Guardar en array todos los municipios de la APP
        this.array_municipios.clear();
        this.array_municipios = getMunicipios(this.context);
        Log.e("ALL_MUNICIPIOS-->",""+array_municipios.size());

        // ListView - Puntos turísticos por municipio
        listado_recursos = (ListView) rootView.findViewById(R.id.listado_recursos);

        // Inicialización del adaptador
        arrayAdapter = new FragmentFichaMunicipio.AdaptadorItemPunto(getActivity());
        listado_recursos.setAdapter(arrayAdapter);

        // Obtener todos los puntos de un municipio concreto
        this.array_all_puntos_municipio.clear();
        // Linear filter over all points by municipality id; with 3 of 200 points sharing
        // IdMunicipio, this list ends with those 3 in their original order.
        for (int i= 0; i<this.array_all_puntos.size(); i++){
            if (this.array_all_puntos.get(i).getIdMunicipio().equals(IdMunicipio)){
                this.array_all_puntos_municipio.add(this.array_all_puntos.get(i));
            }
        }
        Log.e("PUNTOS_MUNI_COUNT-->",""+array_all_puntos_municipio.size());

        // Obtener municipio correspondiente al identificador seleccionado
        this.objMunicipio = getMunicipio(context, IdMunicipio);
        // objMunicipio is dereferenced here and by later listeners, so IdMunicipio has to match a
        // municipality that getMunicipio can find.
        Log.e("NOMBRE-->",""+objMunicipio.getNombreMunicipio());
        Log.e("IMAGEN-->",""+objMunicipio.getImagenMunicipio());

        // Rellenado de información
        Titulo_Municipio.setText(objMunicipio.getNombreMunicipio());

        /* Inicialización de cadena con descripción y datos adicionales */
        String DESCRIPCION = "<br>"+objMunicipio.getDescripcion();

        // The else branch keeps the spacing the same: with extension 120 the text is
        // "<br>desc<br><br>Extensión: 120 Km<sup>2</sup><br>Altitud: …", without it
        // "<br>desc<br><br>Altitud: …", so a blank line separates the description from the first
        // figure present.
        if (objMunicipio.getExtension() != null){
            DESCRIPCION += "<br><br>"+ "Extensión: " + objMunicipio.getExtension() + " Km<sup>2</sup>";
        }else{
            DESCRIPCION += "<br>";
        }
        if (objMunicipio.getAltitud() != null){
            DESCRIPCION += "<br>"+ "Altitud: " + objMunicipio.getAltitud() + " m.";
        }
        if (objMunicipio.getHabitantes() != null){
            DESCRIPCION += "<br>"+ "Habitantes: " + objMunicipio.getHabitantes();
        }
        if (objMunicipio.getDistancia() != null){
            DESCRIPCION += "<br>"+ "Distancia a la capital: " + objMunicipio.getDistancia() + " Km.";
        }

        Log.e("DESCRIPCION-->",""+DESCRIPCION);
        descripcion_municipio.setText(Html.fromHtml(DESCRIPCION));

        /* Comprobación de imagen en memoria interna */
        if(objMunicipio.getImagenMunicipio() != null) {
            // The image is looked up by its bare name in the cache directory; it is only
            // downloaded when no such file exists.
            File f = new File(context.getCacheDir(), objMunicipio.getImagenMunicipio());
            if (f.exists()){
                Log.e("IMG_MUNICIPIO","EXISTE");
                // The absolute path is parsed as a URI with no scheme, which ImageView treats as a
                // file path.
                ImagenMunicipio.setImageURI(Uri.parse(f.getAbsolutePath()));
                ImagenMunicipio.setScaleType(ImageView.ScaleType.FIT_XY);
                mProgressBar.setVisibility(View.GONE);
            }else{
                Log.e("IMG_MUNICIPIO","NO EXISTE");

                // Petición de la imagen asignada al valor "imagenMunicipio"
                RequestQueue queue_imagen_municipio = Constantes.colaUnaPeticion(context);
                // The download URL is the image base constant followed by the image name, e.g.
                // base + "foto.jpg".
                String URL_IMG = Constantes.imagenes_municipios_g + objMunicipio.getImagenMunicipio();
                Log.e("IMG_MUNICIPIO--->",""+URL_IMG);

                // Width and height 0 ask Volley not to downscale the bitmap, and RGB_565 stores
                // two bytes per pixel without alpha; Volley delivers both callbacks on the main
                // thread, so they can touch the views.
                ImageRequest ir = new ImageRequest(URL_IMG, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        /* Obtención de la imagen */
                        Uri ruta = Constantes.saveImageToInternalStorage(response, objMunicipio.getImagenMunicipio(), context);

                        /* Carga y escalado de la imagen */
                        ImagenMunicipio.setImageURI(ruta);
                        ImagenMunicipio.setScaleType(ImageView.ScaleType.FIT_XY);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the progress bar is hidden, and the image view keeps
                        // whatever the layout gave it.
                        error.printStackTrace();
                        mProgressBar.setVisibility(View.GONE);

                    }
                });

                // Añadir la petición a cola
                queue_imagen_municipio.add(ir);
            }
        }else{
            // Without an image name the app logo is shown centred instead of stretched like a
            // municipality photo.
            ImagenMunicipio.setImageDrawable(getResources().getDrawable(R.drawable.logo_descubrela));
            ImagenMunicipio.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mProgressBar.setVisibility(View.GONE);

        }

        /* Botón para ver el mapa de puntos del municipio seleccionado */
        btn_mapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The points are queried again through Constantes by the municipality's own id
                // instead of reusing array_all_puntos_municipio.
                final ArrayList<ClasePunto> array_puntos_municipio = getPuntosMunicipio(context,objMunicipio.getIdMunicipio());
                ArrayList<ClaseItem> array_items_mapa = new ArrayList<>();

                // Rellenado del arrayList que será pasado al mapa y que contiene los objetos con el formato que definimos y que muestra en su momento el mapa
                for (int i= 0; i<array_puntos_municipio.size(); i++){
                    ClaseItem item = new ClaseItem();
                    // Point ids are strings and are parsed to int here; a non-numeric id throws
                    // NumberFormatException inside the click.
                    item.setIdItem(Integer.parseInt(array_puntos_municipio.get(i).getIdPunto()));
                    item.setNombreItem(array_puntos_municipio.get(i).getNombrePunto());
                    item.setCoordsItem(array_puntos_municipio.get(i).getLocalizacion());

                    // Solo si hay categoría lo relleno
                    if (array_puntos_municipio.get(i).getArrayTematicaPunto().size() != 0){
                        item.setCategoriaItem(array_puntos_municipio.get(i).getArrayTematicaPunto().get(0));
                        array_items_mapa.add(item);
                    }
                }

                Log.e("ITEMS_COUNT-->",""+array_items_mapa.size());
                FragmentManager fragmentManager = getFragmentManager();

                // Creación del fragmento Mapa y envío de la colección de puntos que mostrará
                FragmentMapa fg_mapa = new FragmentMapa();
                // The items are handed over through a field before the transaction runs, so the
                // map fragment already holds them when it builds its view.
                fg_mapa.arrayItems = array_items_mapa;
                // replace removes this fragment from content_main, and addToBackStack lets Back
                // return to it.
                fragmentManager.beginTransaction().replace(R.id.content_main, fg_mapa,"MAPA").addToBackStack("menu_fragment").commit();
            }
        });

        // Only the visibility changes: the last chosen button keeps its blue tint and the list
        // keeps its rows for the next theme view.
        btn_info_municipio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroll_informacion.setVisibility(View.VISIBLE);
                linear_tematicas.setVisibility(View.GONE);
            }
        });

        /******** Interacción con los botones temáticos *********/

        // Botón de fiestas
        btn_fiestas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PUNTOS_TOTALES-->",""+array_all_puntos.size());

                // Each theme listener runs the same steps. The theme id passed to Constantes is
                // the texto_tematicas index plus one: fiestas uses index 0 with id "1", and
                // castillo uses index 3 with id "4".
                CambiarColorBotones(btn_fiestas,ArrayBotones);
                // Clearing first means a municipality with no points shows the toast over an empty
                // list instead of the previous theme's rows.
                array_puntos.clear();
                scroll_informacion.setVisibility(View.GONE);
                linear_tematicas.setVisibility(View.VISIBLE);
                texto_tematica_sel.setText(Constantes.texto_tematicas[0]);
                tematica_color = getColoresTematica("1",context)[0];
                tematica_icono = getIconoTematica("1",context);
                texto_tematica_sel.setTextColor(tematica_color);
                icono_tematica_sel.setImageDrawable(tematica_icono);

                if (array_all_puntos_municipio.size() != 0){

                    // array_puntos is replaced by a new list instead of being filled. That is why
                    // a new adapter is built below, since the adapter constructor binds whatever
                    // list the field refers to at that moment.
                    array_puntos = getPuntosTematicaMunicipio(context,"1",objMunicipio.getIdMunicipio());
                    Log.e("PUNTOS_FIESTA-->",""+array_puntos.size());

                }else{
                    Toast.makeText(context, R.string.no_puntos, Toast.LENGTH_SHORT).show();
                }

                // Inicialización del adaptador
                arrayAdapter = new FragmentFichaMunicipio.AdaptadorItemPunto(getActivity());
                listado_recursos.setAdapter(arrayAdapter);
                // A fresh adapter already reads its list, so this notify only repeats that state.
                arrayAdapter.notifyDataSetChanged();
            }
        });

        // Botón de castillos
        btn_castillo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CambiarColorBotones(btn_castillo,ArrayBotones);
                array_puntos.clear();
                scroll_informacion.setVisibility(View.GONE);
                linear_tematicas.setVisibility(View.VISIBLE);
                texto_tematica_sel.setText(Constantes.texto_tematicas[3]);
                tematica_color = getColoresTematica("4",context)[0];
                tematica_icono = getIconoTematica("4",context);
                texto_tematica_sel.setTextColor(tematica_color);
                icono_tematica_sel.setImageDrawable(tematica_icono);

                if (array_all_puntos_municipio.size() != 0){
                    array_puntos = getPuntosTematicaMunicipio(context,"4",objMunicipio.getIdMunicipio());
                    Log.e("PUNTOS_CASTILLO-->",""+array_puntos.size());
                }else{
                    Toast.makeText(context, R.string.no_puntos, Toast.LENGTH_SHORT).show();
                }

                // Inicialización del adaptador
                arrayAdapter = new FragmentFichaMunicipio.AdaptadorItemPunto(getActivity());
                listado_recursos.setAdapter(arrayAdapter);
                arrayAdapter.notifyDataSetChanged();
            }
        });

        // Botón de información
        btn_informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CambiarColorBotones(btn_informacion,ArrayBotones);
                array_puntos.clear();
                scroll_informacion.setVisibility(View.GONE);
                linear_tematicas.setVisibility(View.VISIBLE);
                // Information theme: index 1 with id "2".
                texto_tematica_sel.setText(Constantes.texto_tematicas[1]);
                tematica_color = getColoresTematica("2",context)[0];
                tematica_icono = getIconoTematica("2",context);
                texto_tematica_sel.setTextColor(tematica_color);
                icono_tematica_sel.setImageDrawable(tematica_icono);

                if (array_all_puntos_municipio.size() != 0){

                    array_puntos = getPuntosTematicaMunicipio(context,"2",objMunicipio.getIdMunicipio());
                    Log.e("PUNTOS_INFO-->",""+array_puntos.size());

                }else{
                    Toast.makeText(context, R.string.no_puntos, Toast.LENGTH_SHORT).show();
                }

                // Inicialización del adaptador
                arrayAdapter = new FragmentFichaMunicipio.AdaptadorItemPunto(getActivity());
                listado_recursos.setAdapter(arrayAdapter);
                arrayAdapter.notifyDataSetChanged();

            }
        });

        // Botón de montaña
        btn_montana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CambiarColorBotones(btn_montana,ArrayBotones);
                array_puntos.clear();
                scroll_informacion.setVisibility(View.GONE);
                linear_tematicas.setVisibility(View.VISIBLE);
                // Mountain theme: index 4 with id "5".
                texto_tematica_sel.setText(Constantes.texto_tematicas[4]);
                tematica_color = getColoresTematica("5",context)[0];
                tematica_icono = getIconoTematica("5",context);
                texto_tematica_sel.setTextColor(tematica_color);
                icono_tematica_sel.setImageDrawable(tematica_icono);

                if (array_all_puntos_municipio.size() != 0){
                    array_puntos = getPuntosTematicaMunicipio(context,"5",objMunicipio.getIdMunicipio());
                    Log.e("PUNTOS_MONTAÑA-->",""+array_puntos.size());
                }else{
                    Toast.makeText(context, R.string.no_puntos, Toast.LENGTH_SHORT).show();
                }

                // Inicialización del adaptador
                arrayAdapter = new FragmentFichaMunicipio.AdaptadorItemPunto(getActivity());
                listado_recursos.setAdapter(arrayAdapter);
                arrayAdapter.notifyDataSetChanged();
            }
        });

        // Botón de flor
        btn_flor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CambiarColorBotones(btn_flor,ArrayBotones);
                array_puntos.clear();
                scroll_informacion.setVisibility(View.GONE);
                linear_tematicas.setVisibility(View.VISIBLE);
                // Flower theme: index 2 with id "3"; the log line below reuses the mountain tag.
                texto_tematica_sel.setText(Constantes.texto_tematicas[2]);
                tematica_color = getColoresTematica("3",context)[0];
                tematica_icono = getIconoTematica("3",context);
                texto_tematica_sel.setTextColor(tematica_color);
                icono_tematica_sel.setImageDrawable(tematica_icono);

                if (array_all_puntos_municipio.size() != 0){
                    array_puntos = getPuntosTematicaMunicipio(context,"3",objMunicipio.getIdMunicipio());
                    Log.e("PUNTOS_MONTAÑA-->",""+array_puntos.size());
                }else{
                    Toast.makeText(context, R.string.no_puntos, Toast.LENGTH_SHORT).show();
                }

                // Inicialización del adaptador
                arrayAdapter = new FragmentFichaMunicipio.AdaptadorItemPunto(getActivity());
                listado_recursos.setAdapter(arrayAdapter);
                arrayAdapter.notifyDataSetChanged();
            }
        });

        /********* Interacción con el ListView **********/

        listado_recursos = (ListView) rootView.findViewById(R.id.listado_recursos);
        // Inicialización del adaptador
        arrayAdapter = new FragmentFichaMunicipio.AdaptadorItemPunto(getActivity());
        listado_recursos.setAdapter(arrayAdapter);

        return rootView;
    }

    /*
        Adaptador con el listado de puntos
     */

    public class AdaptadorItemPunto extends ArrayAdapter<ClasePunto> {
        /**
         * Shadows the fragment's context field inside the adapter; getLayoutInflater below needs
         * an Activity.
         */
        Activity context;

        /**
         * Passes the fragment's current array_puntos list as the backing data, so this adapter
         * shows only that list; a later reassignment of the field does not reach it.
         */
        AdaptadorItemPunto(Activity context) {
            super(context, R.layout.item_municipio, array_puntos);
            this.context = context;
        }

        /**
         * Recycled rows keep a ViewHolder in their tag, so findViewById runs only when a row is
         * first inflated.
         */
        @Override
        // Pongo el nombre del punto en el texto de cada elemento
        public View getView(final int position, View view, ViewGroup parent) {
            View item = view;
            LayoutInflater inflater = context.getLayoutInflater();
            ViewHolder viewHolder = null;
            if (item == null) {
                item = inflater.inflate(R.layout.item_municipio, parent, false);
                viewHolder = new ViewHolder();
                // The row layout reuses the nombre_municipio id for the point name.
                viewHolder.titulo_item = (TextView) item.findViewById(R.id.nombre_municipio);
                viewHolder.position = position;
                item.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) item.getTag();
            }

            ClasePunto item_modelo = getItem(position);
            viewHolder.titulo_item.setText(item_modelo.getNombrePunto());
            viewHolder.position = position;
            // The listener is set on the whole ListView during each getView call. A click reads
            // array_puntos at the tapped position at that moment, which matches the shown rows
            // while the field and the adapter refer to the same list.
            listado_recursos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                    Log.e("ITEM_PULSADO--->", array_puntos.get(pos).getNombrePunto() +"|"+array_puntos.get(pos).getIdPunto());

                    // Crear variable de gestor de fragmentos
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                    FichaInformacion objFragmentFicha = new FichaInformacion();
                    // The point is passed through a field before the transaction commits, so the
                    // detail fragment has it when it builds its view.
                    objFragmentFicha.objPunto = array_puntos.get(pos);
                    // Replaces content_main with the detail fragment and adds the change to the
                    // back stack, so Back returns to this list.
                    fragmentManager.beginTransaction().replace(R.id.content_main, objFragmentFicha, "LISTADO_PUNTOS").addToBackStack("menu_fragment").commit();
                }
            });
            return (item);
        }
    }

    // Declaración de la clase para las vistas del adaptador
    static class ViewHolder {
        /**
         * Name text of one row, looked up once when the row is inflated.
         */
        TextView titulo_item;
        int position;
    }

    /***** Función que cambia el color del botón/icono seleccionado *****/
    public void CambiarColorBotones(AppCompatImageView boton_seleccionado, ArrayList<AppCompatImageView> list_botones){
        // Compares by view id, tints the chosen button blue_shadow and every other one white;
        // pressing fiestas gives one blue tint and four white ones.
        for (int i=0; i<list_botones.size(); i++){
            if (boton_seleccionado.getId() == list_botones.get(i).getId()){
                Drawable d = list_botones.get(i).getDrawable();
                // setTint changes the drawable the view holds, so the colour stays until this
                // method runs again.
                DrawableCompat.setTint(d, ContextCompat.getColor(context, R.color.blue_shadow));
            }else{
                Drawable d = list_botones.get(i).getDrawable();
                DrawableCompat.setTint(d, ContextCompat.getColor(context, R.color.white));
            }
        }
    }

}
