/*
 * Flags the validated field when it is empty while IND_PROC_CART in the same record holds "S", and
 * accepts every other combination. The result depends only on the field and its own record, so no
 * session or earlier state affects it.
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

public class RegraPreencherIndProcCart implements IValidadorCampoConteudo {

  @Override
  public Resultado validar(Campo campo, Registro registro) {

    String valorCampo = campo.getValor();
    String indProcCart = registro.getCampo("IND_PROC_CART").getValor();

    // Only an exact uppercase "S" triggers the error; any other value of IND_PROC_CART, including
    // lowercase "s", lets an empty field pass.
    if (Campo.verificaVazio(valorCampo) && indProcCart.equals("S")) {
      return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHER_IND_PROC_CART.name(),
          registro, campo, null);
    }

    return new Sucesso();

  }

  public void parametrizar(Map<String, Object> parametros) {

  }

}
