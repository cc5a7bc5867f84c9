/*
 * Holds one component's terms inside a package: price, optional and certificate flags, validity
 * dates, and sets of commission sections, functions and bank limits. It is built from a map of
 * values read through toString, and toHashMap turns it back into nested maps, handing each
 * commission section and limit to its own toHashMap. The add methods create each set on first use,
 * so a set stays null until it is added to or assigned. hasCommissionSectionBetweenDate scans the
 * commission sections to tell whether a proposed section would duplicate another one over an
 * overlapping period.
 */
package com.dorberio.cbank.domain.component;

import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.domain.limit.Limit;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Clase que representa a un Componente de un Paquete, como por ejemplo el Componente de Cuenta
 * Corriente del paquete Emprende, por esta instancia puede saberse si el Component es opcional u
 * obligatorio. Etc
 */
public class PackageComponent implements Persistible, Cloneable {

  private Long id;

  private Component component;

  private Double price;

  private Boolean optional;

  private Boolean certificated;

  private java.util.Date expirationDate;

  private java.util.Date sinceDate;

  private Set comisiones;

  private Set packageComponentFunctions;

  private Set bankLimits;

  public PackageComponent() { }

  /**
   * Only id may be absent or empty; optional, price and requiere_certificado must be present,
   * since toString on a missing value throws NullPointerException. Long.decode also accepts hex
   * and leading-zero octal forms, so "010" gives 8. Boolean.valueOf is true only for "true" in any
   * letter case, and a non-numeric price throws NumberFormatException.
   */
  public PackageComponent(Map data) {
    if (data.get("id") != null && !data.get("id").equals("")) {
      String stringId = data.get("id").toString();
      this.id = Long.decode(stringId);
    }
    this.optional = Boolean.valueOf(data.get("optional").toString());
    this.price = new Double(data.get("price").toString());
    this.certificated = Boolean.valueOf(data.get("requiere_certificado").toString());
  }

  /**
   * Calls toString on id, price, optional, certificated and the component, so all must be set. A
   * null commission or limit set becomes an empty list under its key, never a missing key.
   */
  public HashMap toHashMap() {
    HashMap result = new HashMap();
    result.put("id", this.id.toString());
    result.put("price", this.price.toString());
    result.put("optional", this.optional.toString());
    result.put("componentId", this.component.getId().toString());
    result.put("components", this.component.toHashMap());
    result.put("code", this.component.getBusinessPK());
    result.put("name", this.component.getName());
    result.put("requiere_certificado", this.certificated.toString());
    List lista = new ArrayList();
    if (comisiones != null) {
      Iterator i = comisiones.iterator();
      while (i.hasNext())
        lista.add(((CommissionSection) i.next()).toHashMap());
    }
    result.put("grillaCostos", lista);
    List bankLimitsList = new LinkedList();
    if (bankLimits != null) {
      Iterator iterBankLimits = bankLimits.iterator();
      while (iterBankLimits.hasNext()) {
        Limit limit = (Limit) iterBankLimits.next();
        bankLimitsList.add(limit.toHashMap());
      }
    }
    result.put("packageComponentLimits", bankLimitsList);
    return result;
  }

  public Boolean getOptional() {
    return this.optional;
  }

  public Boolean getCertificated() {
    return this.certificated;
  }

  public Double getPrice() {
    return this.price;
  }

  public void setOptional(Boolean optional) {
    this.optional = optional;
  }

  public void setCertificated(Boolean certificated) {
    this.certificated = certificated;
  }

  public void setPrice(Double price) {
    this.price = price;
  }

  public Long getId() {
    return id;
  }

  public Component getComponent() {
    return component;
  }

