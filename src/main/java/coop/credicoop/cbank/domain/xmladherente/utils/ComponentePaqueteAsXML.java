/*
 * Snapshot of a package component for XML output: the inherited id, the business key of the linked
 * component (null when there is none) and its bank limits wrapped as LimiteAsXML in a
 * SortableList. Instances order by id when both sides have one and otherwise by component business
 * key.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.limit.Limit;

import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.cbank.domain.xmladherente.diff.SortableList;

import java.util.Iterator;
import java.util.Set;

public class ComponentePaqueteAsXML extends IdentificableTags {
    private String componenteBPK;
    private SortableList limites;

    public ComponentePaqueteAsXML(PackageComponent packageComponent) {
        super(packageComponent.getId());
        componenteBPK = (packageComponent.getComponent() != null) ?
            packageComponent.getComponent().getBusinessPK() : null;
        createLimites(packageComponent.getBankLimits());
    }

    /**
     * Always leaves limites as a new list, even when CollectionUtils reports the set empty; null
     * entries are skipped, and each remaining limit becomes one LimiteAsXML.
     */
    private void createLimites(Set bankLimits) {
        limites = new SortableList();
        if (!CollectionUtils.isEmpty(bankLimits)) {
            Iterator it = bankLimits.iterator();
            while (it.hasNext()) {
                Limit limite = (Limit)it.next();
                if (limite != null) {
                    limites.add(new LimiteAsXML(limite));
                }
            }
        }
    }

    public String getComponenteBPK() {
        return componenteBPK;
    }


    public void setComponenteBPK(String componenteBPK) {
        this.componenteBPK = componenteBPK;
    }


    public SortableList getLimites() {
        return limites;
    }


    public void setLimites(SortableList limites) {
        this.limites = limites;
    }

    /**
     * Falls back to the business-key comparison whenever either side lacks an id; otherwise the
     * inherited comparison decides. other must be a ComponentePaqueteAsXML or the cast fails.
     */
    public int compareTo(Object other) {
        if (this.id == null || ((IdentificableTags)other).getId() == null) {
            return this.compareComponentePaquete((ComponentePaqueteAsXML)other);
        }
        return super.compareTo(other);
    }

    /**
     * Two components with the same business key compare equal; this side's componenteBPK must be
     * non-null because compareTo is called on it.
     */
    private int compareComponentePaquete(ComponentePaqueteAsXML other) {

        int compComponente = this.componenteBPK.compareTo(other.getComponenteBPK());

        if (compComponente != 0) {
            return compComponente;
        }

        return 0;
    }
}
