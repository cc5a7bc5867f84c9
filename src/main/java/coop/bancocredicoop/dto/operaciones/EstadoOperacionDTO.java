/*
 * Holds one state record of an operation as a mutable bean and answers which state it is in. The
 * six is-methods read only tipoEstado: each checks it and its businessPK for null, then compares
 * the long value of that key with one constant from PKConstants. So setTipoEstado must run before
 * any of them can return true. The other fields are stored and returned exactly as given.
 */
package coop.bancocredicoop.dto.operaciones;

import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.estados.TipoEstadoDTO;
import coop.bancocredicoop.dto.medios.MediosDeAccesoDTO;

public class EstadoOperacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	
	private Numeric id;
	private DateUnit fechaCreacion;
	private OperadorDTO operadorInvolucrado;
	private TipoEstadoDTO tipoEstado;
	private String mensaje;
	private String nombrePcCertificada;
	/**
	 * Boxed Boolean, so it can hold null besides true and false; callers that unbox it must handle
	 * null.
	 */
	private Boolean tipoFirma;
	private MediosDeAccesoDTO medio;
	private Long tipoSegundoFactor;
	
	/**
	 * Leaves every field null, so all six state checks return false until a tipoEstado is set.
	 */
	public EstadoOperacionDTO() {
	}
	
	public Numeric getId() {
		return id;
	}

	public void setId(Numeric id) {
		this.id = id;
	}

	public DateUnit getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(DateUnit fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public OperadorDTO getOperadorInvolucrado() {
		return operadorInvolucrado;
	}

	public void setOperadorInvolucrado(OperadorDTO operadorInvolucrado) {
		this.operadorInvolucrado = operadorInvolucrado;
	}

	public TipoEstadoDTO getTipoEstado() {
		return tipoEstado;
	}

	public void setTipoEstado(TipoEstadoDTO tipoEstado) {
		this.tipoEstado = tipoEstado;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public String getNombrePcCertificada() {
		return nombrePcCertificada;
	}

	public void setNombrePcCertificada(String nombrePcCertificada) {
		this.nombrePcCertificada = nombrePcCertificada;
	}

	public Boolean getTipoFirma() {
		return tipoFirma;
	}

	public void setTipoFirma(Boolean tipoFirma) {
		this.tipoFirma = tipoFirma;
	}

	public MediosDeAccesoDTO getMedio() {
		return medio;
	}

	public void setMedio(MediosDeAccesoDTO medio) {
		this.medio = medio;
	}

	public Long getTipoSegundoFactor() {
		return tipoSegundoFactor;
	}

	public void setTipoSegundoFactor(Long tipoSegundoFactor) {
		this.tipoSegundoFactor = tipoSegundoFactor;
	}

	/**
	 * The null checks short-circuit, so a missing tipoEstado or key yields false instead of an
	 * exception. The long value is boxed again before equals, so a match needs the constant to be
	 * a Long of that value: for example, a key whose long value equals
	 * ESTADO_OPERACION_ENVIADA_A_FIRMA makes this return true.
	 */
	public boolean isEnviadaALaFirma() {
		return tipoEstado != null && tipoEstado.getBusinessPK() != null && PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA.equals(tipoEstado.getBusinessPK().longValue());
	}
	
	public boolean isEnProcesoDeFirma() {
		return tipoEstado != null && tipoEstado.getBusinessPK() != null && PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA.equals(tipoEstado.getBusinessPK().longValue());
	}
	
	public boolean isFirmada() {
		return tipoEstado != null && tipoEstado.getBusinessPK() != null && PKConstants.ESTADO_OPERACION_FIRMADA.equals(tipoEstado.getBusinessPK().longValue());
	}	
	
	public boolean isConfirmada() {
		return tipoEstado != null && tipoEstado.getBusinessPK() != null && PKConstants.ESTADO_OPERACION_CONFIRMADA.equals(tipoEstado.getBusinessPK().longValue());
	}
	
	public boolean isAceptada() {
		return tipoEstado != null && tipoEstado.getBusinessPK() != null && PKConstants.ESTADO_OPERACION_ACEPTADA.equals(tipoEstado.getBusinessPK().longValue());
	}
	
	public boolean isRechazada() {
		return tipoEstado != null && tipoEstado.getBusinessPK() != null && PKConstants.ESTADO_OPERACION_RECHAZADA.equals(tipoEstado.getBusinessPK().longValue());
	}

}
