/*
 * Runs the editing of one escrituração in the GUI. inicializarControle opens the editing facade
 * and fills its session from the first records of registers 0000, I030, I010 and, for descriptor
 * ids above 8000, C040. It then builds the navigation tree and wraps it in the data panel that
 * editarEscrituracao shows. The tree calls painelDoRegistroNavegado back to show the chosen record
 * on the right. Switching to edit mode may ask the user to confirm, then marks every signer
 * unsigned, persists the changes and reloads the tree in edit mode. Persistence exceptions are
 * rethrown as unchecked exceptions built by FabricaExcecao.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabil.pva.fronteira.arvores.arquivoimportado.ArvoreArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelDadosEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Assinante;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.AssinanteTermo;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilEscrituracao;
import br.gov.tordetra.sped.contabilpva.edicao.util.UtilEdicao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvoreDefinidaNoDescritor;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

import javax.swing.BorderFactory;

import org.w3c.dom.Document;

/**
 * Registered for module versions 1 through 9 as version 1 of the interface, and marked
 * non-singleton.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 1, versaoFinal = 9)
@VersaoServico(interfaceServico = IControleEditarEscrituracao.class, versao = 1, singleton = false)
public class ControleEditarEscrituracao implements IControleEditarEscrituracao, INavegacaoArvoreListener {

	/**
	 * Host editor where the data panel is displayed; it is also stored in the session under
	 * PainelEditorEscrituracao.
	 */
	protected PainelEditorArquivoImportado editorEscrituracao;
	protected EdicaoEscrituracao edicaoEscrituracao;
	/**
	 * The escrituração whose state, descriptor version and signers alteraEstado changes and
	 * persists.
	 */
	protected Escrituracao escrituracaoEmEdicao;
	protected ITratadorExcecao tratadorExcecao;
	/**
	 * Set by abrirArvoreEdicaoDaEscrituracao; carregarModoEdicao and the data panel rely on it.
	 */
	protected ArvoreEdicao arvore;
	protected PainelDadosEscrituracao painelDadosEscrituracao;
	/**
	 * Mode requested at initialisation; later switches through carregarModoEdicao do not update
	 * it.
	 */
	protected boolean modoEdicao;
	/**
	 * Last record panel shown, set by the tree callback or by setPainelRegistroAberto.
	 */
	protected PainelEditarDadosComCabecalho painelDoRegistroNavegado;

	public void inicializarControle(Escrituracao escrituracao, ITratadorExcecao tratadorExcecao, boolean modoEdicao,
			PainelEditorArquivoImportado editor) {
		try {
			this.tratadorExcecao = tratadorExcecao;
			this.escrituracaoEmEdicao = escrituracao;
			this.edicaoEscrituracao = UtilEdicao.abrirEdicao(escrituracao, tratadorExcecao);
			this.editorEscrituracao = editor;
			// Must follow the assignments above, because the session receives escrituracaoEmEdicao
			// and editorEscrituracao.
			configurarSessaoEdicaoEscrituracao(edicaoEscrituracao);
			this.modoEdicao = modoEdicao;
			abrirArvoreEdicaoDaEscrituracao(edicaoEscrituracao, escrituracaoEmEdicao, modoEdicao);
			// Built from the tree, so it must come after the tree is opened.
			this.painelDadosEscrituracao = new PainelDadosEscrituracao(this.arvore);
		}
		catch (ExcecaoRegistroCorrompido e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
		catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
		catch (ExcecaoBanco e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	/**
	 * Needs inicializarControle first, since it shows the panel built there.
	 */
	public void editarEscrituracao() {
		this.editorEscrituracao.exibirComponenteNoPainelPrincipal(painelDadosEscrituracao);
		this.editorEscrituracao.doLayout();
		// update with the component's own Graphics paints at once instead of waiting for a queued
		// repaint; the escrituração tree is refreshed the same way.
		this.editorEscrituracao.update(this.editorEscrituracao.getGraphics());
		ArvoreArquivoImportado arvore = ControleFronteira.getSingleton().getArvoreEscrituracao();
		arvore.doLayout();
		arvore.update(arvore.getGraphics());
	}

	public void configurarSessaoEdicaoEscrituracao(EdicaoEscrituracao edicaoEscrituracao)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		// obtem a persistencia e a fabrica de objetos
		IPersistencia persistencia = edicaoEscrituracao.getPersistencia();
		FabricaObjetosVep fabricaObjetos = edicaoEscrituracao.getFabricaObjetos();

		// Each register's session writers run only if a first record of that type exists.
		MetadadosRegistro metadadosRegistro = edicaoEscrituracao.getDescritor().getMetadadosRegistro("0000");
		invocarGravadoresSessaoDoRegistro(persistencia, fabricaObjetos, metadadosRegistro);

		metadadosRegistro = edicaoEscrituracao.getDescritor().getMetadadosRegistro("I030");
		invocarGravadoresSessaoDoRegistro(persistencia, fabricaObjetos, metadadosRegistro);

		// registro I010
		metadadosRegistro = edicaoEscrituracao.getDescritor().getMetadadosRegistro("I010");
		invocarGravadoresSessaoDoRegistro(persistencia, fabricaObjetos, metadadosRegistro);

		// registro C040
		if (Integer.parseInt(edicaoEscrituracao.getDescritor().getId()) > 8000) {
			metadadosRegistro = edicaoEscrituracao.getDescritor().getMetadadosRegistro("C040");
			invocarGravadoresSessaoDoRegistro(persistencia, fabricaObjetos, metadadosRegistro);
		}

		// Session entries are keyed by class, so these three objects can be found later by type.
		edicaoEscrituracao.getSessao().putObjetoNaSessao(EnumFormaEscrituracao.class,
				this.escrituracaoEmEdicao.getFormaEscrituracao());

		edicaoEscrituracao.getSessao().putObjetoNaSessao(PainelEditorEscrituracao.class, editorEscrituracao);

		edicaoEscrituracao.getSessao().putObjetoNaSessao(Escrituracao.class, escrituracaoEmEdicao);

	}

	/**
	 * Creates each configured session writer through the object factory and hands it the record,
	 * in metadata order.
	 */
	private void invocarGravadoresSessaoDoRegistro(IPersistencia persistencia, FabricaObjetosVep fabricaObjetos,
			MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		// Only the first record is read; passing no filter takes it from all records of the type.
		Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, null);
		if (registro != null) {
			List<MetadadosGravadorSessao> gravadoresSessao = metadadosRegistro.getMetadadosGravadorSessao();
			for (MetadadosGravadorSessao metadadosGravadorSessao : gravadoresSessao) {
				IGravadorSessao gravadorSessao = (IGravadorSessao) fabricaObjetos.getInstancia(metadadosGravadorSessao);
				gravadorSessao.gravarDadosNaSessao(registro);
			}
		}
	}

	/**
	 * Uses the first generated DOM document. It passes this controller as the navigation listener,
	 * stores the tree and returns it.
	 */
	public ArvoreEdicao abrirArvoreEdicaoDaEscrituracao(
			EdicaoEscrituracao edicaoEscrituracao, Escrituracao escrituracao,
			boolean modoEdicao) throws ExcecaoBanco {
		Document domArvore;
		try {
			domArvore = (Document) FabricaArvoreDefinidaNoDescritor.gerarArvore(escrituracao.getDescritor(), edicaoEscrituracao.getFabricaObjetos()).get(0);
			this.arvore = edicaoEscrituracao.getArvoreEdicao(domArvore, this, modoEdicao);
			this.arvore.setBorder(BorderFactory.createEtchedBorder());
			return this.arvore;
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	public EdicaoEscrituracao getEdicaoEscrituracao() {
		return edicaoEscrituracao;
	}

	/**
	 * Closes the facade opened in inicializarControle; access failures are rethrown unchecked.
	 */
	public void fecharEdicao() {
		try {
			this.edicaoEscrituracao.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	/**
	 * An escrituração already EM_EDICAO returns true with no prompt and no writes; any other state
	 * goes through alteraEstado.
	 */
	public boolean mudarEstadoDaEscrituracaoParaEdicao() {
		try {
			if (this.escrituracaoEmEdicao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO) {
				return true;
			} else {
				return this.alteraEstado();
			}
		} catch (ExcecaoBanco e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	/**
	 * Always runs alteraEstado, so the state, descriptor version and signers are reset even when
	 * already in edition.
	 */
	public boolean mudarEstadoDaEscrituracaoParaEdicaoForcado() {
		try {
			return this.alteraEstado();
		} catch (ExcecaoBanco e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	/**
	 * Asks for confirmation only when the state is validated or view-only; any answer other than 0
	 * returns false with nothing changed. Otherwise it persists the new state and descriptor
	 * version, resets signers and reloads the tree in edit mode, then returns true.
	 */
	private boolean alteraEstado() throws ExcecaoBanco {
		if (this.escrituracaoEmEdicao.getEstado().isArquivoValidado()
				|| this.escrituracaoEmEdicao.getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) {
			// solicita confirmação do usuário para alterar o estado da escrituração para edição
			String msg = MensagensSistema.MSG_ALTERAR_ESCRITURACAO_GERADA.getMensagem();
			int exibirDivergencia = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(msg);
			if (exibirDivergencia != 0) {
				return false;
			}
		}
		// altera o estado da escrituração para edição
		UtilEscrituracao.alterarEstadoDoObjetoEscrituracaoParaEdicao(this.escrituracaoEmEdicao);
		// atualiza a versão do descritor utilizada
		escrituracaoEmEdicao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(
				escrituracaoEmEdicao.getEnumXmlDescritorEscrituracao().getVersaoVigente());
		// persiste a escrituração.
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(this.escrituracaoEmEdicao);

		// altera o estado dos Assinantes, obtendo os assinantes registrados através do servico
		IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(
				IControleAssinarEscrituracao.class);
		// Each signer is marked unsigned and updated one at a time; a failing update stops the
		// loop with a system-error exception. A null list skips this step.
		List<IAssinante> assinantes = controleAssinarEscrituracao.getAssinantes(this.escrituracaoEmEdicao, false);
		if (assinantes != null){
			for (IAssinante assinante : assinantes) {
				assinante.setAssinouBooleano(false);
				InterfaceDAO<Assinante> dao = edicaoEscrituracao.getPersistencia().getDao(Assinante.class);
				try {
					dao.atualizar((Assinante) assinante);
				}
				catch (ExcecaoAcessoPersistencia e) {
					throw FabricaExcecao.getExcecaoErroSistema(e);
				}
			}
		}
		// altera o estado dos Assinantes do Termo, obtendo os assinantes registrados através do servico
		if (Integer.parseInt(escrituracaoEmEdicao.getDescritor().getId()) > 7000) {
			// Reached only for descriptor ids above 7000, e.g. 7500; term signers are reset the
			// same way, and each must be an AssinanteTermo for the cast.
			List<IAssinante> assinantesTermo = controleAssinarEscrituracao.getAssinantesTermo(this.escrituracaoEmEdicao);
			if (assinantesTermo != null) {
				for (IAssinante assinante : assinantesTermo) {
					assinante.setAssinouBooleano(false);
					InterfaceDAO<AssinanteTermo> dao = edicaoEscrituracao.getPersistencia().getDao(AssinanteTermo.class);
					try {
						dao.atualizar((AssinanteTermo) assinante);
					} catch (ExcecaoAcessoPersistencia e) {
						throw FabricaExcecao.getExcecaoErroSistema(e);
					}
				}
			}
		}

		// invoca o método para que seja carregado o modo edicao da árvore
		carregarModoEdicao(true);
		return true;
	}

	/**
	 * Switches the tree to view mode while keeping the open record; the persisted state is not
	 * changed.
	 */
	public void carregarModoVisualizacao() {
		carregarModoEdicao(false);
	}

	/**
	 * Stores the selected node before the mode change, then reopens the tree on that record so the
	 * same register stays open.
	 */
	protected void carregarModoEdicao(boolean modoEdicao) {
		NodoRegistro noSelecionado = null;
		// Guarda o node selecionado
		if (!this.arvore.isSelectionEmpty()) {
			// The last path component must be a NodoRegistro.
			noSelecionado = (NodoRegistro) this.arvore.getSelectionPath().getLastPathComponent();
		}

		this.arvore.setModoEdicao(modoEdicao);
		// Seleciona no node do registro atualmente aberto
		if (noSelecionado != null) {
			this.arvore.abrirArvoreNoRegistro(noSelecionado.getDadosRegistro(), true);
		}
	}

	/**
	 * Tree callback for navigation: shows the record panel on the right and remembers it.
	 */
	public void painelDoRegistroNavegado(PainelEditarDadosComCabecalho painel) {
		// The panel's titles start right of the tree tab laid over its top-left.
		painel.getPnlAjuda().alterarRecuoDosTitulos(45);
		this.painelDadosEscrituracao.exibirComponenteNoPainelDaDireita(painel);
		this.painelDoRegistroNavegado = painel;
	}

	public PainelEditarDadosComCabecalho getPainelDoRegistroNavegado() {
		return painelDoRegistroNavegado;
	}

	public ArvoreEdicao getArvoreEdicao() {
		return arvore;
	}

	/**
	 * Replaces the remembered panel without displaying it.
	 */
	public void setPainelRegistroAberto(PainelEditarDadosComCabecalho painel) {
		this.painelDoRegistroNavegado = painel;
	}

}
