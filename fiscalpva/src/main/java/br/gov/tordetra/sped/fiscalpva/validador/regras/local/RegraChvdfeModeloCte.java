/*
 * Applies the two-model document-key check to the CHV_CTE field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraChvdfeModeloCte extends RegraChvdfeModeloAbstrata {

   @Override
   public String getCampoChvdfe() {
      return "CHV_CTE";
   }
}
