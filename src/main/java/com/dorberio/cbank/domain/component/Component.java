/*
 * Holds one bank product or service definition and moves it between its fields and a map of
 * form-style values keyed by strings such as "code", "price" and "ordenMenu". The Map constructor
 * and update parse that map: id and ordenMenu are optional and most other keys are required.
 * toHashMap writes the same keys back, with defaults for null values. The function set can be
 * searched by operation flag, by code or by id. equals compares the database id, while
 * equalsBussPK compares the business key, and componentType has to be set before toHashMap is
 * called.
 */
package com.dorberio.cbank.domain.component;

import com.dorberio.app.utilities.BancaFormatter;
import com.dorberio.cbank.domain.DomainObject;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Component object. An component represents a product or service that the customer obtains from the bank.</p>
 */
@SuppressWarnings("serial")
public class Component extends DomainObject implements Cloneable {

    private Long id;

    private String businessPK;

    private String name;

    private String description;

    private Date expirationDate;

    private Boolean enabled;

    private Double price;

    private String mode;

    private Boolean certified;

    private Integer menuOrder;

    private Boolean limit;

    private String menuLinkEnabled;

    private String menuLinkDisabled;

    private String menuLinkEnabledDemo;

    /**
     * Raw set whose elements every reader casts to Function; null means no functions, which
     * funcionesDeOperacion and getFunctionByCode accept but contieneFuncion does not.
     */
    private Set functions;

    /**
     * Neither the Map constructor nor update sets this, so it must be assigned with
     * setComponentType before toHashMap, which dereferences it and its id.
     */
    private ComponentType componentType;

    private Boolean aceptaLimiteTransitorio;

    /**
     * FALSE here covers the no-argument constructor; the Map constructor and update also fall back
     * to FALSE when the key is absent.
     */
    private Boolean mobileEnabled = Boolean.FALSE;

    private Boolean telephoneEnabled = Boolean.FALSE;

    public Component() {
        super();
    }

    /**
     * Creates a new Component. Uses a hashmap as argument for the creation.
     *
     * @param data an object representing the data needed to create a component
     */
    public Component(Map data) {

        super();

        // For update
        if (data.get("id") != null && !data.get("id").equals("")) {
            String stringId = data.get("id").toString();
            // Long.decode accepts plain decimal, a 0x or # prefix for hex and a leading 0 for
            // octal, so "010" becomes 8 and "0x1A" becomes 26; a non-numeric string throws
            // NumberFormatException.
            this.id = Long.decode(stringId);
        }
        // Every key from here through name must be present: a missing key makes get return null
        // and toString throw NullPointerException, so construction fails.
        this.businessPK = data.get("code").toString();
        this.description = data.get("description").toString();
        // Boolean.valueOf gives true only for "true" in any letter case; "1", "yes" or "si" all
        // give false.
        this.enabled = Boolean.valueOf(data.get("enabled").toString());
        this.certified = Boolean.valueOf(data.get("certified").toString());
        this.price = BancaFormatter.formatStringToNumber(data.get("price").toString());
        this.limit = Boolean.valueOf(data.get("requiere_limite").toString());
        this.mode = data.get("mode").toString();
        this.menuLinkDisabled = data.get("menuDisabled").toString();
        this.menuLinkEnabled = data.get("menuEnabled").toString();
        this.menuLinkEnabledDemo = data.get("menuEnabledDemo").toString();
        this.name = data.get("name").toString();

        if (data.get("ordenMenu") != null && !data.get("ordenMenu").equals("")) {
            // Same radix rules as the id, so "07" is 7 but "08" fails as invalid octal; an absent
            // or empty ordenMenu leaves menuOrder null.
            this.menuOrder = Integer.decode((data.get("ordenMenu").toString()));
        }

        // Unlike the required keys above, these two are optional and read as FALSE when absent.
        this.mobileEnabled = (data.get("mobileEnabled") == null) ? Boolean.FALSE
                : Boolean.valueOf(data.get("mobileEnabled").toString());
        this.telephoneEnabled = (data.get("telephoneEnabled") == null) ? Boolean.FALSE
                : Boolean.valueOf(data.get("telephoneEnabled").toString());
    }

