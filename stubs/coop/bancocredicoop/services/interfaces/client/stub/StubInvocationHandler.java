// Stand-in for the remote side of the services that ProxyFactory connects to (the handlers
// "sipctInvocationHandler", "tesinInvocationHandler", "bpmInvocationHandler",
// "buzonInvocationHandler" and "dodiInvocationHandler" of proxy-handlers.properties): each call
// goes to the in-memory replacement of the service its interface belongs to.
package coop.bancocredicoop.services.interfaces.client.stub;

import coop.bancocredicoop.service.integration.bpm.BPMService;
import coop.bancocredicoop.service.integration.bpm.stub.BPMServiceStub;
import coop.bancocredicoop.service.integration.dodi.DocDifWSService;
import coop.bancocredicoop.service.integration.dodi.stub.DocDifWSServiceStub;
import coop.bancocredicoop.service.integration.sipct.SipctService;
import coop.bancocredicoop.service.integration.sipct.stub.SipctServiceStub;
import coop.bancocredicoop.xt.services.exportacion.PermisoEmbarqueService;
import coop.bancocredicoop.xt.services.exportacion.SappService;
import coop.bancocredicoop.xt.services.exportacion.stub.ExportacionStub;
import coop.bancocredicoop.xt.services.modulos.ConceptoBcraService;
import coop.bancocredicoop.xt.services.ordenespago.OrdenPagoService;
import coop.bancocredicoop.xt.services.personas.CuentaService;
import coop.bancocredicoop.xt.services.stub.ComexTesinStub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class StubInvocationHandler implements InvocationHandler {

   private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

   static
   {
      ExportacionStub exportacion = new ExportacionStub();
      services.put( SipctService.class, new SipctServiceStub() );
      services.put( SappService.class, exportacion );
      services.put( PermisoEmbarqueService.class, exportacion );
      ComexTesinStub comexTesin = new ComexTesinStub();
      services.put( CuentaService.class, comexTesin );
      services.put( ConceptoBcraService.class, comexTesin );
      services.put( OrdenPagoService.class, comexTesin );
      services.put( BPMService.class, new BPMServiceStub() );
      services.put( DocDifWSService.class, new DocDifWSServiceStub() );
   }

   public Object invoke( Object proxy, Method method, Object[] args ) throws Throwable
   {
      if (method.getDeclaringClass() == Object.class)
      {
         return method.invoke( this, args );
      }
      Object service = services.get( method.getDeclaringClass() );
      if (service == null)
      {
         return MailboxStub.answer( method, args );
      }
      try
      {
         return method.invoke( service, args );
      }
      catch (InvocationTargetException e)
      {
         throw e.getCause();
      }
   }
}
