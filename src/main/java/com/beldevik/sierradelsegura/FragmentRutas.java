/*
 * Shows the routes returned by Constantes.getRutas in a ListView and opens a FragmentFichaRuta for
 * the tapped route. The inner adapter and the click listener both read array_rutas, so a list
 * position is also an index into that array. When the list is empty, only a toast is shown and no
 * adapter or listener is set.
 */
package com.beldevik.sierradelsegura;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldevik.sierradelsegura.Menus.MenuInferior;
import com.beldevik.sierradelsegura.clases.ClaseRuta;
import com.beldevik.sierradelsegura.utils.Constantes;

import java.util.ArrayList;

public class FragmentRutas extends Fragment {
    View rootView;
    ListView listado_rutas;
    Context context;
    MenuInferior menu;
    ArrayList<ClaseRuta> array_rutas = new ArrayList<ClaseRuta>();
    AdaptadorItemRuta arrayAdapter;
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_rutas, container, false);
        context = getActivity();
        menu = (MenuInferior) rootView.findViewById(R.id.menu_inferior);
        listado_rutas = (ListView) rootView.findViewById(R.id.lista_rutas);

        array_rutas.clear();
        // array_rutas now points to whatever list getRutas returns, so the adapter must be built
        // after this line to be backed by it; size() is called on it next, so getRutas must not
        // return null.
        array_rutas = Constantes.getRutas(context);
        if (array_rutas.size() == 0) {
            Toast.makeText(context, "No routes", Toast.LENGTH_LONG).show();
        } else {
            arrayAdapter = new AdaptadorItemRuta(getActivity());
            listado_rutas.setAdapter(arrayAdapter);
            listado_rutas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("ITEM_PULSADO--->", array_rutas.get(position).getNombreRuta() + "|" + array_rutas.get(position).getIdRuta());
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentFichaRuta ficha = new FragmentFichaRuta();
                    ficha.objRuta = array_rutas.get(position);
                    // The route card takes the place of the list in content_main, and the back
                    // stack entry lets Back bring the list back.
                    fragmentManager.beginTransaction().replace(R.id.content_main, ficha, "LISTADO_RUTAS").addToBackStack("menu_fragment").commit();
                }
            });
        }

        return rootView;
    }

    /**
     * The super call binds the adapter to the list array_rutas holds at construction, so
     * getItem(position) returns the same route the click listener picks for that position.
     */
    public class AdaptadorItemRuta extends ArrayAdapter<ClaseRuta> {

        Activity context;

        AdaptadorItemRuta(Activity context) {
            super(context, R.layout.item_favorito, array_rutas);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View item = convertView;
            final ViewHolder holder;
            LayoutInflater inflater = context.getLayoutInflater();
            // A row is inflated and its title view looked up only when there is no recycled view;
            // a recycled row brings its ViewHolder back through the tag, so findViewById runs once
            // per row view.
            if (convertView == null) {

                item = inflater.inflate(R.layout.item_recurso, parent, false);
                holder = new ViewHolder();
                holder.titulo_item = (TextView) item.findViewById(R.id.nombre_recurso);
                holder.position = position;
                item.setTag(holder);
            } else {
                holder = (ViewHolder) item.getTag();
            }
            final ClaseRuta ruta = getItem(position);
            holder.titulo_item.setText(ruta.getNombreRuta());
            // This is set again on every bind because a recycled row may now show a different
            // position than the one it was created for.
            holder.position = position;

            return (item);

        }

    }

    /**
     * Holds the title view and the last bound position of one row, stored as that row's tag.
     */
    static class ViewHolder {
        TextView titulo_item;
        int position;


    }
}
