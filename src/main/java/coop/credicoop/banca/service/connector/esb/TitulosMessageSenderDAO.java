/*
 * Connector contract with a single query, cuentaBloqueadaTitulos, that combines a ClaveBupDTO, a
 * titulos ConsultaDTO and a codigoCuentaCredicoop string. It returns a boxed Boolean rather than a
 * primitive and reports failures as ServiceException.
 */
package coop.credicoop.banca.service.connector.esb;

import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaDTO;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.common.exception.ServiceException;

public interface TitulosMessageSenderDAO {

    Boolean cuentaBloqueadaTitulos(ClaveBupDTO claveBup, ConsultaDTO consultaDTO, String codigoCuentaCredicoop) 
                                                                            throws ServiceException;

}
