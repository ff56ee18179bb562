package com.calbevex.jpal.util;

import java.util.Collection;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRVerifier;
import net.sf.jasperreports.engine.design.JasperDesign;

public class JDVerifier {

   /**
    * Returns the broken rules of the design; an empty collection when it passes.
    */
   public static Collection verifyDesign(JasperDesign design) throws JRException {
      return JRVerifier.verifyDesign(design);
   }//verifyDesign
}
