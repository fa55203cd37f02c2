/*
 * Opens and closes a contribuinte in the main window. Opening sets up the tabbed pane, starts
 * editing through the IControleEditarContribuinte service from FabricaControle, puts that edit's
 * tree into the contributors scroll pane and updates the status bar. Closing resets the pane and
 * the status bar, then ends the edit. Each method fetches the service afresh, so closing and
 * reading see the opened edit only if the factory hands back the same instance. ExcecaoBanco goes
 * to the front-end handler and is not propagated.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.contribuinte.abrir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.edicao.contribuinte.arvore.ArvoreEdicaoContribuinte;
import br.gov.tordetra.sped.fiscalpva.edicao.contribuinte.controle.IControleEditarContribuinte;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.statusbar.StatusBar;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;

/**
 * The annotations register this class as version 1 of the IControleAbrirContribuinte service with
 * singleton=true, used by module MODULO_GERAL_PVA from version 1 to 1.
 */
@VersaoModuloQueUtilizaServico(idModulo="MODULO_GERAL_PVA",versaoInicial=1,versaoFinal=1)
@VersaoServico(interfaceServico=IControleAbrirContribuinte.class,versao=1,singleton=true)
public class ControleAbrirContribuinte implements IControleAbrirContribuinte
{	
	public void abrirContribuinte(Contribuinte contribuinte)
	{
		try 
		{
			// The tabs are reconfigured before editing starts, so if editarContribuinte throws
			// ExcecaoBanco the tabs stay changed while the tree and the status bar are left as
			// they were.
			TabbedPane.getSingleton().configurarTabbedPaneContribuinteAberto();
			IControleEditarContribuinte controleEditarContribuinte = (IControleEditarContribuinte)FabricaControle.getSingleton().getServico(IControleEditarContribuinte.class);
			controleEditarContribuinte.editarContribuinte(contribuinte, TratadorExcecaoFronteira.getSingleton());
			// The tree is built from the edit that editarContribuinte just started, so this step
			// must come after that call.
			TabbedPane.getSingleton().getScrollArvoreContribuintes().getViewport().
					add(ArvoreEdicaoContribuinte.getSingleton().
							abrirArvoreEdicaoDoContribuinte(controleEditarContribuinte.getEdicaoContribuinte(),contribuinte));
			StatusBar.getSingleton().setTextoStatusBarContribuinte(contribuinte);
			
		}
		catch (ExcecaoBanco e)
		{
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
	public void fecharContribuinte()
	{
		try 
		{
			// The UI is reset before the edit is closed, so a failure in fecharEdicao leaves the
			// tabs and the status bar already reset.
			TabbedPane.getSingleton().fecharTabbedPane();
			StatusBar.getSingleton().setTextoPadraoDaStatusBar();
			IControleEditarContribuinte controleEditarContribuinte = (IControleEditarContribuinte)FabricaControle.getSingleton().getServico(IControleEditarContribuinte.class);
			controleEditarContribuinte.fecharEdicao();
		}
		catch (ExcecaoBanco e)
		{
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
	public EdicaoEscrituracao getEdicaoContribuinteAberto() 
	{
		// The service is looked up on each call, and the result is whatever edit it holds at that
		// moment.
		return 
			((IControleEditarContribuinte)FabricaControle.getSingleton().getServico(IControleEditarContribuinte.class)).getEdicaoContribuinte();
	}
}
