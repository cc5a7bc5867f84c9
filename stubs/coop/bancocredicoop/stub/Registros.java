// Stand-in helper (no system of its own): reads the records that a stand-in of stubs/ loads at
// start from the data file beside it. One record a line, its fields separated by "|", the first
// field naming the kind of record; blank lines and lines starting with "#" are skipped.
package coop.bancocredicoop.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Registros {

   private Registros()
   {
   }

   /** The records of the data file of that name in the stand-in's package. */
   public static List<String[]> de( Class<?> standIn, String archivo )
   {
      InputStream in = standIn.getResourceAsStream( archivo );
      if (in == null)
      {
         throw new IllegalStateException( "Sin datos: " + standIn.getPackage().getName() + "/" + archivo );
      }
      List<String[]> registros = new ArrayList<String[]>();
      try (BufferedReader reader = new BufferedReader( new InputStreamReader( in, StandardCharsets.UTF_8 ) ))
      {
         for (String line; ( line = reader.readLine() ) != null;)
         {
            if (!line.trim().isEmpty() && !line.trim().startsWith( "#" ))
            {
               registros.add( line.split( "\\|", -1 ) );
            }
         }
      }
      catch (IOException e)
      {
         throw new UncheckedIOException( e );
      }
      return registros;
   }
}
