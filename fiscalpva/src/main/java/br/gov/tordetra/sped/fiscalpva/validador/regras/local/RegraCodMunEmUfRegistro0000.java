/*
 * Checks that the first two characters of a record's MUN field equal the code the UFCodigoSigla
 * table gives for the UF of the session's Registro0000, and adds one inconsistency on MUN when
 * they differ. parse takes UF from the inherited sessao and MUN from the current record, so
 * Registro0000 must be in the session before this rule runs.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraCodMunEmUfRegistro0000 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

   private String campoCorrespondente = "MUN";
   private String uf;
   private String codMun;

   public List<Inconsistencia> validarRegistro(Registro registro) {
      List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
      parse(registro);
      // Example: if the table's code for the session UF is "35", MUN "3550308" passes and
      // "3304557" gives one inconsistency.
      if ((!Campo.verificaVazio(uf)) && (!Campo.verificaVazio(codMun))) {
         try {
            IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItemPelaSigla(uf);
            // An unknown sigla gives no code to compare, so the record passes.
            if (itemCodigoSigla == null) {
               return inconsistencias;
            }
            if (!codMun.substring(0, 2).equalsIgnoreCase(itemCodigoSigla.getCodigo())) {
               inconsistencias.add(this.getInconsistencia(registro));
            }
         } catch (ExcecaoLeituraTabelaExterna e) {
            e.printStackTrace();
         }
         return inconsistencias;
      } else {
         return inconsistencias;
      }
   }

   public Inconsistencia getInconsistencia(Registro registro) {
      String idMsg = MensagensValidador.MSG_COD_MUN_EM_UF_REGISTRO_0000.name();
      Campo campo = registro.getCampo(campoCorrespondente);

      return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
   }

   private void parse(Registro registro) {
      // Without a session or a Registro0000, uf stays as the previous call left it; on the first
      // call it is null.
      if (sessao != null) {
         Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
         if (reg0000 != null) {
            uf = reg0000.getCampo("UF").getValor();
         }
      }
      codMun = registro.getCampo("MUN").getValor();

   }

   public String[] getOutrosCamposMsg() {
      return null;
   }
}
