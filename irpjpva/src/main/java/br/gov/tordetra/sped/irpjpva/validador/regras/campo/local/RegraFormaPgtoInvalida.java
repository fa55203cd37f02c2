/*
 * Rejects a payment-form value that conflicts with the record's TIP_EXT: form "5" when TIP_EXT is
 * "R", or form "4" when TIP_EXT is "P". Blanks and every other pairing pass.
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

/**
 * Forma de pagamento inválida.
 * 
 * Se TIP_EXT = [R], o campo não pode ser [5].
 * Se TIP_EXT = [P], o campo não pode ser [4].
 */
public class RegraFormaPgtoInvalida implements IValidadorCampoConteudo {

	public Resultado validar(Campo campo, Registro registro) {

		String forma = campo.getValor();
		String tipExt = registro.getCampo("TIP_EXT").getValor();

		// Both values must be present for a comparison, and a blank on either side passes
		// unchecked.
		if ((!Campo.verificaVazio(tipExt) && !Campo.verificaVazio(forma))) {
			
			// Matches are exact strings. For example, R with 4 and P with 5 pass, while R with 5
			// and P with 4 fail.
			if ((tipExt.equals("R") && forma.equals("5")) || (tipExt.equals("P") && forma.equals("4"))) {
				return FabricaInconsistencia.getSingleton().getErro(
						MensagensValidador.MSG_PGTO_INVALIDA.name(), registro, campo, null);
			} else {
				return new Sucesso();
			}

		}

		return new Sucesso();

	}

  /**
   * No parameters are read, and the empty body only fulfils the interface.
   */
  public void parametrizar(Map<String, Object> parametros) {
  }

}
