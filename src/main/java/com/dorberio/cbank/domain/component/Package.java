/*
 * Holds a package with its name (kept in businessPK), description, price, bonus amounts and
 * deadline, along with sets of adherent types, promotions and package components, and converts it
 * to and from string-keyed maps. The Map constructor and update parse the same keys in the same
 * way, with update overwriting an existing instance. toHashMap writes those keys back with string
 * defaults for nulls and flattens adherent types and promotions into string arrays of their keys.
 * The add methods create their sets lazily, and the remaining queries filter packageComponents by
 * expiration date, optionality or component code.
 */
package com.dorberio.cbank.domain.component;

import com.dorberio.app.utilities.BancaFormatter;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.component.contract.Promotion;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.Predicate;

@SuppressWarnings("serial")
public class Package implements Persistible{
    private Long id;
    private String businessPK;
    private String description;
    private Date expirationDate;
    private Double price;
    private Boolean enabled;

	private Double bonusPackage;

	private Double bonusAdhesion;

	private Long bonusDeadline;
    
    private Long tipoAdh;
    
    private Long prioridad;
    
    /**
     * Requires name, description, price and enabled to map to non-null values. Each bonus key must
     * be present: an empty string leaves that field null, while a missing key gives null, which is
     * not equal to "", so its toString call throws NullPointerException.
     */
    public Package(Map data){
    	// An absent or empty id leaves id null; Long.decode accepts decimal, hex with 0x and octal
    	// with a leading zero, so "010" yields 8.
    	if (data.get("id")!= null && !data.get("id").equals("")){
    		String stringId = data.get("id").toString();
    		this.id = Long.decode(stringId);
    	}
    	this.businessPK = data.get("name").toString();
		this.description = data.get("description").toString();
		this.price =  BancaFormatter.formatStringToNumber(data.get("price").toString());
		this.enabled = Boolean.valueOf(data.get("enabled").toString());
		if (!"".equals(data.get("bonusPackage")))
			this.bonusPackage = BancaFormatter.formatStringToNumber(data.get("bonusPackage").toString());
		if (!"".equals(data.get("bonusAdhesion")))
			this.bonusAdhesion = BancaFormatter.formatStringToNumber(data.get("bonusAdhesion").toString());
		if (!"".equals(data.get("deadline")))
			this.bonusDeadline = Long.decode(data.get("deadline").toString());
    }

    /**
     * Parses the same way as the Map constructor, but on an existing package. An empty bonus
     * string leaves the previous bonus value in place rather than clearing it, and an absent or
     * empty id keeps the current id.
     */
    public void update(Map data){
    	if (data.get("id")!= null && !data.get("id").equals("")){
    		String stringId = data.get("id").toString();
    		this.id = Long.decode(stringId);
    	}
    	this.businessPK = data.get("name").toString();
		this.description = data.get("description").toString();
		this.price = BancaFormatter.formatStringToNumber(data.get("price").toString());
		this.enabled = Boolean.valueOf(data.get("enabled").toString());
		if (!"".equals(data.get("bonusPackage")))
			this.bonusPackage = BancaFormatter.formatStringToNumber(data.get("bonusPackage").toString());
		if (!"".equals(data.get("bonusAdhesion")))
			this.bonusAdhesion = BancaFormatter.formatStringToNumber(data.get("bonusAdhesion").toString());
		if (!"".equals(data.get("deadline")))
			this.bonusDeadline = Long.decode(data.get("deadline").toString());
    }

