package coop.bancocredicoop.services.interfaces.client;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Builds client proxies of the bank's remote services. Each proxy hands its calls to the
 * InvocationHandler of the given name: the class named by that key in the "proxy-handlers.properties"
 * resource of this package (created once, with its no-argument constructor). With cache set, the
 * same proxy is returned for the same interface and handler.
 */
public class ProxyFactory {

   private static final String HANDLERS_RESOURCE = "proxy-handlers.properties";

   /**
    * One handler per name, shared by every proxy and interface that names it. Calls through the
    * proxies are not synchronized, so a handler receives concurrent calls from all of them.
    */
   private static final Map<String, InvocationHandler> handlers = new HashMap<String, InvocationHandler>();

   /**
    * Keyed by interface name and handler name. For example, interface com.x.Foo with handler
    * "remote" gives "com.x.Foo@remote".
    */
   private static final Map<String, Object> proxies = new HashMap<String, Object>();

   /**
    * Synchronized on the class. Only this method calls getHandler, so the lock guards both static
    * maps.
    */
   public static synchronized Object createProxy( Class<?> serviceInterface, String handlerName, boolean cache )
   {
      String key = serviceInterface.getName() + "@" + handlerName;
      // Without cache, a new proxy is built on every call, but it still uses the cached handler.
      if (cache && proxies.containsKey( key ))
      {
         return proxies.get( key );
      }
      Object proxy = Proxy.newProxyInstance( serviceInterface.getClassLoader(), new Class<?>[] { serviceInterface },
            getHandler( handlerName ) );
      if (cache)
      {
         proxies.put( key, proxy );
      }
      return proxy;
   }

   private static InvocationHandler getHandler( String name )
   {
      InvocationHandler handler = handlers.get( name );
      if (handler != null)
      {
         return handler;
      }
      // The resource is read again for each name not created yet. A missing resource acts as an
      // empty file and ends in "No invocation handler named".
      Properties settings = new Properties();
      InputStream in = ProxyFactory.class.getResourceAsStream( HANDLERS_RESOURCE );
      try
      {
         if (in != null)
         {
            settings.load( in );
            in.close();
         }
      }
      catch (IOException e)
      {
         throw new IllegalStateException( "Cannot read " + HANDLERS_RESOURCE, e );
      }
      String className = settings.getProperty( name );
      if (className == null)
      {
         throw new IllegalStateException( "No invocation handler named " + name );
      }
      try
      {
         // The class name is trimmed, so trailing spaces in the file do no harm. The class is
         // loaded through this class's loader. A class that does not implement InvocationHandler
         // fails the cast, and the catch below wraps that failure.
         handler = (InvocationHandler)Class.forName( className.trim() ).newInstance();
      }
      catch (Exception e)
      {
         throw new IllegalStateException( "Cannot create invocation handler " + className, e );
      }
      // Stored only after it was created, so a name that failed is tried again on the next call.
      handlers.put( name, handler );
      return handler;
   }
}
