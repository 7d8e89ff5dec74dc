package com.beldevik.sierradelsegura;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldevik.sierradelsegura.clases.ClaseItem;

import java.util.ArrayList;

/**
 * Map of one route's points, drawn like FragmentMapa.
 */
public class FragmentMapaRuta extends FragmentMapa {

    /** Must be set before the fragment is shown. */
    public ArrayList<ClaseItem> array_puntos_ruta = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before super, whose marker loop reads arrayItems; the route's list is shared,
        // not copied.
        arrayItems = array_puntos_ruta;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
