/*
 * Runs the parent's UF check but reports failures under the import-specific message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraBlocoComDadosApenasParaUfImportacao extends RegraBlocoComDadosApenasParaUF {

	@Override
	protected String getIdMsg() {
		return MensagensValidador.MSG_REGRA_BLOCO_COM_DADOS_APENAS_PARA_UF_IMPORTACAO.name();
	}

}
