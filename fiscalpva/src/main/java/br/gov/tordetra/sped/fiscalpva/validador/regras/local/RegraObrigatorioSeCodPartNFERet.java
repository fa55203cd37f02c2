/*
 * Field-level check that makes the validated field mandatory whenever the record's
 * COD_PART_NFE_RET is filled. validar calls parse to store that value in a field, then returns the
 * generic mandatory-field error anchored on the validated field, or Sucesso otherwise.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatorioSeCodPartNFERet extends ValidadorAbstrato implements IValidadorCampoConteudo {

   /**
    * Set by parse on each validar call, so it reflects only the current record.
    */
   private String valorCodPartNFERET;

   @Override
   public Resultado validar(Campo campo, Registro registro) {

       parse(registro);

       // An empty COD_PART_NFE_RET leaves the field optional, whatever its value.
       if (!Campo.verificaVazio(valorCodPartNFERET)) {
           if (Campo.verificaVazio(campo.getValor())) {
               String idMsg = MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
               String valor = "não vazio";
               return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
           }
       }

       return new Sucesso();
   }

   private void parse(Registro registro) {
       this.valorCodPartNFERET = registro.getCampo("COD_PART_NFE_RET").getValor();
   }

   @Override
   public void parametrizar(Map<String, Object> parametros) {

   }
}
