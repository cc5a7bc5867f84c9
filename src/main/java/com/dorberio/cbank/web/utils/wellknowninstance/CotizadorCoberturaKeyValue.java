package com.dorberio.cbank.web.utils.wellknowninstance;

/**
 * A coverage of the family insurance quoter: code, description and its amount.
 */
public class CotizadorCoberturaKeyValue extends KeyValue {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it may be null. It is not part of toString, which shows only the code and
     * description.
     */
    private Double importe;

    public CotizadorCoberturaKeyValue(String code, String description, Double importe) {
        super(code, description);
        this.importe = importe;
    }

    public Double getImporte() {
        return this.importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }
}
