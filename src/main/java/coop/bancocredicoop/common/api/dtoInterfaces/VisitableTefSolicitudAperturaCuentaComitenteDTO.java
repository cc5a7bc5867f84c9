/*
 * Adds a single email get/set pair to a VisitableTefDTO; it does not extend DataTransferObject.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

public interface VisitableTefSolicitudAperturaCuentaComitenteDTO extends VisitableTefDTO {

    public String getEmail();
    public void setEmail(String email);

}
