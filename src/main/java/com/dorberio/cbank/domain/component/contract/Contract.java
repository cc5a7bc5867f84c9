/*
 * Holds a contract for a package: its price, purchase and expiration dates, bonus terms, salesman,
 * adhesion data, the components bought, an optional promotion and a set of commission sections.
 * Each commission section gets a "TS" timestamp tag when it is added. That tag lets removeTramo
 * find a section before it has an id; once saved, it is found by id. Removal stamps the section's
 * drop date and then takes it out of the set. Active sections are those with no drop date or a
 * future one, and the duplicate check runs only over those. toHashMap flattens the core fields
 * into a map of strings.
 */
package com.dorberio.cbank.domain.component.contract;

import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.framework.exceptions.ApplicationException;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class Contract implements Persistible {

    private Long id;
    private com.dorberio.cbank.domain.component.Package _package;
    private Double price;
    private Date purchaseDate;
    private Date expirationDate;
    private Double bonusPackage;
    private Long bonusDeadline;
    private Date bonusExpirationDate;
    private Boolean bonusOptionalsComponents;
    /**
     * ContractComponent entries, created on the first addContractComponent call. containsComponent
     * iterates this set without a null check, while the two component lookups return null when it
     * is unset.
     */
    private Set contractComponents;
    private ContractPromotion promotion;
    private String salesman;
    private Double bonusAdhesion;
    private String adhesionType;
    private Double adhesionPrice;
    /**
     * Commission sections, created on the first addComision call. getTramoTimeStamp and getTramoId
     * iterate this set directly, so they need it to be non-null; getComisionesActivas and
     * obtenerComision accept null.
     */
    private Set comisiones;

    public void finalize() throws Throwable {
    }

    public com.dorberio.cbank.domain.component.Package get_package() {
        return _package;
    }

    public com.dorberio.cbank.domain.component.Package getPackage() {
        return _package;
    }

    public Double getPrice() {
        return this.price;
    }

    public Date getPurchaseDate() {
        return this.purchaseDate;
    }

    public Date getExpirationDate() {
        return this.expirationDate;
    }

    public Set getContractComponents() {
        return this.contractComponents;
    }

    public void addContractComponent(ContractComponent contractComponent) {
        if (this.contractComponents == null) {
            this.contractComponents = CollectionFactory.createSet();
        }
        this.contractComponents.add(contractComponent);
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPurchaseDate(Date purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setContractComponents(Set contractComponents) {
        this.contractComponents = contractComponents;
    }

    public void setPackage(com.dorberio.cbank.domain.component.Package _package) {
        set_package(_package);
    }

    public void set_package(com.dorberio.cbank.domain.component.Package _package) {
        this._package = _package;
    }

    public Long getId() {
        return id;
    }

    public Long getBonusDeadline() {
        return bonusDeadline;
    }

    public Date getBonusExpirationDate() {
        return bonusExpirationDate;
    }

    public Boolean getBonusOptionalsComponents() {
        return bonusOptionalsComponents;
    }

    public Double getBonusPackage() {
        return bonusPackage;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBonusDeadline(Long bonusDeadline) {
        this.bonusDeadline = bonusDeadline;
    }

    public void setBonusExpirationDate(Date bonusExpirationDate) {
        this.bonusExpirationDate = bonusExpirationDate;
    }

    public void setBonusOptionalsComponents(Boolean bonusOptionalsComponents) {
        this.bonusOptionalsComponents = bonusOptionalsComponents;
    }

    public void setBonusPackage(Double bonusPackage) {
        this.bonusPackage = bonusPackage;
    }

    public ContractPromotion getPromotion() {
        return promotion;
    }

    public void setPromotion(ContractPromotion promotion) {
        this.promotion = promotion;
    }

    /**
     * @return the salesman
     */
    public String getSalesman() {
        return salesman;
    }

    /**
     * @param salesman
     *            the salesman to set
     */
    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    /**
     * @return the adhesionPrice
     */
    public Double getAdhesionPrice() {
        return adhesionPrice;
    }

    /**
     * @return the adhesionType
     */
    public String getAdhesionType() {
        return adhesionType;
    }

    /**
     * @return the bonusAdhesion
     */
    public Double getBonusAdhesion() {
        return bonusAdhesion;
    }

    /**
     * @param adhesionPrice
     *            the adhesionPrice to set
     */
    public void setAdhesionPrice(Double adhesionPrice) {
        this.adhesionPrice = adhesionPrice;
    }

    /**
     * @param adhesionType
     *            the adhesionType to set
     */
    public void setAdhesionType(String adhesionType) {
        this.adhesionType = adhesionType;
    }

    /**
     * @param bonusAdhesion
     *            the bonusAdhesion to set
     */
    public void setBonusAdhesion(Double bonusAdhesion) {
        this.bonusAdhesion = bonusAdhesion;
    }

    /**
     * @return the comisiones
     */
    public Set getComisiones() {
        return comisiones;
    }

    /**
     * @param comisiones
     *            the comisiones to set
     */
    public void setComisiones(Set comisiones) {
        this.comisiones = comisiones;
    }

    /**
     * Agrega un tramo de la comisión
     *
     * @param ccs
     */
    public void addComision(ContractCommissionSection ccs) {
        // The tag is "TS" followed by the current epoch milliseconds, so 12345 gives "TS12345".
        // Any earlier tag on ccs is replaced. removeTramo relies on this prefix to tell a tag
        // apart from a numeric id.
        ccs.setTimeStamp("TS" + Long.toString(new Date().getTime()));
        if (comisiones == null) {
            comisiones = CollectionFactory.createSet();
        }
        comisiones.add(ccs);
    }

    /**
     * Chooses the lookup from the shape of the key. "TS12345" is searched by timestamp, while "42"
     * is parsed with new Long and searched by id; any other text throws NumberFormatException. The
     * key must match a section in comisiones, because the section found is used without a null
     * check.
     */
    public void removeTramo(String idTs) {
        ContractCommissionSection tramo = null;
        if (idTs.startsWith("TS")) {
            tramo = getTramoTimeStamp(idTs);
        } else {
            tramo = getTramoId(new Long(idTs));
        }
        // The section gets today's drop date before it is removed from the set, so anything still
        // holding the object sees it as dropped.
        tramo.marcarBajado();
        comisiones.remove(tramo);
    }

    /**
     * Scans in order and returns the first section whose tag equals timeStamp, or null. Sections
     * without a tag never match.
     */
    public ContractCommissionSection getTramoTimeStamp(String timeStamp) {
        Iterator ccsIt = comisiones.iterator();
        while (ccsIt.hasNext()) {
            ContractCommissionSection ccs = (ContractCommissionSection) ccsIt.next();
            if (ccs.getTimeStamp() != null && ccs.getTimeStamp().equals(timeStamp)) {
                return ccs;
            }
        }
        return null;
    }

    /**
     * Runs the same scan keyed on the persisted id. Sections not yet saved have a null id and are
     * skipped.
     */
    public ContractCommissionSection getTramoId(Long id) {
        Iterator ccsIt = comisiones.iterator();
        while (ccsIt.hasNext()) {
            ContractCommissionSection ccs = (ContractCommissionSection) ccsIt.next();
            if (ccs.getId() != null && ccs.getId().equals(id)) {
                return ccs;
            }
        }
        return null;

    }

    /**
     * Devuelve los tramos de la comisión actualmente activos
     *
     * @return
     */
    public Set getComisionesActivas() {
        // Builds a new set on every call, so adding to the result leaves comisiones unchanged. A
        // null comisiones yields an empty set.
        Set returnValues = CollectionFactory.createSet();
        if (this.comisiones != null) {
            Iterator comIt = this.comisiones.iterator();
            while (comIt.hasNext()) {
                // A drop date equal to the current instant fails after(). So a section just marked
                // by marcarBajado is already excluded.
                ContractCommissionSection ccs = (ContractCommissionSection) comIt.next();
                // No tiene fecha de baja o la fecha de baja es posterior a
                // la actual
                if (ccs.getFechaBaja() == null
                        || ccs.getFechaBaja().after(new Date(System.currentTimeMillis()))) {
                    returnValues.add(ccs);
                }
            }
        }
        return returnValues;
    }

    /**
     * Matches on the id of each entry's PackageComponent, not on the ContractComponent's own id,
     * and returns the first hit. Returns null when the set is unset or nothing matches. Every
     * entry scanned must have a PackageComponent.
     */
    public ContractComponent getContractComponent(Long contractComponentId) {
        ContractComponent contractComponent = null;
        if (contractComponents != null) {
            Iterator iter = contractComponents.iterator();
            while (iter.hasNext()) {
                contractComponent = (ContractComponent) iter.next();
                if (contractComponent.getPackageComponent().getId().equals(contractComponentId)) {
                    // encontré el componente.
                    return contractComponent;
                }
            }
        }
        return null;
    }

    /**
     * Obtiene el ContractComponent asociado al Component con el id recibido como parametro.
     *
     * @param idComponente id del Component cuyo ContractComponent se quiere recuperar.
     * @return
     */
    public ContractComponent getComponenteContrato(Long idComponente) {
        ContractComponent contractComponent = null;
        if (contractComponents != null) {
            Iterator iter = contractComponents.iterator();
            // The loop stops at the first match because contractComponent is no longer null, so
            // later entries for the same component are never examined.
            while (iter.hasNext() && contractComponent == null) {
                ContractComponent cc = (ContractComponent) iter.next();
                if (cc.getPackageComponent().getComponent().getId().equals(idComponente)) {
                    contractComponent = cc;
                }
            }
        }

        return contractComponent;
    }

    /**
     * Obtiene la comision del contrato que se corresponde con el id pasado como parámetro.
     *
     * @param idComision
     * @return
     */
    public ContractCommissionSection obtenerComision(final Long idComision) {
        // Returns null for a null or empty set or when no id matches. Sections still without an
        // id are skipped.
        ContractCommissionSection comision = null;
        if (comisiones != null && !comisiones.isEmpty()) {
            // CollectionUtils.find returns the first element the predicate accepts, or null if
            // none does.
            comision = (ContractCommissionSection) CollectionUtils.find(comisiones, new Predicate() {
                public boolean evaluate(Object object) {
                    ContractCommissionSection ccs = (ContractCommissionSection) object;
                    if (ccs.getId() != null && ccs.getId().equals(idComision)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        return comision;
    }

    /**
     * Throws ApplicationException with key error.contract.section.already.exists when an active
     * section matches the given one on three things: component business key, segment and amount.
     * Sections whose drop date has passed are ignored. Component, amount and segment must be
     * non-null both on section and on every active section.
     */
    public void containsContractCommissionSection(ContractCommissionSection section) throws ApplicationException {

        Iterator it = this.getComisionesActivas().iterator();
        while (it.hasNext()) {
            ContractCommissionSection existentSection = (ContractCommissionSection) it.next();
            boolean sameComponent = existentSection.getComponent().getBusinessPK().equals(section.getComponent().getBusinessPK());
            // Amounts are compared with Double.equals, so only identical values such as 100.0 and
            // 100.0 count as the same; there is no tolerance.
            boolean sameAmount = existentSection.getAmount().equals(section.getAmount());
            boolean sameSection = existentSection.getSection().equals(section.getSection());

            if (sameComponent && sameSection && sameAmount)
                throw new ApplicationException("error.contract.section.already.exists", new Exception());
        }

    }

    /**
     * Compares component ids through each entry's PackageComponent. contractComponents and
     * componente must both be non-null.
     */
    public boolean containsComponent(Component componente) {

        Iterator iter = getContractComponents().iterator();
        while (iter.hasNext()) {
            ContractComponent contractComponent = (ContractComponent) iter.next();
            if (contractComponent.getPackageComponent().getComponent().getId().equals(componente.getId()))
                return true;
        }
        return false;
    }

    /**
     * @return Datos de la instancia encapsulados en un HashMap
     */
    public HashMap toHashMap() {
        // id, package, price, purchase date, bonus package, bonus deadline and the
        // optional-components flag must all be set, because each is dereferenced. Only the two
        // expiration dates are optional; they are left out when null. Commission sections,
        // components and the promotion are not included.
        HashMap h = new HashMap();
        h.put("id", this.id.toString());
        // The package adds a nested map of its own under this key, not a string.
        h.put("paquete", this._package.toHashMap());
        h.put("price", this.price.toString());
        // Every date here uses dd/MM/yyyy, so the time of day is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        h.put("fechaCompra", sdf.format(this.purchaseDate));
        if (this.expirationDate != null) {
            h.put("expirationDate", sdf.format(this.expirationDate));
        }
        h.put("bonusPackage", this.bonusPackage.toString());
        h.put("deadline", this.bonusDeadline.toString());
        if (this.bonusExpirationDate != null) {
            h.put("bonusExpDate", sdf.format(this.bonusExpirationDate));
        }
        h.put("componentesOpcionales", this.bonusOptionalsComponents.toString());
        // salesman is stored as it is, so a null salesman gives a null value under vendedor.
        h.put("vendedor", this.salesman);
        return h;
    }

}
