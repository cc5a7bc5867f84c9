/*
 * Holds the identity and card data of one client session in plain mutable fields, plus an account
 * collection that can be set whole or grown one account at a time. Nothing is validated or copied,
 * and each getter returns whatever was last set, or null until then.
 */
package com.dorberio.cbank.domain.client;

import com.dorberio.cbank.domain.creditCard.Account;
import com.dorberio.cbank.domain.visa.SessionClient;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collection;

public class VisaClientSessionImpl implements SessionClient {

  private String sessionID;

  private String apellido;

  private String documento;

  private String nombre;

  private String tipoDocumento;

  private String accountNumber;

  private String creditCardNumber;

  /**
   * Holds the Account objects passed to addAccount. setAccounts replaces the reference outright,
   * so later adds go into whatever collection the caller supplied.
   */
  private Collection accounts;

  public String getSessionID() {
    return sessionID;
  }

  public void setSessionID(String session) {
    this.sessionID = session;
  }

  public String getApellido() {
    return apellido;
  }

  public void setApellido(String apellido) {
    this.apellido = apellido;
  }

  public String getDocumento() {
    return documento;
  }

  public void setDocumento(String documento) {
    this.documento = documento;
  }

  public String getNombre() {
    return nombre;
  }

  public void setNombre(String nombre) {
    this.nombre = nombre;
  }

  public String getTipoDocumento() {
    return tipoDocumento;
  }

  public void setTipoDocumento(String tipoDocumento) {
    this.tipoDocumento = tipoDocumento;
  }

  public String getAccountNumber() {
    return accountNumber;
  }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

  public String getCreditCardNumber() {
    return creditCardNumber;
  }

  public void setCreditCardNumber(String creditCardNumber) {
    this.creditCardNumber = creditCardNumber;

  }

  public Collection getAccounts() {
    return accounts;
  }

  public void setAccounts(Collection collection) {
    accounts = collection;
  }

  public void addAccount(Account account) {
    // The collection is created lazily on the first add, so a session that never received accounts
    // keeps null here and getAccounts returns null.
    if(accounts == null)
      accounts = CollectionFactory.createCollection();

    accounts.add(account);
  }

  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();

    stringBuffer.append("\n VisaClientSessionImpl \n");
    stringBuffer.append("\n sessionID = " + sessionID);
    stringBuffer.append("\n apellido = " + apellido);
    stringBuffer.append("\n documento = " + documento);
    stringBuffer.append("\n nombre = " + nombre);
    stringBuffer.append("\n tipoDocumento = " + tipoDocumento);
    stringBuffer.append("\n accountNumber = " + accountNumber);
    stringBuffer.append("\n creditCardNumber = " + creditCardNumber);

    // A null collection is printed as a fixed marker line rather than calling toString on null. An
    // empty collection prints whatever its own toString gives.
    if(accounts != null) {
      stringBuffer.append(accounts.toString());
    } else {
      stringBuffer.append("\n accounts  nullllllllllll\n");
    }

    return stringBuffer.toString();
  }

}
