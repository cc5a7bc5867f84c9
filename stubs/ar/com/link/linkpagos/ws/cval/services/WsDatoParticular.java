// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;

public class WsDatoParticular implements Serializable {

    private String nombre;
    private String valor;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
