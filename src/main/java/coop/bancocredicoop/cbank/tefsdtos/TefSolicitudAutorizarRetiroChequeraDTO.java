/*
 * Holds an account number, a person's full name, a document type given both as a business key and
 * as a short description, a document number and an action type, all set through setters. accept
 * passes the object to a TefVisitor, and audit copies part of these values into a log map.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudAutorizarRetiroChequeraDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefSolicitudAutorizarRetiroChequeraDTO extends TefDTO implements VisitableTefSolicitudAutorizarRetiroChequeraDTO {

    private static final long serialVersionUID = 1L;
    
    private String sourceAccountNumber;

    private String nombreApellido;
    /**
     * The document type is held twice, as a business key and as a short description. Neither is
     * derived from the other here, so callers must set both and keep them consistent.
     */
    private String documentTypeBusinessPK;
    private String documentTypeShortDescription;
    private String documentNumber;
    private String tipoAccion;
    

    public String getSourceAccountNumber() {
        return sourceAccountNumber;
    }
    public void setSourceAccountNumber(String sourceAccountNumber) {
        this.sourceAccountNumber = sourceAccountNumber;
    }
    public String getNombreApellido() {
        return nombreApellido;
    }
    public void setNombreApellido(String nombreApellido) {
        this.nombreApellido = nombreApellido;
    }
    public String getDocumentTypeBusinessPK() {
        return documentTypeBusinessPK;
    }
    public void setDocumentTypeBusinessPK(String documentTypeBusinessPK) {
        this.documentTypeBusinessPK = documentTypeBusinessPK;
    }
    public String getDocumentTypeShortDescription() {
        return documentTypeShortDescription;
    }
    public void setDocumentTypeShortDescription(String documentTypeShortDescription) {
        this.documentTypeShortDescription = documentTypeShortDescription;
    }
    public String getDocumentNumber() {
        return documentNumber;
    }
    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }


   /**
    * tipoAccion is a free String; no set of allowed values is checked here.
    */
   public String getTipoAccion() {
        return tipoAccion;
    }

    public void setTipoAccion(String tipoAccion) {
        this.tipoAccion = tipoAccion;
    }

    /**
     * v.visit(this) is resolved with this class as the argument type, so the visitor receives the
     * object as this DTO type.
     */
    public void accept(TefVisitor v) {
        v.visit(this);
    }

    /**
     * Logs five of the six fields under their own field names. documentTypeBusinessPK is left out,
     * so the log records the document type only through its short description. Null fields are put
     * as null values.
     */
    public Map audit() {
        
        Map logMap = CollectionFactory.createMap();
        
        logMap.put("sourceAccountNumber", this.sourceAccountNumber);
        logMap.put("nombreApellido", this.nombreApellido);
        logMap.put("documentTypeShortDescription", this.documentTypeShortDescription);
        logMap.put("documentNumber", this.documentNumber);          
        logMap.put("tipoAccion", this.tipoAccion);          
        return logMap;
        
    }
    
}
