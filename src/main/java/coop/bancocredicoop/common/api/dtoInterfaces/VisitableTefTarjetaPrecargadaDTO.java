package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Prepaid card load. Here the card number is a Long while other card contracts use String, so a
 * leading zero cannot be kept. The amount is a Double, so it carries floating-point rounding, and
 * null means unset.
 */
public interface VisitableTefTarjetaPrecargadaDTO extends VisitableTefDTO, DataTransferObject {

    /**
     * Obtiene el valor de monto.
     * @return monto
     */
    public Double getMonto();

    /**
     * Establece el valor para monto.
     * @param monto nuevo parametro para monto.
     */
    public void setMonto(Double monto);

    /**
     * Obtiene el valor de nroTarjeta.
     * @return nroTarjeta
     */
    public Long getNroTarjeta();

    /**
     * Establece el valor para nroTarjeta.
     * @param nroTarjeta nuevo parametro para nroTarjeta.
     */
    public void setNroTarjeta(Long nroTarjeta);

    /**
     * Obtiene el valor de observacion.
     * @return observacion
     */
    public String getObservacion();

    /**
     * Establece el valor para observacion.
     * @param observacion nuevo parametro para observacion.
     */
    public void setObservacion(String observacion);

    /**
     * Obtiene el valor de beneficiario.
     * @return beneficiario
     */
    public String getBeneficiario();

    /**
     * Establece el valor para beneficiario.
     * @param beneficiario nuevo parametro para beneficiario.
     */
    public void setBeneficiario(String beneficiario);

}
