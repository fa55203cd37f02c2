/*
 * A button for including a new item whose exibir always returns true.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.botao;

import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;

/**
 * Botão incluir novo item
 */
public class JButtonIncluirNovoItem extends JButtonVepAbstrato {

	@Override
	public boolean exibir() {
		
		return true;
	}

}
