/*
 * Adds DEBIN data to a visitable TEF that is also a DataTransferObject: the DEBIN id, the action
 * code and its description, creation and expiry dates, concept, the seller's holder name and CUIT,
 * and a free description.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public interface VisitableTefDebinDTO extends VisitableTefDTO, DataTransferObject {

    public String getIdDebin();
    public void setIdDebin(String idDebin);

    public String getCodAccion();
    public void setCodAccion(String codAccion);

    public String getAccionDescripcion();
    public void setAccionDescripcion(String accionDescripcion);

    /**
     * Creation and expiry are java.util.Date values rather than Strings. Nothing in the contract
     * requires expiry to come after creation.
     */
    public Date getFechaCreacionDebin();
    public void setFechaCreacionDebin(Date fechaCreacionDebin);

    public Date getFechaExpiracionDebin();
    public void setFechaExpiracionDebin(Date fechaExpiracionDebin);

    public String getConcepto();
    public void setConcepto(String concepto);

    public String getTitularVendedor();
    public void setTitularVendedor(String titularVendedor);

    public String getCuitVendedor();
    public void setCuitVendedor(String cuitVendedor);

    public String getDescripcion();
    public void setDescripcion(String descripcion);

}
