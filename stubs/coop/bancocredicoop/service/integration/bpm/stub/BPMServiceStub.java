// Stand-in for the bank's BPM server process of anticipated payments (PABI), reached through
// ProxyFactory ("bpmInvocationHandler"): keeps the process instances in memory. An activated
// instance is handed to the foreign trade system, which gives it an alternative (TESIN) id.
package coop.bancocredicoop.service.integration.bpm.stub;

import coop.bancocredicoop.login.SecurityToken;
import coop.bancocredicoop.pabibd.dto.PABIInProcessDTO;
import coop.bancocredicoop.pabimonitor.dto.PABIMonitorDTO;
import coop.bancocredicoop.service.integration.bpm.BPMService;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BPMServiceStub implements BPMService {

   private static final String PREFIX = "PABI-";

   private static final AtomicLong ids = new AtomicLong();

   private static final AtomicLong tesinIds = new AtomicLong();

   private static final Map<String, PABIInProcessDTO> instances = new ConcurrentHashMap<String, PABIInProcessDTO>();

   /** Waiting instances: true; activated ones get their TESIN id in alternativeIds. */
   private static final Map<String, Boolean> awaiting = new ConcurrentHashMap<String, Boolean>();

   private static final Map<String, Long> alternativeIds = new ConcurrentHashMap<String, Long>();

   public String createProcessInstance( SecurityToken securityToken, PABIInProcessDTO pabi ) throws RemoteException
   {
      if (pabi == null)
      {
         throw new RemoteException( "No process data" );
      }
      String id = PREFIX + ids.incrementAndGet();
      pabi.setInstanceName( id );
      instances.put( id, pabi );
      awaiting.put( id, Boolean.TRUE );
      return id;
   }

   public PABIInProcessDTO getInstanceData( SecurityToken securityToken, String instanceId ) throws RemoteException
   {
      return instance( instanceId );
   }

   public void activateProcessInstance( SecurityToken securityToken, String instanceId, Boolean activate )
         throws RemoteException
   {
      PABIInProcessDTO pabi = instance( instanceId );
      if (!Boolean.TRUE.equals( awaiting.get( instanceId ) ))
      {
         throw new RemoteException( "Instance " + instanceId + " is not awaiting activation" );
      }
      awaiting.put( instanceId, Boolean.FALSE );
      pabi.setActivatedInInternetBank( activate );
      if (Boolean.TRUE.equals( activate ))
      {
         alternativeIds.put( instanceId, Long.valueOf( tesinIds.incrementAndGet() ) );
      }
   }

   /** The instance of the banking operation; alternative id 0 while it has no TESIN id. */
   public PABIMonitorDTO getMonitorInstanceData( SecurityToken securityToken, Integer id ) throws RemoteException
   {
      for (Map.Entry<String, PABIInProcessDTO> entry : instances.entrySet())
      {
         if (id != null && id.equals( entry.getValue().getInternetBankOperationId() ))
         {
            PABIMonitorDTO monitor = new PABIMonitorDTO();
            Long alternativeId = alternativeIds.get( entry.getKey() );
            monitor.setAlternativeId( alternativeId != null ? alternativeId : Long.valueOf( 0L ) );
            return monitor;
         }
      }
      throw new RemoteException( "No instance for operation " + id );
   }

   public boolean isAwaitingActivation( String instanceId, SecurityToken securityToken ) throws RemoteException
   {
      instance( instanceId );
      return Boolean.TRUE.equals( awaiting.get( instanceId ) );
   }

   private static PABIInProcessDTO instance( String instanceId ) throws RemoteException
   {
      PABIInProcessDTO pabi = instanceId == null ? null : instances.get( instanceId );
      if (pabi == null)
      {
         throw new RemoteException( "No instance " + instanceId );
      }
      return pabi;
   }
}
