/*
 * Button whose exibir() always returns true, so it is always shown.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.botao;

import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;

public class JButtonLancamentos extends JButtonVepAbstrato 
{
	@Override
	public boolean exibir()
	{
		return true;
	}
}
