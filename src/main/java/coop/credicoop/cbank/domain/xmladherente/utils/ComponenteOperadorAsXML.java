/*
 * Wraps one ComponentOperator as its expiration date, enabled flag, the business key of its
 * component, and its service limits as a SortableList of LimiteAsXML. Unlike the sibling wrappers,
 * the constructor passes no id to the superclass.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.limit.Limit;

import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.cbank.domain.xmladherente.diff.SortableList;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class ComponenteOperadorAsXML extends IdentificableTags {

	private Date expirationDate;
	private Boolean enabled;
	private String componenteBPK;
	private SortableList limites;
	
	/**
	 * Constructor 
	 */
	public ComponenteOperadorAsXML(ComponentOperator compOper) {
		this.expirationDate = compOper.getExpirationDate();
		this.enabled = compOper.getEnabled();
		// A missing component leaves componenteBPK null instead of failing.
		this.componenteBPK = (compOper.getComponent() != null ? compOper.getComponent().getBusinessPK() : null);
		generateLimites(compOper.getServiceLimits());
	}

	/**
	 * Always replaces limites with a fresh list, wrapping each non-null Limit; an input the
	 * isEmpty check rejects leaves it empty rather than null.
	 */
	private void generateLimites(Set serviceLimits) {
		limites = new SortableList();
		if (!CollectionUtils.isEmpty(serviceLimits)) {
			for (Iterator iter2 = serviceLimits.iterator(); iter2.hasNext();) {
				Limit limit = (Limit) iter2.next();
				if (limit != null) {
					limites.add(new LimiteAsXML(limit));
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

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public SortableList getLimites() {
		return limites;
	}

	public void setLimites(SortableList limites) {
		this.limites = limites;
	}

}
