/*
 * Keeps the parent's query loop and tolerance but uses a different stored query, and puts two sums
 * instead of one into the warning.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraReceitaIsencao10002V1 extends RegraReceitaIsencao {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_RECEITA_ISENCAO_10002_V1.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_RECEITA_ISENCAO.name();
		Campo campo = registro.getCampo("REC_LIQ_INCENTIVO");
		List<String> parametros = new ArrayList<String>();
		// String.replace swaps every dot for a comma, so 1234.56 is shown as 1234,56. SOMATORIOA
		// and then SOMATORIOB fill the message parameters in that order.
		parametros.add(registro.getCampo("SOMATORIOA").getValor().replace(".", ","));
		parametros.add(registro.getCampo("SOMATORIOB").getValor().replace(".", ","));
		
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		// Keeps the parent's rule name REGRA_RECEITA_ISENCAO, so builder entries from both classes
		// carry the same label.
		builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_RECEITA_ISENCAO").build(sessao, controleOcorrencia);
		
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null, parametros);
	}
	
}
