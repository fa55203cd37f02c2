/*
 * Controls the editing of one open bookkeeping in layout version 1 and is registered as a
 * singleton service. editarEscrituracao opens an edit session on the bookkeeping's own database,
 * fills the session from its 0000 record, builds the record tree and hands it to
 * ArvoreEdicaoEscrituracao. As the tree's navigation listener, the controller then receives each
 * navigated record's panel in painelDoRegistroNavegado and shows it in the main window. The three
 * fields are state shared by all methods, and fecharEdicao clears them. carregarModo switches the
 * tree between edit and view. mudarEstadoDaEscrituracaoParaEdicao moves a bookkeeping back to the
 * editing state and persists it, closing and reopening it when its state has a file.
 */
package br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.arvore.ArvoreEdicaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.fachada.FachadaVepModuloEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvoreDefinidaNoDescritor;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Edição da escrituração no leiaute 1: uma só instância, que guarda a escrituração aberta, a sua
 * edição (persistência, fábrica de objetos, sessão) e o painel do registro navegado, mostrado na
 * área de painéis da janela principal.
 */
@VersaoServico(interfaceServico = IControleEditarEscrituracao.class, versao = 1, singleton = true)
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 1, versaoFinal = 1)
public class ControleEditarEscrituracao implements IControleEditarEscrituracao, INavegacaoArvoreListener {

	/**
	 * Null before editarEscrituracao and after fecharEdicao; the getters return null in those
	 * periods.
	 */
	protected EdicaoEscrituracao edicaoEscrituracao;

	protected Escrituracao escrituracaoEmEdicao;

	/**
	 * Reset to null at each editarEscrituracao, so no panel from a previously edited bookkeeping
	 * remains recorded as open.
	 */
	protected PainelEditarDadosComCabecalho painelRegistroAberto;

	/**
	 * Abre a edição sobre o banco da escrituração e monta a árvore de registros definida no
	 * descritor, que fica em ArvoreEdicaoEscrituracao; a sessão recebe a escrituração e os dados que
	 * os gravadores de sessão do 0000 tiram dele.
	 */
	@Override
	public void editarEscrituracao(Escrituracao escrituracao, TratadorExcecaoFronteira tratadorExcecao, boolean modoEdicao) {
		this.escrituracaoEmEdicao = escrituracao;
		this.painelRegistroAberto = null;
		// Opens the session with the descriptor version recorded at validation, through
		// getDescritor, on the database named by getNomeBD.
		this.edicaoEscrituracao = FachadaVepModuloEdicao.abrirEscrituracaoParaEdicao(null, tratadorExcecao, escrituracao.getDescritor(),
				escrituracao.getNomeBD(), PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(escrituracao),
				null, null);
		// Stored with Escrituracao.class as its key, so session code can look up the open
		// bookkeeping by class.
		edicaoEscrituracao.getSessao().putObjetoNaSessao(Escrituracao.class, escrituracao);
		MetadadosRegistro metadados0000 = escrituracao.getDescritor().getMetadadosRegistro("0000");
		// Only the first 0000 record is read; when the database has none, no session recorder
		// runs, but the tree is still built.
		Registro registro0000 = edicaoEscrituracao.getPersistencia().getRegistroDAO().selecionarPrimeiroRegistro(metadados0000, null);
		if (registro0000 != null) {
			// Each recorder declared on the 0000 metadata is created by this edit's object factory
			// and writes data from that record into the session.
			for (MetadadosGravadorSessao gravador : metadados0000.getMetadadosGravadorSessao()) {
				((IGravadorSessao) edicaoEscrituracao.getFabricaObjetos().getInstancia(gravador)).gravarDadosNaSessao(registro0000);
			}
		}
		// gerarArvore returns a list, and only its first element, taken as a DOM Document, is
		// used.
		Document domArvore = (Document) FabricaArvoreDefinidaNoDescritor
				.gerarArvore(escrituracao.getDescritor(), edicaoEscrituracao.getFabricaObjetos()).get(0);
		// Passing this makes the controller the tree's listener, which is how
		// painelDoRegistroNavegado receives panels.
		ArvoreEdicao arvore = edicaoEscrituracao.getArvoreEdicao(domArvore, this, modoEdicao);
		arvore.setBorder(BorderFactory.createEtchedBorder());
		// Publishes the tree through the ArvoreEdicaoEscrituracao singleton, where carregarModo
		// later reads it back.
		ArvoreEdicaoEscrituracao.getSingleton().setArvore(arvore);
	}

