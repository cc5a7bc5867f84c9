/*
 * Serializable holder for the details of one transaction: buyer and card data, a result code with
 * its text, and four lists holding Pago, Liquidacion, Observacion and Anulacion objects. Every
 * field starts as null and is filled only through its setter; nothing checks values or derives one
 * from another.
 */
package coop.bancocredicoop.dto.rccpagos;

import coop.bancocredicoop.rcc.integration.pagos.domain.Anulacion;
import coop.bancocredicoop.rcc.integration.pagos.domain.Liquidacion;
import coop.bancocredicoop.rcc.integration.pagos.domain.Observacion;
import coop.bancocredicoop.rcc.integration.pagos.domain.Pago;

import java.io.Serializable;
import java.util.List;

public class DetalleTransaccionDTO implements Serializable {

    /**
     * Serializing this object also serializes every list element, so each Pago, Liquidacion,
     * Observacion and Anulacion placed in the lists must itself be serializable, or writing fails
     * with NotSerializableException.
     */
    private static final long serialVersionUID = 1L;
    
    private String informacionAdicional;
    private String emailComprador;
    private String marcaTarjeta;
    private Integer nroCuotas;
    private String codigoResultadoPago;
    private String detalleResultadoPago;
    private List<Pago> pagos;
    /**
     * Holds Liquidacion objects under the name transferencias; the getter and setter use that same
     * name.
     */
    private List<Liquidacion> transferencias;
    private List<Observacion> observaciones;
    private List<Anulacion> anulaciones;
    
    public String getInformacionAdicional() {
		return informacionAdicional;
	}

	public void setInformacionAdicional(String informacionAdicional) {
		this.informacionAdicional = informacionAdicional;
	}

	public String getEmailComprador() {
		return emailComprador;
	}

	public void setEmailComprador(String emailComprador) {
		this.emailComprador = emailComprador;
	}

	public String getMarcaTarjeta() {
		return marcaTarjeta;
	}

	public void setMarcaTarjeta(String marcaTarjeta) {
		this.marcaTarjeta = marcaTarjeta;
	}

	public Integer getNroCuotas() {
		return nroCuotas;
	}

	public void setNroCuotas(Integer nroCuotas) {
		this.nroCuotas = nroCuotas;
	}

	public String getCodigoResultadoPago() {
		return codigoResultadoPago;
	}

	public void setCodigoResultadoPago(String codigoResultadoPago) {
		this.codigoResultadoPago = codigoResultadoPago;
	}

	public String getDetalleResultadoPago() {
		return detalleResultadoPago;
	}

	public void setDetalleResultadoPago(String detalleResultadoPago) {
		this.detalleResultadoPago = detalleResultadoPago;
	}

	public List<Pago> getPagos() {
		return pagos;
	}

	/**
	 * Stores the list reference as given, without copying, so later changes the caller makes to
	 * that list show through getPagos; the other three list setters behave the same way.
	 */
	public void setPagos(List<Pago> pagos) {
		this.pagos = pagos;
	}

	public List<Liquidacion> getTransferencias() {
		return transferencias;
	}

	public void setTransferencias(List<Liquidacion> transferencias) {
		this.transferencias = transferencias;
	}

	public List<Observacion> getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(List<Observacion> observaciones) {
		this.observaciones = observaciones;
	}

	public List<Anulacion> getAnulaciones() {
		return anulaciones;
	}

	public void setAnulaciones(List<Anulacion> anulaciones) {
		this.anulaciones = anulaciones;
	}

	

}
