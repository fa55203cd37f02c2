/*
 * Reports a required-field error on INT_ATRASO when INTIMACAO is "S" and INT_ATRASO is empty. The
 * subclasses with "NaoPreencher" in their names replace this check with its converse.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraPrazoIntimacaoObrigatorio extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String intAtraso = registro.getCampo("INT_ATRASO").getValor();
		String intimacao = registro.getCampo("INTIMACAO").getValor();
		// Example: INTIMACAO "S" with an empty INT_ATRASO adds one error. INTIMACAO "N" or null
		// adds none, because the comparison starts from the literal "S".
		if (Campo.verificaVazio(intAtraso) && "S".equals(intimacao)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PRAZO_INTIMACAO_OBRIGATORIO.name(), registro, registro.getCampo("INT_ATRASO"), null));
		}
		return inconsistencias;
	}

}
