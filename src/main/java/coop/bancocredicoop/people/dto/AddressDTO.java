/*
 * Serializable bean for one address entry: addressType, street, number, level, apartment, locality
 * and postalCode as text, plus a province code and four phone parts as boxed integers. All
 * accessors are plain field reads and writes with no validation.
 */
package coop.bancocredicoop.people.dto;

import java.io.Serializable;

public class AddressDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String addressType;
   private String street;
   /**
    * number, level and apartment are Strings, so values with letters or leading zeros are kept as
    * written.
    */
   private String number;
   private String level;
   private String apartment;
   private String locality;
   /**
    * postalCode is a String while province is an Integer, and neither is checked against the
    * other.
    */
   private String postalCode;
   private Integer province;
   /**
    * The phone is split into country code, area code, prefix and number, each a boxed Integer that
    * may be null, and nothing assembles them into one dialable string.
    */
   private Integer phoneCountryCode;
   private Integer phoneAreaCode;
   private Integer phonePrefix;
   /**
    * As an Integer, phoneNumber drops any leading zeros and cannot exceed 2147483647.
    */
   private Integer phoneNumber;

   public String getAddressType()
   {
      return addressType;
   }

   public void setAddressType( String addressType )
   {
      this.addressType = addressType;
   }

   public String getStreet()
   {
      return street;
   }

   public void setStreet( String street )
   {
      this.street = street;
   }

   public String getNumber()
   {
      return number;
   }

   public void setNumber( String number )
   {
      this.number = number;
   }

   public String getLevel()
   {
      return level;
   }

   public void setLevel( String level )
   {
      this.level = level;
   }

   public String getApartment()
   {
      return apartment;
   }

   public void setApartment( String apartment )
   {
      this.apartment = apartment;
   }

   public String getLocality()
   {
      return locality;
   }

   public void setLocality( String locality )
   {
      this.locality = locality;
   }

   public String getPostalCode()
   {
      return postalCode;
   }

   public void setPostalCode( String postalCode )
   {
      this.postalCode = postalCode;
   }

   public Integer getProvince()
   {
      return province;
   }

   public void setProvince( Integer province )
   {
      this.province = province;
   }

   public Integer getPhoneCountryCode()
   {
      return phoneCountryCode;
   }

   public void setPhoneCountryCode( Integer phoneCountryCode )
   {
      this.phoneCountryCode = phoneCountryCode;
   }

   public Integer getPhoneAreaCode()
   {
      return phoneAreaCode;
   }

   public void setPhoneAreaCode( Integer phoneAreaCode )
   {
      this.phoneAreaCode = phoneAreaCode;
   }

   public Integer getPhonePrefix()
   {
      return phonePrefix;
   }

   public void setPhonePrefix( Integer phonePrefix )
   {
      this.phonePrefix = phonePrefix;
   }

   public Integer getPhoneNumber()
   {
      return phoneNumber;
   }

   public void setPhoneNumber( Integer phoneNumber )
   {
      this.phoneNumber = phoneNumber;
   }
}
