/*
 * Checks COD_OR against a fixed list chosen by the record id: one list for E116 and another for
 * E250. Records with any other id produce no inconsistency. On a miss, validarRegistro first
 * stores a readable list of expected values in valoresEsperados, then calls getInconsistencia,
 * which passes that text to the factory as the message argument.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraCodOrE116E250 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

   private String campoCodOr = "COD_OR";
   private String codOr;
   /**
    * Set just before each error is built inside validarRegistro, so the text matches the list that
    * failed. A direct call to getInconsistencia reuses the last stored text, or null.
    */
   private String valoresEsperados;

   public Inconsistencia getInconsistencia(Registro registro) {
      String idMsg = MensagensValidador.MSG_COD_OR_DO_REGISTRO.name();
      Campo campo = registro.getCampo(campoCodOr);
      return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valoresEsperados);

   }

   public List<Inconsistencia> validarRegistro(Registro registro) {
      List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
      codOr = registro.getCampo(campoCodOr).getValor();
      if (registro.getMetadadosRegistro().getId().equalsIgnoreCase("E116")) {
         // matches compares the whole value, so "0000" or " 000" fails.
         if (!codOr.matches("000|003|004|005|006|090")) {
            valoresEsperados = "000 ou 003 ou 004 ou 005 ou 006 ou 090";
            inconsistencias.add(getInconsistencia(registro));
         }
      } else if (registro.getMetadadosRegistro().getId().equalsIgnoreCase("E250")) {
         if (!codOr.matches("001|002|006|999")) {
            valoresEsperados = "001 ou 002 ou 006 ou 999";
            inconsistencias.add(getInconsistencia(registro));
         }
      }
      return inconsistencias;
   }

   public String[] getOutrosCamposMsg() {
      return null;
   }
}
