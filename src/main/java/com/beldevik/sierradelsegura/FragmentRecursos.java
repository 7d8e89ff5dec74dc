/*
 * Top-level list of themes. onCreateView loads the themes from Constantes and builds parallel
 * arrays of names and icons in the same order. It shows them through CustomList, and a tap opens
 * FragmentRecursoListado for the theme at the tapped position, passing its name and id.
 */
package com.beldevik.sierradelsegura;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevik.sierradelsegura.Menus.MenuInferior;
import com.beldevik.sierradelsegura.utils.Constantes;

import java.util.ArrayList;

public class FragmentRecursos extends Fragment {

    View rootView;
    MenuInferior menu;
    ListView listado_recursos;
    Context context;

    /**
     * Index i here, textos[i] and iconos[i] describe the same theme, which is what lets a click
     * position find its theme.
     */
    ArrayList<ClaseTematica> array_tematicas = new ArrayList<ClaseTematica>();
    CustomList adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_recursos, container, false);

        context = getActivity();

        menu = (MenuInferior) rootView.findViewById(R.id.menu_inferior);

        listado_recursos = (ListView) rootView.findViewById(R.id.listado_recursos);


        array_tematicas = Constantes.getTematicas(context);

        Log.e("TEMATICAS_COUNT-->",""+array_tematicas.size());

        // Sized to the theme count. An empty theme list gives empty arrays and an empty ListView.
        String[] textos = new String[array_tematicas.size()];
        Drawable[] iconos = new Drawable[array_tematicas.size()];

        for (int i = 0; i < array_tematicas.size(); i++){
            textos[i] = array_tematicas.get(i).getNombreTematica();
            // The icon is looked up by theme id, the same lookup the sub-theme screen uses for its
            // header icon.
            iconos[i] = Constantes.getIconoTematica(array_tematicas.get(i).getIdTematica(), context);
        }
        for (int i = 0; i < textos.length; i++){
            Log.e("TITULOS-->", ""+textos[i]);
            Log.e("ICONOS-->", ""+iconos[i]);
        }


        adapter = new CustomList(getActivity(), textos, iconos);
        listado_recursos.setAdapter(adapter);

        // The ListView position equals the index in array_tematicas because the adapter's rows
        // come from textos in the same order.
        listado_recursos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentRecursoListado listado = new FragmentRecursoListado();
                // Set as public fields before commit; FragmentRecursoListado saves them itself so
                // they survive recreation.
                listado.NombreTematica = array_tematicas.get(position).getNombreTematica();
                listado.IdTematica = array_tematicas.get(position).getIdTematica();
                // Added to the back stack, so back returns to this theme list.
                fm.beginTransaction().replace(R.id.content_main, listado, "RECURSOS").addToBackStack("menu_fragment").commit();
            }
        });

        return rootView;
    }



    /**
     * An ArrayAdapter over the theme names with a parallel icon array. getView indexes both by
     * position, so the arrays must have the same length.
     */
    public class CustomList extends ArrayAdapter<String>{

        private final Activity context;
        private final String[] textos;
        private final Drawable[] iconos;

        public CustomList(Activity context, String[] textos, Drawable[] iconos) {
            super(context, R.layout.item_recurso, textos);
            this.context = context;
            this.textos = textos;
            this.iconos = iconos;

        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // Each call builds a fresh row from item_recurso and fills its name and icon for the
            // given position.
            View rowView= inflater.inflate(R.layout.item_recurso, parent, false);
            TextView titulo_recurso = (TextView) rowView.findViewById(R.id.nombre_recurso);
            AppCompatImageView icono_recurso = (AppCompatImageView) rowView.findViewById(R.id.ico_recurso);
            titulo_recurso.setText(textos[position]);
            icono_recurso.setImageDrawable(iconos[position]);



            return rowView;
        }
    }


}
