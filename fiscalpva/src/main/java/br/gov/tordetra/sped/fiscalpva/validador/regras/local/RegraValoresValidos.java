/*
 * Keeps the structure of the import valid-values rule, with its own message id
 * MSG_VALORES_VALIDOS, and overrides the per-field check.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura.RegraValoresValidosImportacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraValoresValidos extends RegraValoresValidosImportacao {

	//Validação desabilitada: todo valor é aceito.
	@Override
	protected boolean validar(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		return true;
	}
	
	@Override
	protected String getMensagem() {
		// Supplies the enum name as the message id, not the enum itself.
		return MensagensValidador.MSG_VALORES_VALIDOS.name();
	}

}
