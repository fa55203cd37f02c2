/*
 * Rejects a filled field when the record's TIPO_TRANSACAO is present and is neither "03" nor "04".
 * An empty TIPO_TRANSACAO, or an empty field, passes. This mirrors RegraSimplificObrigatorio,
 * which requires the field for those two codes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraSimplificNaoPreencher extends RegraCampo {

  public Resultado validar(Campo campo, Registro registro) {

    String tipoTransacao = registro.getCampo("TIPO_TRANSACAO").getValor(); // Tipo de Transação
    String valorCampo = campo.getValor();

    // matches needs the whole value to equal one code, so "3" or "003" count as other codes and
    // forbid the field.
    if (Campo.verificaVazio(tipoTransacao)) {

      return new Sucesso();

    } else if ((!tipoTransacao.matches("03|04")) && (!Campo.verificaVazio(valorCampo))) {

      return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_SIMPLIFIC_NAO_PREENCHER.name(),
          registro, campo, null);

    } else {

      return new Sucesso();

    }
  }

}
