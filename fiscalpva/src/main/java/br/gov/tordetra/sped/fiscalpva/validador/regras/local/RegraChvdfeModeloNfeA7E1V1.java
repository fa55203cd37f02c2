/*
 * Applies the four-model A7E1V1 document-key check to the CHV_NFE field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraChvdfeModeloNfeA7E1V1 extends RegraChvdfeModeloAbstrataA7E1V1 {

   @Override
   public String getCampoChvdfe() {
      return "CHV_NFE";
   }
}
