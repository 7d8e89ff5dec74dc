/*
 * Shows a full-screen, swipeable gallery. The pager adapter turns each string in the IMAGENES
 * extra into a TouchImageView. Depending on local, each string is opened either as an asset name
 * or as a file system path. Each page view is its own pager key, added in instantiateItem and
 * removed in destroyItem.
 */
package com.beldevik.sierradelsegura;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.beldevik.sierradelsegura.utils.ExtendedViewPager;
import com.beldevik.sierradelsegura.utils.TouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Galeria extends Activity {
	boolean perfil, local;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galeria);
		perfil = getIntent().getBooleanExtra("PERFIL", false);
		// local takes its value from the PERFIL extra and decides where instantiateItem opens each
		// image.
		local = getIntent().getBooleanExtra("PERFIL", false);
		
		ExtendedViewPager mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(new TouchImageAdapter());
	}

	private class TouchImageAdapter extends PagerAdapter {

		/**
		 * Read from the intent when the adapter is built; getCount calls size() on it, so the
		 * extra must be present.
		 */
		private final ArrayList<String> imagenes = (ArrayList<String>) getIntent().getSerializableExtra("IMAGENES");
         
		@Override
		public int getCount() {		
			return imagenes.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			Drawable d = null;
			InputStream ims = null;
			
			try {
				// When local is true, the string is an asset name; otherwise it is an absolute
				// file path.
				if (local) {
					Log.i("ES LOCAL", imagenes.get(position));
					ims = getAssets().open(imagenes.get(position));
				}else {
					File fichero = new File(imagenes.get(position));
					ims = new FileInputStream(fichero);
					Log.i("FICHERO", fichero.getName());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// load image from stream
			d = Drawable.createFromStream(ims, null);
			try {
				// The stream is closed as soon as the drawable is decoded; it is null only if
				// opening failed.
				if (ims != null) ims.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// set image to ImageView
			TouchImageView mImage = new TouchImageView(container.getContext());
			mImage.setImageDrawable(d);
			// The same view is returned as the page key, which isViewFromObject compares by
			// identity and destroyItem removes.
			container.addView(mImage, ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.MATCH_PARENT);
			return mImage;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
