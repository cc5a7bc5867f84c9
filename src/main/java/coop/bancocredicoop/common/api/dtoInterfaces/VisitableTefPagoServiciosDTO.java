/*
 * Declares the data a service-payment transfer object must expose, as one get/set pair per
 * property. Code written against this interface can read and fill the payment without knowing the
 * implementing class. The interface combines VisitableTefDTO and DataTransferObject. Every
 * property is an independent String, Double or Boolean, and nothing here ties one value to another
 * or imposes a call order.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefPagoServiciosDTO extends VisitableTefDTO,DataTransferObject {

    public String getTarjeta();

    public void setTarjeta(String tarjeta);

    /**
     * Both amounts are boxed Double, so an unset value can come back as null, and unboxing it into
     * a double throws NullPointerException.
     */
    public Double getImporte();

    public void setImporte(Double importe);

    public Double getNuevoImporte();

    public void setNuevoImporte(Double nuevoImporte);

    public String getAnotacionPersonal();

    public void setAnotacionPersonal(String anotacionPersonal);

    public String getIdentificador();

    public void setIdentificador(String identificador);

    public String getFechaVencimiento();

    public void setFechaVencimiento(String fechaVencimiento);

    public String getCodEnte();

    public void setCodEnte(String codEnte);

    public String getDesEnte();

    public void setDesEnte(String desEnte);

    public String getCuotaAnio();

    public void setCuotaAnio(String cuotaAnio);

    public String getCodigoAbreviado();

    public void setCodigoAbreviado(String codigoAbreviado);

    public String getTipoEnte();

    public void setTipoEnte(String tipoEnte);

    public String getDescripcionConcepto();

    public void setDescripcionConcepto(String descripcionConcepto);

    public String getCodigoConcepto();

    public void setCodigoConcepto(String codigoConcepto);

    /**
     * The Boolean flags have three states (TRUE, FALSE and null), so a test like if (getConBase())
     * throws when unset; Boolean.TRUE.equals(getConBase()) treats null as false.
     */
    public Boolean getConBase();

    public void setConBase(Boolean conBase);

    public Boolean getMultiplesConceptos();

    public void setMultiplesConceptos(Boolean multiplesConceptos);

    public Boolean getIngresoImporte();

    public void setIngresoImporte(Boolean ingresoImporte);

    public Boolean getIngresoReferencia();

    public void setIngresoReferencia(Boolean ingresoReferencia);

    public String getTipoPago();

    public void setTipoPago(String aPagoTotal);

    public String getCodDeuda();

    public void setCodDeuda(String idDeuda);

    public String getDiscrecional();

    public void setDiscrecional(String idDiscrecional);

    public String getTextoIngreso();

    public void setTextoIngreso(String textoIngreso);

    public String getReferencia();

    public void setReferencia(String referencia);

    @Override
    public Long getTipoTef();

    @Override
    public void setTipoTef(Long tipoTef);

}
