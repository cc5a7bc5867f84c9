/*
 * Persistible record with a String id and a product description, exposed only through getters and
 * setters, with no validation or behavior.
 */
package com.dorberio.cbank.domain.prestamos;

import coop.bancocredicoop.common.data.Persistible;

public class Prestamos implements Persistible {
    
    private String id;
    
    private String descripcionProducto;
    
    public String getDescripcionProducto() {
        return this.descripcionProducto;
    }

    public String getId() {
        return this.id;
    }

    public void setDescripcionProducto(String descripcionProducto) {
        this.descripcionProducto = descripcionProducto;
    }

    public void setId(String id) {
        this.id = id;
    }
    
}
