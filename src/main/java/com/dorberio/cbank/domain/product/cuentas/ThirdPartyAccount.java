/*
 * Holds a third-party account linked to an idAdherente and converts it between a string-keyed map
 * and typed fields. The map constructor reads the id, then passes everything else to setState,
 * which parses numeric and date strings and trims text. toHashMap goes the other way and turns
 * most nulls into empty strings. Some map keys do not match field names, and the document-type
 * keys toHashMap writes differ from the one setState reads. equals and hashCode use the id alone.
 */
package com.dorberio.cbank.domain.product.cuentas;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.adherente.TipoDocumento;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

public class ThirdPartyAccount implements Persistible
{
	private Long id;
	/**
	 * Filled from map key "beneficiary" and trimmed there.
	 */
	private String benficiary;
	private String cbu;
	private String sucursal;
	/**
	 * Filled from map key "bank"; setState does not trim it.
	 */
	private String banck;
	private String number;
	/**
	 * Read from the map already as a Short, not parsed from text.
	 */
	private Short cuitcuiltipo;
	private String cuitcuil;
	private String legajo;
	private String mail;
	private Short accountType;
	//para cuentas dadas de baja, por defecto null
	private Date fechaBaja;
	private Short transferType;
	/**
	 * Read from map key "documentTypeObject" as a TipoDocumento object.
	 */
	private TipoDocumento documentType;
	private String documentNumber;
	
	/**
	 * Read from and written to map key "adherentId" as a Long.
	 */
	private Long idAdherente;

	/**
	 * Trimmed on input; toHashMap writes "" when it is null.
	 */
	private String cbuAlias;

	public ThirdPartyAccount()
	{
	} // end-constructor

	/**
	 * A null, empty or "0" id string leaves id null. Any other value must parse as a long, or new
	 * Long throws NumberFormatException.
	 */
	public ThirdPartyAccount(Map thirdPartyAccountMap)
	{
		String idString = (String) thirdPartyAccountMap.get("id");
		if (idString != null && idString.length() > 0 && !idString.equals("0"))
			this.id = new Long(idString);
		else
			this.id = null;
		setState(thirdPartyAccountMap);

	}

