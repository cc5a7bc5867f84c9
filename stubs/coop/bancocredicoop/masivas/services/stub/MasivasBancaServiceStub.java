// Stand-in for the bank's bulk payroll enrolment (masivas) web service: the companies' payroll
// agreements live in memory, loaded at start from MasivasBancaServiceStub.txt beside this class,
// and the employee records sent are checked here.
// publish(address) serves it at the address of AltasMasivasServiceConfig.urlEndpoint; needs a
// CXF HTTP server transport on the class path.
package coop.bancocredicoop.masivas.services.stub;

import coop.bancocredicoop.masivas.dto.xsd.ConvenioDTO;
import coop.bancocredicoop.masivas.dto.xsd.RegistroDTO;
import coop.bancocredicoop.masivas.message.xsd.MessageBuscarConvenios;
import coop.bancocredicoop.masivas.message.xsd.MessageValidarRegistros;
import coop.bancocredicoop.masivas.services.MasivasBancaServicePortType;

import coop.bancocredicoop.stub.Registros;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import org.apache.commons.lang.StringUtils;

@WebService ( endpointInterface = "coop.bancocredicoop.masivas.services.MasivasBancaServicePortType",
      serviceName = "MasivasBancaService", portName = "MasivasBancaServiceHttpport",
      targetNamespace = "http://services.masivas.bancocredicoop.coop" )
public class MasivasBancaServiceStub implements MasivasBancaServicePortType {

   private static final Map<Long, List<ConvenioDTO>> convenios = new ConcurrentHashMap<Long, List<ConvenioDTO>>();

   public static Endpoint publish( String address )
   {
      return Endpoint.publish( address, new MasivasBancaServiceStub() );
   }

   static
   {
      // convenio|company's person id (T24)|agreement|branch of the agreement|account system|branch|account number
      for (String[] r : Registros.de( MasivasBancaServiceStub.class, "MasivasBancaServiceStub.txt" ))
      {
         ConvenioDTO convenio = new ConvenioDTO();
         convenio.setIdConvenio( Long.valueOf( r[2] ) );
         convenio.setFilialConvenio( Integer.valueOf( r[3] ) );
         convenio.setCuentaEmpresaSistema( r[4] );
         convenio.setCuentaEmpresaSuc( Integer.valueOf( r[5] ) );
         convenio.setCuentaEmpresaNumero( Long.valueOf( r[6] ) );
         Long idPersona = Long.valueOf( r[1] );
         if (!convenios.containsKey( idPersona ))
         {
            convenios.put( idPersona, new CopyOnWriteArrayList<ConvenioDTO>() );
         }
         convenios.get( idPersona ).add( convenio );
      }
   }

   public MessageBuscarConvenios buscarConveniosVigentesPorIdPersona( Long idPersona )
   {
      MessageBuscarConvenios message = new MessageBuscarConvenios();
      if (idPersona == null)
      {
         message.setException( "Persona no informada" );
         return message;
      }
      List<ConvenioDTO> list = convenios.get( idPersona );
      message.setResult( list != null ? new ArrayList<ConvenioDTO>( list ) : new ArrayList<ConvenioDTO>() );
      message.setSuccess( true );
      return message;
   }

   /** Returns the records, each with the problems found in it (null when it has none). */
   public MessageValidarRegistros validarRegistros( Long tipoOperacionMasiva, List<RegistroDTO> registros )
   {
      MessageValidarRegistros message = new MessageValidarRegistros();
      if (registros == null)
      {
         message.setException( "No se recibieron registros" );
         return message;
      }
      Date hoy = new Date();
      for (RegistroDTO registro : registros)
      {
         List<String> problemas = new ArrayList<String>();
         if (StringUtils.isBlank( registro.getApellido() ))
         {
            problemas.add( "Falta el apellido" );
         }
         if (StringUtils.isBlank( registro.getNombre() ))
         {
            problemas.add( "Falta el nombre" );
         }
         if (registro.getTdoc1() == null || registro.getNdoc1() == null)
         {
            problemas.add( "Falta el documento" );
         }
         if (!cuitValido( registro.getNumCui() ))
         {
            problemas.add( "CUIL/CUIT invalido" );
         }
         if (registro.getFechaNac() == null || registro.getFechaNac().after( hoy ))
         {
            problemas.add( "Fecha de nacimiento invalida" );
         }
         if (registro.getFechIngrEmpr() != null && registro.getFechaNac() != null
               && registro.getFechIngrEmpr().before( registro.getFechaNac() ))
         {
            problemas.add( "Fecha de ingreso anterior al nacimiento" );
         }
         registro.setProblemas( problemas.isEmpty() ? null : join( problemas ) );
      }
      message.setResult( registros );
      message.setSuccess( true );
      return message;
   }

   /** Eleven digits whose last one is the modulo 11 check digit of the first ten. */
   static boolean cuitValido( Long cuit )
   {
      if (cuit == null)
      {
         return false;
      }
      String digits = cuit.toString();
      if (digits.length() != 11)
      {
         return false;
      }
      int[] weights = { 5, 4, 3, 2, 7, 6, 5, 4, 3, 2 };
      int sum = 0;
      for (int i = 0; i < 10; i++)
      {
         sum += ( digits.charAt( i ) - '0' ) * weights[i];
      }
      int check = 11 - sum % 11;
      check = check == 11 ? 0 : check == 10 ? 9 : check;
      return check == digits.charAt( 10 ) - '0';
   }

   private static String join( List<String> items )
   {
      StringBuilder text = new StringBuilder();
      for (String item : items)
      {
         text.append( text.length() > 0 ? "; " : "" ).append( item );
      }
      return text.toString();
   }
}
