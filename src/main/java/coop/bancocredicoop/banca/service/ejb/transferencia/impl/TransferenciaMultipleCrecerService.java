/*
 * Remote call that turns an operation id into its list of multiple-transfer movement DTOs.
 */
package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import java.util.List;

public interface TransferenciaMultipleCrecerService {

	public List<MovimientoTransferenciaMultipleDTO> buildListadoMovimientosTransferenciasMultiples(Long idOperacion) throws Exception;
}
