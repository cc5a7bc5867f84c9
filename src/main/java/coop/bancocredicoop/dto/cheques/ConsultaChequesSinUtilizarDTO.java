/*
 * Gathers in one object account identifiers, a cheque number range and a chequera identified
 * twice, as the string numeroChequera and the Long numChequera. It also holds the same summary
 * fields ChequeraDTO has and a list of RangoChequesDTO with a separate count. Every field is
 * independent storage behind a getter and setter, with no derived values. The class relies on
 * callers to keep the duplicated chequera number and the count consistent with the data they
 * describe.
 */
package coop.bancocredicoop.dto.cheques;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;
import java.util.List;

public class ConsultaChequesSinUtilizarDTO implements DataTransferObject {

	private static final long serialVersionUID = 5957615162209057915L;

	private Integer numeroCuenta;

	private Integer sucursal;

	/**
	 * Range bounds are strings and are not checked for numeric form or order.
	 */
	private String numChequeDesde;

	private String numChequeHasta;

	private ClaveBupDTO claveBup;

	private String moneda;

	/**
	 * numeroChequera and numChequera are set independently, and nothing keeps them in step. For
	 * example, "0012" here and 12L below both stand for one chequera only if callers keep them
	 * that way.
	 */
	private String numeroChequera;

	/**
	 * cantRangosCheques is separate from listaRangoCheques, so it may differ from
	 * listaRangoCheques.size().
	 */
	private Integer cantRangosCheques;

	/**
	 * This field and totalCheques are boxed Longs that are null until set, and no relation between
	 * them is enforced.
	 */
	private Long chequesDisponibles;

	/**
	 * The Date is held by reference, so mutating the returned object alters this one.
	 */
	private Date fechaAlta;

	private String flagContinuacion;

	private Long numChequera;

	private String tipoChequera;

	private Long totalCheques;

	/**
	 * The list is stored as given, without copying, and stays null if never set.
	 */
	private List<RangoChequesDTO> listaRangoCheques;
	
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

	public String getNumChequeDesde() {
		return numChequeDesde;
	}

	public void setNumChequeDesde(String numChequeDesde) {
		this.numChequeDesde = numChequeDesde;
	}

	public String getNumChequeHasta() {
		return numChequeHasta;
	}

	public void setNumChequeHasta(String numChequeHasta) {
		this.numChequeHasta = numChequeHasta;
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

	public String getNumeroChequera() {
		return numeroChequera;
	}

	public void setNumeroChequera(String numeroChequera) {
		this.numeroChequera = numeroChequera;
	}

	public Integer getCantRangosCheques() {
		return cantRangosCheques;
	}

	public void setCantRangosCheques(Integer cantRangosCheques) {
		this.cantRangosCheques = cantRangosCheques;
	}

	public Long getChequesDisponibles() {
		return chequesDisponibles;
	}

	public void setChequesDisponibles(Long chequesDisponibles) {
		this.chequesDisponibles = chequesDisponibles;
	}

	public Date getFechaAlta() {
		return fechaAlta;
	}

	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	public String getFlagContinuacion() {
		return flagContinuacion;
	}

	public void setFlagContinuacion(String flagContinuacion) {
		this.flagContinuacion = flagContinuacion;
	}

	public Long getNumChequera() {
		return numChequera;
	}

	public void setNumChequera(Long numChequera) {
		this.numChequera = numChequera;
	}

	public String getTipoChequera() {
		return tipoChequera;
	}

	public void setTipoChequera(String tipoChequera) {
		this.tipoChequera = tipoChequera;
	}

	public Long getTotalCheques() {
		return totalCheques;
	}

	public void setTotalCheques(Long totalCheques) {
		this.totalCheques = totalCheques;
	}

	public List<RangoChequesDTO> getListaRangoCheques() {
		return listaRangoCheques;
	}

	public void setListaRangoCheques(List<RangoChequesDTO> listaRangoCheques) {
		this.listaRangoCheques = listaRangoCheques;
	}

}
