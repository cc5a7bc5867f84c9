/*
 * Persistible province entity with id, businessPK, description, segurcoopCode and billeteraCode.
 * It can be built from and written to a HashMap, and converted to a ProvinceDTO. The map round
 * trip carries only id, businessPK and description, so segurcoopCode and billeteraCode are lost
 * when an object goes through toHashMap and back through the map constructor, while toDTO copies
 * all five fields.
 */
package coop.credicoop.banca.domain.location;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.domain.location.ProvinceDTO;

import java.util.HashMap;

public class Province implements Persistible {

    private Long id;

    private String businessPK;

    private String description;

    private String segurcoopCode;

    private Long billeteraCode;

    public Province() {
        super();
    }

    /**
     * Builds a province from map values, reading each through toString. The id is optional, but
     * missing businessPK or description keys make toString throw NullPointerException.
     */
    public Province(HashMap hashMap) {
        super();

        if (hashMap.get("id") != null) {
            String idStr = hashMap.get("id").toString();
            // Long.decode accepts hex prefixes and a leading zero as octal, so an id string "010"
            // becomes 8 while "10" becomes 10.
            setId(Long.decode(idStr));
        }

        this.businessPK = hashMap.get("businessPK").toString();
        this.description = hashMap.get("description").toString();

    }

    /**
     * Builds a map of strings for display. A null id throws NullPointerException from toString,
     * and a null field is written as "null" inside descriptionfull.
     */
    public HashMap toHashMap() {
        HashMap m = new HashMap();
        m.put("id", this.id.toString());
        m.put("description", this.description);
        m.put("businessPK", this.businessPK);
        // Joins key and text with " - ", so businessPK "B" and description "Norte" give "B -
        // Norte".
        m.put("descriptionfull", this.businessPK + " - " + this.description);
        return m;
    }

    public ProvinceDTO toDTO() {

        ProvinceDTO provinceDTO = new ProvinceDTO();
        provinceDTO.setId(id);
        provinceDTO.setBusinessPK(businessPK);
        provinceDTO.setDescription(description);
        provinceDTO.setSegurcoopCode(segurcoopCode);
        provinceDTO.setBilleteraCode(getBilleteraCode());

        return provinceDTO;
    }

    public String getBusinessPK() {
        return businessPK;
    }

    public String getDescription() {
        return description;
    }

    public Long getId() {
        return id;
    }

    public void setBusinessPK(String businessPK) {
        this.businessPK = businessPK;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSegurcoopCode() {
        return segurcoopCode;
    }

    public void setSegurcoopCode(String segurcoopCode) {
        this.segurcoopCode = segurcoopCode;
    }

    public Long getBilleteraCode() {
        return billeteraCode;
    }

    public void setBilleteraCode(Long billeteraCode) {
        this.billeteraCode = billeteraCode;
    }

}
