package coop.bancocredicoop.banca.service.ejb.contrato.impl;

import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.dto.comision.ComisionDTO;
import coop.bancocredicoop.dto.limites.LimitesBancoContratoDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Remote view of contract and commission operations; each method adds RemoteException to the local
 * signatures.
 */
public interface ContratoService {
    /**
     * Marcar la campaña como que se eliminó
     *
     * @param id
     * @throws ProgramException, si la campaña está relacionada a algún contrato, no se puede borrar
     * @throws Exception, error inesperado
     */
    public void eliminarCampania(Long id) throws RemoteException, ProgramException,
            Exception;

    /**
     * Buscar todas las comisiones según los parámetros especificados
     * @param comisionDTO, los parámetros a aplicar
     * @return, las comisiones que cumplen
     * @throws Exception
     */
    public List buscarComisiones(ComisionDTO comisionDTO) throws Exception, RemoteException;

    /**
     * Crear una comisión que no tiene contratos asociados
     * @param comisionDTO, datos de la comisión a crear
     * @throws Exception
     */
    public ComisionDTO crearComision(ComisionDTO comisionDTO) throws Exception, RemoteException;

    /**
     * Obtener todas las comisiones asociadas a un contrato
     * @param numeroContrato, el contrato del cual se requieren las comisiones
     * @return, la lista de comisiones asociadas al contrato
     * @throws Exception
     */
    public List obtenerComisionesDelContrato(String numeroContrato) throws Exception, RemoteException;

    /**
     * Returns the commission section of the given package within the contract, as one ComisionDTO.
     */
    public ComisionDTO getContractCommissionSection(String numeroContrato, Long idPaquete)
            throws Exception, RemoteException;
    
    /**
     * Returns bank-side limits per contract as typed LimitesBancoContratoDTO, unlike the raw lists
     * elsewhere here.
     */
    public List<LimitesBancoContratoDTO> getLimitesBanco(Long idContrato, Map seguridad)
            throws Exception, RemoteException;

    /**
     * Looks up a single limit by component type, scl and currency; parametros carries the call
     * context.
     */
    public LimitesBancoContratoDTO getLimiteComponenteBanco(Long idContrato, String tipoComponente, String scl, 
    		String idMoneda, Map parametros) throws Exception, RemoteException;

    /**
     * nuevoValor is a Boolean, so the daily limit is switched on or off rather than set to an
     * amount.
     */
    public void setLimiteDiario(String numeroCuenta, String idMoneda, Boolean nuevoValor, Map seguridad) 
    		throws Exception, RemoteException;
    
}
