/*
 * Shows the municipalities in a ListView inside the fragment_municipios layout and, on a tap,
 * replaces the main content with that municipality's card, adding the change to the back stack so
 * Back returns to the list. onCreateView loads the list into array_municipios before building the
 * adapter, which keeps that list and recycles row views through a ViewHolder.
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
import com.beldevik.sierradelsegura.clases.ClaseMunicipio;
import com.beldevik.sierradelsegura.utils.Constantes;

import java.util.ArrayList;

/**
 * Lists the municipalities returned by Constantes.getMunicipios and opens FragmentFichaMunicipio
 * for the tapped one.
 */
public class FragmentMunicipios extends Fragment {
    View rootView;
    ListView listado_municipios;
    Context context;
    MenuInferior menu;
    ArrayList<ClaseMunicipio> array_municipios = new ArrayList<ClaseMunicipio>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_municipios, container, false);
        context = getActivity();
        menu = (MenuInferior) rootView.findViewById(R.id.menu_inferior);
        listado_municipios = (ListView) rootView.findViewById(R.id.lista_municipios);

        // Must run before the adapter is built: the adapter takes the list held by
        // array_municipios at that moment, and a later reassignment would not reach it.
        array_municipios = Constantes.getMunicipios(context);
        listado_municipios.setAdapter(new AdaptadorItemMunicipio(getActivity()));
        listado_municipios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logs the tapped name and id, joined by "|".
                Log.e("ITEM_PULSADO--->", array_municipios.get(position).getNombreMunicipio() + "|" + array_municipios.get(position).getIdMunicipio());
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentFichaMunicipio ficha = new FragmentFichaMunicipio();
                // Only the id is handed to the card.
                ficha.IdMunicipio = array_municipios.get(position).getIdMunicipio();
                fragmentManager.beginTransaction().replace(R.id.content_main, ficha, "FICHA_MUNICIPIO").addToBackStack("menu_fragment").commit();
            }
        });

        return rootView;
    }

    /**
     * Not static, so the constructor can pass the enclosing fragment's array_municipios.
     */
    public class AdaptadorItemMunicipio extends ArrayAdapter<ClaseMunicipio> {

        /**
         * An Activity, not a plain Context, because getView needs its getLayoutInflater.
         */
        Activity context;

        AdaptadorItemMunicipio(Activity context) {
            super(context, R.layout.item_municipio, array_municipios);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView;
            ViewHolder holder;
            // A null convertView means no row to recycle: inflate one and cache its TextView in a
            // holder stored as the view's tag, so reused rows skip findViewById.
            if (item == null) {
                item = context.getLayoutInflater().inflate(R.layout.item_municipio, parent, false);
                holder = new ViewHolder();
                holder.titulo_item = (TextView) item.findViewById(R.id.nombre_municipio);
                item.setTag(holder);
            } else {
                holder = (ViewHolder) item.getTag();
            }
            // Always rewrites the text, since a recycled row still shows the name of the row it
            // last held.
            holder.titulo_item.setText(getItem(position).getNombreMunicipio());
            holder.position = position;

            return (item);
        }
    }

    static class ViewHolder {
        TextView titulo_item;
        int position;
    }
}
