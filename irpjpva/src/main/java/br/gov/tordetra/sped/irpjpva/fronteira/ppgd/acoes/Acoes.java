/*
 * Dispatches the main-menu commands to their action singletons, using the event's action command
 * string to pick one. Most commands make a single call on a `getSingleton()` instance. The
 * `"editor"` command opens a persistence for the escrituração selected in the tree and starts an
 * `Editor` with the factory and session of the open escrituração editor. Any command not listed
 * falls through to exiting the application. Checked exceptions are logged and handed to the
 * front-end exception handler; runtime exceptions pass through unchanged.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.ppgd.acoes;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoAbrirAjuda;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoAtualizarTabela;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoConfigurarAplicacao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoExcluirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoGerarCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoImportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoImprimirPastasEFichasEscrituracoes;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoRecuperarRecibo;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoRestaurarCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoSair;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoSobre;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoVisualizarReciboEscrituracaoAvulso;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.pdc.Editor;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JToggleButton;

public class Acoes extends AbstractAction {
	
	private static final long serialVersionUID = -7110494585059063318L;
	
	@Override
	public void actionPerformed (ActionEvent e) {
		try {
			// A null action command makes the string switch throw a NullPointerException, which is
			// rethrown by the first catch rather than handled.
			String acao = e.getActionCommand();
			switch (acao) {
			case "gerarCopiaSeguranca":
				AcaoGerarCopiaSegurancaEscrituracao.getSingleton().gerarCopiaDeSeguranca();
				break;
			case "restaurarCopiaSeguranca":
				AcaoRestaurarCopiaSegurancaEscrituracao.getSingleton().restaurarCopiaDeSeguranca();
				break;
			case "criarEscrituracao":
				AcaoCriarEscrituracao.getSingleton().criarEscrituracao();
				break;
			case "importarEscrituracao":
				AcaoImportarEscrituracao.getSingleton().importarEscrituracao();
				break;
			case "excluirEscrituracao":
				AcaoExcluirEscrituracao.getSingleton().excluirEscrituracao();
				break;
			case "recuperarRecibo":
				AcaoRecuperarRecibo.getSingleton().recuperarRecibo();
				break;
			case "visualizarRecibo":
				AcaoVisualizarReciboEscrituracaoAvulso.getSingleton().visualizarRecibo();
				break;
			case "imprimirPastasEFichas":
				AcaoImprimirPastasEFichasEscrituracoes.getSingleton().imprimirPastasEFichasEscrituracoes();
				break;
			case "abrirAjuda":
				AcaoAbrirAjuda.getSingleton().abrirAjuda();
				break;
			case "cliqueBotaoIrpj":
				((JToggleButton)e.getSource()).setSelected(true);
				break;
			case "editor":
				// Needs an imported escrituração selected in the tree; with none, a warning is
				// shown and the switch ends without opening anything.
				Escrituracao  escrituracao = ControleFronteira.getSingleton().getArvoreEscrituracao().getEntidadeArquivoImportadoSelecionado();
				if(escrituracao == null) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_SELECIONE_UMA_ESCRITURACAO_NA_ARVORE.getMensagem());
					break;  // Sai do Switch
				}
				ConfiguracaoConexaoPersistencia configPersistencia = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
				// Opens the persistence for this escrituração's database and descriptor, loading
				// the formula queries from the given classpath resource, with the connection
				// settings built for it.
				IPersistencia persistenciaEscrituracao = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
						.abrirPersistencia(escrituracao.getNomeBD(),
								escrituracao.getDescritor(),
								"/queries/queriesFormulas.xml",
								configPersistencia);
				// Assumes an escrituração editor is already open; the edit facade supplies the
				// object factory and session that the formula editor shares with it.
				EdicaoEscrituracao edicaoEscrituracao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getControleEditarEscrituracao().getEdicaoEscrituracao();
				FabricaObjetosVep fabricaObjetos = edicaoEscrituracao.getFabricaObjetos();
				SessaoVep sessao = edicaoEscrituracao.getSessao();
				// The new Editor is not kept in a variable here.
				new Editor(persistenciaEscrituracao,escrituracao,sessao,fabricaObjetos);

				break;									

			case "configurarAplicacao":
				AcaoConfigurarAplicacao.getSingleton().configurarAplicacao();
				break;
			case "sobre":
				AcaoSobre.getSingleton().executarAcao();
				break;
			case "atualizarTabelas":
				AcaoAtualizarTabela.getSingleton().atualizarTabela(true);
				break;
			// Every command not matched above, including misspelled ones, exits the application.
			default:
				AcaoSair.getSingleton().sair();
				break;
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			LoggerSistema.getLogger().log(Level.INFO, "Erro ao executar ação.", ex);
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(ex);
		}
	}

}
