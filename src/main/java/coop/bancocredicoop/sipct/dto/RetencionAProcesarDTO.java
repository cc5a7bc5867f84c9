/*
 * Carries one flat retention record made of 53 instance fields. Five are held once per record: a
 * Long codigoEmpresa, plus Strings for conceptoOperacion, montoComprobante, numeroIIBB and
 * numeroSecuencia. The other 48 are six numbered slots for each of eight per-slot fields:
 * alicuota, categoria, certificadoRetencion, conceptoRetencion, fechaRetencion, montoRetencion,
 * numeroAgenteRetencion and regimen. Every accessor reads or writes exactly one field with no side
 * effects, so calls may come in any order and a field never set stays null. Apart from
 * codigoEmpresa, every value is text that is never parsed, validated or formatted here.
 */
package coop.bancocredicoop.sipct.dto;

import java.io.Serializable;

public class RetencionAProcesarDTO implements Serializable {

   /**
    * Java serialization checks this value on read. Changing it makes data written under 1L fail
    * with InvalidClassException, while keeping it lets added fields come back null and removed
    * fields be skipped.
    */
   private static final long serialVersionUID = 1L;

   /**
    * The digit is the only link between fields: alicuota3, categoria3 and the other slot-3 fields
    * form one line just by name. Nothing counts, orders or requires slots, so slot 3 may be filled
    * while slots 1 and 2 stay null.
    */
   private String alicuota1;
   private String alicuota2;
   private String alicuota3;
   private String alicuota4;
   private String alicuota5;
   private String alicuota6;
   /**
    * Like the rates, categories are free text; no allowed set of values is checked, so any string,
    * empty or null, is kept as given.
    */
   private String categoria1;
   private String categoria2;
   private String categoria3;
   private String categoria4;
   private String categoria5;
   private String categoria6;
   /**
    * Certificate values per slot; two slots may hold the same certificate string, since no
    * uniqueness is enforced across the six fields.
    */
   private String certificadoRetencion1;
   private String certificadoRetencion2;
   private String certificadoRetencion3;
   private String certificadoRetencion4;
   private String certificadoRetencion5;
   private String certificadoRetencion6;
   /**
    * The only non-String field: a boxed Long that starts null, so unboxing it into a primitive
    * long before setCodigoEmpresa is called throws NullPointerException.
    */
   private Long codigoEmpresa;
   /**
    * A record-level concept held once, separate from the six per-slot conceptoRetencion fields
    * that follow; setting one never touches the others.
    */
   private String conceptoOperacion;
   private String conceptoRetencion1;
   private String conceptoRetencion2;
   private String conceptoRetencion3;
   private String conceptoRetencion4;
   private String conceptoRetencion5;
   private String conceptoRetencion6;
   /**
    * Dates are Strings: no pattern or calendar check runs, so any text, including an empty string,
    * is stored and returned exactly as given.
    */
   private String fechaRetencion1;
   private String fechaRetencion2;
   private String fechaRetencion3;
   private String fechaRetencion4;
   private String fechaRetencion5;
   private String fechaRetencion6;
   /**
    * The single voucher amount; nothing relates it to the slot amounts, so montoComprobante
    * "100.00" with montoRetencion1 "150.00" is accepted without complaint.
    */
   private String montoComprobante;
   /**
    * Amounts as text compare by String rules: "9.5".compareTo("10.0") is positive because '9'
    * sorts after '1', so callers must parse before ordering, summing or checking sign.
    */
   private String montoRetencion1;
   private String montoRetencion2;
   private String montoRetencion3;
   private String montoRetencion4;
   private String montoRetencion5;
   private String montoRetencion6;
   /**
    * Agent numbers stay text, so leading zeros such as "007" survive a round trip that a numeric
    * field would reduce to 7.
    */
   private String numeroAgenteRetencion1;
   private String numeroAgenteRetencion2;
   private String numeroAgenteRetencion3;
   private String numeroAgenteRetencion4;
   private String numeroAgenteRetencion5;
   private String numeroAgenteRetencion6;
   /**
    * Held once per record rather than per slot, as a String with no format check.
    */
   private String numeroIIBB;
   /**
    * The sequence value is neither generated nor incremented here, and two records may carry the
    * same one; as text, "10" sorts before "9".
    */
   private String numeroSecuencia;
   /**
    * Last of the eight per-slot groups; like the rest, its six fields are independent and may be
    * filled in any combination.
    */
   private String regimen1;
   private String regimen2;
   private String regimen3;
   private String regimen4;
   private String regimen5;
   private String regimen6;

