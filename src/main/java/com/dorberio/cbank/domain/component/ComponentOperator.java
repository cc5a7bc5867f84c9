package com.dorberio.cbank.domain.component;

import com.dorberio.cbank.domain.DomainObject;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.framework.exceptions.DomainElementNotFoundException;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * A component operator.
 */
public class ComponentOperator extends DomainObject {

    /**
     * Links one component to its service limits.
     */
    private Long id;

    private Date expirationDate;

    private Boolean enabled;

    private Component component;

    private Set serviceLimits;

    /**
     * Empty override, so nothing happens when the object is collected.
     */
    public void finalize() throws Throwable {

    }

    public Long getId() {

        return this.id;
    }

    public Date getExpirationDate() {

        return this.expirationDate;
    }

    public Boolean getEnabled() {

        return this.enabled;
    }

    public void setId(Long id) {

        this.id = id;
    }

    public void setExpirationDate(Date expirationDate) {

        this.expirationDate = expirationDate;
    }

    public void setEnabled(Boolean enabled) {

        this.enabled = enabled;
    }

    /**
     * Returns the component
     *
     * @return Component
     */
    public Component getComponent() {

        return this.component;
    }

    /**
     * Returns the serviceLimits
     *
     * @return Set
     */
    public Set getServiceLimits() {

        return this.serviceLimits;
    }

    /**
     * Sets the component
     *
     * @param component the component to set
     */
    public void setComponent(Component component) {

        this.component = component;
    }

    /**
     * Sets the serviceLimits
     *
     * @param serviceLimits the serviceLimits to set
     */
    public void setServiceLimits(Set serviceLimits) {

        this.serviceLimits = serviceLimits;
    }

    /**
     * Agrega un limite a la coleccion de limites
     *
     * @param limite
     */
    public void addServiceLimit(Limit limite) {

        // The set is created lazily, so limits can be added before setServiceLimits has ever been
        // called.
        if (this.serviceLimits == null) {
            this.serviceLimits = CollectionFactory.createSet();
        }
        this.serviceLimits.add(limite);
    }

    /**
     * @param currency Business PK
     *
     * @return the limit for the given currency, or null if none matches
     */
    public Limit getServiceLimit(String currency) {

        if (this.serviceLimits != null) {
            Iterator iter = this.serviceLimits.iterator();
            while (iter.hasNext()) {
                Limit element = (Limit) iter.next();
                // Matches on the currency's business PK as text and returns the first hit; throws
                // NullPointerException if a limit has no currency.
                if (element.getCurrency().getBusinessPK().toString().equals(currency)) {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * Returns the ComponentOperator instance if the component's business primary key is equal to the
     * given Component's business primary key.
     *
     * @param componentOperators The collection of componentOperators
     * @param searchedComponent The component to search for
     *
     * @return the ComponentOperator instance found
     *
     * @throws DomainElementNotFoundException if no ComponentOperator is found
     */
    public static ComponentOperator getComponentOperatorbyComponentBussPK(Set componentOperators,
            Component searchedComponent) throws DomainElementNotFoundException {

        // Throws NullPointerException for a null set or for an element with no component; with
        // duplicate business PKs, the first one in iteration order wins.
        ComponentOperator result = null;
        Iterator iter = componentOperators.iterator();
        while (iter.hasNext()) {
            ComponentOperator currentCompOp = (ComponentOperator) iter.next();
            Component currentComponent = currentCompOp.getComponent();
            if (currentComponent.equalsBussPK(searchedComponent)) {
                result = currentCompOp;
                break;
            }
        }
        if (result != null) {
            return result;
        }
        // Never returns null; a missing match is reported only through this exception.
        throw new DomainElementNotFoundException("Unable to find ComponentOperator");
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // Exact class check, so subclasses never compare equal.
        if (obj.getClass() != this.getClass()) {
            return false;
        }

        ComponentOperator co = (ComponentOperator) obj;

        // Equality depends only on the component's business PK, so two operators with different
        // ids or limits still compare equal; hashCode is derived from the same key.
        return (this.component.getBusinessPK().equals(co.getComponent().getBusinessPK()));

    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {

        if (this.component == null || this.component.getBusinessPK() == null) {
            return 0;
        }
        return this.component.getBusinessPK().hashCode();
    }

}
