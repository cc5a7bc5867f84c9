package coop.bancocredicoop.xt.enums;

/**
 * Whether the account holder asked for automatic crediting of foreign transfers.
 */
public enum AcredAutomaticaEnCuentaEnum {
   /**
    * This is the only value, so every account carries this same answer.
    */
   NO_INFORMADO_POR_ASOCIADO
}
