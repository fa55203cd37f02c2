/*
 * Swing action that imports a cash book file into the escrituração held in the session and is
 * bound to a window-wide keyboard shortcut. actionPerformed asks the user for a file, builds a
 * progress dialog on the platform main window, gets the import controller from FabricaControle,
 * and passes it the path, the session entity, the interaction singleton, the dialog and the
 * configured error and warning limits. If the displayed panel is tabular, it then clicks that
 * panel's reload button so the imported records appear. Any exception goes to the inherited
 * exception handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoImportarLivroCaixa;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.livrocaixa.importar.IControleImportarLivroCaixa;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionBotaoImportarLivroCaixa extends ActionAbstrata {

	/**
	 * Builds a new shortcut configuration on each call, tied to this action and active whenever
	 * its window has focus, with the key stroke ALT plus S and the action name IMPORTAR_ARQUIVO.
	 */
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {

		ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);
		configTeclaAtalho.setCondicao(JComponent.WHEN_IN_FOCUSED_WINDOW);
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(
		    KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK));
		configTeclaAtalho.setNomeAcao("IMPORTAR_ARQUIVO");
		configTeclaAtalho.setDicaTeclaAtalho("ALT+L");

		return configTeclaAtalho;
	}

	public void actionPerformed(ActionEvent arg0) {

		try {

			String caminhoArquivoEscrituracaoSelecionado = SelecionarArquivo
			    .abrirTelaDeSelecaoDeArquivo(RotulosFronteira.IMPORTAR_LIVRO_CAIXA
			        .getTitulo());

			// A null path means no file was chosen, so nothing is imported or refreshed.
			if (caminhoArquivoEscrituracaoSelecionado == null) {
				return;
			}

			JFrame janelaPrincipal = PlataformaPPGD.getPlataforma()
			    .getJanelaPrincipal();

			DialogProgresso mostrarProgresso = new DialogProgresso(
			    janelaPrincipal, "Importando o livro caixa");

			IControleImportarLivroCaixa controle = (IControleImportarLivroCaixa) FabricaControle
			    .getSingleton().getServico(IControleImportarLivroCaixa.class);

			int maximoErros = ConfiguracoesAplicacao.getSingleton()
			    .getNumeroMaximoDeErros();

			int maximoAdvertencias = ConfiguracoesAplicacao
			    .getSingleton().getNumeroMaximoDeAdvertencias();

			Escrituracao escrituracao = (Escrituracao) sessao
			    .getObjetoNaSessao(Escrituracao.class);

			controle.importarLivroCaixa(caminhoArquivoEscrituracaoSelecionado,
			    escrituracao, InteracaoImportarLivroCaixa.getSingleton(),
			    mostrarProgresso, maximoErros, maximoAdvertencias);

			// Other panel types are left as they are, and the reload click happens only after the
			// import call returns.
			if (painelExibirRegistro instanceof PainelExibirRegistrosTabular) {
				((PainelExibirRegistrosTabular) painelExibirRegistro)
				    .getPainelPesquisarPorCampo().getBotaoRecarregar()
				    .doClick();
			}
		} catch (Exception e) {
			tratadorExcecao.tratarExcecao(e);
		}

	}

}
