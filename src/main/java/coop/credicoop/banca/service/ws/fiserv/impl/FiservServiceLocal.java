/*
 * Local view of the token service: both methods turn a TokenRequest into a TokenResponse, and
 * getTokenCP also takes a map.
 */
package coop.credicoop.banca.service.ws.fiserv.impl;

import coop.bancocredicoop.common.annotation.service.fiserv.token.TokenRequest;
import coop.bancocredicoop.common.annotation.service.fiserv.token.TokenResponse;

import java.util.Map;

public interface FiservServiceLocal {

	TokenResponse getToken(TokenRequest request) throws Exception;
	TokenResponse getTokenCP(TokenRequest request, Map loggerMap) throws Exception;

}
