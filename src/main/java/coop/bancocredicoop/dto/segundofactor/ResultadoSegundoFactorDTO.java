package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Result of a second factor operation; the accessors use the names origenResultado,
 * codigoResultado and descripcionResultado while the fields are origen, codigo and descripcion, so
 * property-name binding follows the accessor names.
 */
public class ResultadoSegundoFactorDTO implements DataTransferObject {
    
    private String origen;

    private String codigo;

    private String descripcion;

    public ResultadoSegundoFactorDTO() {
        super();
    }

    public ResultadoSegundoFactorDTO(String origen, String codigo,
            String descripcion) {
        super();
        this.origen = origen;
        this.codigo = codigo;
        this.descripcion = descripcion;
    }

    /**
     * 
     * @return Returns the origenResultado.
     */
    public String getOrigenResultado() {
        return origen;
    }

    /**
     * 
     * @param origenResultado
     *            The origenResultado to set.
     */
    public void setOrigenResultado(String origenResultado) {
        this.origen = origenResultado;
    }

    /**
     * 
     * @return Returns the codigoResultado.
     */
    public String getCodigoResultado() {
        return codigo;
    }

    /**
     * 
     * @param codigoResultado
     *            The codigoResultado to set.
     */
    public void setCodigoResultado(String codigoResultado) {
        this.codigo = codigoResultado;
    }

    /**
     * 
     * @return Returns the descripcionResultado.
     */
    public String getDescripcionResultado() {
        return descripcion;
    }

    /**
     * 
     * @param descripcionResultado
     *            The descripcionResultado to set.
     */
    public void setDescripcionResultado(String descripcionResultado) {
        this.descripcion = descripcionResultado;
    }

}
