/*
 * Holds a theme as two strings, its id and its name, each read and written through a plain getter
 * and setter with no checks.
 */
package com.beldevik.sierradelsegura;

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
