/*
 * Holds one partner's data as a flat serializable bean: identity documents, tax and registry
 * inscription details, activity and sector codes, and an array of addresses. Every field starts
 * null. Each field is read and written only through its own getter and setter pair, with no checks
 * or conversions, so readers get back exactly what the filler set.
 */
package coop.bancocredicoop.people.dto;

import java.io.Serializable;

public class PartnerDataResponseDTO implements Serializable {

   /**
    * The version id is set by hand. Java serialization therefore keeps reading older streams after
    * compatible changes, such as an added field that arrives as null, and this value has to be
    * changed by hand when a change is incompatible.
    */
   private static final long serialVersionUID = 1L;

   private String transaction;
   /**
    * Numeric fields are boxed Integers, so null can mean the value was not given. Unboxing one
    * into an int without a null check throws NullPointerException.
    */
   private Integer birthDate;
   private Integer mainDocumentType;
   /**
    * Document numbers are Strings, unlike document types and emitters, so leading zeros and
    * non-digit characters are kept exactly as given.
    */
   private String mainDocumentNumber;
   private Integer mainDocumentEmitter;
   /**
    * The second document set mirrors the main one field for field, and nothing here requires it to
    * be filled, so all three may stay null.
    */
   private Integer secondDocumentType;
   private String secondDocumentNumber;
   private Integer secondDocumentEmitter;
   private String forenameOrEntityName;
   private String name;
   private String sex;
   private Integer state;
   private Integer bcraActivity;
   private String maritalStatus;
   private String ivaInscriptionType;
   /**
    * Kept as text like the other tax fields, so any separators or leading zeros in the source
    * value pass through unchanged.
    */
   private String cuit;
   private Integer nationality;
   private Integer partnerNumber;
   private String partnerType;
   private Integer partnerBranch;
   private Integer inscriptionOrigin;
   private String legalState;
   private Integer internalActivityCode;
   private String bcraSector;
   private Integer residenceCountry;
   private String typeOfRecordEntity;
   private Integer jurisdictionOfRecordEntity;
   private Integer inscriptionNumberOfRecordEntity;
   private Integer inscriptionFolio;
   private Integer inscriptionBook;
   private String inscriptionVolume;
   /**
    * Stored as a bare Integer like birthDate; no date format is checked or applied here.
    */
   private Integer inscriptionDate;
   /**
    * Held as text, not as a number, so any formatting the source uses is kept and no arithmetic
    * can be done on it here without parsing.
    */
   private String grossProceeds;
   private String legalConstitution;
   private String passwordTypeOfIdentification;
   private String ivaCondition;
   private String busyStaff;
   /**
    * The array is held as a reference and starts null; nothing here turns an unset value into an
    * empty array.
    */
   private AddressDTO[] addresses;

   public String getTransaction()
   {
      return transaction;
   }

   public void setTransaction( String transaction )
   {
      this.transaction = transaction;
   }

   public Integer getBirthDate()
   {
      return birthDate;
   }

   public void setBirthDate( Integer birthDate )
   {
      this.birthDate = birthDate;
   }

   public Integer getMainDocumentType()
   {
      return mainDocumentType;
   }

   public void setMainDocumentType( Integer mainDocumentType )
   {
      this.mainDocumentType = mainDocumentType;
   }

   public String getMainDocumentNumber()
   {
      return mainDocumentNumber;
   }

   public void setMainDocumentNumber( String mainDocumentNumber )
   {
      this.mainDocumentNumber = mainDocumentNumber;
   }

   public Integer getMainDocumentEmitter()
   {
      return mainDocumentEmitter;
   }

   public void setMainDocumentEmitter( Integer mainDocumentEmitter )
   {
      this.mainDocumentEmitter = mainDocumentEmitter;
   }

   public Integer getSecondDocumentType()
   {
      return secondDocumentType;
   }

   public void setSecondDocumentType( Integer secondDocumentType )
   {
      this.secondDocumentType = secondDocumentType;
   }

   public String getSecondDocumentNumber()
   {
      return secondDocumentNumber;
   }

   public void setSecondDocumentNumber( String secondDocumentNumber )
   {
      this.secondDocumentNumber = secondDocumentNumber;
   }

   public Integer getSecondDocumentEmitter()
   {
      return secondDocumentEmitter;
   }

   public void setSecondDocumentEmitter( Integer secondDocumentEmitter )
   {
      this.secondDocumentEmitter = secondDocumentEmitter;
   }

   public String getForenameOrEntityName()
   {
      return forenameOrEntityName;
   }

   public void setForenameOrEntityName( String forenameOrEntityName )
   {
      this.forenameOrEntityName = forenameOrEntityName;
   }

   public String getName()
   {
      return name;
   }

   public void setName( String name )
   {
      this.name = name;
   }

   public String getSex()
   {
      return sex;
   }

   public void setSex( String sex )
   {
      this.sex = sex;
   }

   public Integer getState()
   {
      return state;
   }

   public void setState( Integer state )
   {
      this.state = state;
   }

   public Integer getBcraActivity()
   {
      return bcraActivity;
   }

   public void setBcraActivity( Integer bcraActivity )
   {
      this.bcraActivity = bcraActivity;
   }

   public String getMaritalStatus()
   {
      return maritalStatus;
   }

