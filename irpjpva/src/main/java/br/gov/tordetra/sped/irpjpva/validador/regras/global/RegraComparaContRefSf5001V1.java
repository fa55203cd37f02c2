/*
 * Uses its own query, REGRA_COMPARA_CONT_REF_SF_5001_V1, through the gqtQuery hook. It keeps the
 * field, message and rule name used by its parents, so only the set of matched rows differs.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraComparaContRefSf5001V1 extends RegraComparaContRefSf3001V1 {

	@Override
	protected Inconsistencia gerarInconsistencia(Registro registro) {
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		Campo campo = registro.getCampo("VAL_CTA_REF_FIN");
		String idMsg = MensagensValidador.MSG_COMPARA_CONT_REF_SF.name();
		
		builder.addCampo(campo)
		.addMensagemRegra(idMsg, null)
		.addNomeRegra("REGRA_COMPARA_CONT_REF_SF")
		.build(sessao, controleOcorrencia);
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
	
	/**
	 * The inherited validarRegistro calls this method, so overriding it is enough to run the
	 * different query with the same "reg_"-prefixed parameters.
	 */
	@Override
	protected String gqtQuery() {
		return EnumQueries.REGRA_COMPARA_CONT_REF_SF_5001_V1.toString();
	}
}
