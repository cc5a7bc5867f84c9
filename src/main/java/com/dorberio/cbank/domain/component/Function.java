/*
 * Models a function that belongs to a component, holding its code, description, status flags,
 * parent function, type and a set of control limits, and converts it to and from a string-keyed
 * map. The Map constructor and toHashMap share key names such as esDeOperacion and
 * functionVisible, while componentId, mother and type are written but never read back. equals and
 * hashCode rest on id alone. The static visibleDefaultValue is shared by all instances and seeds
 * visible in the no-arg constructor, and it fills toHashMap's output when visible is null.
 */
package com.dorberio.cbank.domain.component;

import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class Function implements Persistible {

	private Long id;

	private String code;

	private String description;

	/**
	 * vigencia
	 */
	private Boolean enabled;

	/**
	 * fecha de caducidad
	 */
	private Date expirationDate;

	private Component component;

	/**
	 * indicador esDeOperacion
	 */
	private Boolean operation;

	/**
	 * indicador esDeConsulta
	 */
	private Boolean consult;

	/**
	 * indicador Visible
	 */
	private Boolean visible;

	/**
	 * indicador de administrable
	 */
	private Boolean administrable;

	/**
	 * indica la función madre de esta función.
	 */
	private Function mother;

	/**
	 * Indica el tipo de la función.
	 */
	private FunctionType type;
	
	/**
	 * nivel de log para la función
	 */
	private String logLevel;

	/**
	 * valor por defecto para visible
	 */
	public static Boolean visibleDefaultValue =  new Boolean(false);

	private String executer;

	/**
	 * Holds the Limit objects added through addSchemeLimit and is null until that call or
	 * setControlLimits.
	 */
	private Set controlLimits;

	private Boolean mobileEnabled = Boolean.FALSE;

	private Boolean telephoneEnabled = Boolean.FALSE;
	
	/**
	 * Copies the current static default into a new Boolean, so a later setVisibleDefaultValue does
	 * not change instances already built.
	 */
	public Function() {
		//por defecto se pone el valor de default para visible
		visible = new Boolean( Function.visibleDefaultValue.booleanValue() );
	}

	/**
	 * Needs code, description, enabled, esDeOperacion, esDeConsulta, functionVisible,
	 * functionAdministrable, executer and logLevel mapped to non-null values, since toString is
	 * called on each. id, mobileEnabled and telephoneEnabled may be absent, and component, mother
	 * and type are left null.
	 */
	public Function(Map data) {
		// An absent or empty id leaves id null; Long.decode reads "17" as 17, "0x11" also as 17,
		// and "010" as octal 8.
		if (data.get("id")!= null && !data.get("id").equals("")){
			String stringId = data.get("id").toString();
			this.id = Long.decode(stringId);
		}
		this.code = data.get("code").toString();
		this.description = data.get("description").toString();
		// Boolean.valueOf(String) is true only for "true" in any letter case, so "1" or "yes" give
		// false.
		this.enabled = Boolean.valueOf(data.get("enabled").toString());
		this.operation = Boolean.valueOf(data.get("esDeOperacion").toString());
		this.consult = Boolean.valueOf( data.get("esDeConsulta").toString() );
		this.consult = Boolean.valueOf( data.get("esDeConsulta").toString() );
		this.visible = Boolean.valueOf(data.get("functionVisible").toString());
		this.administrable = Boolean.valueOf(data.get("functionAdministrable").toString());
		this.executer = data.get("executer").toString();
		this.logLevel = data.get("logLevel").toString();
		this.mobileEnabled = (data.get("mobileEnabled") == null)?Boolean.FALSE:Boolean.valueOf(data.get("mobileEnabled").toString());
		this.telephoneEnabled = (data.get("telephoneEnabled") == null)?Boolean.FALSE:Boolean.valueOf(data.get("telephoneEnabled").toString());
	}
	
	/**
	 * Needs enabled and component, with its id, to be non-null, since toString and getId are
	 * called on them. Values are strings except mobileEnabled and telephoneEnabled, which go in as
	 * Boolean objects.
	 */
	public HashMap toHashMap() {
		HashMap result = new HashMap();
		if (this.id != null) {
			result.put("id", this.id.toString());
		} else {
			result.put("id", null);
		}
		result.put("code", this.code);
		result.put("enabled", this.enabled.toString());
		result.put("description", this.description);
		result.put("componentId", this.component.getId().toString());
		// Null flags become fixed text: operation and administrable become "false", consult
		// becomes "true", visible takes the current static default and logLevel becomes "0".
		result.put("esDeOperacion", this.operation!=null?this.operation.toString():"false");
		result.put("esDeConsulta", this.consult!=null?this.consult.toString():"true");
		result.put("functionVisible", this.visible!=null?this.visible.toString():Function.visibleDefaultValue.toString());
		result.put("functionAdministrable", this.administrable!=null?this.administrable.toString():"false");
		result.put("logLevel", this.logLevel!=null?this.logLevel.toString():"0");
		// The mother key appears only when a mother is set, and it holds the mother's id as a
		// string.
		if(this.mother != null){
		    result.put("mother", this.mother.getId().toString());
		}
		if(this.type != null){
		    result.put("type", this.type.getBusinessPK().toString() );
		}else{
		    // Without a type the default key from PKConstants is written, so the type entry is
		    // always present.
		    result.put("type", PKConstants.TIPO_FUNCION_DEFAULT.toString() );
		}
		result.put("executer", this.executer);
		result.put("mobileEnabled", this.mobileEnabled);
		result.put("telephoneEnabled", this.telephoneEnabled);
		return result;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public Long getId() {
		return this.id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(Long id) {
		this.id = id;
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

	public Boolean getEnabled() {
		return enabled;
	}

	public Component getComponent() {
		return component;
	}

	public void setComponent(Component component) {
		this.component = component;
	}

	public Boolean getConsult() {
		return consult;
	}

	public Boolean getVisible() {
		return visible;
	}

	public Set getControlLimits() {
		return controlLimits;
	}

	public String getExecuter() {
		return executer;
	}

	public Boolean getOperation() {
		return operation;
	}

	public void setConsult(Boolean consult) {
		this.consult = consult;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public void setOperation(Boolean operation) {
		this.operation = operation;
	}

	public void setExecuter(String executer) {
		this.executer = executer;
	}

	public void setControlLimits(Set controlLimits) {
		this.controlLimits = controlLimits;
	}

	/**
	 * Agrega un limite de control a la función.
	 * @param limit limite de control a ser agregado.
	 */
	public void addSchemeLimit(Limit limit) {
		// Creates the set lazily, so controlLimits stays null until the first limit is added.
		if (this.controlLimits == null) {
			this.controlLimits = CollectionFactory.createSet();
		}
		this.controlLimits.add(limit);
	}

	public Function getMother() {
		return mother;
	}

	public FunctionType getType() {
		return type;
	}

	public void setMother(Function function) {
		mother = function;
	}

	public void setType(FunctionType type) {
		this.type = type;
	}

	/**
	 * Indica si 'esta' función en particular es restringida, es decir,
	 * si su tipo está entre los tipos de función restringidos.
	 */
	public boolean isRestrictedFunction(){
	
		final Long[] restrictedFunctions = PKConstants.FUNCIONES_RESTRINGIDAS;
		
		// A null type fails every check and yields false; otherwise businessPK is matched by
		// equals against each restricted key, stopping at the first hit.
		for(int i = 0 ; i< restrictedFunctions.length ; i ++){
		    if( type != null && type.getBusinessPK().equals(restrictedFunctions[i])){
			return true;
		    }
		}
		return false;
	}

	public static Boolean getVisibleDefaultValue() {
		return visibleDefaultValue;
	}

	/**
	 * Changes the value for every instance: later no-arg constructions, and toHashMap calls on
	 * functions whose visible is null, pick it up.
	 */
	public static void setVisibleDefaultValue(Boolean visibleDefaultValue) {
		Function.visibleDefaultValue = visibleDefaultValue;
	}

	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public Boolean getAdministrable() {
		return administrable;
	}

	public void setAdministrable(Boolean administrable) {
		this.administrable = administrable;
	}

	public Boolean getMobileEnabled() {
		return mobileEnabled;
	}

	public void setMobileEnabled(Boolean mobileEnabled) {
		this.mobileEnabled = mobileEnabled;
	}

	public Boolean getTelephoneEnabled() {
		return telephoneEnabled;
	}

	public void setTelephoneEnabled(Boolean telephoneEnabled) {
		this.telephoneEnabled = telephoneEnabled;
	}

	/**
	 * Two functions are equal when they are of the same class and have the same id.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;

		if (obj == this)
			return true;

		// If this and obj do not refer to the same type, then they are not equal.
		if (obj.getClass() != this.getClass())
			return false;

		Function funcion = (Function) obj;
		// A function with a null id equals no other instance; two unsaved instances are equal only
		// if they are the same object.
		if (funcion.getId() != null && funcion.getId().equals(this.getId()))
			return true;
		return false;
	}

	@Override
	public int hashCode()
	{
		// Matches equals: equal ids hash alike and unsaved functions all hash to 0. Because the
		// hash follows id, a function added to a hash set before setId will not be found there
		// afterwards.
		return (this.id == null) ? 0 : this.id.hashCode();
	}
}
