package coop.bancocredicoop.banca.service.ejb.altasmasivas.impl;

import coop.bancocredicoop.common.exception.BusinessException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Local counterpart of AltasMasivasService, the same signatures without RemoteException.
 */
public interface AltasMasivasServiceLocal {

    /**
     * Buscar los convenios de la cuenta
     * @return Collection
     * @throws BusinessException
     */
    Collection buscarConvenios(Long idCliente, String codTipoCuenta, String codNumeroCuenta, String codMoneda) throws BusinessException;

    /**
     * Validar los registros en el formulario correspondientes al convenio actual.
     * @param codigoCliente
     * @return Collection
     * @throws BusinessException
     */
    Collection validarRegistrosFormulario(String codigoConvenio, String codigoCliente, ArrayList registros) throws BusinessException;

}
