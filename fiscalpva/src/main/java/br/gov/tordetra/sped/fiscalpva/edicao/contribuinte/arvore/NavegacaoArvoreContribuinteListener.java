/*
 * Reacts to navigation in the taxpayer edit tree by keeping the chosen panel, recording it in the
 * edit controller as the open panel and asking the PPGD platform to display it.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.contribuinte.arvore;

import br.gov.tordetra.sped.fiscalpva.edicao.contribuinte.controle.IControleEditarContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class NavegacaoArvoreContribuinteListener implements
    INavegacaoArvoreListener {

	protected PainelEditarDadosComCabecalho	painelDoRegistroNavegado;

	@Override
	public void painelDoRegistroNavegado(
	    PainelEditarDadosComCabecalho painel ) {

		painelDoRegistroNavegado = painel;

		IControleEditarContribuinte controle = ( IControleEditarContribuinte ) FabricaControle.getSingleton( ).getServico( IControleEditarContribuinte.class );
		
		controle.setPainelRegistroAberto( painel );

		PlataformaPPGD.getPlataforma( ).mudaPainelExibido( painel );
	}

	/**
	 * Returns the panel from the latest navigation, or null before any navigation has happened.
	 */
	public PainelEditarDadosComCabecalho getPainelDoRegistroNavegado( ) {
		return painelDoRegistroNavegado;
	}
}
