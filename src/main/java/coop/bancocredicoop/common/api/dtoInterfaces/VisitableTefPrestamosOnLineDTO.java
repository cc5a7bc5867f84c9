/*
 * Declares the data of an online loan proposal as get/set pairs on a VisitableTefDTO that is also
 * a DataTransferObject. Amount, instalments and rate figures sit next to the proposal's id, line
 * and type.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefPrestamosOnLineDTO extends VisitableTefDTO,DataTransferObject {

    public Double getMontoPrestamo();

    public void setMontoPrestamo(Double montoPrestamo);


    /**
     * cantCuotas is a boxed Integer, so it may be null.
     */
    public Integer getCantCuotas();

    public void setCantCuotas(Integer cantCuotas);


    public Double getImpCuota();

    public void setImpCuota(Double impCuota);


    /**
     * tna, tea and both cft values are boxed Double, each set on its own; none is computed from
     * another here.
     */
    public Double getTna();

    public void setTna(Double tna);


    public Double getTea();

    public void setTea(Double tea);


    public Double getCftConIva();

    public void setCftConIva(Double carConIva);


    public Double getCftSinIva();

    public void setCftSinIva(Double carSinIva);

    public String getTipoTasa();

    public void setTipoTasa(String tipoTasa);

    public String getIdPropuesta();

    public void setIdPropuesta(String idPropuesta);

    public String getLineaPropuesta();

    public void setLineaPropuesta(String lineaPropuesta);

    public String getTipoPropuesta();

    public void setTipoPropuesta(String tipoPropuesta);
}
