package coop.bancocredicoop.common.annotation.t24.persona;

import java.io.Serializable;

/**
 * A product whose mail goes to an address, in T24.
 */
public class ProductoDomEs implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is kept as given; null is accepted.
     */
    private String idProducto;

    public String getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(String idProducto) {
        this.idProducto = idProducto;
    }
}
