/*
 * Holds one payment transfer's state, currency, original amount, dispatch count, amount to
 * transfer, instance, id and beneficiary as mutable properties. The class declares no constructor,
 * so every field starts null and is filled only through setters. accept hands the object to a
 * TefVisitor, and audit builds a map for logging that uses display labels in Spanish rather than
 * field names.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoMercaderiaEmbarcadaDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Only the implicit no-argument constructor exists, so an instance is complete only after every
 * setter it needs has run.
 */
public class TefPagoMercaderiaEmbarcadaDTO extends TefDTO implements VisitableTefPagoMercaderiaEmbarcadaDTO {

    private String estado;
    private String moneda;
    /**
     * amount and montoTransferir are independent Doubles; nothing here derives one from the other,
     * so callers must set both.
     */
    private Double amount;
    private Integer cantidad;
    private Double montoTransferir;
    private String instancia;
    private Long pmeId;
    private String beneficiario;

    @Override
    public String getEstado() {
        return estado;
    }

    @Override
    public String getMoneda() {
        return moneda;
    }

    @Override
    public Double getAmount() {
        return amount;
    }

    @Override
    public Integer getCantidad() {
        return cantidad;
    }

    @Override
    public Double getMontoTransferir() {
        return montoTransferir;
    }

    @Override
    public String getInstancia() {
        return instancia;
    }

    @Override
    public Long getPmeId() {
        return pmeId;
    }

    @Override
    public void setEstado(String estado) {
        this.estado= estado;
    }

    @Override
    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    @Override
    public void setAmount(Double amount) {
        this.amount= amount;
    }

    @Override
    public void setCantidad(Integer cantidad) {
        this.cantidad=cantidad;
    }

    @Override
    public void setMontoTransferir(Double montoTransferir) {
        this.montoTransferir = montoTransferir;
    }

    @Override
    public void setInstancia(String instancia) {
        this.instancia = instancia;
    }

    @Override
    public void setPmeId(Long pmeId) {
        this.pmeId = pmeId;
    }

    /**
     * The compile-time type of this picks the visit overload, so this class gets its own handling
     * in the visitor.
     */
    @Override
    public void accept(TefVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Keys are display labels, not field names: moneda is logged as "Divisa", amount as "Importe
     * Original", cantidad as "Despachos" and montoTransferir as "Monto a Transferir".
     */
    @Override
    public Map audit() {
        Map logMap = CollectionFactory.createMap();
        logMap.put("Estado", this.estado);
        logMap.put("Divisa", this.moneda);
        logMap.put("Estado", this.estado);
        logMap.put("Importe Original", this.amount);
        logMap.put("Despachos", this.cantidad);
        logMap.put("Monto a Transferir", this.montoTransferir);
        logMap.put("Estado", this.estado);
        logMap.put("Beneficiario", this.beneficiario);
        return logMap;
    }

    /**
     * Beneficiary accessors sit after audit but belong to the same interface contract as the other
     * getters and setters.
     */
    @Override
    public String getBeneficiario() {
        return beneficiario;
    }

    @Override
    public void setBeneficiario(String beneficiario) {
        this.beneficiario = beneficiario;
    }
}
