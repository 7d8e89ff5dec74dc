/*
 * Hosts the app's fragments in content_main. A VIEW intent whose URI carries an IdRecurso query
 * parameter opens a FichaInformacion for the matching point from Constantes.getPunto. Any other
 * launch shows FragmentInicio, tagged INICIO. Later intents delivered through onNewIntent go
 * through the same handleIntent path. Back asks for confirmation on the home screen; elsewhere it
 * pops the back stack or, when the stack is empty, finishes.
 */
package com.beldevik.sierradelsegura;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.beldevik.sierradelsegura.clases.ClasePunto;
import com.beldevik.sierradelsegura.utils.Constantes;

public class MainActivity extends AppCompatActivity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The translucent flag is cleared and bar-background drawing is enabled so that the status
        // bar colour set below takes effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        final Intent intent = getIntent();
        handleIntent(intent);
        // Any VIEW intent skips FragmentInicio; if the URI has no IdRecurso, no fragment is placed
        // at launch.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) ) {
            String indexRecurso = intent.getData().getQueryParameter("IdRecurso");
            if (indexRecurso != null) {
                ClasePunto punto = Constantes.getPunto(context, indexRecurso);
                FichaInformacion ficha = new FichaInformacion();

                ficha.objPunto = punto;
                FragmentManager fragManager = getSupportFragmentManager();
                // The point card is not added to the back stack, so Back leaves the app.
                fragManager.beginTransaction().
                        replace(R.id.content_main, ficha,"QRPUNTO").commit();
            }
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentInicio fragment_inicio = new FragmentInicio();
            fragmentManager.beginTransaction().
                    replace(R.id.content_main, fragment_inicio, "INICIO").addToBackStack("menu_fragment").commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Acts only on a VIEW intent that carries data and an IdRecurso parameter. For example, a
     * query with IdRecurso=12 passes the string "12" to getPunto. The resulting card replaces the
     * current fragment under the tag QRPUNTO, without a back stack entry.
     */
    private void handleIntent(Intent intent) {
        Uri intentData = intent.getData();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) &&
                intentData != null ) {

            String indexRecurso = intentData.getQueryParameter("IdRecurso");
            // The empty-string concatenation logs a missing parameter as "null" instead of passing
            // null to Log.e.
            Log.e("IDRECURSO-->", indexRecurso+"");
            if (indexRecurso != null) {
                ClasePunto punto = Constantes.getPunto(context, indexRecurso);
                FichaInformacion ficha = new FichaInformacion();

                ficha.objPunto = punto;
                FragmentManager fragManager = getSupportFragmentManager();
                fragManager.beginTransaction().
                        replace(R.id.content_main, ficha,"QRPUNTO").commit();
            }

        }
    }

    /**
     * The visible home screen asks before closing because its transaction is on the back stack,
     * and popping it would leave content_main empty. In other cases, one entry is popped per
     * press, and the activity finishes once the stack is empty.
     */
    @Override
    public void onBackPressed (){
        FragmentInicio inicio = (FragmentInicio) getSupportFragmentManager().findFragmentByTag("INICIO");
        if (inicio != null && inicio.isVisible()){
            new AlertDialog.Builder(this).setTitle(R.string.exit)
                    .setIcon(android.R.drawable.ic_menu_close_clear_cancel)
                    .setMessage(R.string.aviso_salir)
                    .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("NO", null).show();

        }
        else if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            finish();
    }


}
