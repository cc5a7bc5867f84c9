package coop.bancocredicoop.banca.service.ejb.altasmasivas.impl;

import coop.bancocredicoop.common.exception.BusinessException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Remote contract for bulk registration against convenios. It uses the coop.bancocredicoop
 * BusinessException.
 */
public interface AltasMasivasService {

    /**
     * Buscar los convenios de la cuenta
     * @return Collection
     * @throws BusinessException
     */
    Collection buscarConvenios(Long idCliente, String codTipoCuenta, String codNumeroCuenta, String codMoneda) throws BusinessException, RemoteException;

    /**
     * Validar los registros en el formulario correspondientes al convenio actual.
     * @param codigoCliente
     * @return Collection
     * @throws BusinessException
     */
    Collection validarRegistrosFormulario(String codigoConvenio, String codigoCliente, ArrayList registros) throws BusinessException, RemoteException;

}
