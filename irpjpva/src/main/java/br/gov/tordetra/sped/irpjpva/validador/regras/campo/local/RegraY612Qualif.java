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
 * Regras para os campos QUALIF e QUALIF_PJ
 *
 */
public class RegraY612Qualif implements IValidadorCampoConteudo {

	/**
	 * Valida o conteúdo do próprio campo se ele é uma lista de qualificação
	 * conhecida do sistema (10 a 17)
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Unlike the Y665 rule, there is no empty check, so an empty QUALIF is reported as an
		// error.
		String qualif = campo.getValor();

		// String.matches needs the whole value to match, so only the exact two-digit codes 10 to
		// 17 pass; "010", " 10" or an empty value all fail. A null value throws here.
		if (!qualif.matches("10|11|12|13|14|15|16|17")) {
			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_Y612_QUALIF.name(), registro,
					campo, null);
		}

		return new Sucesso();
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
