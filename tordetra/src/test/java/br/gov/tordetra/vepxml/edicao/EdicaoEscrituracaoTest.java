/*
 * Exercises the record editor the way the programs open it, on top of an embedded database. The
 * database is started once for the class, on a free local port inside the temp folder.
 * iniciarServidor also parses a small XML descriptor with one record, 0000, carrying editing
 * metadata, a field observer and a declared Save action. configuracao builds the connection
 * settings that each opening of persistence needs. The main test inserts two records through the
 * DAO and opens the editor. It navigates the tree to the record table, opens the form dialog,
 * edits and saves, then tries to save with a mandatory field left empty. naEdt, esperar, dialogo,
 * mensagem and componente run code on the Swing thread and find windows and components.
 */
package br.gov.tordetra.vepxml.edicao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.fachada.FachadaVepModuloEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvoreDefinidaNoDescritor;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.LeitorDescritorXml;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import serpro.ppgd.gui.xbeans.JEditCampo;

/** O editor como os programas o abrem: árvore do descritor, tabela do banco, formulário, Salvar pelo DAO. */
class EdicaoEscrituracaoTest {

	@TempDir
	static Path pastaDeTrabalho;

	/**
	 * Shared by the database startup and by every configuration that configuracao builds.
	 */
	private static int porta;
	private static BDEmbutidoFachada fachadaServidor;
	private static DescritorEscrituracao descritor;
	/**
	 * Metadata of the 0000 record, shared by inserts, DAO lookups and new Registro objects.
	 */
	private static MetadadosRegistro r0000;