   /**
    * Getters hand back the stored reference; String is immutable, so nothing a caller does to the
    * result can change this object.
    */
   public String getAlicuota1()
   {
      return alicuota1;
   }

   /**
    * Setters overwrite any earlier value and accept null or empty input; there is no trimming, so
    * " 21 " and "21" stay distinct values.
    */
   public void setAlicuota1( String alicuota1 )
   {
      this.alicuota1 = alicuota1;
   }

   public String getAlicuota2()
   {
      return alicuota2;
   }

   public void setAlicuota2( String alicuota2 )
   {
      this.alicuota2 = alicuota2;
   }

   public String getAlicuota3()
   {
      return alicuota3;
   }

   public void setAlicuota3( String alicuota3 )
   {
      this.alicuota3 = alicuota3;
   }

   public String getAlicuota4()
   {
      return alicuota4;
   }

   public void setAlicuota4( String alicuota4 )
   {
      this.alicuota4 = alicuota4;
   }

   public String getAlicuota5()
   {
      return alicuota5;
   }

   public void setAlicuota5( String alicuota5 )
   {
      this.alicuota5 = alicuota5;
   }

   public String getAlicuota6()
   {
      return alicuota6;
   }

   public void setAlicuota6( String alicuota6 )
   {
      this.alicuota6 = alicuota6;
   }

   public String getCategoria1()
   {
      return categoria1;
   }

   public void setCategoria1( String categoria1 )
   {
      this.categoria1 = categoria1;
   }

   public String getCategoria2()
   {
      return categoria2;
   }

   public void setCategoria2( String categoria2 )
   {
      this.categoria2 = categoria2;
   }

   public String getCategoria3()
   {
      return categoria3;
   }

   public void setCategoria3( String categoria3 )
   {
      this.categoria3 = categoria3;
   }

   public String getCategoria4()
   {
      return categoria4;
   }

   public void setCategoria4( String categoria4 )
   {
      this.categoria4 = categoria4;
   }

   public String getCategoria5()
   {
      return categoria5;
   }

   public void setCategoria5( String categoria5 )
   {
      this.categoria5 = categoria5;
   }

   public String getCategoria6()
   {
      return categoria6;
   }

   public void setCategoria6( String categoria6 )
   {
      this.categoria6 = categoria6;
   }

   public String getCertificadoRetencion1()
   {
      return certificadoRetencion1;
   }

   public void setCertificadoRetencion1( String certificadoRetencion1 )
   {
      this.certificadoRetencion1 = certificadoRetencion1;
   }

   public String getCertificadoRetencion2()
   {
      return certificadoRetencion2;
   }

   public void setCertificadoRetencion2( String certificadoRetencion2 )
   {
      this.certificadoRetencion2 = certificadoRetencion2;
   }

   public String getCertificadoRetencion3()
   {
      return certificadoRetencion3;
   }

   public void setCertificadoRetencion3( String certificadoRetencion3 )
   {
      this.certificadoRetencion3 = certificadoRetencion3;
   }

   public String getCertificadoRetencion4()
   {
      return certificadoRetencion4;
   }

   public void setCertificadoRetencion4( String certificadoRetencion4 )
   {
      this.certificadoRetencion4 = certificadoRetencion4;
   }

   public String getCertificadoRetencion5()
   {
      return certificadoRetencion5;
   }

   public void setCertificadoRetencion5( String certificadoRetencion5 )
   {
      this.certificadoRetencion5 = certificadoRetencion5;
   }

   public String getCertificadoRetencion6()
   {
      return certificadoRetencion6;
   }

   public void setCertificadoRetencion6( String certificadoRetencion6 )
   {
      this.certificadoRetencion6 = certificadoRetencion6;
   }

