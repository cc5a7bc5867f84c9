/*
 * Serializable, persistable record of a beneficiary account for comex operations. It holds
 * beneficiary details, the beneficiary bank's codes and address, and an optional intermediary
 * bank. Besides the empty constructor and the getters and setters, a constructor fills the record
 * from a Map keyed by short names such as iban and benBankSwift. That constructor turns the id and
 * country keys into Longs and a day/month/year text into fechaBaja. toHashMap goes the other way
 * but keys by field name, so its output cannot be fed back into that constructor. equals compares
 * only the IBAN, while hashCode uses id.
 */
package com.dorberio.cbank.domain.comex;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.io.Serializable;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * This class is used to represent an account to which a customer
 * executes comex operations. 
 */
public class ThirdPartyComexAccount implements Serializable, Persistible
{
	/**
	 * Java matches serialized data to this class by this value, so changing it makes earlier
	 * serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String benefIban;
	private String benefDenominacion;
	private String benefDomicilio;
	private String benefCiudad;
	private Long benefPaisId;
	private String bancoBenefCodSwift;
	private String bancoBenefNombre;
	private String bancoBenefDomicilio;
	private String bancoBenefCiudad;
	private Long bancoBenefPaisId;
	private String bancoBenefCuentaEnInt;
	private String bancoBenefSucursal;
	private String bancoBenefAba;
	private String bancoBenefBlz;
	private String bancoBenefAbiCab;
	private String bancoBenefSortCode;
	private String bancoIntermCodSwift;
	private String bancoIntermNombre;
	private String bancoIntermCiudad;
	private Long bancoIntermPaisId;
	private String bancoIntermAba;
	private Long adh_Id;	
	private Date fechaBaja;

	public ThirdPartyComexAccount() {
	}

	/**
	 * Every value is read as a String except adh_Id, so a value of another type under these keys
	 * throws ClassCastException. Missing text keys simply leave their fields null, while the id
	 * and country keys are parsed and have the rules below.
	 */
	public ThirdPartyComexAccount(final Map thirdPartyComexAccountMap) {
		final String accountId = (String)thirdPartyComexAccountMap.get("id");
		// A null, empty or blank id becomes 0, and "42" gives 42. Only the check trims, so " 42"
		// reaches Long.valueOf untrimmed and throws NumberFormatException, as does any non-numeric
		// id.
		if(StringUtils.trimToEmpty(accountId).length() == 0){
			this.id = new Long(0);
		}else{
			this.id = Long.valueOf(accountId);
		}
		this.benefIban = (String) thirdPartyComexAccountMap.get("iban");
		this.benefDenominacion = (String) thirdPartyComexAccountMap.get("denominacion");
		this.benefDomicilio = (String) thirdPartyComexAccountMap.get("domicilio");
		this.benefCiudad = (String) thirdPartyComexAccountMap.get("ciudad");
		// paisId has no empty check, so it must hold a numeric string. Null or "" makes
		// Long.valueOf throw NumberFormatException.
		this.benefPaisId = Long.valueOf((String) thirdPartyComexAccountMap
				.get("paisId"));
		this.bancoBenefCodSwift = (String) thirdPartyComexAccountMap
				.get("benBankSwift");
		this.bancoBenefNombre = (String) thirdPartyComexAccountMap
				.get("benBankNombre");		
		this.bancoBenefDomicilio = (String) thirdPartyComexAccountMap
				.get("benBankDomicilio");		
		this.bancoBenefCiudad = (String) thirdPartyComexAccountMap
				.get("benBankCiudad");
        final String sBancoBenefPaisId = (String) thirdPartyComexAccountMap
				.get("benBankPais");
        // An empty benBankPais becomes 0, and "32" becomes 32. A missing key gives null, and this
        // equals call then throws NullPointerException, so the key must be present.
        if(sBancoBenefPaisId.equals("")){
            this.bancoBenefPaisId = Long.valueOf("0");
        }else {
            this.bancoBenefPaisId = Long.valueOf(sBancoBenefPaisId);
        }
		this.bancoBenefCuentaEnInt = (String) thirdPartyComexAccountMap
				.get("benBankCuenta");		
		this.bancoBenefSucursal = (String) thirdPartyComexAccountMap
				.get("benBankBranch");		
		this.bancoBenefAba = (String) thirdPartyComexAccountMap
				.get("benBankABA");		
		this.bancoBenefBlz = (String) thirdPartyComexAccountMap
				.get("benBankBLZ");		
		this.bancoBenefAbiCab= (String) thirdPartyComexAccountMap
				.get("benBankABI");	
		this.bancoBenefSortCode = (String) thirdPartyComexAccountMap
				.get("benBankSortCode");	
		this.bancoIntermCodSwift = (String) thirdPartyComexAccountMap
				.get("intBankSwift");		
		this.bancoIntermNombre = (String) thirdPartyComexAccountMap
				.get("intBankNombre");		
		this.bancoIntermCiudad = (String) thirdPartyComexAccountMap
				.get("intBankCiudad");
        // fechaBaja is optional. When present it must be day, month, then four-digit year
        // separated by slashes, and it becomes a java.sql.Date at local midnight.
        String date =(String)thirdPartyComexAccountMap.get("fechaBaja");
        if (date != null) {
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            try {
                this.fechaBaja = new Date(formatter.parse(date).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        final String sBancoIntermPaisId =(String) thirdPartyComexAccountMap
				.get("intBankPais");
        // Same rule as benBankPais: empty becomes 0, and a missing key throws
        // NullPointerException.
        if(sBancoIntermPaisId.equals("")){
            this.bancoIntermPaisId = Long.valueOf("0");
        }else {
            this.bancoIntermPaisId = Long.valueOf(sBancoIntermPaisId);
        }
        this.bancoIntermAba = (String) thirdPartyComexAccountMap
				.get("intBankABA");	
		// adh_Id must already be a Long in the map, or be absent, which gives null. A String here
		// throws ClassCastException.
		this.adh_Id = (Long)  thirdPartyComexAccountMap.get("adh_Id");		
						
	}
	
	/**
	 * Builds a new map keyed by field names rather than the constructor's input keys, so the IBAN
	 * appears under benefIban, not iban. Values keep their field types, such as Long ids and
	 * java.sql.Date fechaBaja.
	 */
	public Map toHashMap() {
		Map map = CollectionFactory.createMap();
		map.put("id", id);
		map.put("id", id);
		map.put("benefIban", benefIban);
		map.put("benefDenominacion", benefDenominacion);	
		map.put("benefDomicilio", benefDomicilio);	
		map.put("benefCiudad", benefCiudad);	
		map.put("benefPaisId", benefPaisId);
		map.put("bancoBenefCodSwift", bancoBenefCodSwift);
		map.put("bancoBenefNombre", bancoBenefNombre);
		map.put("bancoBenefDomicilio", bancoBenefDomicilio);
		map.put("bancoBenefCiudad", bancoBenefCiudad);
        map.put("bancoBenefPaisId", bancoBenefPaisId);
        map.put("bancoBenefCuentaEnInt", bancoBenefCuentaEnInt);	
		map.put("bancoBenefSucursal", bancoBenefSucursal);	
		map.put("bancoBenefAba", bancoBenefAba);	
		map.put("bancoBenefBlz", bancoBenefBlz);
		map.put("bancoBenefAbiCab", bancoBenefAbiCab);	
		map.put("bancoBenefSortCode", bancoBenefSortCode);	
		map.put("bancoIntermCodSwift", bancoIntermCodSwift);	
		map.put("bancoIntermNombre", bancoIntermNombre);
		map.put("bancoIntermCiudad", bancoIntermCiudad);
		// A null bancoIntermPaisId, possible after the empty constructor or
		// setBancoIntermPaisId(null), is written as 0. It is the only field given a default here.
		if(bancoIntermPaisId!=null){
			map.put("bancoIntermPaisId", bancoIntermPaisId);
		}else{
			map.put("bancoIntermPaisId", new Long(0));
		}
        map.put("fechaBaja", fechaBaja);
        map.put("bancoIntermAba", bancoIntermAba);       
        map.put("adh_Id", adh_Id);
		return map;
	}
	/**
	 * Two accounts are equal when their IBANs are equal, whatever their ids or other fields. This
	 * object's IBAN must be non-null or the call throws NullPointerException, while a null IBAN on
	 * the argument simply gives false.
	 */
	public boolean equals(final Object arg) {
		if (arg == null || !(arg instanceof ThirdPartyComexAccount))
		{
			return false;
		}
		final ThirdPartyComexAccount thirdPartyComexAccount = (ThirdPartyComexAccount) arg;
		return getBenefIban().equals(thirdPartyComexAccount.getBenefIban());	
	}

	/**
	 * Returns the low 32 bits of id. id must be set, since a null id throws NullPointerException
	 * here. Accounts built from a map always have an id, which is 0 when the input id was blank.
	 */
	public int hashCode()
	{
		return this.id.intValue();
	}
	
	public Long getAdh_Id() {
		return adh_Id;
	}
	public void setAdh_Id(Long adh_Id) {
		this.adh_Id = adh_Id;
	}
	public String getBancoBenefAba() {
		return bancoBenefAba;
	}
	public void setBancoBenefAba(String bancoBenefAba) {
		this.bancoBenefAba = bancoBenefAba;
	}
	public String getBancoBenefAbiCab() {
		return bancoBenefAbiCab;
	}
	public void setBancoBenefAbiCab(String bancoBenefAbiCab) {
		this.bancoBenefAbiCab = bancoBenefAbiCab;
	}
	public String getBancoBenefBlz() {
		return bancoBenefBlz;
	}
	public void setBancoBenefBlz(String bancoBenefBlz) {
		this.bancoBenefBlz = bancoBenefBlz;
	}
	public String getBancoBenefCiudad() {
		return bancoBenefCiudad;
	}
	public void setBancoBenefCiudad(String bancoBenefCiudad) {
		this.bancoBenefCiudad = bancoBenefCiudad;
	}
	public String getBancoBenefCodSwift() {
		return bancoBenefCodSwift;
	}
	public void setBancoBenefCodSwift(String bancoBenefCodSwift) {
		this.bancoBenefCodSwift = bancoBenefCodSwift;
	}
	public String getBancoBenefCuentaEnInt() {
		return bancoBenefCuentaEnInt;
	}
	public void setBancoBenefCuentaEnInt(String bancoBenefCuentaEnInt) {
		this.bancoBenefCuentaEnInt = bancoBenefCuentaEnInt;
	}
	public String getBancoBenefDomicilio() {
		return bancoBenefDomicilio;
	}
	public void setBancoBenefDomicilio(String bancoBenefDomicilio) {
		this.bancoBenefDomicilio = bancoBenefDomicilio;
	}
	public String getBancoBenefNombre() {
		return bancoBenefNombre;
	}
	public void setBancoBenefNombre(String bancoBenefNombre) {
		this.bancoBenefNombre = bancoBenefNombre;
	}
	public Long getBancoBenefPaisId() {
		return bancoBenefPaisId;
	}
	public void setBancoBenefPaisId(Long bancoBenefPaisId) {
		this.bancoBenefPaisId = bancoBenefPaisId;
	}
	public String getBancoBenefSortCode() {
		return bancoBenefSortCode;
	}
	public void setBancoBenefSortCode(String bancoBenefSortCode) {
		this.bancoBenefSortCode = bancoBenefSortCode;
	}
	public String getBancoBenefSucursal() {
		return bancoBenefSucursal;
	}
	public void setBancoBenefSucursal(String bancoBenefSucursal) {
		this.bancoBenefSucursal = bancoBenefSucursal;
	}
	public String getBancoIntermAba() {
		return bancoIntermAba;
	}
	public void setBancoIntermAba(String bancoIntermAba) {
		this.bancoIntermAba = bancoIntermAba;
	}
	public String getBancoIntermCiudad() {
		return bancoIntermCiudad;
	}
	public void setBancoIntermCiudad(String bancoIntermCiudad) {
		this.bancoIntermCiudad = bancoIntermCiudad;
	}
	public String getBancoIntermCodSwift() {
		return bancoIntermCodSwift;
	}
	public void setBancoIntermCodSwift(String bancoIntermCodSwift) {
		this.bancoIntermCodSwift = bancoIntermCodSwift;
	}
	public String getBancoIntermNombre() {
		return bancoIntermNombre;
	}
	public void setBancoIntermNombre(String bancoIntermNombre) {
		this.bancoIntermNombre = bancoIntermNombre;
	}
	public Long getBancoIntermPaisId() {
		return bancoIntermPaisId;
	}
	public void setBancoIntermPaisId(Long bancoIntermPaisId) {
		this.bancoIntermPaisId = bancoIntermPaisId;
	}
	public String getBenefCiudad() {
		return benefCiudad;
	}
	public void setBenefCiudad(String benefCiudad) {
		this.benefCiudad = benefCiudad;
	}
	public String getBenefDenominacion() {
		return benefDenominacion;
	}
	public void setBenefDenominacion(String benefDenominacion) {
		this.benefDenominacion = benefDenominacion;
	}
	public String getBenefDomicilio() {
		return benefDomicilio;
	}
	public void setBenefDomicilio(String benefDomicilio) {
		this.benefDomicilio = benefDomicilio;
	}
	public String getBenefIban() {
		return benefIban;
	}
	public void setBenefIban(String benefIban) {
		this.benefIban = benefIban;
	}
	public Long getBenefPaisId() {
		return benefPaisId;
	}
	public void setBenefPaisId(Long benefPaisId) {
		this.benefPaisId = benefPaisId;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
    public Date getFechaBaja() {
        return fechaBaja;
    }
    public void setFechaBaja(Date fechaBaja) {
        this.fechaBaja = fechaBaja;
    }
}
