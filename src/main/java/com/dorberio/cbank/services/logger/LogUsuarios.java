/*
 * Records one entry: a date, an operator id, a reason type and reason text (tipoMotivoBaja,
 * motivoBaja), an access medium, the other operator involved and a state. toDTO converts the entry
 * into a LogUsuariosDTO.
 */
package com.dorberio.cbank.services.logger;

import com.dorberio.cbank.domain.medios.MediosDeAcceso;

import coop.bancocredicoop.banca.domain.seguridad.TiposMotivoBajaUsuarios;
import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.dto.logger.LogUsuariosDTO;

import java.util.Calendar;
import java.util.Date;

public class LogUsuarios implements Persistible
{
	private Long id;

	/**
	 * Defaults to the moment the object is built, so an entry that is never given a date carries
	 * its creation time.
	 */
	private Date fecha = Calendar.getInstance().getTime();

	private Long operadorId;

	private TiposMotivoBajaUsuarios tipoMotivoBaja;

	private String motivoBaja;

	private MediosDeAcceso medio;

	private String operadorInvolucrado;

	private String estado;

	/**
	 * Copies each field into a new DTO one to one, with two exceptions. tipoMotivoBaja is reduced
	 * to its description, or to an empty string when it is null, and medio is converted through
	 * its own toDTO.
	 */
	public LogUsuariosDTO toDTO()
	{
		LogUsuariosDTO dto = new LogUsuariosDTO();
		dto.setId(id);
		dto.setFecha(fecha);
		dto.setOperadorId(operadorId);
		dto.setTipoMotivoBaja(tipoMotivoBaja != null ? tipoMotivoBaja.getDescripcion() : "");
		dto.setMotivoBaja(motivoBaja);
		// medio is dereferenced without a null check, so it must be set before toDTO is called;
		// otherwise a NullPointerException is thrown.
		dto.setMedio(medio.toDTO());
		dto.setOperadorInvolucrado(operadorInvolucrado);
		dto.setEstado(estado);
		return dto;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Date getFecha()
	{
		return fecha;
	}

	public void setFecha(Date fecha)
	{
		this.fecha = fecha;
	}

	public Long getOperadorId()
	{
		return operadorId;
	}

	public void setOperadorId(Long operadorId)
	{
		this.operadorId = operadorId;
	}

	public TiposMotivoBajaUsuarios getTipoMotivoBaja()
	{
		return tipoMotivoBaja;
	}

	public void setTipoMotivoBaja(TiposMotivoBajaUsuarios tipoMotivoBaja)
	{
		this.tipoMotivoBaja = tipoMotivoBaja;
	}

	public String getMotivoBaja()
	{
		return motivoBaja;
	}

	public void setMotivoBaja(String motivoBaja)
	{
		this.motivoBaja = motivoBaja;
	}

	public MediosDeAcceso getMedio()
	{
		return medio;
	}

	public void setMedio(MediosDeAcceso medio)
	{
		this.medio = medio;
	}

	public String getOperadorInvolucrado()
	{
		return operadorInvolucrado;
	}

	public void setOperadorInvolucrado(String operadorInvolucrado)
	{
		this.operadorInvolucrado = operadorInvolucrado;
	}

	public String getEstado()
	{
		return estado;
	}

	public void setEstado(String estado)
	{
		this.estado = estado;
	}
}
