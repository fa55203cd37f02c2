/*
 * Requires the field's date to be on or after DT_INI of the same record, using the comparison
 * inherited from RegraDataMaiorIgual.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraDataFinEmpMaior extends RegraDataMaiorIgual {

	@Override
	protected String getNomeOutroCampoEnvolvido() {
		return "DT_INI";
	}

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_DATA_FIN_EMP_MAIOR.name();
	}

}
