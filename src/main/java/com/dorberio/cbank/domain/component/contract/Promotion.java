/*
 * Describes a promotion offered on packages: code, description, validity, bonus percentage,
 * expiration date, an active date and the packages it covers. The map constructor parses form
 * strings. toHashMap writes them back under the same keys, with defaults for missing values, so
 * its output can be fed to the constructor again.
 */
package com.dorberio.cbank.domain.component.contract;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 *
 * Promociones de los paquetes
 */
public class Promotion implements Persistible {

    private Long id;
    /**
     * Not set by the map constructor and not written by toHashMap; only the setter fills it.
     */
    private Date active;
    private String code;
    private String description;
    private Double bonusPercent;
    private Long validity;
    private Date expirationDate;
    /**
     * Packages covered, created by addPackage on first use.
     */
    private Set packages;

    public Promotion() {
    }

    public Promotion(Map data) {

        // A null or empty id leaves the promotion unsaved.
        if (data.get("id") != null && !data.get("id").equals("")) {
            String stringId = data.get("id").toString();
            this.id = Long.decode(stringId);
        }

        // promotionCode, description, validity and bonusPercent must all be present, or toString
        // throws NullPointerException.
        this.code = data.get("promotionCode").toString();
        this.description = data.get("description").toString();
        // Long.decode accepts decimal and hex forms, so both "30" and "0x1E" give 30.
        this.validity = Long.decode(data.get("validity").toString());
        // Parsed with Double rather than BancaFormatter, so a dot is needed as the decimal mark:
        // "12.5" works, but "12,5" throws NumberFormatException.
        this.bonusPercent = new Double(data.get("bonusPercent").toString());
        // The cast needs a String value. An empty string is treated the same as a missing date.
        String expirationDateString = (String) data.get("promotionExpirationDate");


        if (expirationDateString != null && !expirationDateString.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date myDate = null;
            try {
                // A parse failure throws IllegalArgumentException. SimpleDateFormat
                // is lenient by default, so "32/01/2024" rolls over to 1 February.
                myDate = new Date(sdf.parse(expirationDateString).getTime());
            } catch (ParseException pe) {
                throw new IllegalArgumentException(pe);
            }
            this.expirationDate = myDate;
        }

    }

    public Map toHashMap() {
        Map result = CollectionFactory.createMap();
        // id must be set, because it is dereferenced here.
        result.put("id", this.id.toString());
        result.put("promotionCode", this.code);
        result.put("description", this.description);
        // The defaults are validity "0", bonus "0.00" and expiration "". Fed back to the
        // constructor, "" leaves the date null again, while "0" becomes a validity of 0 rather
        // than null.
        if (this.validity != null)
            result.put("validity", this.validity.toString());
        else
            result.put("validity", "0");
        if (this.bonusPercent != null)
            result.put("bonusPercent", this.bonusPercent.toString());
        else
            result.put("bonusPercent", "0.00");
        if (this.expirationDate != null) {
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = formatter.format(expirationDate);
            result.put("promotionExpirationDate", formattedDate);
        } else
            result.put("promotionExpirationDate", "");

        return result;
    }

    public Double getBonusPercent() {
        return this.bonusPercent;
    }

    public String getDescription() {
        return this.description;
    }

    public Long getId() {
        return this.id;
    }

    public Long getValidity() {
        return this.validity;
    }

    public void setBonusPercent(Double bonusPercent) {
        this.bonusPercent = bonusPercent;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setValidity(Long validity) {
        this.validity = validity;
    }

    public Set getPackages() {
        return this.packages;
    }

    public void setPackages(Set packages) {
        this.packages = packages;
    }

    public void addPackage(com.dorberio.cbank.domain.component.Package pkg) {
        if (this.packages == null)
            this.packages = CollectionFactory.createSet();

        this.packages.add(pkg);
    }

    /**
     * @return the expirationDate
     */
    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * @param expirationDate
     *            the expirationDate to set
     */
    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the active
     */
    public Date getActive() {
        return active;
    }

    /**
     * @param active
     *            the active to set
     */
    public void setActive(Date active) {
        this.active = active;
    }

}
