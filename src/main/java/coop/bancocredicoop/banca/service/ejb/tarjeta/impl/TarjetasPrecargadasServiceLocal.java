/*
 * Local view of the preloaded-card service. It shares the sign, confirm, file-store and lookup
 * methods and adds steps for online loads. These steps activate a load for a card and account,
 * attach a CargasOnLinePrecargadas message to a load, and handle a BackendErrorException for
 * deposits or transfers. None of the methods declares RemoteException, only Exception.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.AltaPrecargadaDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.CuentaCabalDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.MovimientoPrecargadaDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.TarjetaPrecargadaDTO;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadas;

import java.util.List;
import java.util.Map;

public interface TarjetasPrecargadasServiceLocal {
	Long sendToSign(List tarjetas, Map parametros) throws Exception;
	Long sendToSignTraspaso(List transferencia, Map parametros) throws Exception;
	void confirm(List tarjetas, Map parametros) throws Exception;
	void confirmTraspaso(List transferencia, Map parametros) throws Exception;
	void storeFile(String coop, String sucursal, String idUsuario, String idOnline) throws Exception;

	List<CuentaCabalDTO> getCuentasCabal(Map parametros, String idCliente) throws Exception;
	List<TarjetaPrecargadaDTO> getTarjetas(Map parametros, String idCliente) throws Exception;
	List<TarjetaPrecargadaDTO> getTarjetas(Map parametros, List<CuentaCabalDTO> lstCuentas) throws Exception;
	TarjetaPrecargadaDTO getTarjeta(Map parametros, String nroTarjeta) throws Exception;
	List<MovimientoPrecargadaDTO> getMovimientos(Map parametros, String nroTarjeta) throws Exception;
	/**
	 * Declared here without the deprecation mark the remote interface carries.
	 */
	AltaPrecargadaDTO crearTarjeta(Map parametros, AltaPrecargadaDTO dto) throws Exception;
	/**
	 * Both ids are boxed Longs, and the TransactionLogEvent is passed alongside the parameter map.
	 */
	void activarCargaOnline(Long idTarjeta, Long idCuenta, Map parametros, TransactionLogEvent ctle) throws Exception;
	/**
	 * Binds a message to the load identified by the Long. The deposit variant below has the same
	 * shape.
	 */
	void setCargaOnlineTraspasoMensaje(Long carga, CargasOnLinePrecargadas mensaje) throws Exception;
	void setCargaOnlineDepositoMensaje(Long carga, CargasOnLinePrecargadas mensaje) throws Exception;
	/**
	 * Receives the failure cause with the card id and operator. The transfer variant takes an
	 * account id instead.
	 */
	void tratarBackendErrorExceptionDeposito(BackendErrorException cause, Long idTarjeta, Operador operador, Map parametros) throws Exception;
	void tratarBackendErrorExceptionTraspaso(BackendErrorException cause, Long idCuenta, Operador operador, Map parametros) throws Exception;

}
