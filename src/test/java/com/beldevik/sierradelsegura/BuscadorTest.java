/*
 * Drives the search screen through the real activity with downloaded data: abrir opens a fresh
 * search, filtrar sets a theme and municipality, and resultados presses a button and reads the
 * listed point ids in order. A null from resultados means the search screen stayed up, which the
 * tests pair with the toast explaining why.
 */
package com.beldevik.sierradelsegura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.beldevik.sierradelsegura.clases.ClasePunto;
import com.beldevik.sierradelsegura.utils.Constantes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen, by text and by theme and/or municipality. */
@RunWith(RobolectricTestRunner.class)
public class BuscadorTest {

    /**
     * Set by each test from Soporte.iniciarConDatos before any helper runs.
     */
    private MainActivity actividad;

    @After
    public void parar() {
        Soporte.parar();
    }

    /** Back to the start screen, then its search button: a fresh search screen. */
    private Fragment abrir() {
        while (!(Soporte.actual(actividad) instanceof FragmentInicio)) actividad.onBackPressed();
        Soporte.pulsar(actividad, R.id.btn_buscar);
        return Soporte.actual(actividad);
    }

    /** Presses boton; the ids listed in the results screen, or null if the search screen stays. */
    private List<String> resultados(int boton) {
        Soporte.pulsar(actividad, boton);
        Fragment actual = Soporte.actual(actividad);
        // A refused search leaves FragmentBuscador on top; any other screen is taken to be the
        // results list.
        if (actual instanceof FragmentBuscador) return null;
        ListView lista = (ListView) actual.getView().findViewById(R.id.lista_resultados);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < lista.getCount(); i++) ids.add(((ClasePunto) lista.getItemAtPosition(i)).getIdPunto());
        return ids;
    }

    private void elegir(Fragment buscador, String municipio) {
        Spinner spinner = (Spinner) buscador.getView().findViewById(R.id.spinner_municipios);
        // Selects the entry whose text equals municipio; a null municipio equals no entry, so the
        // spinner keeps its current choice.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals(municipio)) spinner.setSelection(i);
    }

    private List<String> filtrar(int tema, String municipio) {
        Fragment buscador = abrir();
        // A tema of 0 means no theme radio is pressed.
        if (tema != 0) buscador.getView().findViewById(tema).performClick();
        elegir(buscador, municipio);
        return resultados(R.id.btn_buscar_inferior);
    }

    @Test
    public void textSearchListsMatchingPointsAndOpensTheirCard() throws Exception {
        actividad = Soporte.iniciarConDatos();
        EditText campo = (EditText) abrir().getView().findViewById(R.id.campo_buscar);

        campo.setText("zzz");
        // "zzz" matches nothing, so the screen stays and no_puntos is the latest toast; an empty
        // field also stays, with campo_vacio among the toasts shown.
        assertNull(resultados(R.id.btn_buscar));
        assertEquals(actividad.getString(R.string.no_puntos), ShadowToast.getTextOfLatestToast());
        campo.setText("");
        assertNull(resultados(R.id.btn_buscar));
        assertTrue(ShadowToast.showedToast(actividad.getString(R.string.campo_vacio)));

        campo.setText("PEÑALTA");
        // Upper-case "PEÑALTA" still lists points 1 and 2, and point 1 is "Castillo de Peñalta",
        // so the text match ignores case.
        assertEquals(Arrays.asList("1", "2"), resultados(R.id.btn_buscar));
        // Row 1 is the second result, so the card opened is point 2's.
        Soporte.pulsarFila((ListView) Soporte.actual(actividad).getView().findViewById(R.id.lista_resultados), 1);
        assertEquals("2", ((FichaInformacion) Soporte.actual(actividad)).objPunto.getIdPunto());
    }

    @Test
    public void filterSearchByThemeMunicipalityOrBoth() throws Exception {
        actividad = Soporte.iniciarConDatos();
        // With neither theme nor municipality chosen the search is refused with buscador_vacio.
        assertNull(filtrar(0, null));
        assertEquals(actividad.getString(R.string.buscador_vacio), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1", "5"), filtrar(R.id.radio_castillo, null));
        assertEquals(Arrays.asList("4", "5"), filtrar(0, "Valdeciervos"));
        // Theme and municipality together give the intersection: 1,5 and 4,5 share only 5.
        assertEquals(Arrays.asList("5"), filtrar(R.id.radio_castillo, "Valdeciervos"));

        // After clearing, the theme checked before no longer filters.
        Fragment buscador = abrir();
        buscador.getView().findViewById(R.id.radio_castillo).performClick();
        Soporte.pulsar(actividad, R.id.btn_borrar_inferior);
        elegir(buscador, "Peñalta de la Sierra");
        assertEquals(Arrays.asList("1", "2", "3"), resultados(R.id.btn_buscar_inferior));

        // Municipality "1" must not bring the points of municipality "12".
        Constantes.guardaFichero("MUNICIPIOS.json", "[" + municipio("1", "Uno") + "," + municipio("12", "Doce") + "]", actividad);
        Constantes.guardaFichero("PUNTOS.json", "[" + punto("7", "12") + "," + punto("8", "1") + "]", actividad);
        assertEquals(Arrays.asList("8"), filtrar(0, "Uno"));
    }

    private static String municipio(String id, String nombre) {
        // Builds one municipality entry in the shape MUNICIPIOS.json uses, with a single name for
        // language 1 and an empty description.
        return "{\"IdMunicipio\":\"" + id + "\",\"Nombre\":[{\"IdIdioma\":\"1\",\"Nombre\":\"" + nombre + "\",\"Descripcion\":\"\"}]}";
    }

    private static String punto(String id, String municipio) {
        // Builds one point entry for PUNTOS.json: named "P" plus its id, in municipality
        // municipio, with theme 3 and empty description and hours.
        return "{\"IdPunto\":\"" + id + "\",\"IdMunicipio\":\"" + municipio
                + "\",\"Nombre\":[{\"IdIdioma\":\"1\",\"Nombre\":\"P" + id + "\",\"Descripcion\":\"\",\"Horario\":\"\"}],\"Tematicas\":[{\"IdTematica\":\"3\"}]}";
    }
}
