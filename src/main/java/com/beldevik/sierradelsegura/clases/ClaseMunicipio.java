/*
 * A mutable holder for one municipality's details, with every field a String, null until its
 * setter runs. Values that look numeric, such as Altitud, Extension, Habitantes and Distancia, are
 * kept as text, so any arithmetic or numeric sort on them needs parsing first. There is no logic
 * beyond the getters and setters.
 */
package com.beldevik.sierradelsegura.clases;

public class ClaseMunicipio {

    /**
     * A String of the same type as ClasePunto's IdMunicipio, so matching the two needs equals
     * rather than ==.
     */
    private String IdMunicipio;
    private String NombreMunicipio;
    private String Localizacion;
    /**
     * Text rather than a number, unlike ClaseItem's double distancia; comparing two values as
     * strings orders them character by character, so "10" sorts before "9".
     */
    private String Distancia;
    private String Altitud;
    private String Extension;
    private String Habitantes;
    private String Descripcion;
    private String Direccion;
    private String Telefono;
    private String Fax;
    private String Email;
    private String Web;

    public String getImagenMunicipio() {
        return ImagenMunicipio;
    }

    public void setImagenMunicipio(String imagenMunicipio) {
        ImagenMunicipio = imagenMunicipio;
    }

    /**
     * Declared after its accessors; field order has no effect on behaviour.
     */
    private String ImagenMunicipio;

    public String getLocalizacion() {
        return Localizacion;
    }

    public void setLocalizacion(String localizacion) {
        Localizacion = localizacion;
    }

    public String getDireccion() {
        return Direccion;
    }

    public void setDireccion(String direccion) {
        Direccion = direccion;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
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

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getIdMunicipio() {
        return IdMunicipio;
    }

    public void setIdMunicipio(String idMunicipio) {
        IdMunicipio = idMunicipio;
    }

    public String getNombreMunicipio() {
        return NombreMunicipio;
    }

    public void setNombreMunicipio(String nombreMunicipio) {
        NombreMunicipio = nombreMunicipio;
    }

    public String getAltitud() {
        return Altitud;
    }

    public void setAltitud(String altitud) {
        Altitud = altitud;
    }

    public String getExtension() {
        return Extension;
    }

    public void setExtension(String extension) {
        Extension = extension;
    }

    public String getHabitantes() {
        return Habitantes;
    }

    public void setHabitantes(String habitantes) {
        Habitantes = habitantes;
    }

    public String getDistancia() {
        return Distancia;
    }

    public void setDistancia(String distancia) {
        Distancia = distancia;
    }
}
