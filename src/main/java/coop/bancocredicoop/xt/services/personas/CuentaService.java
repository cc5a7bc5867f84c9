package coop.bancocredicoop.xt.services.personas;

import coop.bancocredicoop.xt.dtos.personas.CuentaDto;
import coop.bancocredicoop.xt.services.ServiceException;

import java.util.List;

/**
 * Accounts of the clients of the foreign trade system.
 */
public interface CuentaService {

   /** The accounts of the client with that code, with their foreign funds accreditation data. */
   List<CuentaDto> getCuentasByCliente( String codigoCliente ) throws ServiceException;
}
