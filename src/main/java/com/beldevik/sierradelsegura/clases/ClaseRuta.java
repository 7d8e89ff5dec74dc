/*
 * A mutable, Serializable holder for a route: id, name, description and main image as Strings,
 * plus lists of images, points, themes and subthemes held as Strings. The lists start empty, and
 * their getters and setters hand out and store the list references themselves. Because every field
 * is a String or an ArrayList of Strings, a whole route can go into a Bundle or Intent extra.
 */
package com.beldevik.sierradelsegura.clases;

import java.io.Serializable;
import java.util.ArrayList;

public class ClaseRuta implements Serializable {

    private String idRuta;
    private String nombreRuta;
    private String descripcionRuta;
    private String imagenRuta;
    /**
     * Initialised empty so a route built without setters still returns usable lists.
     */
    private ArrayList<String> array_imagenes = new ArrayList<>();
    /**
     * Holds Strings, not ClasePunto objects, so resolving an entry to a point needs a separate
     * lookup.
     */
    private ArrayList<String> array_puntos = new ArrayList<>();
    private ArrayList<String> ArrayTematicaPunto = new ArrayList<>();
    private ArrayList<String> ArraySubTematicaPunto = new ArrayList<>();

    public ArrayList<String> getArrayTematicaPunto() {
        return ArrayTematicaPunto;
    }

    public void setArrayTematicaPunto(ArrayList<String> arrayTematicaPunto) {
        ArrayTematicaPunto = arrayTematicaPunto;
    }

    public ArrayList<String> getArraySubTematicaPunto() {
        return ArraySubTematicaPunto;
    }

    public void setArraySubTematicaPunto(ArrayList<String> arraySubTematicaPunto) {
        ArraySubTematicaPunto = arraySubTematicaPunto;
    }

    public String getIdRuta() {
        return idRuta;
    }

    public void setIdRuta(String idRuta) {
        this.idRuta = idRuta;
    }

    /**
     * Returns the live list; changes made through it change this route.
     */
    public ArrayList<String> getArray_puntos() {
        return array_puntos;
    }

    /**
     * Replaces the reference; a null argument undoes the empty default.
     */
    public void setArray_puntos(ArrayList<String> array_puntos) {
        this.array_puntos = array_puntos;
    }

    public ArrayList<String> getArray_imagenes() {
        return array_imagenes;
    }

    public void setArray_imagenes(ArrayList<String> array_imagenes) {
        this.array_imagenes = array_imagenes;
    }

    public String getNombreRuta() {
        return nombreRuta;
    }

    public void setNombreRuta(String nombreRuta) {
        this.nombreRuta = nombreRuta;
    }

    public String getDescripcionRuta() {
        return descripcionRuta;
    }

    public void setDescripcionRuta(String descripcionRuta) {
        this.descripcionRuta = descripcionRuta;
    }

    public String getImagenRuta() {
        return imagenRuta;
    }

    public void setImagenRuta(String imagenRuta) {
        this.imagenRuta = imagenRuta;
    }
}
