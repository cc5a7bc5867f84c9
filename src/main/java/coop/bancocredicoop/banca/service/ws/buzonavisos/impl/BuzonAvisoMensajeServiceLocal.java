/*
 * Declares getBIE with the same signature as BuzonAvisoMensajeService, returning MensajeDTO items
 * or throwing BusinessException.
 */
package coop.bancocredicoop.banca.service.ws.buzonavisos.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.dto.mensajes.MensajeDTO;

import java.util.List;

public interface BuzonAvisoMensajeServiceLocal {
	
	List<MensajeDTO> getBIE() throws BusinessException;

}