	/**
	 * @return a HashMap associated with the object.
	 */
    public HashMap toHashMap(){
    	// Always writes id, name, description, enabled, price, bonusPackage, bonusAdhesion,
    	// deadline, adh_type and promotion. Null fields get string defaults: enabled becomes
    	// "true", the amounts "0,00" and deadline "0". Amounts that are set are written with
    	// Double.toString, so a price of 12.5 appears as "12.5".
    	HashMap result = new HashMap();
    	if(this.id!=null){
    		result.put("id",this.id.toString());
    	}else{
    		result.put("id",null);
    	}
    	result.put("name",this.businessPK);
    	result.put("description", this.description);
    	if(this.enabled!=null){
    		result.put("enabled",this.enabled.toString());
    	}else{
    		result.put("enabled","true");
    	}
    	if (this.price!=null) {
    		result.put("price", this.price.toString());
		} else {
			result.put("price", "0,00");
		}
    	if (this.bonusPackage!=null) {
    		result.put("bonusPackage", this.bonusPackage.toString());
		} else {
			result.put("bonusPackage", "0,00");
		}
    	if (this.bonusAdhesion!=null) {
    		result.put("bonusAdhesion", this.bonusAdhesion.toString());
		} else {
			result.put("bonusAdhesion", "0,00");
		}
    	if (this.bonusDeadline!=null) {
    		result.put("deadline", this.bonusDeadline.toString());
		} else {
			result.put("deadline", "0");
		}
    	//agrego los tipo de adherentes que tengo
    	if(this.adherentTypes!=null){
    		// Each adherent type becomes its businessPK as a string, in the set's iteration order;
    		// a null set gives an empty array, so the key is never missing.
    		String[] aTypes = new String[this.adherentTypes.size()];
    		Iterator iterator = this.adherentTypes.iterator();
    		int i = 0;
    		while(iterator.hasNext()){
    			aTypes[i]=((AdherentType)iterator.next()).getBusinessPK().toString();
    			i++;
    		}
    		result.put("adh_type",aTypes);
    	}else{
    		result.put("adh_type",new String[0]);
    	}
    	//agrego las promociones disponibles
    	if(this.campaigns!=null){
    		// Promotions are written by id, not business key, so each promotion must already have
    		// an id.
    		String[] promos = new String[this.campaigns.size()];
    		Iterator iterator = this.campaigns.iterator();
    		int j = 0;
    		while(iterator.hasNext()){
    			promos[j]=((Promotion)iterator.next()).getId().toString();
    			j++;
    		}
    		result.put("promotion",promos);
    	}else{
    		result.put("promotion",new String[0]);
    	}
    	return result;
    }

    /**
     * Declared after toHashMap but used by it; stays null until addAdherentTypes or
     * setAdherentTypes is called.
     */
    private Set adherentTypes;
    
	private Set campaigns;
    
	/**
	 * Links to components through PackageComponent entries. getPackageComponentByComponentCode
	 * iterates it directly, so it must be non-null there.
	 */
	private Set packageComponents;

    public Package(){}

    public String getDescription() {
		return this.description;
	}

	public Long getId() {
		return this.id;
	}

