/*
 * Declares the operations on preloaded cards: sending cards or transfers to be signed, confirming
 * them, storing a file, looking up accounts, cards and movements, and creating or updating cards.
 * The first four methods take raw List and Map arguments, while the lookups return typed DTO lists
 * keyed by a client id or card number string. Every method declares both Exception and
 * RemoteException, so callers must handle the general Exception whatever the transport.
 * callConnector is generic, bound to Message subtypes, and pairs the message with a
 * TransactionLogEvent to yield a ResponseTO.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.AltaPrecargadaDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.CuentaCabalDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.MovimientoPrecargadaDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.TarjetaPrecargadaDTO;
import coop.bancocredicoop.service.core.request.Message;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface TarjetasPrecargadasService {
	/**
	 * Returns a Long rather than void, unlike confirm.
	 */
	Long sendToSign(List tarjetas, Map parametros) throws Exception, RemoteException;
	Long sendToSignTraspaso(List transferencia, Map parametros) throws Exception, RemoteException;
	void confirm(List tarjetas, Map parametros) throws Exception, RemoteException;
	void confirmTraspaso(List transferencia, Map parametros) throws Exception, RemoteException;
	void storeFile(String coop, String sucursal, String idUsuario, String idOnline) throws Exception, RemoteException;
	Map getAdherente(Map parametros) throws Exception, RemoteException;
	void borrarTarjetaPrecargada(Map parametros, String idTarjeta) throws Exception, RemoteException;
	List getAllGroups(Map parametros) throws Exception, RemoteException;
	/**
	 * Keyed by the client id as a string. The resulting account list can be passed to the second
	 * getTarjetas overload.
	 */
	List<CuentaCabalDTO> getCuentasCabal(Map parametros, String idCliente) throws Exception, RemoteException;
	List<TarjetaPrecargadaDTO> getTarjetas(Map parametros, String idCliente) throws Exception, RemoteException;
	/**
	 * Overload that takes accounts already fetched, for example the list getCuentasCabal returns,
	 * instead of a client id.
	 */
	List<TarjetaPrecargadaDTO> getTarjetas(Map parametros, List<CuentaCabalDTO> cuentas) throws Exception, RemoteException;
	TarjetaPrecargadaDTO getTarjeta(Map parametros, String nroTarjeta) throws Exception, RemoteException;
	List<MovimientoPrecargadaDTO> getMovimientos(Map parametros, String nroTarjeta) throws Exception, RemoteException;
	/**
	 * Marked deprecated, so compilers warn its callers. storeTarjetasPrecargadas takes the same
	 * DTO type but returns nothing.
	 */
	@Deprecated
	AltaPrecargadaDTO crearTarjeta(Map parametros, AltaPrecargadaDTO alta) throws Exception, RemoteException;
	void storeTarjetasPrecargadas(Map parametros, AltaPrecargadaDTO dto) throws Exception, RemoteException;
	void actualizarClase(Map parametros, String clase, String nroTarjeta) throws Exception, RemoteException;
	<T extends Message> ResponseTO callConnector(T message, TransactionLogEvent ctle) throws Exception, RemoteException;
	/**
	 * Checks a list of Cabal accounts and yields a primitive boolean.
	 */
	boolean existeDomicilioCuentaCabal(List<CuentaCabalDTO> lstCuentas) throws Exception, RemoteException;

}
