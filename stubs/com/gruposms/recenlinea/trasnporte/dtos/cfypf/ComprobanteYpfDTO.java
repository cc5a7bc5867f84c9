// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos.cfypf;

import java.io.Serializable;

public class ComprobanteYpfDTO implements Serializable {

}
