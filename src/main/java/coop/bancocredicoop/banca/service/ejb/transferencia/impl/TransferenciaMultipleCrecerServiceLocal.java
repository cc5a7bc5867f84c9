/*
 * Local contract for multiple transfers. It builds the movement list for an operation id and
 * updates the states of those movements with an observation and parameters. It also counts Tefs
 * and lists the branch ids involved.
 */
package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import com.dorberio.cbank.domain.operaciones.Operacion;

import java.util.List;
import java.util.Map;

public interface TransferenciaMultipleCrecerServiceLocal {
	
	public List<MovimientoTransferenciaMultipleDTO> buildListadoMovimientosTransferenciasMultiples(Long idOperacion) throws Exception;
	
	public void actualizarEstados(Long idOperacion,Long idUsuario,List<MovimientoTransferenciaMultipleDTO> movimientos,String observacion,Map<String,Object> parametros) throws Exception;
	
	/**
	 * Unlike the other methods here, this one takes an Operacion entity rather than its id.
	 */
	public List<Long> getSucursalesCuentasDestino(Operacion operacion) throws Exception;
	
	public int getCantidadTefs(Long idOperacion) throws Exception;
	
	public List<Long> getSucursalesInvolucradas(Long idOperacion) throws Exception;
}