   /**
    * Returns the boxed value, so compare codes with equals: == on Long tests identity, and
    * Long.valueOf caches only -128 to 127, so two boxed 128s can differ under ==.
    */
   public Long getCodigoEmpresa()
   {
      return codigoEmpresa;
   }

   /**
    * Any Long is stored, including null, zero and negative values; no range check is made.
    */
   public void setCodigoEmpresa( Long codigoEmpresa )
   {
      this.codigoEmpresa = codigoEmpresa;
   }

   public String getConceptoOperacion()
   {
      return conceptoOperacion;
   }

   public void setConceptoOperacion( String conceptoOperacion )
   {
      this.conceptoOperacion = conceptoOperacion;
   }

   public String getConceptoRetencion1()
   {
      return conceptoRetencion1;
   }

   public void setConceptoRetencion1( String conceptoRetencion1 )
   {
      this.conceptoRetencion1 = conceptoRetencion1;
   }

   public String getConceptoRetencion2()
   {
      return conceptoRetencion2;
   }

   public void setConceptoRetencion2( String conceptoRetencion2 )
   {
      this.conceptoRetencion2 = conceptoRetencion2;
   }

   public String getConceptoRetencion3()
   {
      return conceptoRetencion3;
   }

   public void setConceptoRetencion3( String conceptoRetencion3 )
   {
      this.conceptoRetencion3 = conceptoRetencion3;
   }

   public String getConceptoRetencion4()
   {
      return conceptoRetencion4;
   }

   public void setConceptoRetencion4( String conceptoRetencion4 )
   {
      this.conceptoRetencion4 = conceptoRetencion4;
   }

   public String getConceptoRetencion5()
   {
      return conceptoRetencion5;
   }

   public void setConceptoRetencion5( String conceptoRetencion5 )
   {
      this.conceptoRetencion5 = conceptoRetencion5;
   }

   public String getConceptoRetencion6()
   {
      return conceptoRetencion6;
   }

   public void setConceptoRetencion6( String conceptoRetencion6 )
   {
      this.conceptoRetencion6 = conceptoRetencion6;
   }

   public String getFechaRetencion1()
   {
      return fechaRetencion1;
   }

   public void setFechaRetencion1( String fechaRetencion1 )
   {
      this.fechaRetencion1 = fechaRetencion1;
   }

   public String getFechaRetencion2()
   {
      return fechaRetencion2;
   }

   public void setFechaRetencion2( String fechaRetencion2 )
   {
      this.fechaRetencion2 = fechaRetencion2;
   }

   public String getFechaRetencion3()
   {
      return fechaRetencion3;
   }

   public void setFechaRetencion3( String fechaRetencion3 )
   {
      this.fechaRetencion3 = fechaRetencion3;
   }

   public String getFechaRetencion4()
   {
      return fechaRetencion4;
   }

   public void setFechaRetencion4( String fechaRetencion4 )
   {
      this.fechaRetencion4 = fechaRetencion4;
   }

   public String getFechaRetencion5()
   {
      return fechaRetencion5;
   }

   public void setFechaRetencion5( String fechaRetencion5 )
   {
      this.fechaRetencion5 = fechaRetencion5;
   }

   public String getFechaRetencion6()
   {
      return fechaRetencion6;
   }

   public void setFechaRetencion6( String fechaRetencion6 )
   {
      this.fechaRetencion6 = fechaRetencion6;
   }

   /**
    * Returns the text exactly as set, with no numeric normalisation, so "100" and "100.00" read
    * back differently.
    */
   public String getMontoComprobante()
   {
      return montoComprobante;
   }

   public void setMontoComprobante( String montoComprobante )
   {
      this.montoComprobante = montoComprobante;
   }

   public String getMontoRetencion1()
   {
      return montoRetencion1;
   }

   public void setMontoRetencion1( String montoRetencion1 )
   {
      this.montoRetencion1 = montoRetencion1;
   }

   public String getMontoRetencion2()
   {
      return montoRetencion2;
   }

   public void setMontoRetencion2( String montoRetencion2 )
   {
      this.montoRetencion2 = montoRetencion2;
   }

   public String getMontoRetencion3()
   {
      return montoRetencion3;
   }

