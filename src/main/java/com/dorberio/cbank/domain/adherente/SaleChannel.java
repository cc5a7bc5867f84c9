/*
 * Holds a sale channel's id and business key, with a no-argument constructor and plain accessors
 * only. Salesman refers to one as its channel.
 */
package com.dorberio.cbank.domain.adherente;

import coop.bancocredicoop.common.data.Persistible;

public class SaleChannel
    implements Persistible {


    private Long id;
    private String businessPK;

    public SaleChannel(){


    }

    public String getBusinessPK(){
        return businessPK;
    }

    public void setBusinessPK(String newVal){
        businessPK= newVal;
    }

    public Long getId(){
        return id;
    }

    public void setId(Long newVal){
        id= newVal;
    }

}