  public java.util.Date getExpirationDate() {
    return expirationDate;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setComponent(Component component) {
    this.component = component;
  }

  public void setExpirationDate(java.util.Date expirationDate) {
    this.expirationDate = expirationDate;
  }

  public void setSinceDate(java.util.Date sinceDate) {
    this.sinceDate = sinceDate;
  }

  public java.util.Date getSinceDate() {
    return sinceDate;
  }

  public Set getComisiones() {
    return this.comisiones;
  }

  public void setComisiones(Set set) {
    this.comisiones = set;
  }

  public Set getPackageComponentFunctions() {
    return packageComponentFunctions;
  }

  public void setPackageComponentFunctions(Set packageComponentFunctions) {
    this.packageComponentFunctions = packageComponentFunctions;
  }

  /**
   * Creates the set on first use, so a new instance holds null here until a section is added or a
   * set is assigned.
   */
  public void addTramo(CommissionSection tramo) {
    if (this.comisiones == null) this.comisiones = CollectionFactory.createSet();
    comisiones.add(tramo);
  }

  public void addPackageComponentFunction(
      PackageComponentFunction packageComponentFunction) {
    if (this.packageComponentFunctions == null) this.packageComponentFunctions = CollectionFactory
        .createSet();
    this.packageComponentFunctions.add(packageComponentFunction);
  }

  public Set getBankLimits() {
    return bankLimits;
  }

  public void setBankLimits(Set bankLimits) {
    this.bankLimits = bankLimits;
  }

  public void addBankLimits(Limit limit) {
    if (this.bankLimits == null) {
      this.bankLimits = CollectionFactory.createSet();
    }
    bankLimits.add(limit);
  }

  /**
   * Linear scan that returns the first section whose id equals the argument, or null if none does.
   * Throws NullPointerException when no commission set exists yet or when a scanned section has a
   * null id.
   */
  public CommissionSection getCommissionSectionById(Long commissionSectionId) {
    CommissionSection currentCommissionSection;
    CommissionSection searchedCommissionSection = null;
    Iterator iter = this.getComisiones().iterator();
    while (iter.hasNext()) {
      currentCommissionSection = (CommissionSection) iter.next();
      if (currentCommissionSection.getId().equals(commissionSectionId)) {
        searchedCommissionSection = currentCommissionSection;
        break;
      }
    }
    return searchedCommissionSection;
  }

  /**
   * True when another section with an equal description (cantidad), an exactly equal amount
   * (importe) and a null active date overlaps fromDate to toDate, where a null toDate means
   * open-ended and touching ends count as overlap. The section whose id equals id is skipped so an
   * edited section is not compared with itself; Objects.equals lets id be null. fromDate and each
   * compared section's fromDate must be non-null.
   */
  public boolean hasCommissionSectionBetweenDate(Long id, String cantidad, Double importe,
      Date fromDate, Date toDate) {
    Date csToDate, csFromDate;
    CommissionSection currentCommissionSection;
    Iterator iter = this.getComisiones().iterator();
    while (iter.hasNext()) {
      currentCommissionSection = (CommissionSection) iter.next();
      // Any section with an active date is left out of the check.
      if (currentCommissionSection.getActive() != null) continue;
      if (currentCommissionSection.getSection().equals(cantidad)) {
        if (currentCommissionSection.getAmount().equals(importe)) {
          if (!Objects.equals(id, currentCommissionSection.getId())) {
            csToDate = currentCommissionSection.getToDate();
            csFromDate = currentCommissionSection.getFromDate();
            if (csFromDate.equals(fromDate)) return true;
            // The existing section has an end. Example: existing day 1 to day 10 with a proposal
            // of day 5 open-ended: csFromDate is not after day 5, and csToDate, day 10, is after
            // it, so true. A proposal of day 11 to day 20 meets no condition and the scan moves
            // on.
            if (csToDate != null) {
              if (csFromDate.equals(toDate) || csToDate.equals(fromDate)) {
                return true;
              }
              if (csFromDate.after(fromDate)) {
                if (toDate == null) {
                  return true;
                }
                else if (toDate.after(csFromDate)) {
                  return true;
                }
              }
              else if (csToDate.after(fromDate)) return true;
            }
            else {
              // The existing section is open-ended, so it overlaps unless the proposed period ends
              // strictly before csFromDate.
              if (csFromDate.before(fromDate)) return true;
              if (toDate == null) return true;
              if (csFromDate.equals(toDate))
                return true;
              else if (csFromDate.before(toDate)) return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Builds the copy through setters, not super.clone, so no CloneNotSupportedException arises. The
   * copy shares the same Set, Component and Date objects, so once a set exists, adding to it
   * through either instance shows in both.
   */
  @Override
  public PackageComponent clone() throws CloneNotSupportedException {
    PackageComponent packageComponent = new PackageComponent();
    packageComponent.setId(this.id);
    packageComponent.setBankLimits(bankLimits);
    packageComponent.setCertificated(this.certificated);
    packageComponent.setComponent(this.component);
    packageComponent.setComisiones(this.comisiones);
    packageComponent.setExpirationDate(this.expirationDate);
    packageComponent.setOptional(this.optional);
    packageComponent.setPackageComponentFunctions(this.packageComponentFunctions);
    packageComponent.setPrice(this.price);
    packageComponent.setSinceDate(this.sinceDate);
    return packageComponent;
  }

  /**
   * Equality depends only on the components' business keys, ignoring id, price and dates; the
   * component must be non-null on both sides.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    if (obj.getClass() != this.getClass()) {
      return false;
    }
    PackageComponent pc = (PackageComponent) obj;
    return component.getBusinessPK().equals(pc.getComponent().getBusinessPK());
  }

}
