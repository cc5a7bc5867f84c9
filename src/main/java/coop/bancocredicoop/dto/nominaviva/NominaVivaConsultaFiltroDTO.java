/*
 * Holds the criteria of a search over payroll records as plain values. The operation id, the
 * beneficiary's surname and first name, the document number and the adherent id stay strings
 * exactly as given, and the status filter is a list so that several statuses can be chosen at
 * once. Nothing is parsed or validated here.
 */
package coop.bancocredicoop.dto.nominaviva;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

/***********************************************************
 * Tipo que encapsula los datos que ingresan desde la consulta
 */

public class NominaVivaConsultaFiltroDTO implements
		DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String idOperacion;

	private String beneficiarioApellido;

	private String beneficiarioNombre;

	private String numeroDocumento;
	
	private String idAdherente;
	
	/**
	 * The list is stored and returned as the same reference, so later changes the caller makes to
	 * it show through the getter.
	 */
	private List<String> estado;	
	

	public String getIdOperacion() {
		return idOperacion;
	}

	public void setIdOperacion(String idOperacion) {
		this.idOperacion = idOperacion;
	}

	public String getBeneficiarioApellido() {
		return beneficiarioApellido;
	}

	public void setBeneficiarioApellido(String beneficiario) {
		this.beneficiarioApellido = beneficiario;
	}

	public String getBeneficiarioNombre() {
		return beneficiarioNombre;
	}

	public void setBeneficiarioNombre(String beneficiarioNombre) {
		this.beneficiarioNombre = beneficiarioNombre;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}


	public List<String> getEstado() {
		return estado;
	}

	public void setEstado(List<String> estado) {
		this.estado = estado;
	}

	public String getIdAdherente() {
		return idAdherente;
	}

	public void setIdAdherente(String idAdherente) {
		this.idAdherente = idAdherente;
	}
}
