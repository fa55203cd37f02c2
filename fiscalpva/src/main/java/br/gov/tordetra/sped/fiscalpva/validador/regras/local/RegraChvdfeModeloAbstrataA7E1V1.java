/*
 * Checks the document key while accepting four models: a filled key with COD_MOD outside "55",
 * "57", "65" and "67" yields one inconsistency on the key field. Subclasses supply the key field
 * name, and parse copies both values into fields that validarRegistro then tests.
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

public abstract class RegraChvdfeModeloAbstrataA7E1V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

   private String chvdfe;
   private String modelo;

   public abstract String getCampoChvdfe();

   public List<Inconsistencia> validarRegistro(Registro registro) {
      List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

      parse(registro);
      if (Campo.verificaVazio(modelo)) {
         return inconsistencias;
      }
      // The nested parentheses do not change the logic, since all five conditions are joined by
      // AND. Example: COD_MOD "65" with a key passes here but fails the two-model variants.
      if ((!(Campo.verificaVazio(chvdfe))) && (!(modelo.equals("55"))) && (!(modelo.equals("57"))) && (!(modelo.equals("67")) && (!modelo.equals("65")))) {
         inconsistencias.add(this.getInconsistencia(registro));
      }
      return inconsistencias;
   }

   /**
    * Both fields must exist in the record's layout, since getValor is called directly on what
    * getCampo returns.
    */
   private void parse(Registro registro) {
      chvdfe = registro.getCampo(this.getCampoChvdfe()).getValor();
      modelo = registro.getCampo("COD_MOD").getValor();

   }

   public Inconsistencia getInconsistencia(Registro registro) {
      String idMsg = MensagensValidador.MSG_CHVDFE_MODELO.name();
      Campo campo = registro.getCampo(this.getCampoChvdfe());
      return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
   }

   public String[] getOutrosCamposMsg() {
      return null;
   }
}
