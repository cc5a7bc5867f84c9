package coop.bancocredicoop.banca.service.ejb.contrato.impl;

import com.dorberio.cbank.domain.component.contract.Promotion;

import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.dto.comision.ComisionDTO;

import java.util.List;
import java.util.Set;

/**
 * Local view of contract operations, including creation of contract commissions that are not
 * exposed remotely.
 */
public interface ContratoServiceLocal {
    /**
     * Marcar la campaña como que se eliminó
     *
     * @param id
     * @throws ProgramException, si la campaña está relacionada a algún contrato, no se puede borrar
     * @throws Exception, error inesperado
     */
    public void eliminarCampania(Long id) throws ProgramException, Exception;

    /**
     * Buscar todas las comisiones según los parámetros especificados
     *
     * @param comisionDTO, los parámetros a aplicar
     * @return, las comisiones que cumplen
     * @throws Exception
     */
    public List buscarComisiones(ComisionDTO comisionDTO) throws Exception;

    /**
     * Crear todas las comisiones para un contrato recien creado
     * @param contract, el contrato recien creado, con el paquete actualizado
     * @throws Exception
     */
    public Set crearComisionesContrato(com.dorberio.cbank.domain.component.Package contract) throws Exception;

    /**
     *
     * @param contract,  el contrato recien creado, con el paquete actualizado
     * @param contractCommissionSections, ejemplo para copiar las comisiones
     * @throws Exception
     */
    public Set crearComisionesContrato(com.dorberio.cbank.domain.component.Package contract, Set contractCommissionSections,
            List contractStates) throws Exception;

    /**
     * Obtener el contractCommissionSection
     * @param numeroContrato, el contrato del cual se requieren las comisiones
     * @param idPaquete, el contractCommissionSection a buscar
     * @return, la contractCommissionSection
     * @throws Exception
     */
    public ComisionDTO getContractCommissionSection(String numeroContrato, Long idPaquete)
            throws Exception;

    /**
     * Obtener todas las comisiones de un paquete
     *
     * @param idPaquete, el paquete del cual se requieren las comisiones
     * @return, la lista de comisiones asociadas al paquete
     * @throws ProgramException, si el paquete es null
     * @throws Exception, por algún motivo desconocido
     * @see ProgramException
     */
    public List obtenerComisionesDelPaquete(Long idPaquete) throws ProgramException, Exception;

    /**
     * Obtener los contratos relacionados a un promotor
     * @param idPromotor
     * @return
     */
    public List obtenerContratosPorCampania(Long idPromotor);

    /**
     * Determinar si se puede eliminar una campaña, para ser así
     * no debe estar relacionado a ningún contrato
     * @param idPromotor
     * @return
     */
    public boolean puedeEliminarseCampania(Long idPromotor);

    /**
     * Obtener de acuerdo al id la promoción requerida
     * @param idPromocion, el id de la promoción necesitada.
     */
    public Promotion obtenerCampania(Long idPromocion);
}