   public void setMaritalStatus( String maritalStatus )
   {
      this.maritalStatus = maritalStatus;
   }

   public String getIvaInscriptionType()
   {
      return ivaInscriptionType;
   }

   public void setIvaInscriptionType( String ivaInscriptionType )
   {
      this.ivaInscriptionType = ivaInscriptionType;
   }

   public String getCuit()
   {
      return cuit;
   }

   public void setCuit( String cuit )
   {
      this.cuit = cuit;
   }

   public Integer getNationality()
   {
      return nationality;
   }

   public void setNationality( Integer nationality )
   {
      this.nationality = nationality;
   }

   public Integer getPartnerNumber()
   {
      return partnerNumber;
   }

   public void setPartnerNumber( Integer partnerNumber )
   {
      this.partnerNumber = partnerNumber;
   }

   public String getPartnerType()
   {
      return partnerType;
   }

   public void setPartnerType( String partnerType )
   {
      this.partnerType = partnerType;
   }

   public Integer getPartnerBranch()
   {
      return partnerBranch;
   }

   public void setPartnerBranch( Integer partnerBranch )
   {
      this.partnerBranch = partnerBranch;
   }

   public Integer getInscriptionOrigin()
   {
      return inscriptionOrigin;
   }

   public void setInscriptionOrigin( Integer inscriptionOrigin )
   {
      this.inscriptionOrigin = inscriptionOrigin;
   }

   public String getLegalState()
   {
      return legalState;
   }

   public void setLegalState( String legalState )
   {
      this.legalState = legalState;
   }

   public Integer getInternalActivityCode()
   {
      return internalActivityCode;
   }

   public void setInternalActivityCode( Integer internalActivityCode )
   {
      this.internalActivityCode = internalActivityCode;
   }

   public String getBcraSector()
   {
      return bcraSector;
   }

   public void setBcraSector( String bcraSector )
   {
      this.bcraSector = bcraSector;
   }

   public Integer getResidenceCountry()
   {
      return residenceCountry;
   }

   public void setResidenceCountry( Integer residenceCountry )
   {
      this.residenceCountry = residenceCountry;
   }

   public String getTypeOfRecordEntity()
   {
      return typeOfRecordEntity;
   }

   public void setTypeOfRecordEntity( String typeOfRecordEntity )
   {
      this.typeOfRecordEntity = typeOfRecordEntity;
   }

   public Integer getJurisdictionOfRecordEntity()
   {
      return jurisdictionOfRecordEntity;
   }

   public void setJurisdictionOfRecordEntity( Integer jurisdictionOfRecordEntity )
   {
      this.jurisdictionOfRecordEntity = jurisdictionOfRecordEntity;
   }

   public Integer getInscriptionNumberOfRecordEntity()
   {
      return inscriptionNumberOfRecordEntity;
   }

   public void setInscriptionNumberOfRecordEntity( Integer inscriptionNumberOfRecordEntity )
   {
      this.inscriptionNumberOfRecordEntity = inscriptionNumberOfRecordEntity;
   }

   public Integer getInscriptionFolio()
   {
      return inscriptionFolio;
   }

   public void setInscriptionFolio( Integer inscriptionFolio )
   {
      this.inscriptionFolio = inscriptionFolio;
   }

   public Integer getInscriptionBook()
   {
      return inscriptionBook;
   }

   public void setInscriptionBook( Integer inscriptionBook )
   {
      this.inscriptionBook = inscriptionBook;
   }

   public String getInscriptionVolume()
   {
      return inscriptionVolume;
   }

   public void setInscriptionVolume( String inscriptionVolume )
   {
      this.inscriptionVolume = inscriptionVolume;
   }

   public Integer getInscriptionDate()
   {
      return inscriptionDate;
   }

   public void setInscriptionDate( Integer inscriptionDate )
   {
      this.inscriptionDate = inscriptionDate;
   }

   public String getGrossProceeds()
   {
      return grossProceeds;
   }

   public void setGrossProceeds( String grossProceeds )
   {
      this.grossProceeds = grossProceeds;
   }

   public String getLegalConstitution()
   {
      return legalConstitution;
   }

   public void setLegalConstitution( String legalConstitution )
   {
      this.legalConstitution = legalConstitution;
   }

   public String getPasswordTypeOfIdentification()
   {
      return passwordTypeOfIdentification;
   }

   public void setPasswordTypeOfIdentification( String passwordTypeOfIdentification )
   {
      this.passwordTypeOfIdentification = passwordTypeOfIdentification;
   }

   public String getIvaCondition()
   {
      return ivaCondition;
   }

   public void setIvaCondition( String ivaCondition )
   {
      this.ivaCondition = ivaCondition;
   }

   public String getBusyStaff()
   {
      return busyStaff;
   }

   public void setBusyStaff( String busyStaff )
   {
      this.busyStaff = busyStaff;
   }

   /**
    * Returns the stored array itself, so changes a caller makes to its elements are seen by this
    * object and by every other reader.
    */
   public AddressDTO[] getAddresses()
   {
      return addresses;
   }

   /**
    * Keeps the caller's array reference, so later changes the caller makes to that array also
    * change this object's addresses.
    */
   public void setAddresses( AddressDTO[] addresses )
   {
      this.addresses = addresses;
   }
}
