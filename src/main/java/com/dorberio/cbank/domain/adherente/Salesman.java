/*
 * Holds a salesman with an id, a business key, a branch business key and a SaleChannel. Only id
 * and businessPK pass through the Map constructor and toHashMap.
 */
package com.dorberio.cbank.domain.adherente;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class Salesman implements Persistible {

    private Long id;
    private String businessPK;
    private Long sucursalBusinessPK;
    private SaleChannel channel;

    public Salesman() {
    }

    /**
     * Unlike the Profile constructor, this does not skip an empty id string, so Long.decode throws
     * NumberFormatException on it. businessPK must be a String or null, or the cast throws
     * ClassCastException.
     */
    public Salesman(Map data) {
        if (data.get("id") != null) {
            String idStr = data.get("id").toString();
            this.setId(Long.decode(idStr));
        }
        this.businessPK = (String) data.get("businessPK");
    }

    /**
     * Needs a non-null id, or toString throws NullPointerException.
     */
    public Map toHashMap(){
		Map result = CollectionFactory.createMap();

		result.put("id", this.id.toString());
		result.put("businessPK", this.businessPK);
        return result;
    }

    public String getBusinessPK() {

        return businessPK;
    }

    public Long getId() {

        return id;
    }

    public void setBusinessPK(String newVal) {

        businessPK = newVal;
    }

    public void setId(Long newVal) {

        id = newVal;
    }

    public SaleChannel getChannel() {
		return channel;
	}

	public void setChannel(SaleChannel channel) {
		this.channel = channel;
	}

	public Long getSucursalBusinessPK() {
		return sucursalBusinessPK;
	}

	public void setSucursalBusinessPK(Long sucursalBusinessPK) {
		this.sucursalBusinessPK = sucursalBusinessPK;
	}

}
