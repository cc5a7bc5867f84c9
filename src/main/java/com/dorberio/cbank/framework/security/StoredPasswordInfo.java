/*
 * Holds a current password as bytes and earlier passwords as strings. The setters copy what they
 * are given, while the getters return the stored arrays themselves.
 */
package com.dorberio.cbank.framework.security;

public class StoredPasswordInfo
{
  byte[] currentPassword ;
  String[] passwordHistory ;
  
  StoredPasswordInfo()
  {
    currentPassword = null ;
    passwordHistory = null ;
  }
  
  StoredPasswordInfo(byte[] currentPassword, String[] passwordHistory)
  {
    setCurrentPassword(currentPassword);
    setPasswordHistory(passwordHistory);
  }

  void setCurrentPassword(byte[] password)
  {
    // Copying byte by byte keeps later changes to the caller's array from reaching this object; a
    // null array throws NullPointerException.
    this.currentPassword = new byte[password.length];
    for (int i = 0; i < password.length; i++)
    {
      this.currentPassword[i] = password[i] ;
    }
  }

  public byte[] getCurrentPassword()
  {
    return this.currentPassword;
  }

  void setPasswordHistory(String[] history)
  {
    this.passwordHistory = new String[history.length];
    for (int i = 0; i < history.length; i++)
    {
      this.passwordHistory[i] = new String(history[i]);
    }
  }

  public String[] getPasswordHistory()
  {
    return this.passwordHistory;
  }
}
