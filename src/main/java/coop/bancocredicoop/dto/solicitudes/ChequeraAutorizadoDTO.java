/*
 * Carries a name and a source account number, a document given as type key, type short description
 * and number, an activation date and a current flag, all as plain settable fields with no
 * validation.
 */
package coop.bancocredicoop.dto.solicitudes;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class ChequeraAutorizadoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String sourceAccountNumber;

	private String nombreApellido;

	/**
	 * The document type is kept as two separate strings, its key and its short description, rather
	 * than a type object. Both must be set together or they can disagree.
	 */
	private String documentTypeBusinessPK;

	private String documentTypeShortDescription;

	private String documentNumber;

	/**
	 * activationDate is a mutable java.util.Date stored and returned as the same reference. A
	 * caller that changes the Date after setting or getting it changes this object's value too.
	 */
	private Date activationDate;

	/**
	 * Boxed, so null is a third state distinct from false.
	 */
	private Boolean vigente;

	public String getSourceAccountNumber() {
		return sourceAccountNumber;
	}

	public void setSourceAccountNumber(String sourceAccountNumber) {
		this.sourceAccountNumber = sourceAccountNumber;
	}

	public String getNombreApellido() {
		return nombreApellido;
	}

	public void setNombreApellido(String nombreApellido) {
		this.nombreApellido = nombreApellido;
	}

	public String getDocumentTypeBusinessPK() {
		return documentTypeBusinessPK;
	}

	public void setDocumentTypeBusinessPK(String documentTypeBusinessPK) {
		this.documentTypeBusinessPK = documentTypeBusinessPK;
	}

	public String getDocumentTypeShortDescription() {
		return documentTypeShortDescription;
	}

	public void setDocumentTypeShortDescription(String documentTypeShortDescription) {
		this.documentTypeShortDescription = documentTypeShortDescription;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public Date getActivationDate() {
		return activationDate;
	}

	public void setActivationDate(Date activationDate) {
		this.activationDate = activationDate;
	}

	public Boolean getVigente() {
		return vigente;
	}

	public void setVigente(Boolean vigente) {
		this.vigente = vigente;
	}
}
