/*
 * Lists the points found by a search, one name per row, and opens FichaInformacion for the tapped
 * point. The caller sets array_resultados before the fragment is shown. That list is saved and
 * restored with the instance state and serves directly as the adapter's data. A tap passes the
 * chosen point to the detail screen and adds the step to the back stack.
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

import com.beldevik.sierradelsegura.Menus.MenuInferior;
import com.beldevik.sierradelsegura.clases.ClasePunto;

import java.util.ArrayList;

public class FragmentBuscadorResultados extends Fragment {
    Context context;
    View rootView;
    MenuInferior menu;
    ListView lista_resultados;
    public ArrayList<ClasePunto> array_resultados;
    public FragmentBuscadorResultados() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen recreated by the system gets back what its caller had set.
        if (savedInstanceState != null) {
            // The cast is unchecked; it relies on onSaveInstanceState having stored an ArrayList
            // of ClasePunto under this key.
            array_resultados = (ArrayList<ClasePunto>) savedInstanceState.getSerializable("array_resultados");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("array_resultados", array_resultados);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_buscador_resultados, container, false);
        context = getActivity();
        lista_resultados = (ListView) rootView.findViewById(R.id.lista_resultados);

        // prepare the ListView
        AdaptadorItemPunto adaptador = new AdaptadorItemPunto(getActivity());
        lista_resultados.setAdapter(adaptador);

        return rootView;
    }

    public class AdaptadorItemPunto extends ArrayAdapter<ClasePunto> {

        Activity context;
        AdaptadorItemPunto(Activity context) {
            // The adapter wraps array_resultados itself, so the row count and items come straight
            // from the caller's list.
            super(context, R.layout.item_municipio, array_resultados);
            this.context = context;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            FragmentFichaMunicipio.ViewHolder holder;
            LayoutInflater inflater = context.getLayoutInflater();

            // A row is inflated only when there is no view to reuse; the holder stored as the
            // view's tag keeps the title view, so recycled rows skip findViewById.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.item_municipio, parent, false);
                holder = new FragmentFichaMunicipio.ViewHolder();
                holder.titulo_item = (TextView) convertView.findViewById(R.id.nombre_municipio);

                holder.position = position;
                convertView.setTag(holder);
            }
            else
            {
                holder = (FragmentFichaMunicipio.ViewHolder) convertView.getTag();
            }

            ClasePunto punto = getItem(position);

            holder.titulo_item.setText(punto.getNombrePunto());
            holder.position = position;

            // al pulsar un resultado se abre su ficha de información
            lista_resultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    Log.e("ITEM_PULSADO--->", array_resultados.get(position).getNombrePunto() + "|" + array_resultados.get(position).getIdPunto());

                    FragmentManager fragment_manager = getActivity().getSupportFragmentManager();
                    FichaInformacion ficha = new FichaInformacion();
                    // The chosen point is passed by field; FichaInformacion keeps it in its saved
                    // state when it is recreated.
                    ficha.objPunto = array_resultados.get(position);
                    fragment_manager.beginTransaction()
                            .replace(R.id.content_main, ficha, "LISTADO_PUNTOS")
                            .addToBackStack("menu_fragment")
                            .commit();
                }
            });
            return convertView;
        }
    }

    static class ViewHolder
    {
        TextView titulo_item;
        int position;
    }
}
