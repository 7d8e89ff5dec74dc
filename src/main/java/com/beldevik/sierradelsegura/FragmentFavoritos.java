/*
 * Lists the user's saved favourite points and routes, and lets the user open or delete each one.
 * onCreateView reads every entry of the "Favoritos" preferences file and matches each entry
 * against the full point and route catalogs from Constantes to build array_favoritos. The list
 * view shows that list through AdaptadorItemFavorito. A tap on a row replaces the main content
 * with the matching detail screen. Deleting a row removes the preference key and the list element
 * together, so the screen and the stored favourites stay in step without reloading.
 */
package com.beldevik.sierradelsegura;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beldevik.sierradelsegura.Menus.MenuInferior;
import com.beldevik.sierradelsegura.clases.ClaseItem;
import com.beldevik.sierradelsegura.clases.ClasePunto;
import com.beldevik.sierradelsegura.clases.ClaseRuta;
import com.beldevik.sierradelsegura.utils.Constantes;

import java.util.ArrayList;
import java.util.Map;

public class FragmentFavoritos extends Fragment {

    /**
     * Kept in fields so the row click handler and the adapter's delete dialog can reach the
     * catalogs, the preferences editor and the favourites list after onCreateView returns.
     */
    View rootView;
    MenuInferior menu;
    Context context;
    ListView listado_favoritos;
    SharedPreferences prefs_favoritos;
    SharedPreferences.Editor editor_favoritos;
    /**
     * Full catalogs, used only to turn a stored id into a display name and to check that an id
     * still exists before its key is removed.
     */
    ArrayList<ClasePunto> array_all_puntos = new ArrayList<>();
    ArrayList<ClaseRuta> array_all_rutas = new ArrayList<>();
    /**
     * Backing list of the adapter: the adapter is built on this same list object, so any change to
     * it shows up after notifyDataSetChanged.
     */
    ArrayList<ClaseItem> array_favoritos = new ArrayList<>();
    AdaptadorItemFavorito arrayAdapter;

