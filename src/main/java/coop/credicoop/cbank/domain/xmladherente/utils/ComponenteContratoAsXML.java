/*
 * Wraps one ContractComponent as a ComponentePaqueteAsXML for its package component, plus its
 * optional flag, price, purchase date and max authorized limits as a SortableList of LimiteAsXML.
 * Accounts are not taken from the component; cuentas is filled only through addCuenta or
 * setCuentas. Ordering falls back to the package component when either side lacks an id.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;

import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.cbank.domain.xmladherente.diff.SortableList;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class ComponenteContratoAsXML extends IdentificableTags {

	private ComponentePaqueteAsXML componentePaquete;
	private Boolean opcional;
	private Double precio;
	private SortableList limites;
	private Date purchaseDate;
	/**
	 * Stays null after construction until addCuenta or setCuentas runs.
	 */
	private SortableList cuentas;				

	/**
	 * Constructor
	 */
	public ComponenteContratoAsXML(ContractComponent contractComponent) {
		super(contractComponent.getId());
		this.componentePaquete =  (contractComponent.getPackageComponent() != null ?  new ComponentePaqueteAsXML(contractComponent.getPackageComponent()) : null);
		this.opcional = contractComponent.getOptional(); 
		this.precio = contractComponent.getPrice(); 
		// Builds limites as a fresh list, skipping null limits; an input the isEmpty check rejects
		// leaves it empty.
		createLimites(contractComponent.getMaxAuthorizedLimits());
		this.purchaseDate = contractComponent.getPurchaseDate();
	}

	private void createLimites(Set bankLimits) {
		limites = new SortableList();
		if (!CollectionUtils.isEmpty(bankLimits)) {
			for (Iterator it = bankLimits.iterator(); it.hasNext();) {
				Limit limite = (Limit) it.next();
				if (limite != null) {
					limites.add(new LimiteAsXML(limite));
				}
			}
		}
	
	}
    
	public ComponentePaqueteAsXML getComponentePaquete() {
		return componentePaquete;
	}

	public void setComponentePaquete(ComponentePaqueteAsXML componentePaquete) {
		this.componentePaquete = componentePaquete;
	}
    /**
     * Compara por id si ambos lo tienen; si no, por componente de paquete.
     */
    @Override
    public int compareTo(Object other)
    {
        // Example: this id 7 with other id null takes the package-component branch, and so do two
        // null ids; only when both ids are set does the superclass comparison decide. In that
        // fallback, other must be a ComponenteContratoAsXML or the cast throws ClassCastException.
        if (this.id == null || ((IdentificableTags)other).getId() == null) {
            return compareComponenteContrato((ComponenteContratoAsXML)other);
        }
        else {
            return super.compareTo(other);
        }
    }
    
    private int compareComponenteContrato(ComponenteContratoAsXML other) 
    {
        // Needs a non-null componentePaquete on this object; the result is the package components'
        // own comparison.
        int compComponente = this.componentePaquete.compareTo(other.getComponentePaquete());
        if (compComponente != 0) {
            return compComponente;
        }        
        return 0;
    }

	public Boolean getOpcional() {
		return opcional;
	}

	public void setOpcional(Boolean opcional) {
		this.opcional = opcional;
	}

	public Double getPrecio() {
		return precio;
	}

	public void setPrecio(Double precio) {
		this.precio = precio;
	}

    public SortableList getLimites()
    {
        return limites;
    }

    public void setLimites(SortableList limites)
    {
        this.limites = limites;
    }

    public Date getPurchaseDate()
    {
        return purchaseDate;
    }

    public void setPurchaseDate(Date purchaseDate)
    {
        this.purchaseDate = purchaseDate;
    }

    public SortableList getCuentas()
    {
        return cuentas;
    }

    public void setCuentas(SortableList cuentas)
    {
        this.cuentas = cuentas;
    }
    
    public void addCuenta(CuentaAsXML cuenta) {
    	// Creates the list on first use, so callers can add accounts without setting cuentas
    	// first.
    	if (cuentas == null) {
			cuentas = new SortableList();
    	}
		this.cuentas.add(cuenta);
    	
    }


}
