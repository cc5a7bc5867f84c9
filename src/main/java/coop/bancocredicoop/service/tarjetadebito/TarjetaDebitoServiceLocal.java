/*
 * Declares the in-process counterpart of the debit card service. It shares the card lookup,
 * update, reissue-request and card-type methods without declaring RemoteException. It also adds
 * changing a card's class and limit, and building the Cabal 24 limit-change request and the card
 * query request from an id and a string metadata map.
 */
package coop.bancocredicoop.service.tarjetadebito;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.tarjetadebito.TarjetaDebitoAdherenteDTO;
import coop.bancocredicoop.dto.tarjetadebito.TarjetaDebitoCambioClaseDTO;
import coop.bancocredicoop.esb.integration.cabal.CambioLimiteCabal24Request;
import coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito.ConsultaTarjetaDebitoSocioRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito.ReposicionOnlineTarjetaDebitoRequest;

import java.util.Map;

public interface TarjetaDebitoServiceLocal{
	public TarjetaDebitoAdherenteDTO getNroTarjetaByAdherente(Long idAdherente, String bancaId, String condicion, Map parameters) throws BusinessException;
	
	public Long updateTarjetaDebito(String condicion, Long idAdherente, Map parameters) throws BusinessException;
	
	/**
	 * Takes a typed Map<String, String> of metadata, unlike the raw Map parameters of the shared
	 * methods.
	 */
	public void cambiarClaseLimiteTarjetaDebito(TarjetaDebitoCambioClaseDTO cambioClaseDTO, Map<String, String> metadata) throws Exception;

	public CambioLimiteCabal24Request getCambioClaseLimiteRequest(Long id, Map<String, String> metadata) throws Exception;

	public ConsultaTarjetaDebitoSocioRequest getTarjetaDebitoRequest(Long id, Map<String, String> metadata) throws Exception;

	public ReposicionOnlineTarjetaDebitoRequest reposicionTarjetaDebitoRequest(Long idAdherente, Map parameters) throws Exception;

	public String getTipoTarjeta(Long idAdherente, Map parameters) throws Exception;
}
