/*
 * Runs the same check as the variant without a suffix: a record with a filled document key must
 * carry COD_MOD "55" or "57", or else one inconsistency is reported on the key field.
 * validarRegistro runs parse first so the fields hold this record's values, and an empty COD_MOD
 * ends the check with an empty list.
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

public abstract class RegraChvdfeModeloAbstrataA4E5V2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

   private String chvdfe;
   private String modelo;

   public abstract String getCampoChvdfe();

   public List<Inconsistencia> validarRegistro(Registro registro) {
      List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

      parse(registro);
      // With no model there is nothing to compare, so the record passes even if it has a key.
      if (Campo.verificaVazio(modelo)) {
         return inconsistencias;
      }
      if ((!(Campo.verificaVazio(chvdfe))) && (!(modelo.equals("55"))) && (!(modelo.equals("57")))) {
         inconsistencias.add(this.getInconsistencia(registro));
      }
      return inconsistencias;
   }

   private void parse(Registro registro) {
      chvdfe = registro.getCampo(this.getCampoChvdfe()).getValor();
      modelo = registro.getCampo("COD_MOD").getValor();

   }

   /**
    * Points the error at the key field named by the subclass, with no extra message argument.
    */
   public Inconsistencia getInconsistencia(Registro registro) {
      String idMsg = MensagensValidador.MSG_CHVDFE_MODELO.name();
      Campo campo = registro.getCampo(this.getCampoChvdfe());
      return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
   }

   public String[] getOutrosCamposMsg() {
      return null;
   }
}
