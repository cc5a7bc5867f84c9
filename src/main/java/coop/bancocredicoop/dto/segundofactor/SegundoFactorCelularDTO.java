/*
 * Holds a mobile second-factor record: ids, the clave BUP, creation and change dates, mobile area
 * code and number, a certified flag, a Date named activo, the mobile company, a last state and a
 * list of states. addEstado is the one method with logic: it creates the list on first use and
 * appends to it. ultimoEstado is a separate field that adding a state never changes; it keeps its
 * value until setUltimoEstado is called.
 */
package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.tipos.EmpresaCelularDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SegundoFactorCelularDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String claveBup;
	private Long personaId;
	private Date fechaAlta;
	private Date fechaModificacion;
	private String celularCodArea;
	private String celularNumero;
	private Boolean certificado;
	/**
	 * A Date, not a Boolean, and null when unset.
	 */
	private Date activo;
	private EmpresaCelularDTO celularEmpresa;
	private EstadoSegundoFactorCelularDTO ultimoEstado;
	/**
	 * Null until setEstados or the first addEstado; held by reference.
	 */
	private List<EstadoSegundoFactorCelularDTO> estados;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getClaveBup() {
		return claveBup;
	}

	public void setClaveBup(String claveBup) {
		this.claveBup = claveBup;
	}

	public Long getPersonaId() {
		return personaId;
	}

	public void setPersonaId(Long personaId) {
		this.personaId = personaId;
	}

	public Date getFechaAlta() {
		return fechaAlta;
	}

	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	public Date getFechaModificacion() {
		return fechaModificacion;
	}

	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}

	public String getCelularCodArea() {
		return celularCodArea;
	}

	public void setCelularCodArea(String celularCodArea) {
		this.celularCodArea = celularCodArea;
	}

	public String getCelularNumero() {
		return celularNumero;
	}

	public void setCelularNumero(String celularNumero) {
		this.celularNumero = celularNumero;
	}

	public Boolean getCertificado() {
		return certificado;
	}

	public void setCertificado(Boolean certificado) {
		this.certificado = certificado;
	}

	public Date getActivo() {
		return activo;
	}

	public void setActivo(Date activo) {
		this.activo = activo;
	}

	public EmpresaCelularDTO getCelularEmpresa() {
		return celularEmpresa;
	}

	public void setCelularEmpresa(EmpresaCelularDTO celularEmpresa) {
		this.celularEmpresa = celularEmpresa;
	}

	public EstadoSegundoFactorCelularDTO getUltimoEstado() {
		return ultimoEstado;
	}

	public void setUltimoEstado(EstadoSegundoFactorCelularDTO ultimoEstado) {
		this.ultimoEstado = ultimoEstado;
	}

	public List<EstadoSegundoFactorCelularDTO> getEstados() {
		return estados;
	}

	public void setEstados(List<EstadoSegundoFactorCelularDTO> estados) {
		this.estados = estados;
	}

	/**
	 * Appends without checking for null or duplicates. If setEstados supplied a list, that same
	 * list is changed, so the caller's list grows too. Example: after setEstados(null), two
	 * addEstado calls leave a new two-element ArrayList.
	 */
	public void addEstado(EstadoSegundoFactorCelularDTO estado) {
		// Lazy creation lets a fresh instance accept states without setEstados being called first.
		if (this.estados == null) {
			this.estados = new ArrayList<EstadoSegundoFactorCelularDTO>();
		}
		this.estados.add(estado);
	}
}
