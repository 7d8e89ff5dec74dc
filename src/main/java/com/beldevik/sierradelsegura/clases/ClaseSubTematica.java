/*
 * A String-only holder for a subtheme's id and name, together with an IdTematica of the same type
 * as ClaseTematica's, so the two can be matched with equals.
 */
package com.beldevik.sierradelsegura.clases;

public class ClaseSubTematica {

    private String IdTematica;
    private String IdSubTematica;
    private String NombreSubTematica;

    public String getIdTematica() {
        return IdTematica;
    }

    public void setIdTematica(String idTematica) {
        IdTematica = idTematica;
    }

    public String getIdSubTematica() {
        return IdSubTematica;
    }

    public void setIdSubTematica(String idSubTematica) {
        IdSubTematica = idSubTematica;
    }

    public String getNombreSubTematica() {
        return NombreSubTematica;
    }

    public void setNombreSubTematica(String nombreSubTematica) {
        NombreSubTematica = nombreSubTematica;
    }
}
