/*
 * Groups the inputs of one processing run: signer OperadorDTOs, ChequeDTO items, a count, a total
 * and two ids. The count and total have their own setters and are not derived from the cheque list
 * here, so whoever fills this object must keep them consistent.
 */
package com.dorberio.cbank.domain.dto.paymentProvidersCheck;

import com.dorberio.cbank.domain.dto.operador.OperadorDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class DatosProcesarSipctDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	/**
	 * The list setters store the caller's list reference rather than a copy, so later edits to
	 * that list show here.
	 */
	List<OperadorDTO> firmantes;
	List<ChequeDTO> cheques;
	/**
	 * Could disagree with cheques.size() if set independently, since nothing here ties the two.
	 */
	Integer cantCheques;
	Double importeTotal;
	Long idOperacion;
	Long idAdherente;
	
	public List<OperadorDTO> getFirmantes() {
		return firmantes;
	}
	public void setFirmantes(List<OperadorDTO> firmantes) {
		this.firmantes = firmantes;
	}
	public List<ChequeDTO> getCheques() {
		return cheques;
	}
	public void setCheques(List<ChequeDTO> cheques) {
		this.cheques = cheques;
	}
	public Integer getCantCheques() {
		return cantCheques;
	}
	public void setCantCheques(Integer cantCheques) {
		this.cantCheques = cantCheques;
	}
	public Double getImporteTotal() {
		return importeTotal;
	}
	public void setImporteTotal(Double importeTotal) {
		this.importeTotal = importeTotal;
	}
	public Long getIdOperacion() {
		return idOperacion;
	}
	public void setIdOperacion(Long idOperacion) {
		this.idOperacion = idOperacion;
	}
	public Long getIdAdherente() {
		return idAdherente;
	}
	public void setIdAdherente(Long idAdherente) {
		this.idAdherente = idAdherente;
	}
}
