/*
 * Shows the points of one sub-theme as a list under a header styled by its parent theme. A caller
 * sets IdTematica, IdSubTematica and NombreSubTematica; they are saved and restored across
 * recreation. onCreateView filters all points by IdSubTematica into puntos_subtematica and, if any
 * match, attaches AdaptadorItemPunto, whose clicks open FichaInformacion for the tapped point.
 * AdaptadorItemSubtematica can refill the same list for another sub-theme and swap it in on the
 * same ListView without a fragment transaction.
 */
package com.beldevik.sierradelsegura;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldevik.sierradelsegura.Menus.MenuInferior;
import com.beldevik.sierradelsegura.clases.ClasePunto;
import com.beldevik.sierradelsegura.clases.ClaseSubTematica;
import com.beldevik.sierradelsegura.utils.Constantes;

import java.util.ArrayList;

public class FragmentRecursoListadoExtendido extends Fragment {

	View rootView;
	public String IdTematica;
	/**
	 * Compared with each point's sub-theme ids to decide which points are listed.
	 */
	public String IdSubTematica;
	public String NombreSubTematica;
	ArrayList<ClaseSubTematica> array_subtematicas = new ArrayList<ClaseSubTematica>();
	MenuInferior menu;
	ListView listado_recursos;
	Context context;
	/**
	 * Only index 0 (header background and icon tint) and index 1 (list background) are read.
	 */
	int[] colores = new int[3];
	LinearLayout linearCabecera;
	Drawable tematica_icono;
	AppCompatImageView icono_recurso;
	TextView titulo_recurso;
	TextView tematica_recurso;
	LinearLayout linearListado;
	
	ImageView imagen_cabecera;
	
	/**
	 * Rebuilt in onCreateView and by the sub-theme click handler. Both point adapters use this
	 * object as their data.
	 */
	ArrayList<ClasePunto> puntos_subtematica = new ArrayList<ClasePunto>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen recreated by the system gets back what its caller had set.
		if (savedInstanceState != null) {
			IdTematica = savedInstanceState.getString("IdTematica");
			IdSubTematica = savedInstanceState.getString("IdSubTematica");
			NombreSubTematica = savedInstanceState.getString("NombreSubTematica");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match those read in onCreate; without them a recreated fragment has no ids
		// to filter or style by.
		outState.putString("IdTematica", IdTematica);
		outState.putString("IdSubTematica", IdSubTematica);
		outState.putString("NombreSubTematica", NombreSubTematica);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_recursos_listado, container, false);
		
		

		context = getActivity();
		
		Log.e("ID_TEMATICA-->",""+IdTematica);
		colores = Constantes.getColoresTematica(IdTematica, context);
		tematica_icono = Constantes.getIconoTematica(IdTematica, context);
		
		menu = (MenuInferior) rootView.findViewById(R.id.menu_inferior);

		listado_recursos = (ListView) rootView.findViewById(R.id.listado_recursos);
		linearCabecera = (LinearLayout) rootView.findViewById(R.id.linearCabecera);
		linearCabecera.setBackgroundColor(colores[0]);
		
		linearListado = (LinearLayout) rootView.findViewById(R.id.linearListado);
		linearListado.setBackgroundColor(colores[1]);
		
		icono_recurso = (AppCompatImageView) rootView.findViewById(R.id.ico_recurso);
		icono_recurso.setImageDrawable(tematica_icono);
		DrawableCompat.setTint(icono_recurso.getDrawable(), colores[0]);
		
		titulo_recurso = (TextView) rootView.findViewById(R.id.titulo_recurso);
		// The title shows the sub-theme name, while colours, icon and picture still follow the
		// parent theme id.
		titulo_recurso.setText(NombreSubTematica);
		
		imagen_cabecera = (ImageView) rootView.findViewById(R.id.imagen_cabecera);
        // The same mapping as the sub-theme list: "1", "4" and unknown ids get
        // cabecera_patrimonio. A null IdTematica throws here.
        switch (IdTematica){
            case "1":
                imagen_cabecera.setImageDrawable(getResources().getDrawable(R.drawable.cabecera_patrimonio));
                break;
            case "2":
                imagen_cabecera.setImageDrawable(getResources().getDrawable(R.drawable.cabecera_informacion));
                break;
            case "3":
                imagen_cabecera.setImageDrawable(getResources().getDrawable(R.drawable.cabecera_naturaleza));
                break;
            case "4":
                imagen_cabecera.setImageDrawable(getResources().getDrawable(R.drawable.cabecera_patrimonio));
                break;
            case "5":
                imagen_cabecera.setImageDrawable(getResources().getDrawable(R.drawable.cabecera_panoramica));
                break;
            default:
                imagen_cabecera.setImageDrawable(getResources().getDrawable(R.drawable.cabecera_patrimonio));
                break;
        }
		

		

		// Only AdaptadorItemSubtematica reads this list; the point list below does not depend on
		// it.
		array_subtematicas = Constantes.getSubTematicas(context, IdTematica);

		Log.e("SUBTEMATICAS_COUNT-->", "" + array_subtematicas.size());
		
		ArrayList<ClasePunto> puntos = Constantes.getPuntos(context);
		
		// onCreateView runs again when the fragment comes back from the back stack with the same
		// instance. Without the clear, points would be listed twice.
		puntos_subtematica.clear();
		
