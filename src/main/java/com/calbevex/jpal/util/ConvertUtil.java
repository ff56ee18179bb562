package com.calbevex.jpal.util;

public class ConvertUtil {

   /**
    * Turns each backslash into '/', so a path reads the same on every system; null stays null.
    */
   public static String fileEscape(String path) {
      if(path==null)
         return null;

      return path.replace('\\', '/');
   }//fileEscape
}
