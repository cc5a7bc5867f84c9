/*
 * A read-only view of a loan query reply: a response message, the allowed account types, a
 * concepts map, the due date and due number as text, and an error flag, all through getters only.
 */
package coop.bancocredicoop.service.transaccion.persona.specParser;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ServicioConsultaPagoCreditoTextBeanImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mensajeRespuesta;
	/**
	 * A raw List, so its element type is not checked.
	 */
	private List tipoCtaPermitidos;
	private Map conceptos;
	private String fechaVencimiento;
	private String nroVencimiento;
	private boolean error;

	public String getMensajeRespuesta() {
		return mensajeRespuesta;
	}

	public List getTipoCtaPermitidos() {
		return tipoCtaPermitidos;
	}

	public Map getConceptos() {
		return conceptos;
	}

	public String getFechaVencimiento() {
		return fechaVencimiento;
	}

	public String getNroVencimiento() {
		return nroVencimiento;
	}

	/**
	 * Returns false unless the flag was assigned, since a primitive boolean defaults to false.
	 */
	public boolean hasError() {
		return error;
	}
}