    /**
     * Writes the keys the Map constructor and update read, plus type and typeFull, which they
     * ignore; most values are strings, but ordenMenu, mobileEnabled and telephoneEnabled go in as
     * Integer and Boolean objects, and ordenMenu may be null.
     */
    @SuppressWarnings("unchecked")
    public HashMap toHashMap() {

        HashMap result = new HashMap();

        if (this.id != null) {
            result.put("id", this.id.toString());
        } else {
            result.put("id", null);
        }
        // Throws NullPointerException unless componentType and its id were set beforehand.
        result.put("type", this.componentType.getId().toString());
        result.put("typeFull", this.componentType.toHashMap());
        result.put("code", this.businessPK);
        result.put("description", this.description);
        // Null flags are written as default strings, enabled as "true" and certified and
        // requiere_limite as "false", so reading the map back turns an unset flag into a concrete
        // value.
        if (this.enabled != null) {
            result.put("enabled", this.enabled.toString());
        } else {
            result.put("enabled", "true");
        }
        if (this.certified != null) {
            result.put("certified", this.certified.toString());
        } else {
            result.put("certified", "false");
        }
        if (this.limit != null) {
            result.put("requiere_limite", this.limit.toString());
        } else {
            result.put("requiere_limite", "false");
        }
        result.put("mode", this.mode);
        // Null menu links become "#", so passing the map back through update stores "#" rather
        // than null.
        result.put("menuDisabled", (this.menuLinkDisabled != null) ? this.menuLinkDisabled : "#");
        result.put("menuEnabled", (this.menuLinkEnabled != null) ? this.menuLinkEnabled : "#");
        result.put("menuEnabledDemo", (this.menuLinkEnabledDemo != null) ? this.menuLinkEnabledDemo : "#");
        if (this.price != null) {
            // A set price is written with Double.toString, for example 1500.5 as "1500.5", while a
            // null price is written as "0,00".
            result.put("price", this.price.toString());
        } else {
            result.put("price", "0,00");
        }
        result.put("ordenMenu", this.menuOrder);
        result.put("name", this.name);
        result.put("mobileEnabled", this.mobileEnabled);
        result.put("telephoneEnabled", this.telephoneEnabled);

        return result;
    }

    /**
     * Updates the component. Uses a hashmap as argument for the update.
     *
     * @param data an object representing the data needed to update a component
     */
    public void update(Map data) {

        // Same parsing as the Map constructor, applied in place: an absent or empty id or
        // ordenMenu keeps the current value, absent mobileEnabled or telephoneEnabled resets to
        // FALSE, and expirationDate, functions, componentType and aceptaLimiteTransitorio are left
        // as they were.
        if (data.get("id") != null && !data.get("id").equals("")) {
            String stringId = data.get("id").toString();
            this.id = Long.decode(stringId);
        }
        // A missing required key throws only after the fields before it were overwritten; for
        // example, a missing name leaves code through menuEnabledDemo already updated.
        this.businessPK = data.get("code").toString();
        this.description = data.get("description").toString();
        this.enabled = Boolean.valueOf(data.get("enabled").toString());
        this.certified = Boolean.valueOf(data.get("certified").toString());
        this.price = BancaFormatter.formatStringToNumber(data.get("price").toString());
        this.limit = Boolean.valueOf(data.get("requiere_limite").toString());
        this.mode = data.get("mode").toString();
        this.menuLinkDisabled = data.get("menuDisabled").toString();
        this.menuLinkEnabled = data.get("menuEnabled").toString();
        this.menuLinkEnabledDemo = data.get("menuEnabledDemo").toString();
        this.name = data.get("name").toString();

        if (data.get("ordenMenu") != null && !data.get("ordenMenu").equals("")) {
            this.menuOrder = Integer.decode((data.get("ordenMenu").toString()));
        }
        this.mobileEnabled = (data.get("mobileEnabled") == null) ? Boolean.FALSE
                : Boolean.valueOf(data.get("mobileEnabled").toString());
        this.telephoneEnabled = (data.get("telephoneEnabled") == null) ? Boolean.FALSE
                : Boolean.valueOf(data.get("telephoneEnabled").toString());
    }

