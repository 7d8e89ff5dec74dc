/*
 * A mutable entry holding an id, name, category, coordinate text, image, type code and distance.
 * MenuInferior fills the id, name, coordinates and category from a ClasePunto and leaves the rest
 * at their defaults: null for imagenItem, 0 for tipo_item, 0.0 for distancia.
 */
package com.beldevik.sierradelsegura.clases;

public class ClaseItem {

    private int idItem;
    private String nombreItem;
    private String categoriaItem;
    /**
     * Holds the point's Localizacion string unchanged, so any parsing into numbers happens
     * wherever it is read.
     */
    private String coordsItem;

    private String imagenItem;

    public int getTipo_item() {
        return tipo_item;
    }

    public void setTipo_item(int tipo_item) {
        this.tipo_item = tipo_item;
    }

    private int tipo_item;
    /**
     * Stored as a double, unlike the String Distancia in ClaseMunicipio; it stays 0.0 until
     * setDistancia is called.
     */
    private double distancia;

    public double getDistancia() {
        return distancia;
    }

    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }

    public String getImagenItem() {
        return imagenItem;
    }

    public void setImagenItem(String imagenItem) {
        this.imagenItem = imagenItem;
    }

    public int getIdItem() {
        return idItem;
    }

    public void setIdItem(int idItem) {
        this.idItem = idItem;
    }

    public String getCoordsItem() {
        return coordsItem;
    }

    public void setCoordsItem(String coordsItem) {
        this.coordsItem = coordsItem;
    }

    public String getCategoriaItem() {
        return categoriaItem;
    }

    public void setCategoriaItem(String categoriaItem) {
        this.categoriaItem = categoriaItem;
    }

    public String getNombreItem() {
        return nombreItem;
    }

    public void setNombreItem(String nombreItem) {
        this.nombreItem = nombreItem;
    }
}
