/*
 * Declares the data of a cash-point operation on a VisitableTefDTO that is also a
 * DataTransferObject, with all getters listed first and then all setters.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefPuntoEfectivoDTO extends VisitableTefDTO,DataTransferObject {


    public String getAnotacionPersonal();
    public String getCorreoElectronico();
    public String getFechaVencimiento();
    public Double getImporteADebitar();
    public String getNroCuenta();
    public String getNroDocumento();
    /**
     * pin, document and account numbers are Strings, so a value like "0123" keeps its leading
     * zero, which an int would lose.
     */
    public String getPin();
    public String getReferencia();
    public String getTipoCuenta();
    public String getTipoDocumento();
    public String getNroTarjeta();

    /**
     * The setters cover the same eleven properties as the getters above, one each.
     */
    public void setAnotacionPersonal(String anotacionPersonal);
    public void setCorreoElectronico(String  correoElectronico);
    public void setFechaVencimiento(String fechaVencimiento);
    public void setImporteADebitar(Double importeADebitar);
    public void setNroCuenta(String nroCuenta);
    public void setNroDocumento(String nroDocumento);
    public void setPin(String pin);
    public void setReferencia(String referencia);
    public void setTipoCuenta(String tipoCuenta);
    public void setTipoDocumento(String tipoDocumento);
    public void setNroTarjeta(String nroTarjeta);
}
