/*
 * Builds the search screen, which offers two searches over the full list of points loaded from
 * Constantes. One is a case-insensitive match on the point name; the other filters by a
 * municipality picked in a spinner, a theme picked in a radio group, or both. The listener
 * callbacks share state through fields: checked holds the chosen theme id and the spinner's
 * current item names the municipality. A search that opens results fills array_puntos_encontrados
 * and replaces the main content with a FragmentBuscadorResultados that receives that list, adding
 * the step to the back stack.
 */
package com.beldevik.sierradelsegura;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.beldevik.sierradelsegura.Menus.MenuInferior;
import com.beldevik.sierradelsegura.clases.ClaseMunicipio;
import com.beldevik.sierradelsegura.clases.ClasePunto;
import com.beldevik.sierradelsegura.utils.Constantes;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentBuscador extends Fragment {
    AppCompatImageView btn_buscar_inferior,btn_buscar_texto,btn_borrar_inferior;
    Context context;
    View rootView;
    MenuInferior menu;
    EditText campo_buscar;
    Spinner spinner_municipios;
    ArrayList<ClaseTematica> array_tematicas = new ArrayList<>();
    ArrayList<ClaseMunicipio> array_all_municipios = new ArrayList<>();
    ArrayList<ClasePunto> array_all_puntos = new ArrayList<>();
    ArrayList<ClasePunto> array_puntos_encontrados = new ArrayList<>();
    HashMap<String,String> hashMapMunicipios = new HashMap<>();
    RadioGroup radiogroup_buscador;
    /**
     * Theme id chosen in the radio group, from 1 to 5; 0 means no theme and is set at start and by
     * the clear button.
     */
    int checked = 0;
    String id_municipio = "Municipio";
    /**
     * Spinner labels: index 0 is the placeholder Municipio, and index i is the name of the
     * municipality at position i-1 in array_all_municipios.
     */
    String[] spinnerArray = null;
    public FragmentBuscador() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_buscador, container, false);
        context = getActivity();
        menu = (MenuInferior) rootView.findViewById(R.id.menu_inferior);
        // All points are loaded once each time the view is created, and both searches filter this
        // list in memory.
        array_all_puntos = Constantes.getPuntos(context);
        radiogroup_buscador = (RadioGroup) rootView.findViewById(R.id.radiogroup_buscador);
        campo_buscar = (EditText) rootView.findViewById(R.id.campo_buscar);
        btn_buscar_texto = (AppCompatImageView) rootView.findViewById(R.id.btn_buscar);

        btn_borrar_inferior = (AppCompatImageView) rootView.findViewById(R.id.btn_borrar_inferior);
        btn_borrar_inferior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                campo_buscar.setText("");
                // clearCheck reports -1 to the change listener, which matches no case there, so
                // checked has to be reset to 0 by hand.
                radiogroup_buscador.clearCheck();
                checked = 0;
                // Index 0 is the placeholder, which matches no municipality name unless one is
                // called Municipio, so the next filter search runs without a municipality.
                spinner_municipios.setSelection(0);
            }
        });

        btn_buscar_texto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each search empties and refills this one list object, which is handed to the
                // results screen without being copied.
                array_puntos_encontrados.clear();

                if (campo_buscar.getText().toString().length() == 0) {
                    Toast.makeText(context, R.string.campo_vacio,Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < array_all_puntos.size(); i++) {

                        // Matching is a case-insensitive substring test on the point name; for
                        // example, typing cast finds Castillo.
                        if (array_all_puntos.get(i).getNombrePunto().toLowerCase().contains(campo_buscar.getText().toString().toLowerCase())) {
                            array_puntos_encontrados.add(array_all_puntos.get(i));
                        }
                    }
                }

                if(array_puntos_encontrados.size()!=0) {
                    FragmentManager fragment_manager = getActivity().getSupportFragmentManager();
                    FragmentBuscadorResultados resultados = new FragmentBuscadorResultados();
                    resultados.array_resultados = array_puntos_encontrados;
                    fragment_manager.beginTransaction()
                            .replace(R.id.content_main, resultados, "RESULTADOS")
                            .addToBackStack("menu_fragment")
                            .commit();
                } else {
                    Toast.makeText(context, R.string.no_puntos,Toast.LENGTH_SHORT).show();
                }
            }
        });

        // spinner_municipios and array_all_municipios are assigned further down, but these
        // listeners only read them on a click, after onCreateView has finished.
        btn_buscar_inferior = (AppCompatImageView) rootView.findViewById(R.id.btn_buscar_inferior);
        btn_buscar_inferior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                array_puntos_encontrados.clear();
                array_tematicas = Constantes.getTematicas(context);

                String idMuni="";

                // The municipality id is found by comparing names with the spinner's selected
                // label; the placeholder matches none and leaves idMuni empty, and if two
                // municipalities share a name the last one wins.
                for(int i=0;i<array_all_municipios.size();i++) {
                    if(array_all_municipios.get(i).getNombreMunicipio().equals(spinner_municipios.getSelectedItem())) {
                        idMuni = array_all_municipios.get(i).getIdMunicipio();
                        Log.e("ID_MUNI-->","" + idMuni);
                    }
                }

                // At least one filter is needed; with neither, only a message is shown and no
                // screen opens.
                if (idMuni.equals("") && checked==0) {
                    Toast.makeText(context, R.string.buscador_vacio,Toast.LENGTH_SHORT).show();
                } else {
                    // With both filters set, a point must carry the theme and belong to the
                    // municipality; the branches below handle the municipality alone (matched by
                    // id) and the theme alone.
                    if ((checked != 0) && !idMuni.trim().equals("")) {
                        Log.e("CHECKED","" + checked);
                        Log.e("IDMUNI-->","" + idMuni);

                        for (int i = 0; i < array_all_puntos.size(); i++) {
                            // Theme ids are stored as strings in each point's list, so checked is
                            // turned into its decimal text before contains; for example, 4 becomes
                            // "4".
                            if (array_all_puntos.get(i).getArrayTematicaPunto().contains(String.format("%d", checked)) && array_all_puntos.get(i).getIdMunicipio().equals(idMuni)) {
                                Log.e("NOMBRE_PUNTO-->", "" + array_all_puntos.get(i).getNombrePunto());
                                array_puntos_encontrados.add(array_all_puntos.get(i));
                            }
                        }
                    } else if ((checked==0) && !idMuni.trim().equals("")) {
                        Log.e("CHECKED MUNICIPIO","SI");
                        for (int i = 0; i < array_all_puntos.size(); i++) {
                            if (array_all_puntos.get(i).getIdMunicipio().equals(idMuni)) {
                                Log.e("NOMBRE_PUNTO-->", "" + array_all_puntos.get(i).getNombrePunto());
                                array_puntos_encontrados.add(array_all_puntos.get(i));
                            }
                        }
                    } else if ((checked!=0) && idMuni.trim().equals("")) {
                        Log.e("CHECKED TEMATICA","SI");

                        for (int i = 0; i < array_all_puntos.size(); i++) {
                            if (array_all_puntos.get(i).getArrayTematicaPunto().contains(checked + "")) {
                                Log.e("NOMBRE_PUNTO-->", "" + array_all_puntos.get(i).getNombrePunto());
                                array_puntos_encontrados.add(array_all_puntos.get(i));
                            }
                        }
                    } else if ((checked==0) && !idMuni.trim().equals("")) {
                        array_puntos_encontrados = Constantes.getPuntosMunicipio(context,idMuni);
                    }

                    // Unlike the text search, this path opens the results screen even when no
                    // point matched, which then shows an empty list.
                    FragmentManager fragment_manager = getActivity().getSupportFragmentManager();
                    FragmentBuscadorResultados resultados = new FragmentBuscadorResultados();
                    resultados.array_resultados = array_puntos_encontrados;
                    fragment_manager.beginTransaction()
                            .replace(R.id.content_main, resultados,"RESULTADOS")
                            .addToBackStack("menu_fragment")
                            .commit();
                }
            }
        });
        array_all_municipios = Constantes.getMunicipios(context);

        // One extra slot holds the placeholder; for example, 3 municipalities give a 4-entry array
        // with the names at indexes 1 to 3.
        spinnerArray = new String[array_all_municipios.size()+1];
        spinnerArray[0] = "Municipio";
        int inc = 1;
        for (ClaseMunicipio obj : array_all_municipios) {
            hashMapMunicipios.put(obj.getIdMunicipio(), obj.getNombreMunicipio());
            spinnerArray[inc] = obj.getNombreMunicipio();
            inc++;
        }

        spinner_municipios = (Spinner) rootView.findViewById(R.id.spinner_municipios);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, spinnerArray);


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_municipios.setAdapter(adapter);

        spinner_municipios.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                id_municipio = spinnerArray[pos];
                Log.e("MUNICIPIO_SEL-->","" + spinnerArray[pos]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        radiogroup_buscador.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each radio button maps to a fixed theme id that is matched against the points'
                // theme lists; any other id, such as -1 from clearCheck, leaves checked unchanged.
                switch (checkedId) {
                    case R.id.radio_castillo:
                        Log.e("CHECK_CASTILLO","SI");
                        checked = 4;
                        break;
                    case R.id.radio_fiestas:
                        Log.e("CHECK_FIESTAS","SI");
                        checked = 1;
                        break;
                    case R.id.radio_flor:
                        Log.e("CHECK_FLOR","SI");
                        checked = 3;
                        break;
                    case R.id.radio_info:
                        Log.e("CHECK_INFO","SI");
                        checked = 2;
                        break;
                    case R.id.radio_montana:
                        Log.e("CHECK_MONTANA","SI");
                        checked = 5;
                        break;
                }
            }
        });
        return rootView;
    }
}
