/*
 * A String-only holder for a theme's id and name, both null until set.
 */
package com.beldevik.sierradelsegura.clases;

public class ClaseTematica {

    private String IdTematica;
    private String NombreTematica;

    public String getIdTematica() {
        return IdTematica;
    }

    public void setIdTematica(String idTematica) {
        IdTematica = idTematica;
    }

    public String getNombreTematica() {
        return NombreTematica;
    }

    public void setNombreTematica(String nombreTematica) {
        NombreTematica = nombreTematica;
    }
}
