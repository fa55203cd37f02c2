/*
 * Checks that a record's UF value is a key of the UF_SIGLA_NOME table obtained from
 * fabricaObjetos, and adds one inconsistency on COD_MUN when it is not. The check runs only when
 * both UF and COD_MUN are filled. Apart from that, COD_MUN is not compared with the table. parse
 * loads both fields before validarRegistro tests them.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFSiglaNome;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RegraCodMunEmUf extends ValidadorAbstrato implements IValidadorAoLerRegistro {

   /**
    * This is the field that receives the error; UF itself is not marked.
    */
   private String campoCorrespondente = "COD_MUN";
   private String uf;
   private String codMun;

   public List<Inconsistencia> validarRegistro(Registro registro) {
      List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
      parse(registro);
      if ((!Campo.verificaVazio(uf)) && (!Campo.verificaVazio(codMun))) {
         // The table is looked up by id for each filled record and then cast, so the object
         // registered under that id must be a UFSiglaNome.
         UFSiglaNome tabelaUfCodigoSigla = (UFSiglaNome) fabricaObjetos.getInstanciaPorId("UF_SIGLA_NOME");
         Set<String> listaUfs = tabelaUfCodigoSigla.obterChaves();
         // A table with no key set switches the rule off rather than rejecting every UF.
         if (listaUfs == null) {
            return inconsistencias;
         }
         if (!listaUfs.contains(uf)) {
            inconsistencias.add(this.getInconsistencia(registro));
         }
         return inconsistencias;
      } else {
         return inconsistencias;
      }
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