	/**
	 * Overwrites every field except id from the map, so a missing key sets most fields to null.
	 * The casts need matching types: cuitcuiltipo must be a Short, adherentId a Long,
	 * documentTypeObject a TipoDocumento, and most others Strings, or a ClassCastException
	 * follows.
	 */
	public void setState(Map thirdPartyAccountMap)
	{
		benficiary = (String) thirdPartyAccountMap.get("beneficiary");

		cbu = (String) thirdPartyAccountMap.get("cbu");

		// Only this key goes through toString, so a non-String value is accepted here.
		cbuAlias = (thirdPartyAccountMap.get("cbuAlias") != null) ? thirdPartyAccountMap.get("cbuAlias").toString().trim() : null;

		String accountTypeString = (String) thirdPartyAccountMap.get("accountType");
		Short myAccountType = null;
		// A blank string gives null; non-numeric text throws NumberFormatException.
		if (accountTypeString != null && !accountTypeString.trim().equals(""))
			myAccountType = new Short(accountTypeString);
		accountType = myAccountType;

		banck = (String) thirdPartyAccountMap.get("bank");

		sucursal = (String) thirdPartyAccountMap.get("sucursal");

		number = (String) thirdPartyAccountMap.get("number");

		cuitcuiltipo = (Short) thirdPartyAccountMap.get("cuitcuiltipo");
		cuitcuil = (String) thirdPartyAccountMap.get("cuitcuil");

		legajo = (String) thirdPartyAccountMap.get("legajo");

		mail = (String) thirdPartyAccountMap.get("eMail");

		String dateAsString = (String) thirdPartyAccountMap.get("fechaBaja");
		java.util.Date date;
		// Without a date string the field keeps its previous value. The text is read as
		// day/month/year. A parse failure prints the stack trace and also leaves the previous
		// value in place.
		if (dateAsString != null)
		{
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			try
			{
				date = formatter.parse(dateAsString);
				// Converts to java.sql.Date through epoch milliseconds.
				fechaBaja = new Date(date.getTime());
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		CollectionFactory.createList();

		this.documentNumber = (String) thirdPartyAccountMap.get("documentNumber");
		this.documentType = (TipoDocumento) thirdPartyAccountMap.get("documentTypeObject");

		String transferTypeString = (String) thirdPartyAccountMap.get("transferType");

		// Same rule as the id: null, empty or "0" means no transfer type.
		if (transferTypeString != null && transferTypeString.length() > 0 && !transferTypeString.equals("0"))
			this.transferType = new Short(transferTypeString);
		else
			this.transferType = null;


		// Trimming runs only after all reads; bank and documentNumber are not trimmed, and
		// cbuAlias was already trimmed when read.
		if (this.benficiary != null)
		{
			this.benficiary = this.benficiary.trim();
		}
		if (this.cbu != null)
		{
			this.cbu = this.cbu.trim();
		}
		if (this.sucursal != null)
		{
			this.sucursal = this.sucursal.trim();
		}
		if (this.number != null)
		{
			this.number = this.number.trim();
		}
		if (this.cuitcuil != null)
		{
			this.cuitcuil = this.cuitcuil.trim();
		}
		if (this.legajo != null)
		{
			this.legajo = this.legajo.trim();
		}
		if (this.mail!= null)
		{
			this.mail= this.mail.trim();
		}

		this.idAdherente = (Long) thirdPartyAccountMap.get("adherentId");

	}

	/**
	 * cbu, cbuAlias, accountType, cuitcuil, legajo, eMail, fechaBaja, transferType and
	 * documentNumber become "" when null. cuitcuiltipo falls back to
	 * Constants.TIPO_CUIT_CUIL_CDI_NULO. id, beneficiary, bank, sucursal, number and adherentId
	 * are written as they are, null included.
	 */
	public Map toHashMap()
	{
		Map map = CollectionFactory.createMap();
		map.put("id", id);
		map.put("beneficiary", benficiary);

		if (cbu == null)
			map.put("cbu", "");
		else
			map.put("cbu", cbu);

		map.put("cbuAlias", (cbuAlias == null) ? "" : cbuAlias);

		if (accountType != null)
			map.put("accountType", accountType.toString());
		else
			map.put("accountType", "");

		map.put("bank", banck);
		map.put("sucursal", sucursal);
		map.put("number", number);

		if (cuitcuil == null)
			map.put("cuitcuil", "");
		else
			map.put("cuitcuil", cuitcuil);

		if (cuitcuiltipo == null)
			map.put("cuitcuiltipo", Constants.TIPO_CUIT_CUIL_CDI_NULO);
		else
			map.put("cuitcuiltipo", cuitcuiltipo);

		if (legajo == null)
			map.put("legajo", "");
		else
			map.put("legajo", legajo);

		if (mail == null)
			map.put("eMail", "");
		else
			map.put("eMail", mail);

		// java.sql.Date.toString renders the date as year-month-day with dashes.
		if (fechaBaja!=null)
			map.put("fechaBaja", fechaBaja.toString());
		else
			map.put("fechaBaja", "");



		if ((transferType != null))
			map.put("transferType", transferType.toString());
		else
			map.put("transferType", "");

		// With a document type, its id as text, business key and description are written; without
		// one, documentTypeBPK gets an empty map and documentTypeShortDesc is left out.
		if (this.documentType != null)
		{
			map.put("documentTypeId", this.documentType.getId().toString());
			map.put("documentTypeBPK", this.documentType.getBusinessPK());
			map.put("documentTypeShortDesc", this.documentType.getDescription());
		}
		else
		{
			map.put("documentTypeBPK", CollectionFactory.createMap());
			map.put("documentTypeId", "");
		}

		if (this.documentNumber != null)
			map.put("documentNumber", this.documentNumber.toString());
		else
			map.put("documentNumber", "");

		map.put("adherentId", this.idAdherente);

		return map;
	}

	public String getBanck()
	{
		return banck;
	}

	public String getBenficiary()
	{
		return benficiary;
	}

	public String getCbu()
	{
		return cbu;
	}

	public String getMail()
	{
		return mail;
	}

	public Long getId()
	{
		return id;
	}

	public String getNumber()
	{
		return number;
	}

	public String getSucursal()
	{
		return sucursal;
	}

	/**
	 * @return Returns the cuitcuiltipo.
	 */
	public Short getCuitcuiltipo()
	{
		return cuitcuiltipo;
	}

	/**
	 * @param cuitcuiltipo The cuitcuiltipo to set.
	 */
	public void setCuitcuiltipo(Short cuitcuiltipo)
	{
		this.cuitcuiltipo = cuitcuiltipo;
	}

	public String getCuitcuil()
	{
		return cuitcuil;
	}

	public String getLegajo()
	{
		return legajo;
	}

	public void setBanck(String banck)
	{
		this.banck = banck;
	}

	public void setBenficiary(String benficiary)
	{
		this.benficiary = benficiary;
	}

	public void setCbu(String cbu)
	{
		this.cbu = cbu;
	}

	public void setMail(String mail)
	{
		this.mail = mail;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public void setSucursal(String sucursal)
	{
		this.sucursal = sucursal;
	}

	public void setCuitcuil(String cuit)
	{
		this.cuitcuil = cuit;
	}

	public void setLegajo(String legajo)
	{
		this.legajo = legajo;
	}

	public Short getAccountType()
	{
		return accountType;
	}

	public void setAccountType(Short accountType)
	{
		this.accountType = accountType;
	}

	public Short getTransferType()
	{
		return transferType;
	}

	public void setTransferType(Short transferType)
	{
		this.transferType = transferType;
	}

	public TipoDocumento getDocumentType()
	{
		return documentType;
	}

	public void setDocumentType(TipoDocumento documentType)
	{
		this.documentType = documentType;
	}

	public String getDocumentNumber()
	{
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber)
	{
		this.documentNumber = documentNumber;
	}

	/**
	 * Compares ids only. An account without an id equals only itself.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (!(obj instanceof ThirdPartyAccount))
			return false;
		ThirdPartyAccount another = (ThirdPartyAccount) obj;
		return another.getId() != null && another.getId().equals(this.getId());
	}

	/**
	 * Uses only the id, in step with equals; every account without an id hashes to 0.
	 */
	@Override
	public int hashCode()
	{
		return (id == null) ? 0 : id.hashCode();
	}

	public Long getIdAdherente()
	{
		return idAdherente;
	}

	public void setIdAdherente(Long idAdherente)
	{
		this.idAdherente = idAdherente;
	}

	public Date getFechaBaja() {
		return fechaBaja;
	}

	public void setFechaBaja(Date fechaBaja) {
		this.fechaBaja = fechaBaja;
	}

	public String getCbuAlias() {
		return cbuAlias;
	}

	public void setCbuAlias(String cbuAlias) {
		this.cbuAlias = cbuAlias;
	}



} // end-class
