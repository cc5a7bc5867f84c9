package coop.bancocredicoop.common.annotation.t24.persona;

/**
 * What the T24 person-data update does with one item (address, phone, mail, product).
 */
public enum Novedad {
    /**
     * ordinal() follows this order, so only append constants if ordinals are stored anywhere.
     */
    Alta, Baja, Modificacion, Verificacion, Ignorar
}
