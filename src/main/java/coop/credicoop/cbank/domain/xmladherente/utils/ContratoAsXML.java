/*
 * Snapshot of a contract for XML output: prices, adhesion and bonus values, salesman, package key
 * and promotion, plus two lists built from the contract's components and commission sections. The
 * constructor fills everything in one pass. It turns components into ComponenteContratoAsXML and
 * sections into ComponenteTramoAsXML, skipping null entries. CuentaAsXML reaches the component
 * list through the adherente's getContrato() to link accounts to components. This object must
 * therefore be built and reachable from the adherente before its accounts are converted.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractComponent;

import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.cbank.domain.xmladherente.diff.SortableList;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class ContratoAsXML extends IdentificableTags {
    private Double precio;
    private String tipoAdhesion;
    private Double precioAdhesion;
    private Double bonificacionAdhesion;
    private Double bonusPaquete;
    private String paqueteBPK;
    private Boolean bonificacionOpcionales;
    private String vendedor;
    private SortableList componentesContrato;
    private SortableList componentesTramos;
    private CampaniaAsXML campania;
    private Double bonificacionPaquete;
    private Long bonusDeadline;
    private Date bonusExpirationDate;

    public ContratoAsXML(Contract contract) {
        super(contract.getId());
        precio = contract.getPrice();
        tipoAdhesion = contract.getAdhesionType();
        precioAdhesion = contract.getAdhesionPrice();
        bonificacionAdhesion = contract.getBonusAdhesion();
        // paqueteBPK is null when the contract has no package.
        paqueteBPK = (contract.get_package() != null) ?
            contract.getPackage().getBusinessPK() :
            null;
        bonusPaquete = contract.getBonusPackage();
        bonificacionOpcionales = contract.getBonusOptionalsComponents();
        vendedor = contract.getSalesman();
        // Builds componentesContrato, the list that CuentaAsXML.findContractComponent scans by
        // package-component id when accounts are converted.
        createComponentesContrato(contract.getContractComponents());
        createComponentesTramos(contract.getComisiones());
        // campania is null when the contract has no promotion; otherwise it wraps the promotion as
        // CampaniaAsXML.
        campania = (contract.getPromotion() != null) ? new CampaniaAsXML(contract.getPromotion()) : null;
        // Reads getBonusPackage again, the same source as bonusPaquete, so both fields start equal
        // and only diverge through their setters.
        bonificacionPaquete = contract.getBonusPackage();
        bonusDeadline = contract.getBonusDeadline();
        bonusExpirationDate = contract.getBonusExpirationDate();
    }


    /**
     * Always replaces componentesTramos with a new list, left empty when CollectionUtils reports
     * the set empty. Each non-null section becomes one ComponenteTramoAsXML, added in the set's
     * iteration order.
     */
    private void createComponentesTramos(Set costGrid) {
        componentesTramos = new SortableList();
        if (!CollectionUtils.isEmpty(costGrid)) {
            Iterator it = costGrid.iterator();
            while (it.hasNext()) {
                ContractCommissionSection tramo = (ContractCommissionSection)it.next();
                if (tramo != null) {
                    componentesTramos.add(new ComponenteTramoAsXML(tramo));
                }
            }
        }
    }


    /**
     * Same pattern for contract components: a fresh list, non-null entries only, one
     * ComponenteContratoAsXML each. Accounts built afterwards can only link to entries present in
     * this list, so replacing it through setComponentesContrato changes what they find.
     */
    private void createComponentesContrato(Set comps) {
        componentesContrato = new SortableList();
        if (!CollectionUtils.isEmpty(comps)) {
            Iterator it = comps.iterator();
            while (it.hasNext()) {
                ContractComponent comp = (ContractComponent)it.next();
                if (comp != null) {
                    componentesContrato.add(new ComponenteContratoAsXML(comp));
                }
            }
        }
    }


    public Boolean getBonificacionOpcionales() {
        return bonificacionOpcionales;
    }


    public CampaniaAsXML getCampania() {
        return campania;
    }


    public void setCampania(CampaniaAsXML campania) {
        this.campania = campania;
    }


    public void setBonificacionOpcionales(Boolean bonificacionOpcionales) {
        this.bonificacionOpcionales = bonificacionOpcionales;
    }

    public SortableList getComponentesTramos() {
        return componentesTramos;
    }

    public void setComponentesTramos(SortableList componentesTramos) {
        this.componentesTramos = componentesTramos;
    }

    public String getPaqueteBPK() {
        return paqueteBPK;
    }

    public void setPaqueteBPK(String paqueteBPK) {
        this.paqueteBPK = paqueteBPK;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public Double getBonificacionAdhesion() {
        return bonificacionAdhesion;
    }

    public void setBonificacionAdhesion(Double bonificacionAdhesion) {
        this.bonificacionAdhesion = bonificacionAdhesion;
    }

    public Double getPrecioAdhesion() {
        return precioAdhesion;
    }

    public void setPrecioAdhesion(Double precioAdhesion) {
        this.precioAdhesion = precioAdhesion;
    }

    public String getTipoAdhesion() {
        return tipoAdhesion;
    }

    public void setTipoAdhesion(String tipoAdhesion) {
        this.tipoAdhesion = tipoAdhesion;
    }

    public SortableList getComponentesContrato() {
        return componentesContrato;
    }

    public void setComponentesContrato(SortableList componentesContrato) {
        this.componentesContrato = componentesContrato;
    }

    public Double getPrecio() {
        return precio;
    }

    public void setPrecio(Double precio) {
        this.precio = precio;
    }

    public Double getBonificacionPaquete() {
        return bonificacionPaquete;
    }


    public void setBonificacionPaquete(Double bonificacionPaquete) {
        this.bonificacionPaquete = bonificacionPaquete;
    }


    public Double getBonusPaquete() {
        return bonusPaquete;
    }


    public void setBonusPaquete(Double bonusPaquete) {
        this.bonusPaquete = bonusPaquete;
    }


    public Long getBonusDeadline() {
        return bonusDeadline;
    }


    public void setBonusDeadline(Long bonusDeadline) {
        this.bonusDeadline = bonusDeadline;
    }


    public Date getBonusExpirationDate() {
        return bonusExpirationDate;
    }


    public void setBonusExpirationDate(Date bonusExpirationDate) {
        this.bonusExpirationDate = bonusExpirationDate;
    }
}
