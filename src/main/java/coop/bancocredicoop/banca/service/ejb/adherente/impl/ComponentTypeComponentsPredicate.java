/*
 * Accepts a Component whose type code equals, by equals, the code of the ComponentType fixed at
 * construction, so distinct type objects that share a code match alike.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentType;

import org.apache.commons.collections.Predicate;

class ComponentTypeComponentsPredicate implements Predicate {
    ComponentType componentType = null;

    public ComponentTypeComponentsPredicate(ComponentType componentType) {
        this.componentType = componentType;
    }

    public boolean evaluate(Object object) {
        return (this.componentType.getCode().equals (((Component)object).getComponentType().getCode()));
    }
}
