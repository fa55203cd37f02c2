/*
 * Dispatches the main menu's Swing commands. actionPerformed compares the event's action command
 * against fixed strings and calls the matching method on that action class's singleton, such as
 * criarEscrituracao or sair. A command that matches none of the strings does nothing. Exceptions
 * thrown by a dispatched action are caught and handed to TratadorExcecaoFronteira, so they do not
 * propagate out of the event handler.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoAbrirAjuda;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoAlteracoesVersao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoAtualizarTabela;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoConfigurarAplicacao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoCriarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoExcluirDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoExcluirEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoImportarDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoImportarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoRecuperarRecibo;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoRestaurarCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoSair;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoSobre;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoVisualizarReciboEscrituracaoAvulso;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoVisualizarTermo;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class Acoes extends AbstractAction{

	/**
	 * AbstractAction is serializable, so a fixed version id is declared.
	 */
	private static final long serialVersionUID = 1L;
	
	public void actionPerformed(ActionEvent e) {
		try {
			// Only commands equal, case-sensitively, to one of the literals below trigger
			// anything; the literals are distinct, so the order of the comparisons does not
			// matter.
			String acao = e.getActionCommand();
		
			if (acao.equals("criarEscrituracao")){
				// Each branch fetches the action's singleton on demand, so this class holds no
				// action objects.
				AcaoCriarEscrituracao.getSingleton().criarEscrituracao();
				
			}else if (acao.equals("importarEscrituracao")){
				AcaoImportarEscrituracao.getSingleton().importarEscrituracao();
			
				
			}else if (acao.equals("excluirEscrituracao")) {
				AcaoExcluirEscrituracao.getSingleton().excluirEscrituracao();
			
			}else if(acao.equals("restaurarCopiaSeguranca")){
				AcaoRestaurarCopiaSegurancaEscrituracao.getSingleton().restaurarCopiaDeSeguranca();			
					
			}else if (acao.equals("visualizarRecibo")){
				AcaoVisualizarReciboEscrituracaoAvulso.getSingleton().visualizarRecibo();
			
			}else if (acao.equals("recuperarRecibo")){
				AcaoRecuperarRecibo.getSingleton().recuperarRecibo();
			
			}else if (acao.equals("visualizarTermo")) {
				AcaoVisualizarTermo.getSingleton().visualizarTermo();
				
			}else if (acao.equals("importarDadoAgregado")) {
				AcaoImportarDadoAgregado.getSingleton().importarDadoAgregado();
				
			}else if (acao.equals("excluirDadoAgregado")) {
				AcaoExcluirDadoAgregado.getSingleton().excluirDadoAgregado();
			
			}else if (acao.equals("sair")){
				AcaoSair.getSingleton().sair();
				
			}else if (acao.equals("atualizarTabelas")){
				// Unlike the other actions, the table update takes an argument, and this menu path
				// always passes true.
				AcaoAtualizarTabela.getSingleton().atualizarTabela(true);
				
			}else if (acao.equals("configurarAplicacao")){
				AcaoConfigurarAplicacao.getSingleton().configurarAplicacao();
				
			}else if (acao.equals("abrirAjuda")){
				AcaoAbrirAjuda.getSingleton().abrirAjuda();
			
			}else if (acao.equals("alteracoesVersao")){
				AcaoAlteracoesVersao.getSingleton().alteracoesVersao();
			
			}else if (acao.equals("sobre")){
				// The about action is started through the generic executarAcao rather than a
				// method named after the command.
				AcaoSobre.getSingleton().executarAcao();
			}
			
		} catch (Exception ex) {
			// Catching Exception here covers every branch above, including failures thrown while
			// fetching a singleton, and leaves reporting to TratadorExcecaoFronteira.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(ex);
		}
	}
}
