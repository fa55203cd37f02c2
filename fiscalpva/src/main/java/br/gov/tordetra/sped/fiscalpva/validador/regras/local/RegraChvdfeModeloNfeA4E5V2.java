/*
 * Applies the A4E5V2 two-model document-key check to the CHV_NFE field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraChvdfeModeloNfeA4E5V2 extends RegraChvdfeModeloAbstrataA4E5V2 {

   @Override
   public String getCampoChvdfe() {
      return "CHV_NFE";
   }
}
