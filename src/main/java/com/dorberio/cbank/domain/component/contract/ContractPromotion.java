/*
 * Records a promotion as applied to a contract, with its own bonus percentage and expiration date.
 * It converts to and from a map of strings. The map constructor sets id, bonus percentage and
 * expiration date but not the promotion itself, which must be supplied through setPromotion.
 */
package com.dorberio.cbank.domain.component.contract;

import com.dorberio.app.utilities.BancaFormatter;

import coop.bancocredicoop.common.data.Persistible;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ContractPromotion implements Persistible {

    private Long id;
    private Date expirationDate;
    private Double bonusPercentage;
    private Promotion promotion;

    public ContractPromotion(HashMap data) {
        // A non-null id is read with Long.decode, so it must be numeric text. bonusPercent is
        // required and is parsed with BancaFormatter.
        if (data.get("id") != null) {
            String idStr = data.get("id").toString();
            setId(Long.decode(idStr));
        }
        this.bonusPercentage = BancaFormatter.formatStringToNumber(data.get("bonusPercent").toString());
        if (data.get("expirationDate") != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // An unparseable date has its stack trace printed and is otherwise ignored.
            // expirationDate stays null and construction still succeeds.
            try {
                this.expirationDate = sdf.parse(data.get("expirationDate").toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * id, bonusPercentage and promotion must all be set or this throws
     * NullPointerException. A null expirationDate, which the map constructor can leave, is left out.
     */
    public HashMap toHashMap() {
        HashMap result = new HashMap();
        result.put("id", this.id.toString());
        result.put("bonusPercent", this.bonusPercentage.toString());
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        if (this.expirationDate != null) {
            result.put("expirationDate", sdf.format(this.expirationDate));
        }
        result.put("promotion", this.promotion.toHashMap());
        return result;
    }

    public ContractPromotion() {
    }

    public Double getBonusPercentage() {
        return bonusPercentage;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Long getId() {
        return id;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setBonusPercentage(Double bonusPercentage) {
        this.bonusPercentage = bonusPercentage;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }
}
