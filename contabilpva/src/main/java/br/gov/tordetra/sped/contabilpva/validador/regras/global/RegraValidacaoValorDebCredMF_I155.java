/*
 * Binds the moeda funcional debit/credit rule to register I155. It uses the I155 rule query and
 * runs only when the metadata passes UtilRegistro.isI155ComCamposDeMoedaFuncional.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraValidacaoValorDebCredMF_I155 extends RegraValidacaoValorDebCredMFAbstrata {

	@Override
	public String getRegra() {
		return EnumQueries.REGRA_VALIDACAO_VALOR_DEB_CRED_I155.toString();
	}

	@Override
	protected boolean isRegistroValido(MetadadosRegistro metadadosRegistro) {
		return UtilRegistro.isI155ComCamposDeMoedaFuncional(metadadosRegistro);
	}
	
}
