/*
 * Models one commission section of a package component: price, percentage and commission bounds, a
 * description, an amount, a currency and a validity period. It is built from a map whose values
 * are read through toString and written back to a map of display strings, with dates in dd/MM/yyyy
 * on both sides. update closes this section and derives its successor from fresh data.
 * PackageComponent.hasCommissionSectionBetweenDate compares sections by description, amount and
 * this period.
 */
package com.dorberio.cbank.domain.component.contract;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;

import coop.bancocredicoop.common.data.Persistible;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Clase que contiene datos sobre la Comision Cobrada por un Componente perteneciente a un Paquete
 */
public class CommissionSection implements Persistible {

  private Long id;

  private Double price;

  private Double aliquotPercentage;

  private Double minimumCommission;

  private Double maximaCommission;

  private String section;

  private Double amount;

  private Date fromDate;

  private Date toDate;

  /**
   * PackageComponent.hasCommissionSectionBetweenDate skips any section where this is non-null.
   */
  private Date active;

  // =============== ASSOCIATIONS ================

  private PackageComponent    packageComponent;

  private Currency moneda;

  public PackageComponent getPackageComponent() {
    return packageComponent;
  }

  public void setPackageComponent(PackageComponent packageComponent) {
    this.packageComponent = packageComponent;
  }

  public Date getActive() {
    return active;
  }

  public void setActive(Date active) {
    this.active = active;
  }

  public CommissionSection() { }

  /**
   * Every numeric key and moneda must be present, as toString on a missing value throws
   * NullPointerException, which is not wrapped. Number and date parse errors are rethrown as
   * IllegalArgumentException, and a bad id or moneda throws NumberFormatException, which is itself
   * an IllegalArgumentException. fromDate and toDate are optional.
   */
  public CommissionSection(Map data) {
    if (data.get("id") != null && !data.get("id").equals("")) {
      String stringId = data.get("id").toString();
      this.id = Long.decode(stringId);
    }
    try {
      this.price = NumberFormaterCBK.parse(data.get("price").toString());
      this.aliquotPercentage = NumberFormaterCBK.parse(data.get("procentaje").toString());
      this.maximaCommission = NumberFormaterCBK.parse(data.get("comisionMaxima").toString());
      this.minimumCommission = NumberFormaterCBK.parse(data.get("comisionMinima").toString());
      // The Currency built here carries only its id.
      Currency currency = new Currency();
      currency.setId(new Long(data.get("moneda").toString()));
      this.moneda = currency;
      this.amount = NumberFormaterCBK.parse(data.get("ammount").toString());
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
      if(data.get("fromDate") != null){
        this.fromDate = new Date(simpleDateFormat.parse(data.get("fromDate").toString()).getTime());
      }
      if(data.get("toDate") != null){
        this.toDate = new Date(simpleDateFormat.parse(data.get("toDate").toString()).getTime());
      }
    } catch (NumberFormaterCBKException e1) {
      throw new IllegalArgumentException(e1);
    } catch (ParseException e) {
      throw new IllegalArgumentException(e);
    }
    this.section = (String) data.get("description");
  }

  /**
   * Requires a non-null id, written under idCode. Non-null numbers use Double.toString, so 1.5
   * becomes "1.5", and null ones become "0.00". Null dates become empty strings, and the currency
   * keys are added only when a currency is set.
   */
  public Map toHashMap() {
    HashMap h = new HashMap();
    h.put("idCode", this.id.toString());
    if (this.price != null) {
      h.put("price", this.price.toString());
    }
    else {
      h.put("price", "0.00");
    }
    if (this.amount != null) {
      h.put("ammount", this.amount.toString());
    }
    else {
      h.put("ammount", "0.00");
    }
    if(this.aliquotPercentage!= null){
      h.put("procentaje", this.aliquotPercentage.toString());
    }
    else{
      h.put("procentaje", "0.00");
    }
    if(this.maximaCommission != null){
      h.put("comisionMaxima", this.maximaCommission.toString());
    }
    else{
      h.put("comisionMaxima", "0.00");
    }
    if(this.minimumCommission != null){
      h.put("comisionMinima", this.minimumCommission.toString());
    }
    else{
      h.put("comisionMinima", "0.00");
    }
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    if(this.fromDate != null){
      h.put("fromDate", simpleDateFormat.format(this.fromDate));
    }
    else{
      h.put("fromDate", "");
    }
    if(this.toDate != null){
      h.put("toDate", simpleDateFormat.format(this.toDate));
    }
    else{
      h.put("toDate", "");
    }
    if (this.moneda != null) {
      h.put("moneda", this.moneda.getBusinessPK());
      h.put("currencySimbol", this.moneda.getSymbol());
    }
    h.put("description", this.section);
    return h;
  }

  public Double getAliquotPercentage() {
    return aliquotPercentage;
  }

  public Long getId() {
    return id;
  }

  public Double getMaximaCommission() {
    return maximaCommission;
  }

  public Double getMinimumCommission() {
    return minimumCommission;
  }

  public Double getPrice() {
    return price;
  }

  public void setAliquotPercentage(Double aliquotPercentage) {
    this.aliquotPercentage = aliquotPercentage;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setMaximaCommission(Double maximaCommission) {
    this.maximaCommission = maximaCommission;
  }

  public void setMinimumCommission(Double minimumCommission) {
    this.minimumCommission = minimumCommission;
  }

  public void setPrice(Double price) {
    this.price = price;
  }

  public Double getAmount() {
    return amount;
  }

  public String getSection() {
    return section;
  }

  public void setAmount(Double amount) {
    this.amount = amount;
  }

  public void setSection(String section) {
    this.section = section;
  }

  public Date getFromDate() {
    return fromDate;
  }

  public void setFromDate(Date fromDate) {
    this.fromDate = fromDate;
  }

  public Date getToDate() {
    return toDate;
  }

  public void setToDate(Date toDate) {
    this.toDate = toDate;
  }

  public Currency getMoneda() {
    return moneda;
  }

  public void setMoneda(Currency moneda) {
    this.moneda = moneda;
  }

  /**
   * Mutates the caller's map, which must be mutable and hold every key the constructor needs:
   * fromDate becomes today and id is cleared, so the new section has no id. This section's toDate
   * becomes now minus one day; Calendar.add carries across month and year ends. The section thus
   * ends yesterday while the new one starts today at midnight, leaving no shared day. toDate is
   * changed before the constructor runs, so if the constructor throws, this section stays closed.
   */
  public CommissionSection update(Map tramoStoringData) {
    Calendar calendar = Calendar.getInstance();
    Date today = new Date(System.currentTimeMillis());
    calendar.setTime(today);
    SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("dd/MM/yyyy");
    tramoStoringData.put("fromDate", simpleDateFormat.format(today));
    calendar.add(Calendar.DAY_OF_YEAR, -1);
    this.setToDate(new Date(calendar.getTimeInMillis()));
    tramoStoringData.put("id", null);
    CommissionSection newCommissionSection = new CommissionSection(tramoStoringData);
    return newCommissionSection;
  }
}
