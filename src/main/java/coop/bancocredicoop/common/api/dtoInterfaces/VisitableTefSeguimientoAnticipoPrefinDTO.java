/*
 * Declares the tracking data of an advance as get/set pairs on a VisitableTefDTO that is also a
 * DataTransferObject: id, state, currency, count, amounts, instance, operation number and file
 * name.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefSeguimientoAnticipoPrefinDTO extends VisitableTefDTO,DataTransferObject {

    /**
     * sappID is a boxed Long, so it may be null until set.
     */
    public Long getSappID();

    public void setSappID(Long sappID);

    public String getEstado();

    public void setEstado(String estado);

    public String getMoneda();

    public void setMoneda(String moneda);

    public Integer getCantidad();

    public void setCantidad(Integer cantidad);

    /**
     * amount and importeReal are separate Doubles, each with its own setter; neither is derived
     * from the other here.
     */
    public Double getAmount();

    public void setAmount(Double amount);

    public Double getImporteReal();

    public void setImporteReal(Double importeReal);

    public String getInstancia();

    public void setInstancia(String instancia);

    public String getNroOperacionSAP();

    public void setNroOperacionSAP(String nroOperacionSAP);

    public String getNombreArchivo();

    public void setNombreArchivo(String nombreArchivo);
}
