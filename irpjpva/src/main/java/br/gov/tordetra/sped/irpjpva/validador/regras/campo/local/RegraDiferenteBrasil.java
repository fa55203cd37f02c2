/*
 * Rejects the code "BR" in the field and passes a blank or any other value. The class implements
 * the field-content validator interface directly, without a base class, so it also supplies its
 * own parametrizar.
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

public class RegraDiferenteBrasil implements IValidadorCampoConteudo {

  public Resultado validar(Campo campo, Registro registro) {
    if (Campo.verificaVazio(campo.getValor())) {      
      return new Sucesso();
    }
    // The comparison is exact: "br" or "BR " are not caught by this test.
    if ("BR".equals(campo.getValor())) {
      return FabricaInconsistencia.getSingleton().getErro(
          MensagensValidador.MSG_DIFERENTE_BRASIL.name(), registro, campo, null);
    }
    return new Sucesso();
  }

  /**
   * No parameters are used, and the empty body only satisfies the interface.
   */
  public void parametrizar(Map<String, Object> parametros) {
  }

}
