/*
 * Reports an error on INT_ATRASO when it is filled while INTIMACAO is anything other than "S".
 * This is the converse of the inherited required-field rule, whose validarRegistro this class
 * replaces.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraPrazoIntimacaoNaoPreencher extends RegraPrazoIntimacaoObrigatorio {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String intAtraso = registro.getCampo("INT_ATRASO").getValor();
		String intimacao = registro.getCampo("INTIMACAO").getValor();
		// Example: INT_ATRASO "10" with INTIMACAO "N" adds one error. With INTIMACAO "S" it adds
		// none.
		if (!Campo.verificaVazio(intAtraso) && isNaoPreencher(intimacao)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PRAZO_INTIMACAO_NAO_PREENCHER.name(), registro, registro.getCampo("INT_ATRASO"), null));
		}
		return inconsistencias;
	}

	/**
	 * Because the comparison is "S".equals(...), a null or empty INTIMACAO also counts as not to
	 * be filled.
	 */
	public static boolean isNaoPreencher(String intimacao) {
		return !"S".equals(intimacao);
	}

}
