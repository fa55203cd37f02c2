/*
 * Receives the panel of each record the user navigates to in the tree. It remembers that panel,
 * registers it as the open panel in the edit-control service and has the PPGD platform display it.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.arvore;

import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Implementacao do Listener da Navegacao da Arvore
 */
public class NavegacaoArvoreEscrituracaoListener implements INavegacaoArvoreListener {
	
	/**
	 * Painel do ultimo registro selecionado
	 */
	protected PainelEditarDadosComCabecalho painelDoRegistroNavegado;

	/**
	 * Registering the panel lets other code fetch it through getPainelRegistroAberto, for example
	 * to refresh its model after a save that generates the analytic record.
	 */
	@Override
	public void painelDoRegistroNavegado( PainelEditarDadosComCabecalho painel ) {
		painelDoRegistroNavegado = painel;
		( ( IControleEditarEscrituracao ) FabricaControle.getSingleton().getServico( IControleEditarEscrituracao.class ) ).setPainelRegistroAberto( painel );
		PlataformaPPGD.getPlataforma().mudaPainelExibido( painel );
	}
	
	/**
	 * Obtem o painel do ultimo registro selecionado.
	 * 
	 * @return painel
	 */
	public PainelEditarDadosComCabecalho getPainelDoRegistroNavegado(){
		return painelDoRegistroNavegado;
	}
}