	/**
	 * Returns a new configuration on every call, because the test opens persistence three times:
	 * to insert, to edit and to delete.
	 */
	private static ConfiguracaoConexaoPersistencia configuracao() {
		ConfiguracoesConexao conexao = new ConfiguracoesConexao();
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA, String.valueOf(porta));
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_FETCH_SIZE, String.valueOf(Integer.MIN_VALUE));
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS, "?useOldAliasMetadataBehavior=true");
		ConfiguracaoConexaoPersistencia configuracao = new ConfiguracaoConexaoPersistencia();
		configuracao.adicionarConfiguracao(ConfiguracaoConexaoPersistencia.CHAVE_CONFIGURACAO_PERSISTENCIA_BD, conexao);
		return configuracao;
	}

	@BeforeAll
	static void iniciarServidor() throws Exception {
		// Binding to port 0 yields a free port; the socket is closed at once so the database can
		// bind that port itself.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			porta = socket.getLocalPort();
		}
		ConfiguracoesConexao conexao = new ConfiguracoesConexao();
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA, String.valueOf(porta));
		Properties bd = new Properties();
		// Data directory inside the temp folder, so each run starts from an empty database.
		bd.setProperty("datadir", pastaDeTrabalho.resolve("mysql/data").toString());
		bd.setProperty("default-storage-engine", "MyISAM");
		bd.setProperty("character-set-server", "latin1");
		bd.setProperty("lower-case-table-names", "1");
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD, bd);
		fachadaServidor = BDEmbutidoFachada.getNovaInstanciaPadrao(conexao);
		// The database must be running before any persistence is opened with configuracao().
		fachadaServidor.getGerenteBancoEmbutido().iniciarSGBDComPorta(porta);

		// O descritor legível com os metadados de edição: UF ao lado do NOME, sem rótulo; Salvar com ação declarada.
		String xml = "<descritor id='9002' versao='1'><bloco id='0' descricao='Abertura'>"
				+ "<registro id='0000' nivel='0' rotulo='Abertura' descricao='Abertura do arquivo'>"
				+ "<campo id='REG' tamanho='4'/>"
				+ "<campo id='NOME' rotulo='Nome' descricao='Nome empresarial' tamanho='60' obrigatoriedade='O'>"
				+ "<edicao y='0' largura='300' componente='TEXTO'/>"
				+ "<outro chave='observadores' valores='" + ObservadorNomePreencheUf.class.getName() + ":UF'/></campo>"
				+ "<campo id='UF' rotulo='UF' descricao='Unidade da federação' tamanho='2'><edicao x='1' y='0' componente='1' exibirRotulo='false'/></campo>"
				+ "<edicao><botao id='salvar' acao='" + SalvarContado.class.getName() + "'/></edicao>"
				+ "</registro></bloco></descritor>";
		// Parsed once and shared by all tests; the observer and the Save action are named in it by
		// class name.
		descritor = LeitorDescritorXml.ler(new java.io.ByteArrayInputStream(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
		r0000 = descritor.getMetadadosRegistro("0000");
	}

	/** A ação de Salvar declarada no descritor: conta as vezes em que o botão a chama. */
	public static class SalvarContado extends ActionBotaoSalvar {
		/**
		 * Static, so it counts every click in every dialog; the main test expects 2, one per Save
		 * click, the refused one included.
		 */
		static final java.util.concurrent.atomic.AtomicInteger CHAMADAS = new java.util.concurrent.atomic.AtomicInteger();

		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			CHAMADAS.incrementAndGet();
			// Calling super keeps the normal save; the DAO checks after the first click depend on
			// it.
			super.actionPerformed(e);
		}
	}

	@AfterAll
	static void encerrarServidor() throws Exception {
		// Null if startup failed before the facade was created, so there is nothing to stop.
		if (fachadaServidor != null) {
			fachadaServidor.getGerenteBancoEmbutido().encerrarSGBD();
		}
	}

	/**
	 * Runs the call on the Swing event thread and waits for it. An Exception thrown inside is
	 * caught there and rethrown on the test thread, so the test sees the original exception.
	 */
	private static <T> T naEdt(Callable<T> acao) throws Exception {
		AtomicReference<T> resultado = new AtomicReference<>();
		AtomicReference<Exception> erro = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				resultado.set(acao.call());
			} catch (Exception e) {
				erro.set(e);
			}
		});
		if (erro.get() != null) {
			throw erro.get();
		}
		return resultado.get();
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 s), running the lookup on the Swing thread each
	 * time. It returns the first non-null result or fails with AssertionError. A Supplier that
	 * gives Boolean.TRUE or null works as a wait-until condition.
	 */
	private static <T> T esperar(Supplier<T> busca) throws Exception {
		for (int i = 0; i < 200; i++) {
			T achado = naEdt(busca::get);
			if (achado != null) {
				return achado;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("A janela esperada não apareceu.");
	}

	/**
	 * Returns a showing JDialog whose title is exactly the one given, or null.
	 */
	private static JDialog dialogo(String titulo) {
		for (Window janela : Window.getWindows()) {
			if (janela instanceof JDialog && janela.isShowing() && titulo.equals(((JDialog) janela).getTitle())) {
				return (JDialog) janela;
			}
		}
		return null;
	}

	/**
	 * A showing dialog whose first content component is a JOptionPane is taken as a message box;
	 * the pane is returned so its text can be read and its window closed.
	 */
	private static JOptionPane mensagem() {
		for (Window janela : Window.getWindows()) {
			if (janela instanceof JDialog && janela.isShowing()
					&& ((JDialog) janela).getContentPane().getComponentCount() > 0
					&& ((JDialog) janela).getContentPane().getComponent(0) instanceof JOptionPane) {
				return (JOptionPane) ((JDialog) janela).getContentPane().getComponent(0);
			}
		}
		return null;
	}

	/**
	 * Depth-first search in which each component is checked before its children and the first
	 * match wins; a null nome matches any name.
	 */
	private static <T> T componente(java.awt.Container raiz, Class<T> tipo, String nome) {
		for (java.awt.Component c : raiz.getComponents()) {
			if (tipo.isInstance(c) && (nome == null || nome.equals(c.getName()))) {
				return tipo.cast(c);
			}
			if (c instanceof java.awt.Container) {
				T achado = componente((java.awt.Container) c, tipo, nome);
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}

	/** Um campo só de leitura que volta a ser habilitado continua sem botão nem lista para trocar o valor. */
	@Test
	void campoSoDeLeituraHabilitadoDeNovoNaoDeixaTrocarOValor() throws Exception {
		// Runs on the Swing thread. Each of the three fields is made read-only, then disabled and
		// enabled again; afterwards the controls that change the value must still be off.
		SwingUtilities.invokeAndWait(() -> {
			br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular colecao = new br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular();
			br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml codigo = new br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml();
			br.gov.tordetra.ppgd.gui.swixml.componentes.JEditFileChooserSwixml arquivo = new br.gov.tordetra.ppgd.gui.swixml.componentes.JEditFileChooserSwixml();
			for (JEditCampo campo : List.of(colecao, codigo, arquivo)) {
				campo.getInformacao().setReadOnly(true);
				campo.getInformacao().setHabilitado(false);
				campo.getInformacao().setHabilitado(true);
			}
			// The collection's option button is the first JButton among its direct children.
			JButton opcoes = (JButton) java.util.Arrays.stream(colecao.getComponents()).filter(c -> c instanceof JButton).findFirst().get();
			assertTrue(!opcoes.isEnabled() && !colecao.getTxtCodigo().isEditable());
			assertTrue(!codigo.getComponenteEditor().isEnabled());
			assertTrue(!arquivo.getBtnPopUp().isEnabled());
		});
	}

	@Test
	void abreArvoreMostraRegistroAlteraCampoSalvaERecusaObrigatorioVazio() throws Exception {
		// Seeds the table with two 0000 records, then closes this persistence before the editor
		// opens its own.
		IPersistencia gravacao = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia("escrit_edicao",
				descritor, configuracao());
		// New record with id 0; later lookups reuse these same objects' getId().
		Registro empresaA = new Registro(0L, r0000);
		empresaA.getCampo("NOME").setValor("Empresa A");
		gravacao.getRegistroDAO().inserir(empresaA);
		Registro empresaB = new Registro(0L, r0000);
		empresaB.getCampo("NOME").setValor("Empresa B");
		gravacao.getRegistroDAO().inserir(empresaB);
		gravacao.fecharPersistencia();

		List<Throwable> erros = new ArrayList<>();
		// Editor errors are collected in erros instead of being shown; the test ends by requiring
		// the list to be empty.
		EdicaoEscrituracao edicao = FachadaVepModuloEdicao.abrirEscrituracaoParaEdicao(null, erros::add, descritor, "escrit_edicao",
				configuracao(), "/configuracoes/configuracoes-ioc-edicao.xml", new HashMap<>());
		IRegistroDAO dao = edicao.getPersistencia().getRegistroDAO();
		AtomicReference<PainelEditarDadosComCabecalho> navegado = new AtomicReference<>();
		// Only stores the panel the tree opens, so the test can read it right after navigating.
		INavegacaoArvoreListener navegacao = new INavegacaoArvoreListener() {
			@Override
			public void painelDoRegistroNavegado(PainelEditarDadosComCabecalho painel) {
				navegado.set(painel);
			}

			@Override
			public PainelEditarDadosComCabecalho getPainelDoRegistroNavegado() {
				return navegado.get();
			}
		};
		JFrame janela = naEdt(() -> new JFrame("editor"));
		try {
			// Árvore: bloco 0 com o nó do 0000; o nó abre a tabela dos dois registros do banco.
			ArvoreEdicao arvore = naEdt(() -> {
				Document dom = (Document) FabricaArvoreDefinidaNoDescritor.gerarArvore(descritor, edicao.getFabricaObjetos()).get(0);
				return edicao.getArvoreEdicao(dom, navegacao, true);
			});
			// Opens the tree at the node whose text matches id=0000; navegado is already set when
			// this returns, as the next assertions require.
			NodoRegistro no = naEdt(() -> arvore.abrirArvoreNoRegistro(".*id=0000.*", true));
			assertEquals("0000 - Abertura", no.getLabel());
			assertEquals("Bloco 0 - Abertura", ((NodoRegistro) no.getParent()).getLabel());
			PainelEditarDadosComCabecalho painel = navegado.get();
			assertNotNull(painel);
			assertEquals("Registro 0000 - Abertura", painel.getPnlAjuda().getTitulo());
			PainelExibirRegistrosModoAbas abas = assertInstanceOf(PainelExibirRegistrosModoAbas.class, painel.getPnlRegistro());
			PainelExibirRegistrosTabular tabela = assertInstanceOf(PainelExibirRegistrosTabular.class, abas.getComponentAt(0));
			// Both seeded rows are shown, and row 1, column 0 holds Empresa B's NOME.
			assertEquals(2, tabela.getModelRegistro().getRowCount());
			assertEquals("Empresa B", tabela.getModelRegistro().getValueAt(1, 0));
			naEdt(() -> {
				janela.add(arvore, java.awt.BorderLayout.WEST);
				janela.add(painel, java.awt.BorderLayout.CENTER);
				janela.pack();
				janela.setVisible(true);
				return null;
			});

			// Enter na linha da Empresa B abre o formulário; o nome é trocado e salvo.
			naEdt(() -> {
				// Selects Empresa B; the id check confirms the right row is shown before the form
				// is opened.
				tabela.exibirRegistro(empresaB, true);
				return null;
			});
			assertEquals(empresaB.getId(), tabela.getRegistroExibido().getId());
			// Posted with invokeLater so the test thread does not wait for the action; esperar
			// then polls until the form dialog with the record's title appears.
			SwingUtilities.invokeLater(() -> tabela.getTabelaRegistros().linha2ClicksOuEnter());
			JDialog formulario = esperar(() -> dialogo("Registro 0000 - Abertura"));
			assertInstanceOf(br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalhoEBotoes.class, formulario.getContentPane());
			naEdt(() -> {
				PainelRegistro registro = componente(formulario.getContentPane(), PainelRegistro.class, null);
				JEditCampo campoNome = registro.obterCampoDaTela("NOME");
				JEditCampo campoUf = registro.obterCampoDaTela("UF");
				// Layout from the descriptor: UF shares NOME's grid row, NOME's width comes from
				// largura=300, and UF's label is hidden by exibirRotulo='false'.
				java.awt.GridBagLayout grade = (java.awt.GridBagLayout) campoUf.getParent().getLayout();
				assertEquals(grade.getConstraints(campoNome).gridy, grade.getConstraints(campoUf).gridy, "UF na linha do NOME");
				assertEquals(3, grade.getConstraints(campoUf).gridx);
				assertEquals(300, campoNome.getPreferredSize().width);
				assertTrue(!componente(formulario.getContentPane(), javax.swing.JLabel.class, "UF").isVisible());
				((JTextComponent) campoNome.getComponenteEditor()).setText("Empresa B Ltda");
				// The edit and the Save click run in the same Swing task, so no other event comes
				// between them.
				componente(formulario.getContentPane(), JButton.class, "btnSalvar").doClick();
				return null;
			});
			// A successful save closes the form.
			assertTrue(naEdt(() -> !formulario.isShowing()));
			Registro salvo = dao.selecionarRegistro(r0000, empresaB.getId());
			assertEquals("Empresa B Ltda", salvo.getCampo("NOME").getValor());
			// UF was never typed; it holds "SP" only because the observer on NOME fired on the
			// edit and the save wrote its value.
			assertEquals("SP", salvo.getCampo("UF").getValor(), "o observador do campo NOME preenche a UF");
			assertEquals("Empresa B Ltda", naEdt(() -> tabela.getModelRegistro().getValueAt(1, 0)));

			// Nome obrigatório apagado: o Salvar recusa, avisa e não grava.
			naEdt(() -> {
				tabela.exibirRegistro(empresaA, true);
				return null;
			});
			SwingUtilities.invokeLater(() -> tabela.getTabelaRegistros().linha2ClicksOuEnter());
			JDialog outro = esperar(() -> dialogo("Registro 0000 - Abertura"));
			// The edit and the click are posted without waiting, leaving the test thread free to
			// poll for the warning that the click brings up.
			SwingUtilities.invokeLater(() -> {
				PainelRegistro registro = componente(outro.getContentPane(), PainelRegistro.class, null);
				((JTextComponent) registro.obterCampoDaTela("NOME").getComponenteEditor()).setText("");
				componente(outro.getContentPane(), JButton.class, "btnSalvar").doClick();
			});
			JOptionPane aviso = esperar(EdicaoEscrituracaoTest::mensagem);
			assertTrue(String.valueOf(aviso.getMessage()).contains("contém erros"), String.valueOf(aviso.getMessage()));
			naEdt(() -> {
				// Closes the warning by disposing its window.
				SwingUtilities.getWindowAncestor(aviso).dispose();
				return null;
			});
			// Waits until no message box is left while the form is still open: a refused save
			// keeps the form on screen.
			assertTrue(esperar(() -> mensagem() == null && outro.isShowing() ? Boolean.TRUE : null));
			assertEquals("Empresa A", dao.selecionarRegistro(r0000, empresaA.getId()).getCampo("NOME").getValor());
			// One call for the successful save and one for the refused save; the declared action
			// runs even when the record is rejected.
			assertEquals(2, SalvarContado.CHAMADAS.get(), "o Salvar chama a ação declarada no descritor");
			naEdt(() -> {
				// Cancel closes the form without saving.
				componente(outro.getContentPane(), JButton.class, "btnCancelar").doClick();
				return null;
			});
			assertTrue(erros.isEmpty(), erros.toString());
		} finally {
			// Runs even when an assertion fails. It disposes the window on the Swing thread,
			// closes the editor and deletes the persistence, so the database name is free for the
			// next run.
			naEdt(() -> {
				janela.dispose();
				return null;
			});
			edicao.fechar();
			FachadaVepModuloPersistencia.getGerentePersistencia(descritor).apagarPersistencia("escrit_edicao", configuracao());
		}
	}

	/**
	 * ServicoAImpl and ServicoBImpl each get the other through field injection, forming a cycle.
	 */
	public interface ServicoA {
	}

	public interface ServicoB {
	}

	public static class ServicoAImpl implements ServicoA {
		@com.google.inject.Inject
		ServicoB b;
	}

	public static class ServicoBImpl implements ServicoB {
		@com.google.inject.Inject
		ServicoA a;
	}

	/** Duas implementações configuradas que se injetam uma à outra: uma instância de cada, ligadas entre si. */
	@Test
	void fabricaCriaImplementacoesQueSeInjetamUmaAOutra() {
		// Maps each interface to its implementation. The factory must resolve the cycle so that
		// each interface yields one instance, and each instance holds the other.
		br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos configuracao =
				new br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos();
		configuracao.adicionarMapeamentoInterfaceImplementacao(ServicoA.class, ServicoAImpl.class);
		configuracao.adicionarMapeamentoInterfaceImplementacao(ServicoB.class, ServicoBImpl.class);
		br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep fabrica =
				new br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep(descritor, configuracao);
		ServicoAImpl a = (ServicoAImpl) fabrica.getInstancia(ServicoA.class);
		assertSame(a.b, fabrica.getInstancia(ServicoB.class));
		assertSame(a, ((ServicoBImpl) a.b).a);
	}

	/** A linha de um registro novo (o campo REG já traz o tipo): |REG|campo|...|, o tipo uma só vez. */
	@Test
	void registroNovoEscreveOTipoUmaSoVez() {
		// REG already holds the type "0000" and UF is left empty, so the line ends with an empty
		// field before the closing bar.
		Registro registro = new Registro(0L, r0000);
		registro.getCampo("NOME").setValor("Empresa A");
		assertEquals("|0000|Empresa A||", registro.toString());
	}
}
