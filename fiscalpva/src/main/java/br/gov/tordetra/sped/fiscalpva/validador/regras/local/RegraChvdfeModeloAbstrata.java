/*
 * Flags a record whose document-key field is filled while its COD_MOD is anything other than "55"
 * or "57". Subclasses name the key field through getCampoChvdfe. validarRegistro calls parse to
 * load both values into fields, then getInconsistencia builds the error on the key field.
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

public abstract class RegraChvdfeModeloAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

   /**
    * Hold the values parse read from the record being checked. They are overwritten on every call,
    * so two validations must not run on one instance at the same time.
    */
   private String chvdfe;
   private String modelo;

   public abstract String getCampoChvdfe();

   public List<Inconsistencia> validarRegistro(Registro registro) {
      List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
      parse(registro);
      if (Campo.verificaVazio(modelo)) {
         return inconsistencias;
      }
      // Example: COD_MOD "01" with a filled key gives one inconsistency, while "55" or an empty
      // key gives none.
      if ((!(Campo.verificaVazio(chvdfe))) && (!(modelo.equals("55"))) && (!(modelo.equals("57")))) {
         inconsistencias.add(this.getInconsistencia(registro));
      }
      return inconsistencias;
   }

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