	@Override
	public void fecharEdicao() {
		// The null check lets fecharEdicao run before any edit was opened, or twice in a row.
		if (edicaoEscrituracao != null) {
			edicaoEscrituracao.fechar();
		}
		edicaoEscrituracao = null;
		escrituracaoEmEdicao = null;
		painelRegistroAberto = null;
	}

	@Override
	public EdicaoEscrituracao getEdicaoEscrituracao() {
		return edicaoEscrituracao;
	}

	@Override
	public Escrituracao getEscrituracaoEmEdicao() {
		return escrituracaoEmEdicao;
	}

	@Override
	public PainelEditarDadosComCabecalho getPainelRegistroAberto() {
		return painelRegistroAberto;
	}

	@Override
	public void painelDoRegistroNavegado(PainelEditarDadosComCabecalho painel) {
		painelRegistroAberto = painel;
		// The panel is recorded before the platform swaps the displayed panel; both panel getters
		// return this same field.
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painel);
	}

	@Override
	public PainelEditarDadosComCabecalho getPainelDoRegistroNavegado() {
		return painelRegistroAberto;
	}

	@Override
	public void carregarModoEdicao() {
		carregarModo(true);
	}

	@Override
	public void carregarModoVisualizacao() {
		carregarModo(false);
	}

	/** Troca o modo da árvore e reabre, no novo modo, o registro que estava selecionado. */
	protected void carregarModo(boolean modoEdicao) {
		// Brings the bookkeeping tab, index 1 in TabbedPane, to the front first.
		TabbedPane.getSingleton().selecionarTabbedPaneEscrituracao();
		ArvoreEdicao arvore = ArvoreEdicaoEscrituracao.getSingleton().getArvore();
		// The selected node is captured before the mode changes so the same record can be reopened
		// in the new mode; with nothing selected, only the mode changes.
		NodoRegistro noSelecionado = arvore.isSelectionEmpty() ? null : (NodoRegistro) arvore.getSelectionPath().getLastPathComponent();
		arvore.setModoEdicao(modoEdicao);
		if (noSelecionado != null) {
			arvore.abrirArvoreNoRegistro(noSelecionado.getDadosRegistro(), true);
		}
	}

	/**
	 * Uma escrituração com arquivo (importada, gerada, assinada, transmitida, só para visualização)
	 * só passa a em edição se o usuário confirma; então ela é fechada, gravada no novo estado (sem os
	 * hashes do arquivo, validada pela versão vigente do descritor) e reaberta.
	 */
	@Override
	public boolean mudarEstadoDaEscrituracaoParaEdicao() {
		// A bookkeeping already in editing needs no confirmation or persistence, and the tree mode
		// is left untouched.
		if (escrituracaoEmEdicao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO) {
			return true;
		}
		boolean comArquivo = ControleEscrituracao.getSingleton().isEstadoComArquivo(escrituracaoEmEdicao.getEstado());
		// Asks only when the state has a file; any answer other than yes, such as closing the
		// dialog, leaves everything unchanged and returns false.
		if (comArquivo && ExibirMensagem.obterUnicaInstancia()
				.solicitarConfirmacao(MensagensSistema.MSG_ALTERAR_ESCRITURACAO_GERADA.getMensagem()) != JOptionPane.YES_OPTION) {
			return false;
		}
		// The same object is updated and reopened, so the steps after the close don't read
		// escrituracaoEmEdicao.
		Escrituracao escrituracao = escrituracaoEmEdicao;
		IControleAbrirEscrituracao controleAbrirEscrituracao = FabricaControle.getSingleton()
				.getServico(IControleAbrirEscrituracao.class);
		if (comArquivo) {
			controleAbrirEscrituracao.fecharEscrituracao();
		}
		UtilEscrituracao.alterarEstadoDoObjetoEscrituracaoParaEdicao(escrituracao);
		// Resets the validation version to the descriptor's current one, so the reopened edit gets
		// the current descriptor through getDescritor.
		escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(escrituracao.getEnumXmlDescritorEscrituracao().getVersaoVigente());
		try {
			// Updates the master-database row. On a database failure the program's database-access
			// exception is thrown, and a bookkeeping with a file is left closed because reopening
			// is skipped.
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
		} catch (ExcecaoBanco e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
		if (comArquivo) {
			// Reopening loads it in the new state; a bookkeeping without a file was never closed
			// and stays open.
			controleAbrirEscrituracao.abrirEscrituracao(escrituracao);
		}
		// Both paths end in edit mode, with the previously selected record reopened.
		carregarModoEdicao();
		return true;
	}
}
