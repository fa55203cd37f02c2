/*
 * Decides whether the taxpayer data import button is shown by delegating to the editing controller
 * from the control factory, which receives the metadata of the record type currently displayed in
 * the inherited panel.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.importarcontribuinte.botao;

import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;

public class JButtonImportarDadosContribuinte extends JButtonVepAbstrato{

	/*
	 * (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato#exibir()
	 * @return se o botão deve ser exibido para o registro exibido, conforme IControleEditarEscrituracao
	 */
	public boolean exibir() {
		IControleEditarEscrituracao controleEditarEscrituracao = 
			(IControleEditarEscrituracao)FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
		return controleEditarEscrituracao.isExibirBotaoImportacaoContribuinteParaORegistro(this.painelExibirRegistro.getMetadadosRegistroExibido());
	}
}
