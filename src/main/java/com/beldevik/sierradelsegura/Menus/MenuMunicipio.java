/*
 * A municipality menu view that inflates menu_municipio and looks up five image buttons, exposing
 * them and the host's FragmentManager through getters. Unlike MenuInferior it attaches no click
 * listeners, so any behaviour on tap has to be added by the code holding this view, through the
 * getters, after construction.
 */
package com.beldevik.sierradelsegura.Menus;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.beldevik.sierradelsegura.R;

public class MenuMunicipio extends LinearLayout {

    /**
     * Null when the context is not a FragmentActivity, because the cast in the constructors fails
     * and the error is only logged.
     */
    public FragmentManager fragmentManager;

    AppCompatImageView btn_fiestas;
    AppCompatImageView btn_castillo;
    AppCompatImageView btn_informacion;
    AppCompatImageView btn_montana;
    AppCompatImageView btn_flor;

    Context context;

    public MenuMunicipio(Context context) {
        super(context);
        this.context = context;
        try {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        } catch (ClassCastException e) {
            Log.e("ContentValues", "Can't get fragment manager");
        }
        inicializar();
    }

    /**
     * Constructor used when the view is declared in XML; it does the same setup as the
     * one-argument form.
     */
    public MenuMunicipio(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        } catch (ClassCastException e) {
            Log.e("ContentValues", "Can't get fragment manager");
        }
        inicializar();
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * These getters return the views found in inicializar, which are null if menu_municipio lacks
     * the matching id under MenuMunicipio.
     */
    public AppCompatImageView getBtn_fiestas() {
        return btn_fiestas;
    }

    public AppCompatImageView getBtn_castillo() {
        return btn_castillo;
    }

    public AppCompatImageView getBtn_informacion() {
        return btn_informacion;
    }

    public AppCompatImageView getBtn_montana() {
        return btn_montana;
    }

    public AppCompatImageView getBtn_flor() {
        return btn_flor;
    }

    /**
     * The views must exist before the getters are useful, which is why both constructors call this
     * last.
     */
    private void inicializar() {
        //Inflamos la vista de este componente
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the inflated layout a child of this view, so findViewById below
        // searches it.
        inflater.inflate(R.layout.menu_municipio, this, true);

        //Relacionamos el Linear del Menu
        LinearLayout Maestro = (LinearLayout)findViewById(R.id.MenuMunicipio);

        // Each cast assumes the layout declares these ids as AppCompatImageView; another view type
        // makes the cast throw ClassCastException.
        btn_fiestas = (AppCompatImageView)Maestro.findViewById(R.id.btn_fiestas);

        btn_castillo = (AppCompatImageView)Maestro.findViewById(R.id.btn_castillo);

        btn_informacion = (AppCompatImageView)Maestro.findViewById(R.id.btn_informacion);

        btn_montana = (AppCompatImageView)Maestro.findViewById(R.id.btn_montana);

        btn_flor = (AppCompatImageView)Maestro.findViewById(R.id.btn_flor);


    }
}
