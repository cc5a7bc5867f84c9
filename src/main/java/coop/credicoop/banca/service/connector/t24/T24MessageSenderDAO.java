/*
 * Declares one lookup that returns a person's basic data for a person id, BUP key and branch code,
 * failing with ServiceException.
 */
package coop.credicoop.banca.service.connector.t24;

import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;

import coop.bancocredicoop.common.exception.ServiceException;

public interface T24MessageSenderDAO {

   public abstract DatosBasicosDTO getDatosBasicos(Integer idPersona, Long claveBUP,Integer codSucursal) throws ServiceException;
}
