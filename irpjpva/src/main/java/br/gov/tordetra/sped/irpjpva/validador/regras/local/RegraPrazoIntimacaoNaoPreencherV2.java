/*
 * Reports an error on INT_ATRASO when it is filled while INTIMACAO is anything other than "S". The
 * class extends the required-field rule and replaces its validarRegistro. It walks every field in
 * the record's metadata, skipping REG, and tracks whether all values are empty; the final decision
 * rests only on INT_ATRASO and INTIMACAO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraPrazoIntimacaoNaoPreencherV2 extends RegraPrazoIntimacaoObrigatorio {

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
		// Example: INT_ATRASO "5" with an empty INTIMACAO adds one error, since an empty value is
		// not "S".
		if (!Campo.verificaVazio(intAtraso) && isNaoPreencher(intimacao)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PRAZO_INTIMACAO_NAO_PREENCHER.name(), registro, registro.getCampo("INT_ATRASO"), null));
		}
		return inconsistencias;
	}

	/**
	 * A null INTIMACAO returns true, because the comparison starts from the literal "S".
	 */
	public static boolean isNaoPreencher(String intimacao) {
		return !"S".equals(intimacao);
	}

}
