/*
 * Declares get/set pairs for a VEP payment handled as a TEF object. Unlike most sibling
 * interfaces, it extends only VisitableTefDTO and not DataTransferObject, so it cannot be passed
 * where a DataTransferObject is required. The CUITs, fiscal period and instalment are plain
 * Strings, so their format is not enforced by the type.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

public interface VisitableTefPagoVepDTO extends VisitableTefDTO {

    public String getNroVep();
    public void setNroVep(String nroVep);

    public String getConcepto();
    public void setConcepto(String concepto);
    

    public String getDescripcion();
    public void setDescripcion(String descripcion);

    public String getSubConcepto();
    public void setSubConcepto(String subConcepto);

    public String getCuitOriginante();
    public void setCuitOriginante(String cuitOriginante);

    public String getCuitContribuyente();
    public void setCuitContribuyente(String cuitContribuyente);
 
    public String getCuitOperador();
    public void setCuitOperador(String cuitOperador);

    public String getPeriodoFiscal();
    public void setPeriodoFiscal(String periodoFiscal);

    public String getAnticipoCuota();
    public void setAnticipoCuota(String anticipoCuota);

    public String getCodigoSeguridad();
    public void setCodigoSeguridad(String codigoSeguridad);

    public void setEstablecimiento(String establecimiento);
    public String getEstablecimiento();

    /**
     * importe is a boxed Double, so it may be null until set.
     */
    public void setImporte(Double importe);
    public Double getImporte();

}
