package coop.bancocredicoop.banca.service.ejb.component.impl;

import java.util.Map;

/**
 * Servicio de tipos de Componentes
 */
public interface ComponentTypeServiceLocal extends ComponentsServiceLocal{

    /**
     * Verifica que un tipo de componente pueda tener un tipo de componente padre.
     * @param parametros
     * @return
     */
    public boolean verifyValidParent(Map parametros) throws Exception ;

    /**
     * Same extra component name as the remote existCode overload; keep the two signatures in step
     * so local and remote callers see one contract.
     */
    public boolean existCode(String code, String businessPK, String componentName, Map otrosFiltros) throws Exception;
    
 

}
