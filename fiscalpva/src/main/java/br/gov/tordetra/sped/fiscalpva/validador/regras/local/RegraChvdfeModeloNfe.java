/*
 * Applies the two-model document-key check to the CHV_NFE field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraChvdfeModeloNfe extends RegraChvdfeModeloAbstrata {

   @Override
   public String getCampoChvdfe() {
      return "CHV_NFE";
   }
}
