package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.util.UtilEdicao;
import br.gov.tordetra.sped.irpjpva.fronteira.arvores.arquivoimportado.ArvoreArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelDadosEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.atualizardescritor.IControleAtualizarDescritor;
import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvoreDefinidaNoDescritor;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados.ConfiguracoesEdicaoRegrasExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Registered with singleton = false, so each caller gets its own controller holding its own tree,
 * panel and edited bookkeeping state.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleEditarEscrituracao.class, versao = 1, singleton = false)
public class ControleEditarEscrituracao implements IControleEditarEscrituracao,
		INavegacaoArvoreListener {

	// Referência para o editor de arquivo importado
	protected PainelEditorArquivoImportado editorEscrituracao;
	// Referência para a edição da escrituração
	protected EdicaoEscrituracao edicaoEscrituracao;
	// Referência à escrituração em edição
	protected Escrituracao escrituracaoEmEdicao;
	// Tratador para a edição da escrituração
	protected ITratadorExcecao tratadorExcecao;
	// Referência para a árvore de edição
	protected ArvoreEdicao arvore;
	// Painel de exibição dos dados da escrituração quando em edição
	protected PainelDadosEscrituracao painelDadosEscrituracao;
	// Modo da escrituração em edição
	protected boolean modoEdicao;
	// Referência para o painel que foi navegado
	protected PainelEditarDadosComCabecalho painelDoRegistroNavegado;

	/*
	 * (non-Javadoc)
	 * @see
	 * br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao
	 * #inicializarControle(br.gov.tordetra.sped.irpjpva.dominio.entidade.
	 * Escrituracao, br.gov.tordetra.vepxml.edicao.tratamentoexcecao.
	 * ITratadorExcecao, boolean,
	 * br.gov.tordetra.sped.irpjpva.fronteira.paineis
	 * .editorarquivoimportado.PainelEditorArquivoImportado)
	 */
	@Override
	public void inicializarControle(Escrituracao escrituracao,
			ITratadorExcecao tratadorExcecao, boolean modoEdicao,
			PainelEditorArquivoImportado editor) {
		try {
			this.tratadorExcecao = tratadorExcecao;
			escrituracaoEmEdicao = escrituracao;

			// Carrega toda a edição para a escrituração aberta.
			edicaoEscrituracao = UtilEdicao.abrirEdicao(escrituracao,
					tratadorExcecao);

			editorEscrituracao = editor;
			
			// Must run before the tree is built: it fills the session with the bookkeeping, the
			// 0000/0010/0020 record data and the editor, which the tree's objects may read.
			this.configurarSessaoEdicaoEscrituracao(edicaoEscrituracao);
			// Define o modo da escrituração
			this.modoEdicao = modoEdicao;

			// Assigns the field arvore as a side effect; the data panel below is built from it, so
			// this call must come first.
			this.abrirArvoreEdicaoDaEscrituracao(edicaoEscrituracao,
					escrituracaoEmEdicao, modoEdicao);

			painelDadosEscrituracao = new PainelDadosEscrituracao(arvore);

		} catch (ExcecaoRegistroCorrompido e) {
			// TODO: Será necessário tratar melhor o acesso ao banco
			throw FabricaExcecao.getExcecaoAcessoBanco(e);

		} catch (ExcecaoAcessoPersistencia e) {
			// TODO: Será necessário tratar melhor o acesso ao banco
			throw FabricaExcecao.getExcecaoAcessoBanco(e);

		} catch (ExcecaoBanco e) {
			// TODO: Será necessário tratar melhor o acesso ao banco
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}
	/*
	 * (non-Javadoc)
	 * @see
	 * br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao
	 * #editarEscrituracao(boolean)
	 */
	@Override
	public void editarEscrituracao(boolean clicouEdicao) {
		// Lógica do botão: que exibe os dados da escrituração e monta a árvore
		// para edição
		// Exibe os dados da escrituração
		editorEscrituracao
				.exibirComponenteNoPainelPrincipal(painelDadosEscrituracao);
		// Refaz o layout e redesenha o editor
		editorEscrituracao.doLayout();
		// Forces an immediate repaint instead of waiting for the event queue, so the new panel
		// shows before the slower descriptor check and reopen below.
		editorEscrituracao.update(editorEscrituracao.getGraphics());
		// Também é necessário refazer o layout e redesenhar a árvore
		ArvoreArquivoImportado arvore = ControleFronteira.getSingleton()
				.getArvoreEscrituracao();
		arvore.doLayout();
		arvore.update(arvore.getGraphics());

		// Seta a versão do descritor.
		FabricaControle.getSingleton().setarVersao(escrituracaoEmEdicao);

		// Verifica a necessidade de atualizar o descritor.
		IControleAtualizarDescritor controleAtualizarDescritor = (IControleAtualizarDescritor) FabricaControle
				.getSingleton().getServico(IControleAtualizarDescritor.class);

		// A click on edit always reopens; otherwise it reopens only when the descriptor needs
		// updating. Both editor and pendencies tabs are closed first so the reopen builds fresh
		// ones.
		if (clicouEdicao
				|| controleAtualizarDescritor
						.deveAtualizarDescritor(escrituracaoEmEdicao)) {
			// Fecha a aba de edição.
			ControleFronteira.getSingleton()
					.fecharEditorDeArquivoImportado(escrituracaoEmEdicao);

			ControleFronteira.getSingleton().fecharEditorDePendencias(
					escrituracaoEmEdicao);

			// Abre novamente a escrituração.
			IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle
					.getSingleton().getServico(IControleAbrirEscrituracao.class);
			try {
				controleAbrirEscrituracao
						.abrirEscrituracao(escrituracaoEmEdicao);
			} catch (ExcecaoLeituraTabelaExterna e) {
				// The checked read error is rethrown as a system error, so callers of this method
				// declare no checked exceptions.
				throw FabricaExcecao.getExcecaoErroSistema(e);
			}
		}

	}

	/**
	 * Uses the fields escrituracaoEmEdicao and editorEscrituracao, so both must already be set, as
	 * inicializarControle does before calling it.
	 */
	public void configurarSessaoEdicaoEscrituracao(
			EdicaoEscrituracao edicaoEscrituracao)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		IPersistencia persistencia = edicaoEscrituracao.getPersistencia();
		FabricaObjetosVep fabricaObjetos = edicaoEscrituracao
				.getFabricaObjetos();
		
		// Coloca a própria escrituração na sessão
		edicaoEscrituracao.getSessao().putObjetoNaSessao(
				Escrituracao.class,
				escrituracaoEmEdicao);

		// Inicializa a sessão para os dados do registro 0000
		MetadadosRegistro metadadosRegistro = edicaoEscrituracao.getDescritor()
				.getMetadadosRegistro("0000");
		invocarGravadoresSessaoDoRegistro(persistencia, fabricaObjetos,
				metadadosRegistro);

		// Inicializa a sessão para os dados do registro 0010
		metadadosRegistro = edicaoEscrituracao.getDescritor()
				.getMetadadosRegistro("0010");
		invocarGravadoresSessaoDoRegistro(persistencia, fabricaObjetos,
				metadadosRegistro);

		// Inicializa a sessão para os dados do registro 0020
		metadadosRegistro = edicaoEscrituracao.getDescritor()
				.getMetadadosRegistro("0020");
		invocarGravadoresSessaoDoRegistro(persistencia, fabricaObjetos,
				metadadosRegistro);

		// Coloca o editor da escrituração na sessão
		edicaoEscrituracao.getSessao().putObjetoNaSessao(
				PainelEditorEscrituracao.class, editorEscrituracao);

	}

	/**
	 * Only the first stored record of the given type feeds the session writers; if none exists, no
	 * writer runs and the session keeps no data for that record.
	 */
	public static void invocarGravadoresSessaoDoRegistro(
			IPersistencia persistencia, FabricaObjetosVep fabricaObjetos,
			MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
		Registro registro = persistencia.getRegistroDAO()
				.selecionarPrimeiroRegistro(metadadosRegistro, null);
		if (registro != null) {
			List<MetadadosGravadorSessao> gravadoresSessao = metadadosRegistro
					.getMetadadosGravadorSessao();
			// Each writer is built by the object factory from its metadata and given the same
			// record, in the order listed by the metadata.
			for (MetadadosGravadorSessao metadadosGravadorSessao : gravadoresSessao) {
				IGravadorSessao gravadorSessao = (IGravadorSessao) fabricaObjetos
						.getInstancia(metadadosGravadorSessao);

				gravadorSessao.gravarDadosNaSessao(registro);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao
	 * #abrirArvoreEdicaoDaEscrituracao(br.gov.tordetra.vepxml.edicao.fachada.
	 * EdicaoEscrituracao, br.gov.tordetra.sped.irpjpva.dominio.entidade.
	 * Escrituracao, boolean)
	 */
	@Override
	public ArvoreEdicao abrirArvoreEdicaoDaEscrituracao(
			EdicaoEscrituracao edicaoEscrituracao,
			Escrituracao escrituracao, boolean modoEdicao) throws ExcecaoBanco {
		try {
			Document domArvore = (Document) FabricaArvoreDefinidaNoDescritor
					.gerarArvore(escrituracao.getDescritor(),
							edicaoEscrituracao.getFabricaObjetos()).get(0);

			// Aplica filtro com base na regraexibicao (atributo qualquer).
			filtrar(domArvore);
			
			// Passes this controller as the navigation listener, so painelDoRegistroNavegado is
			// called back when the user moves through the tree.
			arvore = edicaoEscrituracao.getArvoreEdicao(domArvore, this,
					modoEdicao);
			arvore.setBorder(BorderFactory.createEtchedBorder());

			// Expande a árvore no primeiro registro (raiz da árvore).
			arvore.expandRow(0);

			return arvore;
		} catch (ExcecaoAcessoPersistencia e) {
			// TODO: Será necessário tratar melhor o acesso ao banco
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}
	
	/**
	 * Filtra os registros da árvore baseado no atributo qualquer regraexibicao
	 */
	private void filtrar(Document domArvore){
		// getElementsByTagName returns a live NodeList, so removing a node shrinks it; the index
		// is stepped back after each removal so the next node is not skipped. Descendants of a
		// removed node leave the list with it.
		ConfiguracoesEdicaoRegrasExibicaoArvore configRegras = edicaoEscrituracao.getDescritor()
				.getConfigurador().getConfiguracoesEdicao().getConfiguracoesRegrasExibicaoArvore();
		NodeList nodos = domArvore.getElementsByTagName("*");
		for (int i=0;i<nodos.getLength();i++) {
			Element no = (Element) nodos.item(i);
			String outros = no.getAttribute("outros");
			if (outros!=null && !outros.isEmpty()) { 
				String regra = getRegraExibicao(outros);
				if (!regra.isEmpty()) {
					boolean visivel = true;
					// A rule whose class is not an IExibicaoArvore leaves the node visible, since
					// visivel starts as true.
					Object instancia = edicaoEscrituracao.getFabricaObjetos().getInstancia(configRegras.getConfiguracaoEdicaoRegraExibicaoArvore(regra).getClasse());
					if (instancia instanceof IExibicaoArvore) {
						IExibicaoArvore regraVisibilidade = (IExibicaoArvore) instancia;						
						visivel = regraVisibilidade.isVisivelArvore();
					}
					if (!visivel) {
						no.getParentNode().removeChild(no);
						i--;
					}
				}
			}
		}		
	}
	
	/*
	 * Pega regra de exibição.
	 */
	private String getRegraExibicao(String outros) {
		// Splits on both '=' and ';', so "a=1;regraexibicao=X" gives [a, 1, regraexibicao, X] and
		// the token after the key, "X", is returned. A key that is the last token makes
		// params[i+1] go past the end and throw.
		String[] params = outros.split("=|;");
		for(int i=0;i<params.length;i++) {
			if (params[i].equals("regraexibicao")) {
				return params[i+1];
			}
		}
		// An empty result means no rule, and the caller keeps the node.
		return "";
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao
	 * #getEdicaoEscrituracao()
	 */
	@Override
	public EdicaoEscrituracao getEdicaoEscrituracao() {
		return edicaoEscrituracao;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao
	 * #fecharEdicao()
	 */
	@Override
	public void fecharEdicao() {
		try {
			edicaoEscrituracao.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao
	 * #mudarEstadoDaEscrituracaoParaEdicao()
	 */
	@Override
	public boolean mudarEstadoDaEscrituracaoParaEdicao() {
		try {

			// Already in edit mode: returns at once without asking, saving or clearing signatures.
			if (escrituracaoEmEdicao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO) {
				return true;
			}

			// Only validated or view-only bookkeeping asks for confirmation; any answer other than
			// OK cancels with no state change.
			if (escrituracaoEmEdicao.getEstado().isArquivoValidado()
					|| escrituracaoEmEdicao.getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) {
				// Primeiro pergunta ao usuário se é realmente necessário editar
				if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
						MensagensSistema.MSG_ALTERAR_ESCRITURACAO_GERADA
								.getMensagem()) != JOptionPane.OK_OPTION) {
					return false;
				}
			}

			// The descriptor version used for validation is reset to the current one, then saved,
			// so the state change and version stay together in the database.
			escrituracaoEmEdicao.alterarEstadoParaEdicao();
			escrituracaoEmEdicao
					.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(escrituracaoEmEdicao
							.getEnumXmlDescritorEscrituracao()
							.getVersaoVigente());

			// Salva o estado da escrituração em edição em banco.
			PersistenciaPVA
					.getSingleton()
					.getFabricaDaoMaster()
					.getDaoEscrituracao()
					.atualizar(escrituracaoEmEdicao);

			// Marca os assinantes da escrituração como não assinados.
			IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle
					.getSingleton().getServico(IControleAssinarEscrituracao.class);

			List<? extends IAssinante> assinantes = controleAssinarEscrituracao
					.getAssinantes(escrituracaoEmEdicao);
			// Editing invalidates signatures: every signer is marked unsigned and saved one by
			// one. A failure on one signer stops the loop, leaving earlier ones already saved.
			if (assinantes != null) {
				for (IAssinante assinante : assinantes) {
					assinante.setAssinouBooleano(false);
					InterfaceDAO<Assinante> dao = edicaoEscrituracao
							.getPersistencia().getDao(Assinante.class);
					try {
						dao.atualizar((Assinante) assinante);
					} catch (ExcecaoAcessoPersistencia e) {
						throw FabricaExcecao.getExcecaoErroSistema(e);
					}
				}
			}

			// The tree switches to edit mode only after the database update succeeds.
			carregarModoEdicao(true);

			return true;
		} catch (ExcecaoBanco e) {
			// TODO: Será necessário tratar melhor o acesso ao banco
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	/**
	 * Viewing is the same reload with edit mode off; no state is saved.
	 */
	@Override
	public void carregarModoVisualizacao() {
		carregarModoEdicao(false);
	}

	protected void carregarModoEdicao(boolean modoEdicao) {
		// Keeps the selected node so the tree can reopen at the same record after its mode
		// changes; with no selection nothing is reopened.
		NodoRegistro noSelecionado = null;
		if (!arvore.isSelectionEmpty()) {
			noSelecionado = (NodoRegistro) arvore.getSelectionPath()
					.getLastPathComponent();
		}

		arvore.setModoEdicao(modoEdicao);

		if (noSelecionado != null) {
			arvore.abrirArvoreNoRegistro(noSelecionado.getDadosRegistro(), true);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener
	 * #painelDoRegistroNavegado(
	 * br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho)
	 */
	@Override
	public void painelDoRegistroNavegado(PainelEditarDadosComCabecalho painel) {
		// Shows the navigated record's panel on the right and keeps it for
		// getPainelDoRegistroNavegado. Its titles start right of the tree tab laid over its top-left.
		painel.getPnlAjuda().alterarRecuoDosTitulos(45);
		painelDadosEscrituracao.exibirComponenteNoPainelDaDireita(painel);
		painelDoRegistroNavegado = painel;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao
	 * #getPainelDoRegistroNavegado()
	 */
	@Override
	public PainelEditarDadosComCabecalho getPainelDoRegistroNavegado() {
		return painelDoRegistroNavegado;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao
	 * #getArvoreEdicao()
	 */
	@Override
	public ArvoreEdicao getArvoreEdicao() {
		return arvore;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao
	 * #setPainelRegistroAberto
	 * (br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho)
	 */
	@Override
	public void setPainelRegistroAberto(PainelEditarDadosComCabecalho painel) {
		painelDoRegistroNavegado = painel;
	}

	@Override
	public void setArvoreEdicao(ArvoreEdicao arvoreEdicao) {
		// Only passes the tree to the data panel; the field arvore returned by getArvoreEdicao is
		// not replaced.
		painelDadosEscrituracao.setArvoreEdicao(arvoreEdicao);
	}
}
