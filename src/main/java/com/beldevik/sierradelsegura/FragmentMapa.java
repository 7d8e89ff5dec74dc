/*
 * Shows an OpenStreetMap view built in code, with a bottom menu below it and one marker per entry
 * of arrayItems. onCreateView points the shared osmdroid configuration at app storage, parses each
 * item's coordinates and wires each marker's tap to a FichaInformacion card for that item's point.
 * onResume and onPause forward the lifecycle to the map and rely on onCreateView having set mapa.
 */
package com.beldevik.sierradelsegura;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldevik.sierradelsegura.Menus.MenuInferior;
import com.beldevik.sierradelsegura.clases.ClaseItem;
import com.beldevik.sierradelsegura.utils.Constantes;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import java.io.File;
import java.util.ArrayList;

/**
 * Map of the items in arrayItems, one marker each at its "lat,lon" location with its theme's icon.
 * Tapping a marker opens that point's card.
 */
public class FragmentMapa extends Fragment {

    /** Must be set before the fragment is shown. */
    public ArrayList<ClaseItem> arrayItems = new ArrayList<>();
    /**
     * Kept for the marker listeners, which run after onCreateView returns.
     */
    Context context;
    MapView mapa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        // osmdroid keeps its tiles in the app's files: the cache folder holds only gallery images.
        File carpeta_mapa = new File(context.getFilesDir(), "osmdroid");
        // Configuration.getInstance() is shared by the whole process, so these settings reach
        // every MapView; they are set before the map is built below.
        Configuration.getInstance().setOsmdroidBasePath(carpeta_mapa);
        Configuration.getInstance().setOsmdroidTileCache(new File(carpeta_mapa, "tiles"));
        Configuration.getInstance().setUserAgentValue(context.getPackageName());

        mapa = new MapView(context);
        mapa.setMultiTouchControls(true);
        mapa.getController().setZoom(12.0);

        for (final ClaseItem item : arrayItems) {
            // For "38.2135,-2.2968" this gives latitude 38.2135 and longitude -2.2968; a value
            // without a comma or with a non-number throws out of onCreateView.
            String[] coords = item.getCoordsItem().split(",");
            GeoPoint posicion = new GeoPoint(Double.parseDouble(coords[0]), Double.parseDouble(coords[1]));

            Marker marker = new Marker(mapa);
            marker.setPosition(posicion);
            marker.setTitle(item.getNombreItem());
            // A route's point without a theme keeps the marker's default icon.
            if (item.getCategoriaItem() != null)
                marker.setIcon(Constantes.getIconoTematica(item.getCategoriaItem(), context));
            marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    FichaInformacion ficha = new FichaInformacion();
                    // The point is looked up by the item's id, as a string, only when the marker
                    // is tapped.
                    ficha.objPunto = Constantes.getPunto(context, item.getIdItem() + "");
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_main, ficha, "LISTADO_PUNTOS").addToBackStack("menu_fragment").commit();
                    return true;
                }
            });
            mapa.getOverlays().add(marker);
            // Every marker recentres the map, so it ends on the last item; with no items the map
            // keeps its default centre.
            mapa.getController().setCenter(posicion);
        }

        LinearLayout pantalla = new LinearLayout(context);
        pantalla.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the map all the height the bottom menu leaves.
        pantalla.addView(mapa, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        pantalla.addView(new MenuInferior(context));
        return pantalla;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapa.onResume();
    }

    @Override
    public void onPause() {
        mapa.onPause();
        super.onPause();
    }
}