   public void setMontoRetencion3( String montoRetencion3 )
   {
      this.montoRetencion3 = montoRetencion3;
   }

   public String getMontoRetencion4()
   {
      return montoRetencion4;
   }

   public void setMontoRetencion4( String montoRetencion4 )
   {
      this.montoRetencion4 = montoRetencion4;
   }

   public String getMontoRetencion5()
   {
      return montoRetencion5;
   }

   public void setMontoRetencion5( String montoRetencion5 )
   {
      this.montoRetencion5 = montoRetencion5;
   }

   public String getMontoRetencion6()
   {
      return montoRetencion6;
   }

   public void setMontoRetencion6( String montoRetencion6 )
   {
      this.montoRetencion6 = montoRetencion6;
   }

   public String getNumeroAgenteRetencion1()
   {
      return numeroAgenteRetencion1;
   }

   public void setNumeroAgenteRetencion1( String numeroAgenteRetencion1 )
   {
      this.numeroAgenteRetencion1 = numeroAgenteRetencion1;
   }

   public String getNumeroAgenteRetencion2()
   {
      return numeroAgenteRetencion2;
   }

   public void setNumeroAgenteRetencion2( String numeroAgenteRetencion2 )
   {
      this.numeroAgenteRetencion2 = numeroAgenteRetencion2;
   }

   public String getNumeroAgenteRetencion3()
   {
      return numeroAgenteRetencion3;
   }

   public void setNumeroAgenteRetencion3( String numeroAgenteRetencion3 )
   {
      this.numeroAgenteRetencion3 = numeroAgenteRetencion3;
   }

   public String getNumeroAgenteRetencion4()
   {
      return numeroAgenteRetencion4;
   }

   public void setNumeroAgenteRetencion4( String numeroAgenteRetencion4 )
   {
      this.numeroAgenteRetencion4 = numeroAgenteRetencion4;
   }

   public String getNumeroAgenteRetencion5()
   {
      return numeroAgenteRetencion5;
   }

   public void setNumeroAgenteRetencion5( String numeroAgenteRetencion5 )
   {
      this.numeroAgenteRetencion5 = numeroAgenteRetencion5;
   }

   public String getNumeroAgenteRetencion6()
   {
      return numeroAgenteRetencion6;
   }

   public void setNumeroAgenteRetencion6( String numeroAgenteRetencion6 )
   {
      this.numeroAgenteRetencion6 = numeroAgenteRetencion6;
   }

   /**
    * Returns null until setNumeroIIBB is called; no default value is supplied.
    */
   public String getNumeroIIBB()
   {
      return numeroIIBB;
   }

   public void setNumeroIIBB( String numeroIIBB )
   {
      this.numeroIIBB = numeroIIBB;
   }

   public String getNumeroSecuencia()
   {
      return numeroSecuencia;
   }

   /**
    * Any string, repeated or empty, becomes the new sequence value; the earlier value is simply
    * replaced.
    */
   public void setNumeroSecuencia( String numeroSecuencia )
   {
      this.numeroSecuencia = numeroSecuencia;
   }

   public String getRegimen1()
   {
      return regimen1;
   }

   public void setRegimen1( String regimen1 )
   {
      this.regimen1 = regimen1;
   }

   public String getRegimen2()
   {
      return regimen2;
   }

   public void setRegimen2( String regimen2 )
   {
      this.regimen2 = regimen2;
   }

   public String getRegimen3()
   {
      return regimen3;
   }

   public void setRegimen3( String regimen3 )
   {
      this.regimen3 = regimen3;
   }

   public String getRegimen4()
   {
      return regimen4;
   }

   public void setRegimen4( String regimen4 )
   {
      this.regimen4 = regimen4;
   }

   public String getRegimen5()
   {
      return regimen5;
   }

   public void setRegimen5( String regimen5 )
   {
      this.regimen5 = regimen5;
   }

   public String getRegimen6()
   {
      return regimen6;
   }

   /**
    * Slot 6 is the last in each group: a seventh rate, amount or regime has no field to go to in
    * this class.
    */
   public void setRegimen6( String regimen6 )
   {
      this.regimen6 = regimen6;
   }
}
