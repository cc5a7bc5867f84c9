/*
 * Holds one operator's alert preferences as a persistable profile. It keeps contact data (mail
 * address and format, mobile and phone numbers) plus a set of entries, each pairing an alert type
 * with delivery flags and days of notice. The entry set may be null until addUserEntry creates it,
 * so the methods that walk it check for null first. Entries are matched by the alert type's
 * business key, not by object identity. getSnapshot flattens them into maps.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.domain.agenda.EmpresaCelular;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Un perfil de alertas para un usuario. Mantiene los Tipos de Alertas que seran enviadas al mails y las que iran a la agenda.
 */
public class UserAlertProfile implements Persistible {

	private Long id;
	
    private Long operador;

    private Date creationDate;

    private Date modificationDate;

    /**
     * Holds UserAlertProfileEntry objects and stays null until it is set or addUserEntry creates
     * it.
     */
    private Set userProfileEntries;

    private String mailAddress;

    private String formatoMail;
    
    private EmpresaCelular celularEmpresa;
    private String celularCodArea;
    private String celularNumero;
    private String telefonoCodArea;
    private String telefonoNumero;
    private Boolean recibirComunicBanco;
    private Boolean aceptaTerminos;
    /**
     * Defaults to false, while the other Boolean fields start as null.
     */
    private Boolean certificado = new Boolean(false);
    private String operadorInvolucrado;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOperador() {
        return operador;
    }

    public void setOperador(Long operador) {
        this.operador = operador;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modified) {
        this.modificationDate = modified;
    }

    /**
     * Returns the field itself, so changes made through the returned set alter the profile.
     */
    public Set getUserProfileEntries() {
        return userProfileEntries;
    }

    public void setUserProfileEntries(Set userProfileEntries) {
        this.userProfileEntries = userProfileEntries;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    /**
     * Compares business keys, so a different TipoAlerta instance with the same key counts as
     * present. A null entry set yields false.
     */
    public boolean contains(TipoAlerta alertType) {
        if (userProfileEntries != null) {
            Iterator iterator = userProfileEntries.iterator();
            while (iterator.hasNext()) {
                UserAlertProfileEntry entry = (UserAlertProfileEntry) iterator.next();

                if (alertType.getBusinessPK().equals(entry.getAlertType().getBusinessPK())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Creates the set on first use. It does not check for an existing entry with the same alert
     * type, so a caller wanting one entry per type should call contains or removeAlertType first.
     */
    public void addUserEntry(UserAlertProfileEntry entry) {
        if (userProfileEntries == null) {
            userProfileEntries = CollectionFactory.createSet();
        }
        userProfileEntries.add(entry);
    }

    /**
     * Removes every entry whose alert type has the same business key, using the iterator's remove
     * so the loop can continue. removeEntryForAlertType, by contrast, removes only the first
     * match.
     */
    public void removeAlertType(TipoAlerta tipoAlerta) {
        if (userProfileEntries != null) {
            Iterator iterator = userProfileEntries.iterator();
            while (iterator.hasNext()) {
                UserAlertProfileEntry entry = (UserAlertProfileEntry) iterator.next();
                if (tipoAlerta.getBusinessPK().equals(entry.getAlertType().getBusinessPK())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Builds a new set of the entries' alert types, so changing the result does not change the
     * profile.
     */
    public Set getAlertTypes() {
        Set returnSet = CollectionFactory.createSet();
        if (userProfileEntries != null) {
            Iterator iterator = userProfileEntries.iterator();
            while (iterator.hasNext()) {
                UserAlertProfileEntry entry = (UserAlertProfileEntry) iterator.next();
                returnSet.add(entry.getAlertType());
            }
        }
        return returnSet;
    }

    /**
     * Returns the first entry whose alert type has the given business key. Returns null when there
     * is no match or the entry set is null.
     */
    public UserAlertProfileEntry getEntryForAlertType(Long alertTypeBusinessPK) {
        UserAlertProfileEntry entry = null;

        if (this.getUserProfileEntries() != null) {
            Iterator iter = this.userProfileEntries.iterator();
            while (iter.hasNext()) {
                UserAlertProfileEntry fse = (UserAlertProfileEntry) iter.next();
                if (fse.getAlertType().getBusinessPK().equals(alertTypeBusinessPK)) {
                    entry = fse;
                    break;
                }
            }
        }
        return entry;

    }

    /**
     * Returns true only when a matching entry was found and the set reported it removed.
     */
    public boolean removeEntryForAlertType(Long alertTypeBusinessPK) {
        UserAlertProfileEntry entry = getEntryForAlertType(alertTypeBusinessPK);

        boolean success = false;
        if (entry != null) {
            success = userProfileEntries.remove(entry);
        }

        return success;
    }

    /**
     * Produces one map per entry, with the keys of UserAlertProfileEntry.toHashMap plus
     * mailAddress, which repeats the profile's address in every map. serviceType carries the
     * business key, not the TipoAlerta.
     */
    public Set getSnapshot() {
        Set returnSet = CollectionFactory.createSet();
        if (userProfileEntries != null) {
            Iterator iterator = userProfileEntries.iterator();
            while (iterator.hasNext()) {
                UserAlertProfileEntry entry = (UserAlertProfileEntry) iterator.next();
                Map alertMap = CollectionFactory.createMap();
                alertMap.put("serviceType", entry.getAlertType().getBusinessPK());
                alertMap.put("byMail", entry.getByMail());
                alertMap.put("bySchedule", entry.getBySchedule());
                alertMap.put("mailAddress", this.getMailAddress());
                alertMap.put("beforehandDays", entry.getBeforehandDays());
                returnSet.add(alertMap);
            }
        }
        return returnSet;
    }

    public String getCelularCodArea() {
        return celularCodArea;
    }

    public void setCelularCodArea(String celularCodArea) {
        this.celularCodArea = celularCodArea;
    }

    public EmpresaCelular getCelularEmpresa() {
        return celularEmpresa;
    }

    public void setCelularEmpresa(EmpresaCelular celularEmpresa) {
        this.celularEmpresa = celularEmpresa;
    }

    public String getCelularNumero() {
        return celularNumero;
    }

    public void setCelularNumero(String celularNumero) {
        this.celularNumero = celularNumero;
    }

    public Boolean getRecibirComunicBanco() {
        return recibirComunicBanco;
    }

    public void setRecibirComunicBanco(Boolean recibirComunicBanco) {
        this.recibirComunicBanco = recibirComunicBanco;
    }

    public String getTelefonoCodArea() {
        return telefonoCodArea;
    }

    public void setTelefonoCodArea(String telefonoCodArea) {
        this.telefonoCodArea = telefonoCodArea;
    }

    public String getTelefonoNumero() {
        return telefonoNumero;
    }

    public void setTelefonoNumero(String telefonoNumero) {
        this.telefonoNumero = telefonoNumero;
    }

    public String getFormatoMail() {
        return this.formatoMail;
    }

    public void setFormatoMail(String formatoMail) {
        this.formatoMail = formatoMail;
    }

    public Boolean getAceptaTerminos() {
        return aceptaTerminos;
    }

    public void setAceptaTerminos(Boolean aceptaTerminos) {
        this.aceptaTerminos = aceptaTerminos;
    }

	public Boolean getCertificado() {
		return certificado;
	}

	public void setCertificado(Boolean certificado) {
		this.certificado = certificado;
	}

	public String getOperadorInvolucrado() {
		return operadorInvolucrado;
	}

	public void setOperadorInvolucrado(String operadorInvolucrado) {
		this.operadorInvolucrado = operadorInvolucrado;
	}

}
