// Stand-in for the GDP process engine (the bank's BPM server) that the GDP facade web services
// front: it keeps the process instances in memory.
package coop.bancocredicoop.gdp.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Process instances of every GDP process (opag, pibi, rdoc, sapb, nomi), by process and id. A new
 * instance waits for activation; activating it moves it on, refusing the activation cancels it.
 */
public class GdpInstances {

   public static final short PENDIENTE_ACTIVACION = 1;

   public static final short ACTIVADA = 2;

   public static final short CANCELADA = 9;

   /** One instance of a process. */
   public static class Instance {

      public final Long id;

      public final Long idBanca;

      public final Object solicitud;

      public volatile short estado = PENDIENTE_ACTIVACION;

      Instance( Long id, Long idBanca, Object solicitud )
      {
         this.id = id;
         this.idBanca = idBanca;
         this.solicitud = solicitud;
      }
   }

   private static final AtomicLong ids = new AtomicLong( System.currentTimeMillis() % 100000L * 1000L );

   private static final Map<String, Map<Long, Instance>> processes = new ConcurrentHashMap<String, Map<Long, Instance>>();

   private static Map<Long, Instance> of( String process )
   {
      Map<Long, Instance> instances = processes.get( process );
      if (instances == null)
      {
         synchronized (processes)
         {
            instances = processes.get( process );
            if (instances == null)
            {
               instances = new ConcurrentHashMap<Long, Instance>();
               processes.put( process, instances );
            }
         }
      }
      return instances;
   }

   /** Starts an instance of the process for the request of banking operation idBanca. */
   public static Instance crear( String process, Long idBanca, Object solicitud )
   {
      Instance instance = new Instance( Long.valueOf( ids.incrementAndGet() ), idBanca, solicitud );
      of( process ).put( instance.id, instance );
      return instance;
   }

   public static Instance get( String process, Long id )
   {
      return id == null ? null : of( process ).get( id );
   }

   /**
    * Activates a pending instance (activar TRUE) or cancels it (FALSE). Returns an error text, or
    * null when done.
    */
   public static String activar( String process, Long id, Boolean activar )
   {
      Instance instance = get( process, id );
      if (instance == null)
      {
         return "No existe la instancia " + id;
      }
      synchronized (instance)
      {
         if (instance.estado != PENDIENTE_ACTIVACION)
         {
            return "La instancia " + id + " no esta pendiente de activacion";
         }
         instance.estado = Boolean.FALSE.equals( activar ) ? CANCELADA : ACTIVADA;
      }
      return null;
   }

   /** The instances, oldest first, that satisfy the filter. */
   public static List<Instance> find( String process, Filter filter )
   {
      List<Instance> found = new ArrayList<Instance>();
      for (Instance instance : of( process ).values())
      {
         if (filter.accept( instance ))
         {
            found.add( instance );
         }
      }
      Collections.sort( found, new Comparator<Instance>()
      {
         public int compare( Instance a, Instance b )
         {
            return a.id.compareTo( b.id );
         }
      } );
      return found;
   }

   /**
    * The monitor's query: instances matching the example id and banking operation id (null
    * matches all), in id order (reversed when ascending is FALSE), from row first, at most max
    * rows (0: all).
    */
   public static List<Instance> list( String process, final Long id, final Long idBanca, Boolean ascending, int first,
         int max )
   {
      List<Instance> found = find( process, new Filter()
      {
         public boolean accept( Instance instance )
         {
            return ( id == null || id.equals( instance.id ) ) && ( idBanca == null || idBanca.equals( instance.idBanca ) );
         }
      } );
      if (Boolean.FALSE.equals( ascending ))
      {
         Collections.reverse( found );
      }
      int from = Math.min( Math.max( first, 0 ), found.size() );
      int to = max > 0 ? Math.min( from + max, found.size() ) : found.size();
      return new ArrayList<Instance>( found.subList( from, to ) );
   }

   public interface Filter {

      boolean accept( Instance instance );
   }
}
