/*
 * A mutable holder for one point of interest: an id, name, owning municipality id, contact and
 * schedule fields as Strings, plus lists of images, themes and subthemes. It implements
 * Serializable, and every field is a String or an ArrayList of Strings, so a whole point can be
 * written into a Bundle or Intent extra. MenuInferior reads IdPunto, NombrePunto, Localizacion and
 * the first entry of ArrayTematicaPunto to build map items.
 */
package com.beldevik.sierradelsegura.clases;

import java.io.Serializable;
import java.util.ArrayList;

public class ClasePunto implements Serializable {

    /**
     * MenuInferior parses this with Integer.parseInt, so it must hold decimal integer text for the
     * point to reach the map.
     */
    private String IdPunto;
    private String NombrePunto;
    private String IdMunicipio;
    private String Localizacion;
    private String Direccion;
    private String Fax;
    private String Temporalidad;
    private String Horario;
    private String Telefono;
    private String Email;
    private String Web;
    private String Descripcion;
    private String ImagenPunto;

    /**
     * The lists start empty rather than null, so size() and get() are safe to call unless a setter
     * stores null.
     */
    private ArrayList<String> ArrayImagenes = new ArrayList<>();
    private ArrayList<String> ArraySubTematicaPunto = new ArrayList<>();
    /**
     * Its first entry becomes the ClaseItem category; a point whose list is empty is left out of
     * the map.
     */
    private ArrayList<String> ArrayTematicaPunto = new ArrayList<>();

    public String getImagenPunto() {
        return ImagenPunto;
    }

    public void setImagenPunto(String imagenPunto) {
        ImagenPunto = imagenPunto;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getDireccion() {
        return Direccion;
    }

    public void setDireccion(String direccion) {
        Direccion = direccion;
    }

    public String getLocalizacion() {
        return Localizacion;
    }

    public void setLocalizacion(String localizacion) {
        Localizacion = localizacion;
    }

    public String getIdMunicipio() {
        return IdMunicipio;
    }

    public void setIdMunicipio(String idMunicipio) {
        IdMunicipio = idMunicipio;
    }

    public String getTemporalidad() {
        return Temporalidad;
    }

    public void setTemporalidad(String temporalidad) {
        Temporalidad = temporalidad;
    }

    public String getHorario() {
        return Horario;
    }

    public void setHorario(String horario) {
        Horario = horario;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getWeb() {
        return Web;
    }

    public void setWeb(String web) {
        Web = web;
    }

    /**
     * The stored list itself is returned, not a copy, so a caller that adds to or removes from it
     * changes this point.
     */
    public ArrayList<String> getArrayImagenes() {
        return ArrayImagenes;
    }

    /**
     * Stores the given reference; passing null replaces the empty default and makes later size()
     * calls throw.
     */
    public void setArrayImagenes(ArrayList<String> arrayImagenes) {
        ArrayImagenes = arrayImagenes;
    }

    public ArrayList<String> getArraySubTematicaPunto() {
        return ArraySubTematicaPunto;
    }

    public void setArraySubTematicaPunto(ArrayList<String> arraySubTematicaPunto) {
        ArraySubTematicaPunto = arraySubTematicaPunto;
    }

    public ArrayList<String> getArrayTematicaPunto() {
        return ArrayTematicaPunto;
    }

    public void setArrayTematicaPunto(ArrayList<String> arrayTematicaPunto) {
        ArrayTematicaPunto = arrayTematicaPunto;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getIdPunto() {
        return IdPunto;
    }

    public void setIdPunto(String idPunto) {
        IdPunto = idPunto;
    }

    public String getNombrePunto() {
        return NombrePunto;
    }

    public void setNombrePunto(String nombrePunto) {
        NombrePunto = nombrePunto;
    }
}
