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
 * Implementa a regra que só aceita justificativas com comprimento maior ou
 * igual a 20 caracteres.
 */
public class RegraJustificativaMinima implements IValidadorCampoConteudo {

	/**
	 * Short text yields an error; blank text is accepted and left to other rules.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String valorString = campo.getValor();

		boolean valida = valida(valorString);

		if (valida) {
			return new Sucesso();
		} else {
			return FabricaInconsistencia
					.getSingleton()
					.getErro(MensagensValidador.MSG_K910_JUSTIFICATIVA.name(),
							registro, campo, null);
		}

	}

	/**
	 * Verifica se o valor string passado é vazio ou tem 20 caracteres ou mais.
	 */
	public boolean valida(String campo) {

		// A blank justification passes here, so this rule never makes the field mandatory.
		if (Campo.verificaVazio(campo)) {
			return true;
		}

		// Counts UTF-16 chars with spaces included: 19 chars fail, exactly 20 pass.
		if (campo.length() < 20) { // apenas justificativas com pelo menos 20
									// caracteres são aceitas
			return false;
		}

		return true;

	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
