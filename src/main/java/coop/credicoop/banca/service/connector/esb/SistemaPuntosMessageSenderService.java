/*
 * Connector contract for the sistema de puntos over the ESB. Each of its ten methods takes one
 * XmlRequest object and returns the Response type of the same name from the same integration
 * package. The packages group them into persona (datos de interes, alta and baja of a socio,
 * persona apta), catalogo (full catalog and a rango/rubro query), puntos (detalle and saldo) and
 * recompensa (detalle and canje). Every method reports failures only as ServiceException, so
 * callers handle one checked exception type for all ten.
 */
package coop.credicoop.banca.service.connector.esb;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoRangoRubroResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoRangoRubroXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.catalogo.ConsultaCatalogoXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.AltaSocioResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.AltaSocioXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.BajaSocioResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.BajaSocioXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaDatosInteresResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaDatosInteresXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaPersonaAptaResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaPersonaAptaXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaDetallePuntosResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaDetallePuntosXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaSaldoPuntosResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaSaldoPuntosXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.CanjeRecompensaResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.CanjeRecompensaXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.DetalleRecompensaResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.DetalleRecompensaXmlRequest;

public interface SistemaPuntosMessageSenderService {

	ConsultaDatosInteresResponse consultaDatosInteres(ConsultaDatosInteresXmlRequest datosInteresXmlRequest) throws ServiceException;

	/**
	 * altaSocio and bajaSocio, further down, are the persona-group pair for a socio; the interface
	 * itself imposes no call order between them or the other queries.
	 */
	AltaSocioResponse altaSocio(AltaSocioXmlRequest altaSocioXmlRequest) throws ServiceException;

	/**
	 * Uses the persona package pair, like consultaDatosInteres, altaSocio and bajaSocio.
	 */
	ConsultaPersonaAptaResponse consultaPersonaApta(ConsultaPersonaAptaXmlRequest personaAptaXmlRequest) throws ServiceException;

	/**
	 * Works with ConsultaDetallePuntos types even though the method name leaves out the Puntos
	 * qualifier that consultaSaldoPuntos keeps.
	 */
	ConsultaDetallePuntosResponse consultaDetalle(ConsultaDetallePuntosXmlRequest detallePuntosXmlRequest) throws ServiceException;

	ConsultaCatalogoResponse consultaCatalogo(ConsultaCatalogoXmlRequest catalogoXmlRequest) throws ServiceException;

	/**
	 * Narrows the catalog query by rango and rubro, with request and response types separate from
	 * those of consultaCatalogo.
	 */
	ConsultaCatalogoRangoRubroResponse consultaRubroRangoCatalogo(ConsultaCatalogoRangoRubroXmlRequest consultaCatalogoRangoRubroXmlRequest) throws ServiceException;

	/**
	 * detalleRecompensa and canje are the two operations that use the recompensa package types.
	 */
	DetalleRecompensaResponse detalleRecompensa(DetalleRecompensaXmlRequest detalleRecompensaXmlRequest) throws ServiceException;

	ConsultaSaldoPuntosResponse consultaSaldoPuntos(ConsultaSaldoPuntosXmlRequest saldoPuntosXmlRequest) throws ServiceException;

	CanjeRecompensaResponse canje(CanjeRecompensaXmlRequest canjeRecompensaXmlRequest) throws ServiceException;

	BajaSocioResponse bajaSocio(BajaSocioXmlRequest bajaSocioXmlRequest) throws ServiceException;

}
