/*
 * Wraps the answer of a query for subscribed services: a success flag, an exception message, a
 * count, a ServicioAdheridoLinkDTO array and a version number. It has the same shape as
 * PagosEfectuadosResultDTO but without the single service field. Every property is set on its own,
 * with no checks between them.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ServiciosAdheridosResultDTO implements DataTransferObject {

	private String excepcion;
    /**
     * Boxed Boolean, so the value may be null, and auto-unboxing it then throws.
     */
    private Boolean exito;
    private Integer largo;
    /**
     * The array is stored and returned as is, so it may be null or hold a different number of
     * elements than largo says.
     */
    private ServicioAdheridoLinkDTO[] resultado;
    private Integer version;

    public ServiciosAdheridosResultDTO() {
    	
    }

    public String getExcepcion() {
        return excepcion;
    }

    public void setExcepcion(String excepcion) {
        this.excepcion = excepcion;
    }

    public Boolean getExito() {
        return exito;
    }

    public void setExito(Boolean exito) {
        this.exito = exito;
    }

    public Integer getLargo() {
        return largo;
    }

    public void setLargo(Integer largo) {
        this.largo = largo;
    }

    public ServicioAdheridoLinkDTO[] getResultado() {
        return resultado;
    }

    public void setResultado(ServicioAdheridoLinkDTO[] resultado) {
        this.resultado = resultado;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

}
