package coop.bancocredicoop.banca.service.ejb.plazofijo.impl;

import java.util.Map;

/**
 * Local counterpart of ImpuestosPlazosFijosService, without RemoteException. Here the tax-charge
 * map is documented as unused for the income tax.
 */
public abstract interface ImpuestosPlazosFijosServiceLocal {

    /**
     * Calcula el impuesto de ganancias correspondiente para la apertura de un PF.
     *
     * @param tipoPlazoFijo MAP con la información del Plazo Fijo a abrir. Se deben incluir como mínimo los atributos:
     *    <li>"resovario" : con el periodo a repactar</li>
     *    <li>"codAgencia" : con la sucursal donde se opera</li>
     *    <li>"codProducto" : con el código de producto de la operatoria (85, 81,..)</li>
     *    <li>"monto" : con los montos a repactar como string</li>
     *    <li>"moneda" : con el tipo de moneda a la que corresponden los montos</li>
     * @param idCuenta id de la cuenta.
     * @param datosCobroImpuesto MAP con los datos correspondientes al cobro del impuesto. Para el impuesto de ganancias no es utilizado.
     * @return Double
     * @exception Exception
     * @see PlazoFijoServiceEJB#constituirPlazoFijo(AltaPlazoFijoDTO)
     */
    public abstract Double calcularImpuestoGanancias(Map tipoPlazoFijo, Long idCuenta, Map datosCobroImpuesto) throws Exception;

    /**
     * Calcula el impuesto de sellos correspondiente para la apertura de un PF.
     *
     * @param tipoPlazoFijo MAP con la información del Plazo Fijo a abrir. Se deben incluir como mínimo los atributos:
     *    <li>"resovario" : con el periodo a repactar</li>
     *    <li>"codAgencia" : con la sucursal donde se opera</li>
     *    <li>"codProducto" : con el código de producto de la operatoria (85, 81,..)</li>
     *    <li>"monto" : con los montos a repactar como string</li>
     *    <li>"moneda" : con el tipo de moneda a la que corresponden los montos</li>
     * @param idCuenta id de la cuenta.
     * @param datosCobroImpuesto MAP con los datos correspondientes al cobro del impuesto, el de transferencia
     * @return Double
     * @exception Exception
     * @see PlazoFijoServiceEJB#constituirPlazoFijo(AltaPlazoFijoDTO)
     */
    public abstract Double calcularImpuestoSellos(Map tipoPlazoFijo, Long idCuenta, Map datosCobroImpuesto) throws Exception;

}
