/*
 * Holds two desde/hasta pairs (dates and chequera numbers, all as strings), account identifiers, a
 * ClaveBupDTO and a moneda. Next to these sit a count, a list of ChequeraDTO and a continuation
 * flag. Every member is plain storage behind a getter and setter. Range bounds are not checked for
 * order, so a hasta value may come before its desde.
 */
package coop.bancocredicoop.dto.cheques;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class ConsultaChequerasSinUtilizarDTO implements DataTransferObject {

    private static final long serialVersionUID = -6879303174396570139L;

    /**
     * The dates are free-form strings, and no format is parsed or enforced here.
     */
    private String fechaDesde;
    private String fechaHasta;
    /**
     * These fields are boxed Integers, so unset means null. Auto-unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer numeroCuenta;
    private Integer sucursal;
    /**
     * Chequera numbers are strings here but Long in ChequeraDTO. Comparing them needs a
     * conversion, and leading zeros kept here are lost as a Long.
     */
    private String numChequeraDesde;
    private String numChequeraHasta;
    private ClaveBupDTO claveBup;
    private String moneda;
    /**
     * cantChequeras is set separately from listaChequeras. A caller must not assume it equals
     * listaChequeras.size().
     */
    private Integer cantChequeras;
    private List<ChequeraDTO> listaChequeras;
    /**
     * A plain string with no recognized values defined in this class.
     */
    private String flagContinuacion;

    public String getFechaDesde() {
        return fechaDesde;
    }

    public void setFechaDesde(String fechaDesde) {
        this.fechaDesde = fechaDesde;
    }

    public String getFechaHasta() {
        return fechaHasta;
    }

    public void setFechaHasta(String fechaHasta) {
        this.fechaHasta = fechaHasta;
    }

    public Integer getNumeroCuenta() {
        return numeroCuenta;
    }

    public void setNumeroCuenta(Integer numeroCuenta) {
        this.numeroCuenta = numeroCuenta;
    }

    public Integer getSucursal() {
        return sucursal;
    }

    public void setSucursal(Integer sucursal) {
        this.sucursal = sucursal;
    }

    public String getNumChequeraDesde() {
        return numChequeraDesde;
    }

    public void setNumChequeraDesde(String numChequeraDesde) {
        this.numChequeraDesde = numChequeraDesde;
    }

    public String getNumChequeraHasta() {
        return numChequeraHasta;
    }

    public void setNumChequeraHasta(String numChequeraHasta) {
        this.numChequeraHasta = numChequeraHasta;
    }

    public ClaveBupDTO getClaveBup() {
        return claveBup;
    }

    public void setClaveBup(ClaveBupDTO claveBup) {
        this.claveBup = claveBup;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public Integer getCantChequeras() {
        return cantChequeras;
    }

    public void setCantChequeras(Integer cantChequeras) {
        this.cantChequeras = cantChequeras;
    }

    
    public String getFlagContinuacion() {
		return flagContinuacion;
	}

	public void setFlagContinuacion(String flagContinuacion) {
		this.flagContinuacion = flagContinuacion;
	}
	
	public List<ChequeraDTO> getListaChequeras() {
		return listaChequeras;
	}

	public void setListaChequeras(List<ChequeraDTO> listaChequeras) {
		this.listaChequeras = listaChequeras;
	}

}
