/*
 * A button for including a record; exibir returns true unconditionally.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.botao;

import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;

/**
 * Botão incluir registro
 */
public class JButtonIncluirRegistro extends JButtonVepAbstrato {

	@Override
	public boolean exibir() {
		return true;
	}

}
