/*
 * Lists the sub-themes of one theme under a header whose colours, icon and picture depend on the
 * theme id. A caller sets IdTematica and NombreTematica before showing the fragment, and the two
 * are saved and restored across recreation. onCreateView loads the sub-themes into
 * array_subtematicas and hands that list to AdaptadorItemSubtematica. Tapping a row collects the
 * points tagged with that sub-theme into puntos_subtematica. If none are found a toast appears;
 * otherwise the main content is replaced by FragmentRecursoListadoExtendido, given the theme and
 * sub-theme.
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

public class FragmentRecursoListado extends Fragment {

	View rootView;
	/**
	 * Set by the caller before the fragment is committed. It selects the colours, icon, header
	 * picture and sub-themes, and it must be non-null by onCreateView, because a switch on a null
	 * String throws NullPointerException.
	 */
	public String IdTematica;
	ArrayList<ClaseSubTematica> array_subtematicas = new ArrayList<ClaseSubTematica>();
	MenuInferior menu;
	ListView listado_recursos;
	Context context;
	/**
	 * Replaced by Constantes.getColoresTematica. Only index 0 (header background and icon tint)
	 * and index 1 (list background) are read here.
	 */
	int[] colores = new int[3];
	LinearLayout linearCabecera;
	public String NombreTematica;
	Drawable tematica_icono;
	AppCompatImageView icono_recurso;
	TextView titulo_recurso;
	LinearLayout linearListado;
	
	/**
	 * Shared by the sub-theme click handler, which fills it, and AdaptadorItemPunto, which uses
	 * this same list object as its data.
	 */
	ArrayList<ClasePunto> puntos_subtematica = new ArrayList<ClasePunto>();
	
	ImageView imagen_cabecera;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen recreated by the system gets back what its caller had set.
		if (savedInstanceState != null) {
			IdTematica = savedInstanceState.getString("IdTematica");
			NombreTematica = savedInstanceState.getString("NombreTematica");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match those read back in onCreate, or a recreated fragment comes up with
		// null ids.
		outState.putString("IdTematica", IdTematica);
		outState.putString("NombreTematica", NombreTematica);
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
		// Tints the drawable the view now holds, so it has to run after setImageDrawable.
		DrawableCompat.setTint(icono_recurso.getDrawable(), colores[0]);
		
		titulo_recurso = (TextView) rootView.findViewById(R.id.titulo_recurso);
		titulo_recurso.setText(NombreTematica);
		
		imagen_cabecera = (ImageView) rootView.findViewById(R.id.imagen_cabecera);
        // Ids "1" and "4" and any unlisted id all get cabecera_patrimonio; only "2", "3" and "5"
        // have their own picture.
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
		

		

		// Loaded before the adapter is built because ArrayAdapter keeps the list reference it is
		// given. Reassigning the field afterwards would not change what the list shows.
		array_subtematicas = Constantes.getSubTematicas(context, IdTematica);

		Log.e("SUBTEMATICAS_COUNT-->", "" + array_subtematicas.size());

		AdaptadorItemSubtematica mAdapter = new AdaptadorItemSubtematica(getActivity());
		listado_recursos.setAdapter(mAdapter);
        
        
		
		
		return rootView;
	}
	
	/**
	 * Inner class so it can read the fragment's lists and ListView. Each row inflates
	 * item_municipio and shows one sub-theme name.
	 */
	public class AdaptadorItemSubtematica extends ArrayAdapter<ClaseSubTematica> {

		Activity context;

		AdaptadorItemSubtematica(Activity context) {
			super(context, R.layout.item_municipio, array_subtematicas);
			this.context = context;
		}

		public View getView(int position, View v, ViewGroup parent) {

			// The holder is kept in the row's tag, so a recycled row skips findViewById.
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
			// Refreshed on every bind, because a recycled row may have been made for another
			// position.
			viewHolder.position = position;

			
			// The ListView's click listener is set from here, so it exists only once at least one
			// row has been drawn. Each drawn row sets an equivalent listener again.
			listado_recursos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

					Log.e("ITEM_PULSADO--->", ""+array_subtematicas.get(position).getNombreSubTematica()+"|"+array_subtematicas.get(position).getIdSubTematica());
					
					
					// All points are reloaded on every tap and then filtered against the tapped
					// sub-theme's id.
					ArrayList<ClasePunto> puntos = Constantes.getPuntos(context);
					
					// Cleared first so points from an earlier tap do not pile up.
					puntos_subtematica.clear();
					
					// keep the points tagged with the selected sub-theme
					for (int i = 0; i < puntos.size(); i++){
						for (int j = 0; j < puntos.get(i).getArraySubTematicaPunto().size(); j++){
							// A point is added once per matching entry in its own sub-theme list.
							// For example, with tapped id "5", a point tagged ["2","5"] is added
							// once, while one tagged ["5","5"] is added twice.
							if(puntos.get(i).getArraySubTematicaPunto().get(j).equals(array_subtematicas.get(position).getIdSubTematica())){
								puntos_subtematica.add(puntos.get(i));
							}
						}
					}
					
					
					// With no matching points the user stays on this list and only sees a toast.
					if(puntos_subtematica.size() == 0){
						
						Toast.makeText(context, R.string.no_puntos, Toast.LENGTH_SHORT).show();
					}
					else{
						// The ids are passed through public fields before commit; the new fragment
						// saves them itself in onSaveInstanceState.
						FragmentManager fm = getActivity().getSupportFragmentManager();
						FragmentRecursoListadoExtendido listado_extendido = new FragmentRecursoListadoExtendido();
						listado_extendido.NombreSubTematica = array_subtematicas.get(position).getNombreSubTematica();
						listado_extendido.IdSubTematica = array_subtematicas.get(position).getIdSubTematica();
						listado_extendido.IdTematica = IdTematica;
						// Adding to the back stack makes the back button return to this sub-theme
						// list.
						fm.beginTransaction().replace(R.id.content_main, listado_extendido, "RECURSOS").addToBackStack("menu_fragment").commit();
					}
				}
			});

			return v;
		}

	}
	
	
	static class ViewHolder {
		int position;
		TextView titulo_item;
	}
	
	/**
	 * Shows the names of the points in puntos_subtematica. Tapping one opens FichaInformacion with
	 * that point.
	 */
	public class AdaptadorItemPunto extends ArrayAdapter<ClasePunto> {

		Activity context;

		AdaptadorItemPunto(Activity context) {
			// Backed by the fragment's puntos_subtematica object itself, so refilling that list
			// changes this adapter's data.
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
			viewHolder.position = position;

			
			// The tapped position indexes puntos_subtematica, which is the same list the rows were
			// drawn from.
			listado_recursos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

					Log.e("ITEM_PULSADO--->", ""+puntos_subtematica.get(position).getNombrePunto()+"|"+puntos_subtematica.get(position).getIdPunto());

					FragmentManager fm = getActivity().getSupportFragmentManager();
					FichaInformacion fichainfo = new FichaInformacion();
					// The whole ClasePunto object is handed over, not just its id.
					fichainfo.objPunto = puntos_subtematica.get(position);
					fm.beginTransaction().replace(R.id.content_main, fichainfo, "LISTADO_PUNTOS").addToBackStack("menu_fragment").commit();				
				}
			});
			
			return v;
		}

	}

}
