/*
 * Checks a record's UF against its COD_MUN the other way round. The first two characters of
 * COD_MUN are looked up in the UF_CODIGO_SIGLA table from fabricaObjetos, and the description
 * stored there must equal UF, ignoring case. A code missing from the table or a mismatched UF adds
 * one inconsistency on COD_MUN. An empty UF or COD_MUN skips the check.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraCodMunEmUfV2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

   private String campoCorrespondente = "COD_MUN";
   private String uf;
   private String codMun;

   public List<Inconsistencia> validarRegistro(Registro registro) {
      List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
      parse(registro);

      if ((!Campo.verificaVazio(uf)) && (!Campo.verificaVazio(codMun))) {
         UFCodigoSigla tabelaUfCodigoSigla = (UFCodigoSigla) fabricaObjetos.getInstanciaPorId("UF_CODIGO_SIGLA");

         // Example: COD_MUN "3550308" looks up "35". If that item's description is "SP", UF "sp"
         // passes and "RJ" fails.
         IItemDataSourceComValidade itemDataSourceComValidade = tabelaUfCodigoSigla.getItem(codMun.substring(0, 2));
         String ufTabela = itemDataSourceComValidade != null ? itemDataSourceComValidade.getDescricao() : null;

         // Unlike the sigla-based rules, a prefix that is absent from the table is reported, not
         // ignored.
         if (ufTabela == null || !uf.equalsIgnoreCase(ufTabela)) {
            inconsistencias.add(this.getInconsistencia(registro));
         }

         return inconsistencias;
      } 
      return inconsistencias;
   }

   public Inconsistencia getInconsistencia(Registro registro) {
      String idMsg = MensagensValidador.MSG_COD_MUN_EM_UF.name();
      Campo campo = registro.getCampo(campoCorrespondente);

      return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
   }

   private void parse(Registro registro) {
      uf = registro.getCampo("UF").getValor();
      codMun = registro.getCampo("COD_MUN").getValor();
   }

   public String[] getOutrosCamposMsg() {
      return null;
   }
}
