/*
 * A bottom navigation bar that inflates its own layout and wires five buttons. Each button
 * replaces whatever sits in the content_main container with a new fragment under its own tag, and
 * pushes that change onto the back stack under the shared name "menu_fragment". Both constructors
 * fetch the support FragmentManager from the host before calling inicializar, and the listeners
 * read that field when clicked. The map button first turns the points from Constantes.getPuntos
 * into ClaseItem entries and hands them to the new FragmentMapa through its public field before
 * committing.
 */
package com.beldevik.sierradelsegura.Menus;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.beldevik.sierradelsegura.FragmentBuscador;
import com.beldevik.sierradelsegura.FragmentFavoritos;
import com.beldevik.sierradelsegura.FragmentInicio;
import com.beldevik.sierradelsegura.FragmentMapa;
import com.beldevik.sierradelsegura.FragmentRecursos;
import com.beldevik.sierradelsegura.R;
import com.beldevik.sierradelsegura.clases.ClaseItem;
import com.beldevik.sierradelsegura.clases.ClasePunto;
import com.beldevik.sierradelsegura.utils.Constantes;

import java.util.ArrayList;

public class MenuInferior extends LinearLayout {

    /**
     * Null when the host context is not a FragmentActivity; the click handlers call it without a
     * check, so the host must be one for the buttons to work.
     */
    public FragmentManager fragmentManager;

    LinearLayout btn_inicio;
    LinearLayout btn_favoritos;
    LinearLayout btn_mapa;
    LinearLayout btn_recursos;
    LinearLayout btn_buscador;

    /**
     * Kept because the map button passes it to Constantes.getPuntos at click time.
     */
    Context context;

    public MenuInferior(Context context) {
        super(context);
        this.context = context;
        // A host that is not a FragmentActivity makes this cast throw ClassCastException, which is
        // only logged, so construction still completes with fragmentManager unset.
        try {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        } catch (ClassCastException e) {
            Log.e("ContentValues", "Can't get fragment manager");
        }
        inicializar();
    }

    /**
     * Constructor used when the view is declared in an XML layout; it does the same setup as the
     * one-argument form.
     */
    public MenuInferior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        } catch (ClassCastException e) {
            Log.e("ContentValues", "Can't get fragment manager");
        }
        inicializar();
    }

    /**
     * Builds the view tree and attaches one listener per button; the listeners capture this view
     * and read fragmentManager and context only when clicked.
     */
    private void inicializar() {
        //Inflamos la vista de este componente
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated views become children of this LinearLayout, which is
        // why findViewById on this view can find MenuInferior next.
        inflater.inflate(R.layout.menu_inferior, this, true);

        //Relacionamos el Linear del Menu
        LinearLayout Maestro = (LinearLayout)findViewById(R.id.MenuInferior);

        // Buttons are looked up inside Maestro, so the layout must nest all five ids under
        // R.id.MenuInferior or findViewById returns null and the listener call throws.
        btn_inicio = (LinearLayout)Maestro.findViewById(R.id.btn_inicio);
        btn_inicio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PULSADO","INICIO");
                FragmentInicio fragment = new FragmentInicio();
                // replace removes the fragment currently in content_main and adds the new one, and
                // addToBackStack lets the back button restore the previous one; the tag lets
                // findFragmentByTag locate it later.
                fragmentManager.beginTransaction()
                        .replace(R.id.content_main, fragment, "INICIO")
                        .addToBackStack("menu_fragment")
                        .commit();
            }
        });

        btn_favoritos = (LinearLayout)Maestro.findViewById(R.id.btn_favoritos);
        btn_favoritos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PULSADO","FAVORITOS");
                FragmentFavoritos fragment = new FragmentFavoritos();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_main, fragment, "FAVORITOS")
                        .addToBackStack("menu_fragment")
                        .commit();
            }
        });

        btn_mapa = (LinearLayout)Maestro.findViewById(R.id.btn_mapa);
        btn_mapa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The point list is reloaded on every click, so the map reflects whatever
                // getPuntos returns at that moment.
                ArrayList<ClasePunto> ArrayPuntos = Constantes.getPuntos(context);
                ArrayList<ClaseItem> ArrayItems = new ArrayList<>();
                for (int i=0; i<ArrayPuntos.size(); i++) {
                    ClaseItem item = new ClaseItem();
                    // IdPunto is a String, and parseInt throws NumberFormatException unless it
                    // holds decimal integer text.
                    item.setIdItem(Integer.parseInt(ArrayPuntos.get(i).getIdPunto()));
                    item.setNombreItem(ArrayPuntos.get(i).getNombrePunto());
                    item.setCoordsItem(ArrayPuntos.get(i).getLocalizacion());
                    // Points with no theme are skipped: with three points where one has an empty
                    // ArrayTematicaPunto, ArrayItems ends with two items.
                    if (ArrayPuntos.get(i).getArrayTematicaPunto().size() != 0) {
                        // Only the first theme becomes the item's category; any further themes are
                        // ignored here.
                        item.setCategoriaItem(ArrayPuntos.get(i).getArrayTematicaPunto().get(0));
                        ArrayItems.add(item);
                    }
                }
                Log.e("ITEMS_COUNT-->", ArrayItems.size() + "");

                FragmentMapa fragment = new FragmentMapa();
                // The list goes in through the public field before the transaction is committed,
                // so it is already set when the fragment is attached.
                fragment.arrayItems = ArrayItems;

                fragmentManager.beginTransaction()
                        .replace(R.id.content_main, fragment, "MAPA")
                        .addToBackStack("menu_fragment")
                        .commit();
            }
        });

        btn_recursos = (LinearLayout)Maestro.findViewById(R.id.btn_recursos);
        btn_recursos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PULSADO","RECURSOS");
                FragmentRecursos fragment = new FragmentRecursos();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_main, fragment, "RECURSOS")
                        .addToBackStack("menu_fragment")
                        .commit();
            }
        });

        btn_buscador = (LinearLayout)Maestro.findViewById(R.id.btn_buscador);
        btn_buscador.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PULSADO","BUSCAR");
                FragmentBuscador fragment = new FragmentBuscador();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_main, fragment, "BUSCADOR")
                        .addToBackStack("menu_fragment")
                        .commit();
            }
        });
    }
}
