package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.botao;

import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;

/**
 * Botão gerar registro analítico de um documento
 */
public class JButtonGerarRegistroAnaliticoDeUmDocumento extends JButtonVepAbstrato {

	/**
	 * Always shown.
	 */
	@Override
	public boolean exibir() {
		return true;
	}

}
