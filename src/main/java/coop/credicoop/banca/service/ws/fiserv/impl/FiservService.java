package coop.credicoop.banca.service.ws.fiserv.impl;

import coop.bancocredicoop.common.annotation.service.fiserv.token.TokenRequest;
import coop.bancocredicoop.common.annotation.service.fiserv.token.TokenResponse;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Interfaz WEB SERVICE de Servicios que consulta a Fiserv Web Service para obtener un Token.
 *
 */
public interface FiservService {

	//Metodos WEB SERVICE FISERV
	TokenResponse getToken(TokenRequest request) throws Exception, RemoteException;
	/**
	 * Variant of getToken that takes an extra untyped map of values.
	 */
	TokenResponse getTokenCP(TokenRequest request, Map map) throws Exception;
	
}
