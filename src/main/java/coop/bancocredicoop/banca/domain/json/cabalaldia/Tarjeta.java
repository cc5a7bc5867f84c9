/*
 * Serializable card record that Jackson maps from upper-case JSON keys, holding product,
 * component, PAN, name and limit data.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Tarjeta implements Serializable {

    /**
     * A fixed version id keeps serialized instances compatible as long as the field set stays the
     * same.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("PRODUCTO")
    private String producto;

    @JsonProperty("LIMITE_MINIMO")
    private String limiteMinimo;

    /**
     * LIMITE is the only primitive int here. An absent value reads as 0 and can never be null,
     * while the minimum, maximum and available amounts stay as strings exactly as received.
     */
    @JsonProperty("LIMITE")
    private int limite;

    @JsonProperty("COMPONENTE")
    private String componente;

    /**
     * DISPONIBLE is kept as text, so it has to be parsed before it can be compared numerically
     * with limite.
     */
    @JsonProperty("DISPONIBLE")
    private String disponible;

    @JsonProperty("PAN")
    private String pan;

    @JsonProperty("LIMITE_MAXIMO")
    private String limiteMaximo;

    @JsonProperty("DESCRIPCION_COMPONENTE")
    private String descripcionComponente;

    @JsonProperty("NOMBRE")
    private String nombre;

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getLimiteMinimo() {
        return limiteMinimo;
    }

    public void setLimiteMinimo(String limiteMinimo) {
        this.limiteMinimo = limiteMinimo;
    }

    public int getLimite() {
        return limite;
    }

    public void setLimite(int limite) {
        this.limite = limite;
    }

    public String getComponente() {
        return componente;
    }

    public void setComponente(String componente) {
        this.componente = componente;
    }

    public String getDisponible() {
        return disponible;
    }

    public void setDisponible(String disponible) {
        this.disponible = disponible;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getLimiteMaximo() {
        return limiteMaximo;
    }

    public void setLimiteMaximo(String limiteMaximo) {
        this.limiteMaximo = limiteMaximo;
    }

    public String getDescripcionComponente() {
        return descripcionComponente;
    }

    public void setDescripcionComponente(String descripcionComponente) {
        this.descripcionComponente = descripcionComponente;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
