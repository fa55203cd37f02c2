/*
 * Reports a required-field error on INT_ATRASO when INTIMACAO is "S" and INT_ATRASO is empty.
 * Before that, it walks every field in the record's metadata, skipping REG, and tracks whether all
 * values are empty. The error itself depends only on INT_ATRASO and INTIMACAO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraPrazoIntimacaoObrigatorioV2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		List<MetadadosCampo> metadadosCampos = registro.getMetadadosRegistro().getMetadadosCampos();
		boolean isTodosVazios = true;
		for (MetadadosCampo mtCampoIterando : metadadosCampos) {
			Campo campoIterado = registro.getCampo(mtCampoIterando.getId());
			if (campoIterado.getID().matches("REG")) {
				continue;
			}
			
			isTodosVazios = isTodosVazios && Campo.verificaVazio(campoIterado.getValor());
		}
			
		String intAtraso = registro.getCampo("INT_ATRASO").getValor();
		String intimacao = registro.getCampo("INTIMACAO").getValor();
		// Example: INTIMACAO "S" with INT_ATRASO empty adds one error, and INT_ATRASO "30" adds
		// none. Any INTIMACAO other than exactly "S", including null, never raises it.
		if (Campo.verificaVazio(intAtraso) && "S".equals(intimacao)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PRAZO_INTIMACAO_OBRIGATORIO.name(), registro, registro.getCampo("INT_ATRASO"), null));
		}
		
		return inconsistencias;
	}

}
