/*
 * Builds a fixed table of named paper sizes converted to whole points at 72 per inch, which can be
 * looked up by name or listed in insertion order.
 */
package com.calbevex.jpal.util;

import java.util.LinkedHashMap;
import java.util.Set;

public class Pages {

   /**
    * Empty marker objects; addData compares a Scale by reference to choose the conversion.
    */
   private static final Scale MM = new Scale();
   private static final Scale IN = new Scale();

   // page name -> {width, height} in points (1/72 inch)
   private static LinkedHashMap mp = new LinkedHashMap();

   static {
      // 210 mm becomes round(595.28)=595 points, and 297 mm becomes 842.
      addData("A4", MM, 210, 297);
      addData("Letter", IN, 8.5, 11);
      addData("Invoice", IN, 5.5, 8.5);
      addData("A3", MM, 297, 420);
      addData("A5", MM, 148, 210);
      addData("B4", MM, 250, 353);
      addData("B5", MM, 176, 250);
   }// static

   /**
    * Returns the stored array itself, so a caller that writes into it changes the table; returns
    * null for a null or unknown name.
    */
   public static int[] get(String pageName) {
      if(pageName==null)
         return null;

      Object result = mp.get(pageName);

      if(result==null)
         return null;
      else
         return (int[]) result;
   }//get

   /**
    * Names come back in insertion order: A4, Letter, Invoice, A3, A5, B4, B5.
    */
   public static String[] getPageNames() {
      Set s = mp.keySet();
      String[] names = new String[s.size()];
      return (String[]) s.toArray(names);
   }//getPageNames

   private static void addData(String pageName, Scale scale, double w, double h) {
      if(scale==MM) {
         int width = (int) Math.round(w/25.4*72);
         int height = (int) Math.round(h/25.4*72);

         mp.put(pageName, new int[]{width, height});
      } else if(scale==IN) {
         // Letter's 8.5 by 11 inches gives 612 by 792 points.
         int width = (int) Math.round(w*72);
         int height = (int) Math.round(h*72);

         mp.put(pageName, new int[]{width, height});
      }//if
   }//addData

   private static class Scale {
   }
}
