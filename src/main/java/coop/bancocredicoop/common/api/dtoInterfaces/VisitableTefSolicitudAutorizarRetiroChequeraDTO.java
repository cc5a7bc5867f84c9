/*
 * Declares the data of a request to authorise a chequebook pickup: source account, person's name,
 * document and action type, as get/set pairs on a VisitableTefDTO that is also a
 * DataTransferObject.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefSolicitudAutorizarRetiroChequeraDTO extends VisitableTefDTO,DataTransferObject {

    public String getSourceAccountNumber();

    public void setSourceAccountNumber(String value);

    public String getNombreApellido();

    public void setNombreApellido(String value);

    /**
     * The document type appears twice, as a short description and as a business key, with separate
     * setters; nothing here keeps the two in step.
     */
    public String getDocumentTypeShortDescription();

    public void setDocumentTypeShortDescription(String value);


    public String getDocumentNumber();

    public void setDocumentNumber(String value);


    public String getTipoAccion();
    public void setTipoAccion(String value);


    public String getDocumentTypeBusinessPK();
    public void setDocumentTypeBusinessPK(String value);
}
