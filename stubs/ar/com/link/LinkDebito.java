// Stand-in support for the Red Link services (not served): what Link takes from the bank when it pays for the bank's
// customer (a bill, an AFIP slip, a value recharge, a transfer), and what it credits to an account at the bank (a transfer
// to it). Link debits the paying account at the bank: here the account of the mainframe's stand-in (the bean
// "mainframeHost" of services.xml), as the fixed-term stand-in debits it.
package ar.com.link;

import java.math.BigDecimal;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.stub.MainframeHost;
import coop.bancocredicoop.service.load.ServiceProvider;

public final class LinkDebito {

    private LinkDebito() {
    }

    /**
     * Debits the amount from the account the bank names to Link (bank, branch and number run together, three digits
     * each and then the number): null when debited, else Link's code for why not, which is the bank's (51 funds
     * short, 14 an account the bank doesn't hold, 62 an account blocked for debits).
     */
    public static String debitar(String cuenta, BigDecimal importe, String leyenda) {
        String numero = cuenta == null ? "" : cuenta.trim();
        if (numero.length() < 7) {
            return MainframeHost.CUENTA_INEXISTENTE;
        }
        String codigo = mainframe().debitar(numero.substring(0, 3), numero.substring(3, 6), numero.substring(6), importe, true, leyenda);
        return "0".equals(codigo) ? null : codigo;
    }

    /** Credits the amount to the account at the bank, named as for debitar: null when credited, else the bank's code (14). */
    public static String acreditar(String cuenta, BigDecimal importe, String leyenda) {
        String codigo = mainframe().acreditar(cuenta.substring(0, 3), cuenta.substring(3, 6), cuenta.substring(6), importe, leyenda);
        return "0".equals(codigo) ? null : codigo;
    }

    private static MainframeHost mainframe() {
        try {
            return (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
        } catch (ServiceException e) {
            throw new IllegalStateException(e);
        }
    }
}