    /**
     * Reads the same field as getBusinessPK; setCode and setBusinessPK likewise write one field.
     */
    public String getCode() {

        return this.businessPK;
    }

    public String getDescription() {

        return this.description;
    }

    public Long getId() {

        return this.id;
    }

    public void setCode(String code) {

        this.businessPK = code;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public void setId(Long id) {

        this.id = id;
    }

    /**
     * Returns the expirationDate.
     *
     * @return Date
     */
    public Date getExpirationDate() {

        return this.expirationDate;
    }

    /**
     * Sets the expirationDate.
     *
     * @param expirationDate The expirationDate to set
     */
    public void setExpirationDate(Date expirationDate) {

        this.expirationDate = expirationDate;
    }

    /**
     * Returns the enabled.
     *
     * @return Boolean
     */
    public Boolean getEnabled() {

        return this.enabled;
    }

    /**
     * Sets the enabled.
     *
     * @param enabled The enabled to set
     */
    public void setEnabled(Boolean enabled) {

        this.enabled = enabled;
    }

    /**
     * Returns the functions.
     *
     * @return Set
     */
    public Set getFunctions() {

        return this.functions;
    }

    /**
     * Sets the functions.
     *
     * @param functions The functions to set
     */
    public void setFunctions(Set functions) {

        this.functions = functions;
    }

    /**
     * Returns the componentType.
     *
     * @return ComponentType
     */
    public ComponentType getComponentType() {

        return this.componentType;
    }

    /**
     * Sets the componentType.
     *
     * @param componentType The componentType to set
     */
    public void setComponentType(ComponentType componentType) {

        this.componentType = componentType;
    }

    /**
     * Returns the price.
     *
     * @return Double
     */
    public Double getPrice() {

        return this.price;
    }

    /**
     * Sets the price.
     *
     * @param price The price to set
     */
    public void setPrice(Double price) {

        this.price = price;
    }

    public Integer getMenuOrder() {

        return this.menuOrder;
    }

    public void setMenuOrder(Integer menuOrder) {

        this.menuOrder = menuOrder;
    }

    public String getMenuLinkEnabled() {

        return this.menuLinkEnabled;
    }

    public void setMenuLinkEnabled(String menuLinkEnabled) {

        this.menuLinkEnabled = menuLinkEnabled;
    }

    public String getMenuLinkEnabledDemo() {

        return this.menuLinkEnabledDemo;
    }

    public void setMenuLinkEnabledDemo(String menuLinkEnabledDemo) {

        this.menuLinkEnabledDemo = menuLinkEnabledDemo;
    }

    public String getMenuLinkDisabled() {

        return this.menuLinkDisabled;
    }

    public void setMenuLinkDisabled(String menuLinkDisabled) {

        this.menuLinkDisabled = menuLinkDisabled;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public Boolean getLimit() {

        return limit;
    }

    public String getMode() {

        return mode;
    }

    public void setLimit(Boolean limit) {

        this.limit = limit;
    }

    public void setMode(String mode) {

        this.mode = mode;
    }

    public Set funcionesDeOperacion() {

        // Collects only the functions whose getOperation is true; when functions is null the set
        // from CollectionFactory is returned with nothing added.
        Set result = CollectionFactory.createSet();
        if (this.functions != null) {
            Iterator iter = functions.iterator();
            while (iter.hasNext()) {
                Function funcion = (Function) iter.next();
                if (funcion.getOperation()) {
                    result.add(funcion);
                }
            }
        }
        return result;
    }

    public Boolean getCertified() {

        return certified;
    }

    public void setCertified(Boolean certified) {

        this.certified = certified;
    }

    public String getBusinessPK() {

        return businessPK;
    }

    public void setBusinessPK(String businessPK) {

        this.businessPK = businessPK;
    }

    public boolean equals(Object compareTo) {

        // Comparing class names means a subclass instance never equals a plain Component, even
        // with the same id.
        if (compareTo == null || !compareTo.getClass().getName().equals(this.getClass().getName())) {
            return false;
        }
        Component comp = (Component) compareTo;

        Long compId = comp.getId();

        boolean flag;

        // A component with a null id, for example an unsaved one, equals only itself.
        // hashCode is not overridden to match.
        if (this == comp || (this.getId() != null && this.getId().equals(compId))) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public boolean equalsBussPK(Component comp) {

        boolean flag;

        // Compares business keys only, ignoring id; throws NullPointerException if this
        // component's key is null or comp is null.
        if (this.getBusinessPK().equals(comp.getBusinessPK())) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * @param code
     * @return the function with the given code, or null if none matches
     */
    public Function getFunctionByCode(String code) {

        if (this.functions != null) {
            Iterator iter = this.functions.iterator();
            while (iter.hasNext()) {
                Function funcion = (Function) iter.next();
                // Returns the first match in the set's iteration order; a Function with a null
                // code makes this call throw NullPointerException.
                if (funcion.getCode().equals(code)) {
                    return funcion;
                }
            }
        }
        return null;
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

    public Component clone() throws CloneNotSupportedException {

        // Builds the copy through the no-argument constructor instead of super.clone, so it never
        // throws CloneNotSupportedException and always returns a plain Component. The copy is
        // shallow: functions, componentType and expirationDate are the same objects as in this
        // component, so a change to the function set through either one is seen by both.
        Component component = new Component();
        component.setId(this.id);
        component.setBusinessPK(this.businessPK);
        component.setCertified(this.certified);
        // Writes businessPK a second time, since setCode stores into that same field.
        component.setCode(this.getCode());
        component.setComponentType(this.componentType);
        component.setDescription(this.description);
        component.setEnabled(this.enabled);
        component.setExpirationDate(this.expirationDate);
        component.setFunctions(this.functions);
        component.setAceptaLimiteTransitorio(this.aceptaLimiteTransitorio);
        component.setLimit(this.getLimit());
        component.setMenuLinkDisabled(this.menuLinkDisabled);
        component.setMenuLinkEnabled(this.menuLinkEnabled);
        component.setMenuLinkEnabledDemo(this.menuLinkEnabledDemo);
        component.setMenuOrder(this.menuOrder);
        component.setMode(this.mode);
        component.setName(this.name);
        component.setPrice(this.getPrice());
        component.setMobileEnabled(this.mobileEnabled);
        component.setTelephoneEnabled(this.telephoneEnabled);
        return component;
    }

    public boolean contieneFuncion(Function funcion) {

        // Does not check functions for null, so a set must be assigned first; matching is by getId
        // equality and throws if the argument's id is null.
        Iterator funcIt = this.functions.iterator();
        while (funcIt.hasNext()) {
            Function function = (Function) funcIt.next();
            if (funcion.getId().equals(function.getId())) {
                return true;
            }
        }
        return false;

    }

    /**
     * @return Returns the aceptaLimiteTransitorio.
     */
    public Boolean getAceptaLimiteTransitorio() {

        return aceptaLimiteTransitorio;
    }

    /**
     * @param aceptaLimiteTransitorio The aceptaLimiteTransitorio to set.
     */
    public void setAceptaLimiteTransitorio(Boolean aceptaLimiteTransitorio) {

        this.aceptaLimiteTransitorio = aceptaLimiteTransitorio;
    }
}
