/*
 * Overrides gerarInconsistencia with the same steps as its parent: write a 9100 record on
 * VAL_CTA_REF_FIN, then return a warning. The query and the row traversal are inherited unchanged.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraComparaContRefSf3001V1 extends RegraComparaContRefSf {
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
}
