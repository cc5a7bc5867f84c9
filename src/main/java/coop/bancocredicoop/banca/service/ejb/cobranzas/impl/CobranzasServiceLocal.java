/*
 * A local view that offers two operations of the remote service, processing a payment and finding
 * an operation by its bank id. It declares BusinessException but not RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.cobranzas.impl;

import com.gruposms.recenlinea.trasnporte.dtos.OperacionAProcesarPorBancaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionDTO;

import coop.bancocredicoop.common.exception.BusinessException;

public interface CobranzasServiceLocal {

    public OperacionDTO procesarOperacionDePago(OperacionAProcesarPorBancaDTO op)throws BusinessException;

    public OperacionDTO findOperacionByBancaId(Long operacionId)throws BusinessException;

}
