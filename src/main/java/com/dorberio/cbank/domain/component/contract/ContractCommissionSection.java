/*
 * Models one commission section of a contract: fixed cost, aliquot percentage, minimum and maximum
 * commission, segment, amount, currency, and the package and component it applies to. The map
 * constructor and update parse form values with BancaFormatter and stamp changeDate with the
 * current time. toHashMap turns the section back into strings, writing zero text for missing
 * numbers. An unsaved section is identified by the timeStamp tag set by Contract.addComision, and
 * Contract uses fechaBaja, set by marcarBajado, to decide whether the section is still active.
 */
package com.dorberio.cbank.domain.component.contract;

import com.dorberio.app.utilities.BancaFormatter;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.product.currency.Currency;

import coop.bancocredicoop.common.data.Persistible;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ContractCommissionSection implements Persistible {
    private Long id;
    private Double price;
    private Double aliquotPercentage;
    private Double minimumCommission;
    private Double maximaCommission;
    private String section;
    private Double amount;
    private com.dorberio.cbank.domain.component.Package package_;
    private Component component;
    /**
     * Time of the last construction from a map or update; toHashMap formats it down to the second.
     */
    private Date changeDate;
    /**
     * Drop date. Null, or a date still in the future, means the section counts as active.
     */
    private Date fechaBaja;
    private Currency moneda;
    /**
     * A tag of "TS" plus epoch milliseconds, used as the key while id is null.
     */
    private String timeStamp;

    public ContractCommissionSection() {
    }

    /**
     * Every key except id must be present, since each value is read with toString; a missing one
     * throws NullPointerException. Package, component and timeStamp are not set here and must be
     * supplied before toHashMap is called.
     */
    public ContractCommissionSection(Map data) {
        // An id of null or "" leaves the section unsaved. Otherwise Long.decode parses it, so "42"
        // gives 42 but "010" is read as octal 8.
        if (data.get("id") != null && !data.get("id").equals("")) {
            String stringId = data.get("id").toString();
            this.id = Long.decode(stringId);
        }

        this.price = BancaFormatter.formatStringToNumber(data.get("costoFijo").toString());
        this.aliquotPercentage = BancaFormatter.formatStringToNumber(data.get("porcentajeAlicuota").toString());
        this.maximaCommission = BancaFormatter.formatStringToNumber(data.get("comisionMaxima").toString());
        this.minimumCommission = BancaFormatter.formatStringToNumber(data.get("comisionMinima").toString());

        this.section = data.get("segmento").toString();

        Currency currency = new Currency();
        // A fresh Currency carrying only the parsed id, so "1" gives id 1. No other currency
        // fields are loaded here.
        currency.setId(new Long(data.get("moneda").toString()));
        this.moneda = currency;

        // toHashMap writes the same "ammount" key, so a map written by one can be read by the
        // other.
        this.amount = BancaFormatter.formatStringToNumber(data.get("ammount").toString());

        Date today = new Date(Calendar.getInstance().getTimeInMillis());
        this.changeDate = today;
    }

    public Map toHashMap() {
        HashMap h = new HashMap();
        // A saved section uses its id. An unsaved one falls back to its timeStamp tag, which
        // Contract.removeTramo recognises by the "TS" prefix. With neither, no id key is written.
        if (this.id != null)
            h.put("id", this.id.toString());
        else if (this.timeStamp != null)
            h.put("id", getTimeStamp());

        // A null number is written as "0.00", while a real zero comes out as "0.0" through
        // Double.toString.
        if (this.price != null)
            h.put("price", this.price.toString());
        else
            h.put("price", "0.00");

        // The currency key and symbol are written only when a currency is set.
        if (this.moneda != null) {
            h.put("moneda", this.moneda.getBusinessPK());
            h.put("currencySimbol", this.moneda.getSymbol());
        }

        if (this.amount != null)
            h.put("ammount", this.amount.toString());
        else
            h.put("ammount", "0.00");
        if (this.aliquotPercentage != null)
            h.put("procentaje", this.aliquotPercentage.toString());
        else
            h.put("procentaje", "0.00");

        if (this.maximaCommission != null)
            h.put("comisionMaxima", this.maximaCommission.toString());
        else
            h.put("comisionMaxima", "0.00");

        if (this.minimumCommission != null)
            h.put("comisionMinima", this.minimumCommission.toString());
        else
            h.put("comisionMinima", "0.00");

        h.put("description", this.section);
        // package_ and component must both be set, because each is dereferenced here.
        h.put("packageId", this.package_.getId());
        h.put("componentId", this.component.getId());
        h.put("components", this.component.getCode());
        h.put("componentDescription", this.component.getDescription());
        // Unlike Contract's day-only dates, this pattern keeps the time down to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");

        // With no changeDate, the current time is shown instead.
        if (this.changeDate != null) {
            h.put("fecha", sdf.format(this.changeDate));
        } else
            h.put("fecha", sdf.format(new Date(Calendar.getInstance().getTimeInMillis())));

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

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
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

    public Component getComponent() {
        return component;
    }

    public com.dorberio.cbank.domain.component.Package getPackage_() {
        return package_;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public void setPackage_(com.dorberio.cbank.domain.component.Package pkg) {
        package_ = pkg;
    }

    /**
     * Like the map constructor, this parses the numbers with BancaFormatter. Amount, segment and
     * currency are not changed.
     */
    public void update(Map data) {
        this.price = BancaFormatter.formatStringToNumber(data.get("costoFijo").toString());
        this.aliquotPercentage = BancaFormatter.formatStringToNumber(data.get("porcentajeAlicuota").toString());
        this.maximaCommission = BancaFormatter.formatStringToNumber(data.get("comisionMaxima").toString());
        this.minimumCommission = BancaFormatter.formatStringToNumber(data.get("comisionMinima").toString());
        // update always refreshes changeDate to the current time.
        Date today = new Date(Calendar.getInstance().getTimeInMillis());
        this.changeDate = today;
    }

    /**
     * @return the changeDate
     */
    public Date getChangeDate() {
        return changeDate;
    }

    /**
     * @param changeDate
     *            the changeDate to set
     */
    public void setChangeDate(Date changeDate) {
        this.changeDate = changeDate;
    }

    /**
     * Stamps fechaBaja with the current time. Contract.getComisionesActivas needs a drop date
     * strictly after now, so the section leaves the active set at once.
     */
    public void marcarBajado() {
        this.setFechaBaja(new Date(new Date().getTime()));
    }

    /**
     * @return the fechaBaja
     */
    public Date getFechaBaja() {
        return fechaBaja;
    }

    /**
     * @param fechaBaja
     *            the fechaBaja to set
     */
    public void setFechaBaja(Date fechaBaja) {
        this.fechaBaja = fechaBaja;
    }

    /**
     * @return the moneda
     */
    public Currency getMoneda() {
        return moneda;
    }

    /**
     * @param moneda
     *            the moneda to set
     */
    public void setMoneda(Currency moneda) {
        this.moneda = moneda;
    }

}
