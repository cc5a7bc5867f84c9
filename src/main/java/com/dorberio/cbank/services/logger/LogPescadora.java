/*
 * Records the error details of one operation's transaction result at two levels, the outer header
 * and the nested transaction, along with a date and the desdePescadora flag.
 * setRespuestaResultadoTransaccion fills both levels from a RespuestaResultadoTransaccion. The
 * other fields are set through their accessors.
 */
package com.dorberio.cbank.services.logger;

import ar.com.link.coreservices.ws.response.RespuestaResultadoTransaccion;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class LogPescadora implements Persistible
{
	private Long id;

	private Long operacionId;

	private Date fecha;

	/**
	 * The three Cabecera fields hold the outer result's code, error code and description. The
	 * three fields after them hold the same values taken from the nested transaction response.
	 */
	private String codCabeceraErrLink;

	private String subCabeceraCodErrLink;

	private String errCabeceraLeyendaLink;

	private String codErrLink;

	private String subCodErrLink;

	private String errLeyendaLink;

	private String errException;

	private Boolean desdePescadora;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Long getOperacionId()
	{
		return operacionId;
	}

	public void setOperacionId(Long operacionId)
	{
		this.operacionId = operacionId;
	}

	public Date getFecha()
	{
		return fecha;
	}

	public void setFecha(Date fecha)
	{
		this.fecha = fecha;
	}

	public String getCodErrLink()
	{
		return codErrLink;
	}

	public void setCodErrLink(String codErrLink)
	{
		this.codErrLink = codErrLink;
	}

	public String getSubCodErrLink()
	{
		return subCodErrLink;
	}

	public void setSubCodErrLink(String subCodErrLink)
	{
		this.subCodErrLink = subCodErrLink;
	}

	public String getErrLeyendaLink()
	{
		return errLeyendaLink;
	}

	public void setErrLeyendaLink(String errLeyendaLink)
	{
		this.errLeyendaLink = errLeyendaLink;
	}

	public String getErrException()
	{
		return errException;
	}

	public void setErrException(String errException)
	{
		this.errException = errException;
	}

	public String getCodCabeceraErrLink()
	{
		return codCabeceraErrLink;
	}

	public void setCodCabeceraErrLink(String codCabeceraErrLink)
	{
		this.codCabeceraErrLink = codCabeceraErrLink;
	}

	public String getSubCabeceraCodErrLink()
	{
		return subCabeceraCodErrLink;
	}

	public void setSubCabeceraCodErrLink(String subCabeceraCodErrLink)
	{
		this.subCabeceraCodErrLink = subCabeceraCodErrLink;
	}

	public String getErrCabeceraLeyendaLink()
	{
		return errCabeceraLeyendaLink;
	}

	public void setErrCabeceraLeyendaLink(String errCabeceraLeyendaLink)
	{
		this.errCabeceraLeyendaLink = errCabeceraLeyendaLink;
	}

	public Boolean getDesdePescadora()
	{
		return desdePescadora;
	}

	public void setDesdePescadora(Boolean desdePescadora)
	{
		this.desdePescadora = desdePescadora;
	}

	/**
	 * resultado must not be null, because it is dereferenced at once. Each call overwrites the
	 * three header fields. The inner fields are written only when a nested response is present, so
	 * otherwise they keep their earlier values.
	 */
	public void setRespuestaResultadoTransaccion(RespuestaResultadoTransaccion resultado)
	{
		codCabeceraErrLink = resultado.getCodigoRespuesta();
		// Blank header text, meaning null, empty or whitespace only as StringUtils.isBlank defines
		// it, is stored as null. An error code of three spaces, for example, is saved as null
		// rather than as spaces.
		subCabeceraCodErrLink = StringUtils.isBlank(resultado.getErrorCodigo()) ? null : resultado.getErrorCodigo();
		errCabeceraLeyendaLink = StringUtils.isBlank(resultado.getErrorDescripcion()) ? null : resultado.getErrorDescripcion();
		if (resultado.getRespuestaTransaccion() != null)
		{
			// Inner values are copied unchanged, without the blank-to-null step, so an empty inner
			// description is stored as an empty string.
			codErrLink = resultado.getRespuestaTransaccion().getCodigoRespuesta();
			subCodErrLink = resultado.getRespuestaTransaccion().getErrorCodigo();
			errLeyendaLink = resultado.getRespuestaTransaccion().getErrorDescripcion();
		}
	}
}
