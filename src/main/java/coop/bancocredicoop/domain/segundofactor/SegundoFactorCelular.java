package coop.bancocredicoop.domain.segundofactor;

import com.dorberio.cbank.domain.agenda.EmpresaCelular;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.dto.segundofactor.SegundoFactorCelularDTO;

import java.util.Date;
import java.util.Set;

/**
 * Clase que representa un segundo factor asociado a un telefono celular.
 *
 */
public class SegundoFactorCelular implements Persistible {

	/** Identificador del objeto */
	private Long id;

	/** Clave del home-banking */
	private String claveBup;

	/** Id de la <code>Persona</code> propietaria del <code>SegundoFactorCelular</code> */
	private Long personaId;
	
	/** Fecha de alta del <code>SegundoFactorCelular</code> */
	private Date fechaAlta;
	
	/** Fecha de modificacion*/
	private Date fechaModificacion;
	
	/** Codigo de area del telefono celular asociado */
	private String celularCodArea;
	
	/** Numero del telefono celular asociado */
	private String celularNumero;

	/**
	 * Nullable Boolean, copied unchanged to the DTO.
	 */
	private Boolean certificado;

	/**
	 * Stored as a Date, not a boolean; it is copied unchanged to the DTO.
	 */
	private Date activo;

	/** <code>EmpresaCelular</code> del telefono celular principal */
	private EmpresaCelular celularEmpresa;

	/** Ultimo estado registrado del <code>SegundoFactorCelular</code> */
	private EstadoSegundoFactorCelular ultimoEstado;

	/** Conjunto de <code>EstadoSegundoFactorCelular</code> asociados al <code>SegundoFactorCelular</code>*/
	private Set estados;

	/**
	 * Obtener id del obj.
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * Asigna id al obj.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Obtener la clave del home-banking
	 */
	public String getClaveBup() {
		return this.claveBup;
	}

	/**
	 * Asigna la claveBup
	 */
	public void setClaveBup(String claveBup) {
		this.claveBup = claveBup;
	}

	/**
	 * Obtener la id de la persona
	 */
	public Long getPersonaId() {
		return this.personaId;
	}

	/**
	 * Asigna la personaId
	 */
	public void setPersonaId(Long personaId) {
		this.personaId = personaId;
	}

	/**
	 * Obtener la fecha de alta del SegundoFactorCelular.
	 */
	public Date getFechaAlta() {
		return this.fechaAlta;
	}

	/**
	 * Asigna fecha de alta al SegundoFactorCelular
	 */
	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	/**
	 * Obtener la fecha de modificacion.
	 */
	public Date getFechaModificacion() {
		return this.fechaModificacion;
	}

	/**
	 * Asigna fecha de modificacion
	 */
	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}

	/**
	 * Obtener el codigo de area del celular
	 */
	public String getCelularCodArea() {
		return this.celularCodArea;
	}

	/**
	 * Asigna el codigo de area
	 */
	public void setCelularCodArea(String celularCodArea) {
		this.celularCodArea = celularCodArea;
	}

	/**
	 * Obtener el numero de celular
	 */
	public String getCelularNumero() {
		return this.celularNumero;
	}

	/**
	 * Asigna el numero de celular
	 */
	public void setCelularNumero(String celularNumero) {
		this.celularNumero = celularNumero;
	}

	/**
	 * @return the certificado
	 */
	public Boolean getCertificado() {
		return this.certificado;
	}

	/**
	 * @param certificado the certificado to set
	 */
	public void setCertificado(Boolean certificado) {
		this.certificado = certificado;
	}

	/**
	 * @return the activo
	 */
	public Date getActivo() {
		return this.activo;
	}

	/**
	 * @param activo the activo to set
	 */
	public void setActivo(Date activo) {
		this.activo = activo;
	}

	/**
	 * @return the celularEmpresa
	 */
	public EmpresaCelular getCelularEmpresa() {
		return this.celularEmpresa;
	}

	/**
	 * @param celularEmpresa the celularEmpresa to set
	 */
	public void setCelularEmpresa(EmpresaCelular celularEmpresa) {
		this.celularEmpresa = celularEmpresa;
	}

	/**
	 * @return the ultimoEstado
	 */
	public EstadoSegundoFactorCelular getUltimoEstado() {
		return this.ultimoEstado;
	}

	/**
	 * @param ultimoEstado the ultimoEstado to set
	 */
	public void setUltimoEstado(EstadoSegundoFactorCelular ultimoEstado) {
		this.ultimoEstado = ultimoEstado;
	}

	/**
	 * @return the estados
	 */
	public Set getEstados() {
		return this.estados;
	}

	/**
	 * @param estados the estados to set
	 */
	public void setEstados(Set<?> estados) {
		this.estados = estados;
	}

	/**
	 * Llenar un <code>SegundoFactorCelularDTO</code> con los datos de la entidad.
	 * @return <code>SegundoFactorCelularDTO</code>
	 */
	public SegundoFactorCelularDTO toDTO() {
		// All Date fields are passed to the DTO by reference, so changing them in the DTO also
		// changes this entity.
		SegundoFactorCelularDTO dto = new SegundoFactorCelularDTO();
		dto.setId(this.id);
		dto.setClaveBup(this.claveBup);
		dto.setPersonaId(this.personaId);
		dto.setFechaAlta(this.fechaAlta);
		dto.setFechaModificacion(this.fechaModificacion);
		dto.setCelularCodArea(this.celularCodArea);
		dto.setCelularNumero(this.celularNumero);
		dto.setCertificado(this.certificado);
		dto.setActivo(this.activo);
		// celularEmpresa must be non-null before conversion, or this throws a
		// NullPointerException.
		dto.setCelularEmpresa(this.celularEmpresa.toDTO());
		// ultimoEstado must also be non-null here; unlike estados, there is no null check for it.
		dto.setUltimoEstado(this.ultimoEstado.toDTO());

		// A null estados set leaves the DTO without states instead of failing.
		if (this.estados != null) {
			for (Object item : this.estados) {
				// Each element of estados must be an EstadoSegundoFactorCelular; the raw Set
				// allows anything, and a wrong type throws ClassCastException.
				EstadoSegundoFactorCelular estado = (EstadoSegundoFactorCelular) item;
				dto.addEstado(estado.toDTO());
			}
		}
		return dto;
	}
}
