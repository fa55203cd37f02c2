/*
 * Reuses the parent's search loop unchanged and swaps in a different query id, message id and
 * target field. Each row returned by REGRA_VALIDA_TOTAL_COD_AGLUTINACAO_J215_7001 becomes an error
 * on VL_CTA_FIN instead of VL_CTA.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Variante da validação do total por código de aglutinação do J215 sobre o campo VL_CTA_FIN.
 */
public class RegraValidaTotalCodAglutinacaoJ2157001 extends RegraValidaTotalCodAglutinacaoJ215 {

	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.contabilpva.validador.regras.global.RegraValidaTotalCodAglutinacaoJ215#getQuery()
	 */
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_TOTAL_COD_AGLUTINACAO_J215_7001.toString();
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.contabilpva.validador.regras.global.RegraValidaTotalCodAglutinacaoJ215#getMsg()
	 */
	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALIDA_TOTAL_COD_AGLUTINACAO_J215_7001_V1.name();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("VL_CTA_FIN");
		// Same shape as the parent's error: the value of the row's first column is the extra
		// argument, and getMsg resolves to this class's message id.
		return FabricaInconsistencia.getSingleton().getErro(getMsg(), registro, campo, registro.getCampo(0).getValor());
	}

}
