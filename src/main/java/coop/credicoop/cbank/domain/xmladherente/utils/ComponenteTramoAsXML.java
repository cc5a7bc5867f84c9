/*
 * Snapshot of one commission section (tramo) of a contract for XML output, copying its amounts,
 * currency, dates and timestamp, plus a short view of its component and the business key of its
 * package. Ordering uses the inherited id when both sides have one; otherwise the commercial
 * fields are compared in a fixed priority, so sections without ids still get a defined order.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.product.currency.Currency;

import java.util.Date;

public class ComponenteTramoAsXML extends IdentificableTags {
    private String tramo;
    /**
     * importe is filled from the section's price and costoFijo from its amount, as mapped in the
     * constructor.
     */
    private Double importe;
    private Double costoFijo;
    private Double porcentajeAlicuota;
    private Double comisionMinima;
    private Double comisionMaxima;
    private ComponenteCortoAsXML component;
    private String paqueteBPK;
    private Date fechaBaja;
    private String timeStamp;
    private Currency moneda;

    public ComponenteTramoAsXML(ContractCommissionSection section) {
        super(section.getId());
        tramo = section.getSection();
        moneda = section.getMoneda();
        importe = section.getPrice();
        costoFijo = section.getAmount();
        porcentajeAlicuota = section.getAliquotPercentage();
        comisionMinima = section.getMinimumCommission();
        comisionMaxima = section.getMaximaCommission();
        // Wrapped as ComponenteCortoAsXML, whose compareTo is used by compareComponenteTramo; null
        // when the section has no component, just as paqueteBPK is null when it has no package.
        component = (section.getComponent() != null) ?
            new ComponenteCortoAsXML(section.getComponent()) : null;
        paqueteBPK = (section.getPackage_() != null) ?
            section.getPackage_().getBusinessPK() :
            null;
        // fechaBaja and timeStamp are copied for output only and take no part in the ordering.
        fechaBaja = section.getFechaBaja();
        timeStamp = section.getTimeStamp();
    }


    public Double getComisionMaxima() {
        return comisionMaxima;
    }


    public void setComisionMaxima(Double comisionMaxima) {
        this.comisionMaxima = comisionMaxima;
    }


    public Double getComisionMinima() {
        return comisionMinima;
    }


    public void setComisionMinima(Double comisionMinima) {
        this.comisionMinima = comisionMinima;
    }


    public ComponenteCortoAsXML getComponente() {
        return component;
    }


    public void setComponente(ComponenteCortoAsXML component) {
        this.component = component;
    }


    public Double getCostoFijo() {
        return costoFijo;
    }


    public void setCostoFijo(Double costoFijo) {
        this.costoFijo = costoFijo;
    }


    public Double getImporte() {
        return importe;
    }


    public void setImporte(Double importe) {
        this.importe = importe;
    }


    public Double getPorcentajeAlicuota() {
        return porcentajeAlicuota;
    }


    public void setPorcentajeAlicuota(Double porcentajeAlicuota) {
        this.porcentajeAlicuota = porcentajeAlicuota;
    }


    public String getTramo() {
        return tramo;
    }


    public void setTramo(String tramo) {
        this.tramo = tramo;
    }


    public Currency getMoneda() {
        return moneda;
    }


    public void setMoneda(Currency moneda) {
        this.moneda = moneda;
    }

    /**
     * Content comparison is used when either id is null; other must be a ComponenteTramoAsXML for
     * the cast to succeed.
     */
    public int compareTo(Object other) {
        if (this.id == null || ((IdentificableTags)other).getId() == null) {
            return this.compareComponenteTramo((ComponenteTramoAsXML)other);
        }
        return super.compareTo(other);
    }

    /**
     * All nine field comparisons are evaluated before any result is returned. Every one of these
     * fields on this object must therefore be non-null, even when an earlier field already
     * differs. Priority is tramo, importe, costoFijo, porcentajeAlicuota, comisionMinima,
     * comisionMaxima, component, moneda and last paqueteBPK. For example, two sections with equal
     * tramo but importe 10.0 and 20.0 return the negative result of the importe comparison.
     */
    private int compareComponenteTramo(ComponenteTramoAsXML other) {

        int compTramo = this.tramo.compareTo(other.getTramo());

        int compImp = this.importe.compareTo(other.getImporte());

        int compCostoFijo = this.costoFijo.compareTo(other.getCostoFijo());

        int compPorcAlicuota =
            this.porcentajeAlicuota.compareTo(other.getPorcentajeAlicuota());

        int compComMin =
            this.comisionMinima.compareTo(other.getComisionMinima());

        int compComMax =
            this.comisionMaxima.compareTo(other.getComisionMaxima());

        int compComponente = this.component.compareTo(other.getComponente());

        int compPaquete = this.paqueteBPK.compareTo(other.getPaqueteBPK());

        int compMoneda = this.moneda.compareTo(other.getMoneda());

        if (compTramo != 0) return compTramo;

        if (compImp != 0) return compImp;

        if (compCostoFijo != 0) return compCostoFijo;

        if (compPorcAlicuota != 0) return compPorcAlicuota;

        if (compComMin != 0) return compComMin;

        if (compComMax != 0) return compComMax;

        if (compComponente != 0) return compComponente;

        // moneda is checked before paqueteBPK, the reverse of the order in which the two were
        // computed above.
        if (compMoneda != 0) return compMoneda;

        if (compPaquete != 0) return compPaquete;

        return 0;
    }

    public String getPaqueteBPK() {
        return paqueteBPK;
    }

    public void setPaqueteBPK(String paqueteBPK) {
        this.paqueteBPK = paqueteBPK;
    }

    public Date getFechaBaja() {
        return fechaBaja;
    }

    public void setFechaBaja(Date fechaBaja) {
        this.fechaBaja = fechaBaja;
    }


    public String getTimeStamp() {
        return timeStamp;
    }


    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
