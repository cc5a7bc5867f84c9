/*
 * Immutable BUP key built from a document type, document number and issuing province. The second
 * constructor turns a Numeric number into text and delegates to the first. getText pads each part,
 * and equals, hashCode and toString all rely on that text, so two keys compare by their padded
 * form.
 */
package coop.bancocredicoop.common.domain.banco;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

import coop.bancocredicoop.common.domain.numeric.Numeric;

/**
 * The BUP key of a person (the bank's unique person key): document type, document number and
 * issuing province. Its text is the three zero-padded to 2, 11 and 2 digits, e.g. type 1,
 * number 20123456, province 2 give "010002012345602".
 */
public class ClaveBup implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Numeric tipoDocumento;
    private final String numeroDocumento;
    private final Numeric codProvincia;

    public ClaveBup(Numeric tipoDocumento, String numeroDocumento, Numeric codProvincia) {
        this.tipoDocumento = tipoDocumento;
        this.numeroDocumento = numeroDocumento;
        this.codProvincia = codProvincia;
    }

    public ClaveBup(Numeric tipoDocumento, Numeric numeroDocumento, Numeric codProvincia) {
        // Calls asString on the given number, so a null Numeric fails here instead of being
        // stored.
        this(tipoDocumento, numeroDocumento.asString(), codProvincia);
    }

    public Numeric getTipoDocumento() {
        return tipoDocumento;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public Numeric getCodProvincia() {
        return codProvincia;
    }

    public String getText() {
        // leftPad only adds zeros, never truncates, so a part longer than its width makes the text
        // longer than 15 characters.
        return StringUtils.leftPad(tipoDocumento.plainValue().asString(), 2, '0')
                + StringUtils.leftPad(new Numeric(numeroDocumento).plainValue().asString(), 11, '0')
                + StringUtils.leftPad(codProvincia.plainValue().asString(), 2, '0');
    }

    public boolean equals(Object other) {
        // Equality and hash both go through getText, so keys built through either constructor that
        // give the same text are equal and hash alike.
        return other instanceof ClaveBup && getText().equals(((ClaveBup) other).getText());
    }

    public int hashCode() {
        return getText().hashCode();
    }

    public String toString() {
        return getText();
    }
}
