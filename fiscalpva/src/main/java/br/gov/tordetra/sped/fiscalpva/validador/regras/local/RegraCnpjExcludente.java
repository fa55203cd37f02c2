/*
 * Reports one inconsistency, placed on the CNPJ field, when a record has both its CPF and CNPJ
 * fields filled. One of them alone, or neither, passes. validarRegistro calls parse to load both
 * values and then tests them.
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

public class RegraCnpjExcludente extends ValidadorAbstrato implements IValidadorAoLerRegistro {

   private String cpf;
   private String cnpj;
   /**
    * These are public and read on every parse, so callers may point the rule at differently named
    * fields before validating.
    */
   public String campoCpf = "CPF";
   public String campoCnpj = "CNPJ";


   public List<Inconsistencia> validarRegistro(Registro registro) {
      List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

      parse(registro);
      // Example: CPF empty and CNPJ filled gives an empty list, while both filled gives one entry.
      if ((!(Campo.verificaVazio(cnpj))) && (!(Campo.verificaVazio(cpf)))) {
         inconsistencias.add(this.getInconsistencia(registro));
      }
      return inconsistencias;
   }

   public Inconsistencia getInconsistencia(Registro registro) {
      String idMsg = MensagensValidador.MSG_CNPJ_EXCLUDENTE.name();
      Campo campo = registro.getCampo(campoCnpj);
      return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

   }

   private void parse(Registro registro) {
      cpf = registro.getCampo(campoCpf).getValor();
      cnpj = registro.getCampo(campoCnpj).getValor();
   }

   public String[] getOutrosCamposMsg() {
      return null;
   }
}
