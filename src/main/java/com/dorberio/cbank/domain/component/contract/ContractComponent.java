/*
 * Represents one component bought under a contract. It is tied to a PackageComponent and carries
 * its own price, dates, optional flag, authorised limits and accounts. The limit and account sets
 * are created on the first add. Equality and the static lookup both compare the business key of
 * the underlying Component, so two entries for the same component are treated as one whatever
 * their ids.
 */
package com.dorberio.cbank.domain.component.contract;

import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.framework.exceptions.DomainElementNotFoundException;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.hibernate.LazyInitializationException;

public class ContractComponent implements Persistible {

    private Long id;
    private Double price;
    private Date purchaseDate;
    private Date expirationDate;
    private Boolean optional;
    /**
     * Limit objects, created by addLimit on first use.
     */
    private Set maxAuthorizedLimits;
    private PackageComponent packageComponent;
    /**
     * Account objects, created by addAccount on first use.
     */
    private Set accounts;

    public void finalize() throws Throwable {

    }

    public Long getId() {
        return id;
    }

    public Double getPrice() {
        return price;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Set getMaxAuthorizedLimits() {
        return this.maxAuthorizedLimits;
    }

    public PackageComponent getPackageComponent() {
        return packageComponent;
    }

    public Boolean getOptional() {
        return optional;
    }

    public void setMaxAuthorizedLimits(Set maxAuthorizedLimits) {
        this.maxAuthorizedLimits = maxAuthorizedLimits;
    }

    public void setPackageComponent(PackageComponent packageComponent) {
        this.packageComponent = packageComponent;
    }

    public void setOptional(Boolean optional) {
        this.optional = optional;
    }

    public void addLimit(Limit limit) {
        if (this.maxAuthorizedLimits == null)
            this.maxAuthorizedLimits = CollectionFactory.createSet();

        this.maxAuthorizedLimits.add(limit);

    }

    public Set getAccounts() {
        return accounts;
    }

    public void setAccounts(Set accounts) {
        this.accounts = accounts;
    }

    /**
     * If the lazy accounts set can no longer be loaded, the call fails, so previously stored
     * accounts are never dropped from the collection.
     */
    public void addAccount(Account cuenta) {
        try {
            if (this.getAccounts() == null)
                this.setAccounts(CollectionFactory.createSet());
            this.getAccounts().add(cuenta);
        } catch (LazyInitializationException lex) {
            throw lex;
        }
    }

    /**
     * Returns the first entry in the set whose Component has the searched business key. When
     * nothing matches it throws DomainElementNotFoundException instead of returning null. The set
     * must be non-null, and every entry scanned must have a PackageComponent and a Component.
     */
    public static ContractComponent getContractComponentbyComponentBussPK(Set contractComponentsSet, Component searchedComponent) throws DomainElementNotFoundException {
        ContractComponent result = null;
        for (Iterator iter = contractComponentsSet.iterator(); iter.hasNext();) {
            ContractComponent currentCompContract = (ContractComponent) iter.next();
            Component currentComponent = currentCompContract.getPackageComponent().getComponent();
            if (currentComponent.getBusinessPK().equals(searchedComponent.getBusinessPK())) {
                result = currentCompContract;
                break;
            }
        }
        if (result != null)
            return result;
        throw new DomainElementNotFoundException("Unable to find ContractComponent");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Requires exactly the same class, so an instance of a subclass never equals a plain
        // ContractComponent.
        if (obj.getClass() != getClass()) {
            return false;
        }
        ContractComponent cc = (ContractComponent) obj;
        // Ids, prices and dates are ignored, so entries with different ids but the same component
        // business key are equal. Both sides need a PackageComponent with a Component.
        return this.packageComponent.getComponent().getBusinessPK().equals(cc.getPackageComponent().getComponent().getBusinessPK());

    }
}
