/*
 * Reuses the parent's mandatory-field check, reporting MSG_CAMPO_OBRIGATORIO and answering true
 * for every record and field metadata pair.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura.RegraCampoObrigatorioImportacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraCampoObrigatorio extends RegraCampoObrigatorioImportacao {

	@Override
	protected String getMensagem() {
		// The message key replaces the parent's, so failures raised by inherited logic use
		// MSG_CAMPO_OBRIGATORIO.
		return MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
	}

	@Override
	public boolean isObrigatorioImportacao(MetadadosRegistro metadadosRegistro,
			MetadadosCampo metadadosCampo) {
		// Both metadata arguments are ignored, and the answer is true whatever is passed.
		return true;
	}
	
}
