/*
 * Base for rules that require a field once a preceding flag field in the same record is "S".
 * Subclasses supply only the flag's field name through getCampoAnterior. The public validar maps
 * the private boolean check to success or to the MSG_PREENCHIMENTO_OBRIG_SUB_SEQ error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public abstract class RegraPreenchimentoObrigSubSeqAbstrata implements IValidadorCampoConteudo {

  /**
   * Name of the flag field, looked up in the same record on every call.
   */
  public abstract String getCampoAnterior();

  @Override
  public Resultado validar(Campo campo, Registro registro) {

    if (validar(campo.getValor(), registro)) {

      return new Sucesso();

    }

    return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_OBRIG_SUB_SEQ.name(), registro, campo, null);

  }

  private boolean validar(String campo, Registro registro) {

    // Fails only when the value is empty and the flag is exactly "S". A filled value
    // short-circuits before the flag field is even looked up.
    if (Campo.verificaVazio(campo) && registro.getCampo(this.getCampoAnterior()).getValor().equals("S")) {

      return false;

    }

    return true;

  }

  public void parametrizar(Map<String, Object> parametros) {
  }

}
