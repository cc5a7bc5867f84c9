// Stand-in for the Red Link home-banking (trxnet) web-service port for AFIP payment slips (VEPs)
// and service-payment results (not served); answered by ServicioHomeBankingEnMemoria, published at
// ServicioHomeBanking.WSDL_LOCATION.
package https.extranet1_redlink_com_ar.trxnet;

import javax.jws.WebService;

@WebService(targetNamespace = "https://extranet1.redlink.com.ar/trxnet/")
public interface ServicioHomeBankingSoap {

    ConsultaResultadoPagoDTO consultaResultadoPago(HeaderRequest headerRequest, int idRequerimiento);

    ConsultaContribuyentesAdhDTO consultaContribuyentesAdh(HeaderRequestAFIP headerRequest, ParamConsultaContsAdh param);

    ContAdhDTO altaContribuyenteAdh(HeaderRequestAFIP headerRequest, ParamAltaContAdh param);

    ContAdhDTO bajaContribuyenteAdh(HeaderRequestAFIP headerRequest, String cuit);

    ConsultaVepsPendientesDTO consultaVepsPendientes(HeaderRequestAFIP headerRequest, ParamConsultaVeps param);

    ConsultaVepsPagadosDTO consultaVepsPagados(HeaderRequestAFIP headerRequest, ParamConsultaVeps param);

    PagoVEPDTO pagoVep(HeaderRequestAFIP headerRequest, ParamPagoVep param);

    PagoVEPDTO recuperoPagoVep(HeaderRequestAFIP headerRequest, String nroVep);

    BajaVepDTO bajaVep(HeaderRequestAFIP headerRequest, String nroVep);
}