    public FragmentFavoritos() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favoritos, container, false);

        context = this.getActivity();

        // FragmentFichaRuta writes to the same "Favoritos" file, so both names must stay identical.
        prefs_favoritos = context.getSharedPreferences("Favoritos", Context.MODE_PRIVATE);
        editor_favoritos = prefs_favoritos.edit();

        menu = (MenuInferior) rootView.findViewById(R.id.menu_inferior);

        listado_favoritos = (ListView) rootView.findViewById(R.id.lista_favoritos);

        // The lists are cleared and then replaced by the fresh catalogs, so a view recreated from
        // the back stack does not pile up old items.
        array_all_puntos.clear();
        array_all_puntos = Constantes.getPuntos(context);

        array_all_rutas.clear();
        array_all_rutas = Constantes.getRutas(context);

        array_favoritos.clear();

        // An empty preferences file shows a short notice, and the adapter is still attached over
        // the empty list.
        if(prefs_favoritos.getAll().size() != 0) {
            Map<String, ?> keys = prefs_favoritos.getAll();

            for (Map.Entry<String, ?> entry : keys.entrySet()) {

                Log.e("FAVORITOS-->", entry.getKey() + ": " + entry.getValue().toString());

                // Keys have the form "<type>_<id>" and the value holds the id alone. For example,
                // "R_12" mapped to "12" splits into ["R", "12"].
                String[] partes = entry.getKey().split("_");

                ClaseItem objItem = new ClaseItem();

                Log.e("TIPO-->", "" + partes[0]);

                // Only the prefix "P" marks a point. Every other prefix, including "R", is
                // searched as a route. Type 1 means point and type 2 means route, and the click
                // and delete code branch on these numbers.
                if (partes[0].trim().equals("P")) {

                    for (int j = 0; j < array_all_puntos.size(); j++) {

                        if (array_all_puntos.get(j).getIdPunto().equals(entry.getValue().toString())) {

                            // The id is parsed as an int, so the stored value must be numeric, or
                            // parseInt throws NumberFormatException.
                            objItem.setIdItem(Integer.parseInt(entry.getValue().toString()));
                            objItem.setTipo_item(1);
                            objItem.setNombreItem(array_all_puntos.get(j).getNombrePunto());

                        }
                    }
                } else {

                    for (int j = 0; j < array_all_rutas.size(); j++) {

                        if (array_all_rutas.get(j).getIdRuta().equals(entry.getValue().toString())) {

                            objItem.setIdItem(Integer.parseInt(entry.getValue().toString()));
                            objItem.setTipo_item(2);
                            objItem.setNombreItem(array_all_rutas.get(j).getNombreRuta());

                        }
                    }
                }

                array_favoritos.add(objItem);

            }
        } else{
            Toast.makeText(context, R.string.no_existen_favoritos, Toast.LENGTH_SHORT).show();
        }

        arrayAdapter = new AdaptadorItemFavorito(getActivity());
        listado_favoritos.setAdapter(arrayAdapter);

        listado_favoritos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Log.e("ITEM_PULSADO--->", array_favoritos.get(position).getNombreItem()
                        + "|" + array_favoritos.get(position).getIdItem() + "|" + array_favoritos.get(position).getTipo_item());

                // The detail screen gets its object through a public field set before the
                // transaction. It replaces R.id.content_main and goes on the back stack, so Back
                // returns to this list.
                if(array_favoritos.get(position).getTipo_item() == 1) {

                    // The int id is turned back into a String with + "" because
                    // Constantes.getPunto and getRuta look items up by string id.
                    ClasePunto objPunto = Constantes.getPunto(context, array_favoritos.get(position).getIdItem() + "");

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FichaInformacion next = new FichaInformacion();
                    next.objPunto = objPunto;
                    fragmentManager.beginTransaction().replace(R.id.content_main, next, "LISTADO_PUNTOS")
                            .addToBackStack("menu_fragment").commit();

                } else{

                    ClaseRuta objRuta = Constantes.getRuta(context, array_favoritos.get(position).getIdItem() + "");

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentFichaRuta next = new FragmentFichaRuta();
                    next.objRuta = objRuta;
                    fragmentManager.beginTransaction().replace(R.id.content_main, next, "LISTADO_RUTAS")
                            .addToBackStack("menu_fragment").commit();

                }
            }
        });

        return rootView;
    }

    /**
     * Inner, not static, so it can reach array_favoritos, the catalogs, the editor and the outer
     * arrayAdapter field used after a delete.
     */
    public class AdaptadorItemFavorito extends ArrayAdapter<ClaseItem>{

        Activity context;

        AdaptadorItemFavorito(Activity context){
            super(context, R.layout.item_favorito, array_favoritos);
            this.context = context;
        }

        /**
         * Recycles rows through the ViewHolder stored in the view tag, so findViewById runs only
         * when a new row is inflated. The title and the delete listener are rebound on every call,
         * because a recycled row may now show another position.
         */
        public View getView(final int position, View convertView, final ViewGroup parent){

            LayoutInflater inf = context.getLayoutInflater();

            View listItem = convertView;

            ViewHolder viewHolder = null;

            if (listItem == null) {
                listItem = inf.inflate(R.layout.item_favorito, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.titulo_item = (TextView) listItem.findViewById(R.id.nombre_municipio);
                viewHolder.imagen = (ImageView) listItem.findViewById(R.id.ico_delete);

                viewHolder.position = position;

                listItem.setTag(viewHolder);

            } else{
                viewHolder = (ViewHolder) listItem.getTag();
            }

            ClaseItem objItem = getItem(position);

            viewHolder.titulo_item.setText(objItem.getNombreItem());

            viewHolder.position = position;

            // The listener captures this call's final position. The dialog therefore acts on the
            // item that was on that row when it was last bound.
            viewHolder.imagen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(context)
                            .setTitle(R.string.title_eliminar)
                            .setIcon(R.drawable.ico_favoritos)
                            .setMessage(R.string.eliminar)
                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    Log.e("ELIMINAR-->", "ID:" + array_favoritos.get(position).getIdItem() + "||TIPO:" + array_favoritos.get(position).getTipo_item());

                                    // Rebuilds the key from the type and id ("P_" + id or "R_" +
                                    // id). It removes the key only if that id still exists in the
                                    // matching catalog.
                                    if(array_favoritos.get(position).getTipo_item() == 1){

                                        for(int j = 0; j < array_all_puntos.size(); j++){
                                            if(array_all_puntos.get(j).getIdPunto().equals(array_favoritos.get(position).getIdItem() + "")){
                                                editor_favoritos.remove("P_" + array_favoritos.get(position).getIdItem());
                                                editor_favoritos.apply();
                                                editor_favoritos.commit();
                                            }
                                        }

                                    } else{
                                        for(int j = 0; j < array_all_rutas.size(); j++){
                                            if(array_all_rutas.get(j).getIdRuta().equals(array_favoritos.get(position).getIdItem() + "")){
                                                editor_favoritos.remove("R_" + array_favoritos.get(position).getIdItem());
                                                editor_favoritos.apply();
                                                editor_favoritos.commit();
                                            }
                                        }
                                    }

                                    // The list element is removed after the preference key, and
                                    // the adapter is notified, so the row disappears right away.
                                    array_favoritos.remove(position);
                                    arrayAdapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("NO", null)
                            .show();


                }
            });

            return(listItem);
        }
    }

    /**
     * Static, so it holds no reference to the fragment. Instances are attached to row views with
     * setTag and read back with getTag.
     */
    static class ViewHolder {
        TextView titulo_item;
        ImageView imagen;
        ProgressBar spinner;
        int position;
    }

}