	public String getName() {
		return this.businessPK;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.businessPK = name;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public Double getPrice() {
		return price;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
	public void setPackageComponents( Set packageComponents )  {
		this.packageComponents = packageComponents;
	}
	public Set getPackageComponents(){
		return packageComponents;
	}
	
	public void addPackageComponent( PackageComponent pc ){
		// Creates the set lazily on first add; addAdherentTypes and addCampaign follow the same
		// pattern.
		if(packageComponents==null)
			packageComponents = CollectionFactory.createSet();
		packageComponents.add(pc);
	}
	
	public Set getAdherentTypes() {
		return adherentTypes;
	}

	public void addAdherentTypes( AdherentType at ){
		if(adherentTypes ==null)
			adherentTypes = CollectionFactory.createSet();
		adherentTypes.add(at);
	}
    /**
	 * @return Returns the bonusAdhesion.
	 */
	public Double getBonusAdhesion() {
		return bonusAdhesion;
	}

	/**
	 * @return Returns the bonusPackage.
	 */
	public Double getBonusPackage() {
		return bonusPackage;
	}

	/**
	 * @return Returns the bonusDeadline.
	 */
	public Long getBonusDeadline() {
		return bonusDeadline;
	}

	/**
	 * @param adherentTypes The adherentTypes to set. 
	 */
	public void setAdherentTypes(Set adherentTypes) {
		this.adherentTypes = adherentTypes;
	}

	/**
	 * @param bonusAdhesion The bonusAdhesion to set. 
	 */
	public void setBonusAdhesion(Double bonusAdhesion) {
		this.bonusAdhesion = bonusAdhesion;
	}

	/**
	 * @param bonusPackage The bonusPackage to set. 
	 */
	public void setBonusPackage(Double bonusPackage) {
		this.bonusPackage = bonusPackage;
	}

	/**
	 * @param days The bonusDeadline to set. 
	 */
	public void setBonusDeadline(Long days) {
		this.bonusDeadline = days;
	}
	
	/** @return Returns the campaigns.  */
    public Set getCampaigns() {
		return campaigns;
	}
    
    /**
     * @param campaigns The campaigns to set. 
     */
	public void setCampaigns(Set campaigns) {
		this.campaigns = campaigns;
	}
    
    public void addCampaign( Promotion campania ){
    	if (campaigns== null) 
    		campaigns = CollectionFactory.createSet();
    	campaigns.add(campania);
    }
	/**
	 * @return Returns the businessPK.
	 */
	public String getBusinessPK() {
		return businessPK;
	}
	/**
	 * @param businessPK The businessPK to set. 
	 */
	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}
	
	/**
	 * Gets PackageComponent by component code in that package.
	 * 
	 * @param componentCode identifying component.
	 * @return <code>PackageComponent</code> whose component code equals <code>componentCode</code>. In case
	 * none is found in this package, this method returns null.  
	 */
	public PackageComponent getPackageComponentByComponentCode (String componentCode) {
	     // Trims only the argument, not the stored component codes, and returns the first match in
	     // iteration order, or null. A null packageComponents set or a null argument throws
	     // NullPointerException.
	     PackageComponent searchedPakageComponent = null;
	     Iterator iter = this.getPackageComponents().iterator();
	     PackageComponent currentPackageComponent;
	     while (iter.hasNext() ) {
	        currentPackageComponent = (PackageComponent) iter.next();
	        if ( currentPackageComponent.getComponent().getCode().equals( componentCode.trim() ) ) {
	           searchedPakageComponent = currentPackageComponent;
	           break;
	        }
	     }
	     return searchedPakageComponent;
	}

	public Long getTipoAdh() {
		return tipoAdh;
	}
	public void setTipoAdh(Long tipoAdherente) {
		this.tipoAdh = tipoAdherente;
	}
	public Long getPrioridad() {
		return prioridad;
	}
	public void setPrioridad(Long prioridad) {
		this.prioridad = prioridad;
	}

	private Set components;
	
	public Set getComponents() {
		return this.components;
	}
	
	public void setComponents(Set components) {
		this.components = components;
	}

	/**
	 * 
	 * @return Active package components (nonexpired ones).
	 */
	public Set getActivePackageComponents() {
		return CollectionFactory.asSet(CollectionUtils.select(this.packageComponents, new Predicate() {
			@Override
			public boolean evaluate(Object element) {
				PackageComponent packageComponent = (PackageComponent)element;
				// Any expiration date, past or future, excludes the component; only entries with a
				// null date count as active.
				if (packageComponent.getExpirationDate() != null) {
					return false;
				}
				return true;
			}
		}));
	}

	/**
	 * @return Package components that are not optional.
	 */
	public Set<PackageComponent> getDefaultPackageComponents() {
		return CollectionFactory.asSet(CollectionUtils.select(this.packageComponents, new Predicate() {
			@Override
			public boolean evaluate(Object element) {
				PackageComponent packageComponent = (PackageComponent)element;
				// An entry is kept only when getOptional is false, leaving the components that
				// come with the package by default.
				if (packageComponent.getOptional()) {
					return false;
				}
				return true;
			}
		}));
	}
}