		// keep the points tagged with this sub-theme
		for (int i = 0; i < puntos.size(); i++){
			for (int j = 0; j < puntos.get(i).getArraySubTematicaPunto().size(); j++){
				// Adds a point once per matching tag. A point tagged ["3","8"] is listed once for
				// IdSubTematica "8".
				if(puntos.get(i).getArraySubTematicaPunto().get(j).equals(IdSubTematica)){
					puntos_subtematica.add(puntos.get(i));
				}
			}
		}
		
		// With no matches no adapter is set, so the header shows over an empty list and a toast
		// explains why.
		if(puntos_subtematica.size() == 0){
			
			Toast.makeText(context, R.string.no_puntos, Toast.LENGTH_SHORT).show();
		}
		else{
			AdaptadorItemPunto mAdapter = new AdaptadorItemPunto(getActivity());
			listado_recursos.setAdapter(mAdapter);
		}

		return rootView;
	}
	
	/**
	 * Shows sub-theme names. A tap refilters puntos_subtematica in place for that sub-theme and
	 * puts a fresh AdaptadorItemPunto on the same ListView.
	 */
	public class AdaptadorItemSubtematica extends ArrayAdapter<ClaseSubTematica> {

		Activity context;

		AdaptadorItemSubtematica(Activity context) {
			super(context, R.layout.item_municipio, array_subtematicas);
			this.context = context;
		}

		public View getView(int position, View v, ViewGroup parent) {

			FragmentMunicipios.ViewHolder viewHolder;

			LayoutInflater inflater = context.getLayoutInflater();

			if (v == null) {

				v = inflater.inflate(R.layout.item_municipio, parent, false);
				viewHolder = new FragmentMunicipios.ViewHolder();
				viewHolder.titulo_item = (TextView) v.findViewById(R.id.nombre_municipio);
				viewHolder.position = position;
				v.setTag(viewHolder);
			} else {
				viewHolder = (FragmentMunicipios.ViewHolder) v.getTag();
			}

			ClaseSubTematica mitem = getItem(position);

			viewHolder.titulo_item.setText(mitem.getNombreSubTematica());
			viewHolder.position = position;

			// Set on the ListView from getView, so it exists only after a row is drawn. Every
			// drawn row installs it again.
			listado_recursos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

					Log.e("ITEM_PULSADO--->", ""+array_subtematicas.get(position).getNombreSubTematica()+"|"+array_subtematicas.get(position).getIdSubTematica());
					
					
					ArrayList<ClasePunto> puntos = Constantes.getPuntos(context);
					
					// Cleared first so only the newly tapped sub-theme's points remain.
					puntos_subtematica.clear();
					
					for (int i = 0; i < puntos.size(); i++){
						for (int j = 0; j < puntos.get(i).getArraySubTematicaPunto().size(); j++){
							if(puntos.get(i).getArraySubTematicaPunto().get(j).equals(array_subtematicas.get(position).getIdSubTematica())){
								puntos_subtematica.add(puntos.get(i));
							}
						}
					}
					
					
					// With no matches the current adapter stays in place and only a toast is
					// shown.
					if(puntos_subtematica.size() == 0){
						
						Toast.makeText(context, R.string.no_puntos, Toast.LENGTH_SHORT).show();
					}
					else{
						// Once this adapter draws its rows, its getView replaces the click
						// listener with the point one, so later taps open point details.
						AdaptadorItemPunto adap = new AdaptadorItemPunto(getActivity());
						listado_recursos.setAdapter(adap);
					}
				}
			});

			return v;
		}

	}
	
	/**
	 * Rows show point names from puntos_subtematica, using the item_municipio layout.
	 */
	public class AdaptadorItemPunto extends ArrayAdapter<ClasePunto> {

		Activity context;

		AdaptadorItemPunto(Activity context) {
			super(context, R.layout.item_municipio, puntos_subtematica);
			this.context = context;
		}

		public View getView(int position, View v, ViewGroup parent) {

			FragmentFichaMunicipio.ViewHolder viewHolder;

			LayoutInflater inflater = context.getLayoutInflater();

			if (v == null) {
				
				v = inflater.inflate(R.layout.item_municipio, parent, false);
				viewHolder = new FragmentFichaMunicipio.ViewHolder();
				viewHolder.titulo_item = (TextView) v.findViewById(R.id.nombre_municipio);
				viewHolder.position = position;
				v.setTag(viewHolder);
			} else {
				viewHolder = (FragmentFichaMunicipio.ViewHolder) v.getTag();
			}

			ClasePunto mitem = getItem(position);

			viewHolder.titulo_item.setText(mitem.getNombrePunto());
			// Updated on every bind because recycled rows carry the holder from an earlier
			// position.
			viewHolder.position = position;

			// The position indexes puntos_subtematica, the same list the rows were drawn from.
			listado_recursos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					
					Log.e("ITEM_PULSADO--->", ""+puntos_subtematica.get(position).getNombrePunto()+"|"+puntos_subtematica.get(position).getIdPunto());
					
					FragmentManager fm = getActivity().getSupportFragmentManager();
					FichaInformacion fichainfo = new FichaInformacion();
					fichainfo.objPunto = puntos_subtematica.get(position);
					// Added to the back stack so back returns to this point list; the point list
					// is rebuilt in onCreateView.
					fm.beginTransaction().replace(R.id.content_main, fichainfo, "LISTADO_PUNTOS").addToBackStack("menu_fragment").commit();				
				}
			});

			return v;
		}

	}
	
	static class ViewHolder {
		int position;
		TextView titulo_item;
	}

}
