/*
 * Declares the remote contract for debit card operations keyed by idAdherente or by citCo and
 * bancaId. It covers reading and updating a card, listing cards, listing card-class amounts,
 * building a reissue request and reading the card type. Every method declares RemoteException,
 * directly or through Exception, as java.rmi.Remote requires for remote calls.
 */
package coop.bancocredicoop.service.tarjetadebito;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.tarjetadebito.TarjetaDebitoAdherenteDTO;
import coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito.ReposicionOnlineTarjetaDebitoRequest;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface TarjetaDebitoService extends Remote {
	public TarjetaDebitoAdherenteDTO getNroTarjetaByAdherente(Long idAdherente, String bancaId, String condicion, Map parameters) throws RemoteException, BusinessException;
	
	public Long updateTarjetaDebito(String condicion, Long idAdherente, Map parameters) throws RemoteException, BusinessException;
	
	public List obtenerTarjetasDebitoAdherente(String citCo, String bancaId, Map parameters) throws RemoteException, Exception; 
	
	/**
	 * This overload adds an obtenerSinVencer flag, which the three-argument form does not take.
	 */
	public List obtenerTarjetasDebitoAdherente(String citCo, String bancaId, Map parameters, Boolean obtenerSinVencer) throws RemoteException, Exception;

	public List obtenerImportesClaseTarjetaDebito() throws RemoteException, Exception;

	public ReposicionOnlineTarjetaDebitoRequest reposicionTarjetaDebitoRequest(Long idAdherente, Map parameters) throws Exception;

	public String getTipoTarjeta(Long idAdherente, Map parameters) throws Exception;

}
