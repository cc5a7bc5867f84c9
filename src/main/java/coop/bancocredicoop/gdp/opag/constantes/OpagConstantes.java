package coop.bancocredicoop.gdp.opag.constantes;

/**
 * States of a payment order (OPAG) instance in the GDP process.
 */
public class OpagConstantes {

   /**
    * These are boxed Shorts: compare them with a received estado using equals, not ==.
    */
   public static final Short ESTADO_PEND_ACTIVACION = Short.valueOf( (short)1 );

   public static final Short ESTADO_ACTIVADA = Short.valueOf( (short)2 );

   public static final Short ESTADO_EN_TESIN = Short.valueOf( (short)3 );
}
