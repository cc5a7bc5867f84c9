/*
 * Declares the data of a request item as get/set pairs on a VisitableTefDTO that is also a
 * DataTransferObject: description, hostFS, quantity and chequebook type.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefSolicitudDTO extends VisitableTefDTO,DataTransferObject {


    public String getItemDescripcion();

    public void setItemDescripcion(String value);


    public String getHostFS();

    public void setHostFS(String value);


    /**
     * itemCantidad is a boxed Short (range -32768 to 32767), so passing an int needs a cast, as in
     * setItemCantidad((short) 5), and the getter may return null.
     */
    public Short getItemCantidad() ;


    public void setItemCantidad(Short value);

    public String getTipoChequera();

    public void setTipoChequera(String value);


}
