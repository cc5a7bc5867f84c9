/*
 * Fixed catalogue of access channels, each pairing a MEDIOS enum constant with a short label. It
 * supports lookup in both directions, by enum constant or by label. Neither lookup returns null: a
 * miss yields a new, empty MediosKeyValue.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.Predicate;

/**
 * Esta clase se encarga de almacenar los valores utilizados
 * por el combo que define los medios de acceso.
 *
 */
public class MediosWellKnownInstanceHome {
  
  /**
   * Typed list built directly rather than through CollectionFactory; findAllMedios returns this
   * same instance to every caller.
   */
  private static final List<MediosKeyValue> mediosEnum = new ArrayList<MediosKeyValue>();
  static {
      // Every entry has a non-null code and description, which the predicates below rely on when
      // they call equals on them.
      mediosEnum.add(new MediosKeyValue(MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET,
            "bancaInternet"));
      mediosEnum.add(new MediosKeyValue(MediosDeAccesoConstantes.MEDIOS.BANCA_MOVIL,
            "bancaMovil"));
      mediosEnum.add(new MediosKeyValue(MediosDeAccesoConstantes.MEDIOS.BANCA_TELEFONICA,
            "bancaTelefonica"));
      mediosEnum.add(new MediosKeyValue(MediosDeAccesoConstantes.MEDIOS.BANCA_ADMIN,
            "bancaAdmin"));
      mediosEnum.add(new MediosKeyValue(MediosDeAccesoConstantes.MEDIOS.BANCA_BATCH,
            "bancaBatch"));

  }

  public static List<MediosKeyValue>findAllMedios() {
    return mediosEnum;
  }

  /**
   * Compares each entry's code to the argument. A null argument matches nothing, so the caller
   * gets an empty MediosKeyValue.
   */
  public static MediosKeyValue findMediosByCode(
                    final MediosDeAccesoConstantes.MEDIOS code) {
    MediosKeyValue result = (MediosKeyValue)CollectionUtils.find(mediosEnum,
      new Predicate() {
        @Override
        public boolean evaluate(Object element) {
          MediosKeyValue wki = (MediosKeyValue) element;
          return wki.getCode().equals(code);
        }
      });
    // On a miss the returned object has both code and description null, so callers must check
    // getCode() instead of checking for null.
    return result == null ? new MediosKeyValue() : result;
  }
  
  /**
   * Matching uses case-sensitive String.equals. For example, "bancaMovil" finds BANCA_MOVIL, while
   * "BancaMovil" falls through to an empty instance.
   */
  public static MediosKeyValue findMediosByDescription(final String description) {
      MediosKeyValue result = (MediosKeyValue) CollectionUtils.find(mediosEnum,
        new Predicate() {
          @Override
          public boolean evaluate(Object element) {
              MediosKeyValue wki = (MediosKeyValue) element;
            return wki.getDescription().equals(description);
          }
        });
      // Same miss behaviour as findMediosByCode: a fresh empty instance is returned on each miss,
      // never a shared one.
      return result == null ? new MediosKeyValue() : result;
      }
    }
