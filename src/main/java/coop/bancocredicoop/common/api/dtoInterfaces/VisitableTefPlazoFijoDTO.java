/*
 * Declares the fixed-term deposit data exposed as get/set pairs on a VisitableTefDTO that is also
 * a DataTransferObject. Most values, including monto, interes, tna, tem and dates, are Strings,
 * with a few Integer, Double, Boolean and BigDecimal properties. Since every property has its own
 * setter and nothing here derives one from another, an implementation or caller must keep related
 * values consistent itself.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;

public interface VisitableTefPlazoFijoDTO extends VisitableTefDTO,DataTransferObject {

    public String getFechaConstitucion();

    public void setFechaConstitucion(String fechaConstitucion);


    /**
     * monto and the other figures held as Strings must be parsed by callers, and this interface
     * fixes neither their number format nor their decimal separator.
     */
    public String getMonto();

    public void setMonto(String monto);


    public String getReembolso();

    public void setReembolso(String reembolso);


    public String getInteres();

    public void setInteres(String interes);


    public String getPeriodo();

    public void setPeriodo(String periodo);

    public String getObservacion();

    public void setObservacion(String observacion);


    public String getInstruccion();

    public void setInstruccion(String instruccion);


    public String getTem();

    public void setTem(String tem);


    public String getFechaVecimiento();

    public void setFechaVecimiento(String fechaVecimiento);

    public String getTna();

    public void setTna(String tna);


    public String getNroCertificado();

    public void setNroCertificado(String nroCertificado);


    public String getGanancias();

    public void setGanancias(String ganancias);


    public String getSellos();

    public void setSellos(String sellos);


    public String getCodigoTramo();

    public void setCodigoTramo(String codigoTramo);

    /**
     * isNuevaConstitucion is a boxed Boolean, so an unset value is null and unboxing it in a
     * condition throws NullPointerException.
     */
    public Boolean getIsNuevaConstitucion();

    public void setIsNuevaConstitucion(Boolean isNuevaConstitucion);

    public String getCircular();

    public void setCircular(String circular);

    public String getDescripcionComercial();

    public void setDescripcionComercial(String descripcionComercial);

    public String getImpuestos();

    public void setImpuestos(String impuestos);

    public String getDescripcionImpuestos();

    public void setDescripcionImpuestos(String descripcionImpuestos);

    public String getMonedaCertificado();

    public void setMonedaCertificado(String monedaCertificado);

    /**
     * cantPeriodo, plazoRenovacion and cantidadRenovaciones are boxed Integer and can be null;
     * arithmetic on an unset one throws when unboxed.
     */
    public Integer getCantPeriodo();
    public void setCantPeriodo(Integer cantPeriodo);

    /**
     * tasa is the only Double in this interface, so it carries binary floating-point rounding that
     * the String and BigDecimal values do not.
     */
    public Double getTasa();
    public void setTasa(Double tasa);

    public String getNombreTasa();
    public void setNombreTasa(String nombreTasa);

    public String getTipoTasa();
    public void setTipoTasa(String tipoTasa);

    public String getRenovacion();
    public void setRenovacion(String renovacion);

    public Integer getPlazoRenovacion();
    public void setPlazoRenovacion(Integer plazoRenovacion);

    public String getCapitalizaInteresesRenovacion();
    public void setCapitalizaInteresesRenovacion(String capitalizaInteresesRenovacion);

    public Integer getCantidadRenovaciones();
    public void setCantidadRenovaciones(Integer cantidadRenovaciones);

    public String getTieneGarantia();
    public void setTieneGarantia(String tieneGarantia);

    public String getMontoAjustado();
    public void setMontoAjustado(String montoAjustado);

    public String getAlicuotas();
    public void setAlicuotas(String alicuotas);

    /**
     * Compare BigDecimal amounts with compareTo, not equals, because equals also checks scale: new
     * BigDecimal("2.0") and new BigDecimal("2.00") are not equal, though compareTo returns 0.
     */
    public BigDecimal getCantEquivalenteUVAs();
    public void setCantEquivalenteUVAs(BigDecimal cantEquivalenteUVAs);
}
