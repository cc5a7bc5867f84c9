/*
 * Declares the contract for fetching the BIE message list as MensajeDTO items, failing with
 * BusinessException.
 */
package coop.bancocredicoop.banca.service.ws.buzonavisos.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.dto.mensajes.MensajeDTO;

import java.util.List;

public interface BuzonAvisoMensajeService {

	List<MensajeDTO> getBIE() throws BusinessException;


}
