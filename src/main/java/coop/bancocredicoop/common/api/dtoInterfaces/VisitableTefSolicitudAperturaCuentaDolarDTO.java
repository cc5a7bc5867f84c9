/*
 * Adds one Boolean flag to a VisitableTefDTO; being boxed, it can be null, and unboxing it in a
 * condition then throws.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

public interface VisitableTefSolicitudAperturaCuentaDolarDTO extends VisitableTefDTO {

    public Boolean getIsTipoCuentaTenencia();
    public void setIsTipoCuentaTenencia(Boolean isTipoCuentaTenencia);
    
}
