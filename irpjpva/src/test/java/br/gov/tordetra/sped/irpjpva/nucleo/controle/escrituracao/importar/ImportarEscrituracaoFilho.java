package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoExcluirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoImportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.ppgd.FonteArial;
import br.gov.tordetra.sped.irpjpva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaDinamicaM350_A;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaDinamicaM350_ARegras;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.comum.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho de ImportarEscrituracaoTest: inicia o SPED ECF pelo PgdApp (como PgdAppFilho), importa
 * pelo controle que a ação Importar chama (IControleImportarEscrituracao, com os diálogos de progresso e de
 * tabelas da ação) um arquivo de 2010 (sem leiaute: recusado), um de 2025 com um erro (não importado: as
 * inconsistências vão ao relatório de pendências) e um de 2025 válido, informa na saída o que ficou no
 * master e no banco da escrituração, valida a importada como a ActionValidarEscrituracao (primeiro
 * com um erro no 0000, depois corrigida), cria uma pelo formulário de "Novo" e a valida com e sem o 0030,
 * e sai pelo menu. As mensagens (JOptionPane) são lidas e respondidas:
 * OK às informativas, "não"/"cancelar" às perguntas (não abre o relatório de pendências).
 */
public class ImportarEscrituracaoFilho {

	public static void main(String[] args) throws Exception {
		Path fonte = FonteArial.gravar(Paths.get("fonte-teste", "Arial.ttf"));
		GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(Font.createFont(Font.TRUETYPE_FONT, fonte.toFile()));
		PgdApp.main(new String[0]);
		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		long limite = System.currentTimeMillis() + 60000;
		while ((janela == null || !janela.isShowing()) && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
			janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		}
		if (janela == null || !janela.isShowing()) {
			System.out.println("FALHA: a janela principal não foi exibida");
			System.exit(3);
		}
		responderMensagens();
		Thread.sleep(1500);

		System.out.println("RECUSADO " + importar(gravar("ecf-2010.txt", "01012010", "31122010", "contato@exemplo.com.br")));
		System.out.println("COM_ERRO " + importar(gravar("ecf-2025-erro.txt", "01012025", "31122025", "contato.exemplo.com.br")));
		Escrituracao importada = importar(gravar("ecf-2025.txt", "01012025", "31122025", "contato@exemplo.com.br"));
		System.out.println("IMPORTADA " + (importada == null ? "null" : importada.getCnpj() + " " + importada.getNomeBD()));
		for (Escrituracao e : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
			System.out.println("MASTER " + e.getCnpj() + " " + e.getNomeBD() + " " + e.getEstado() + " " + e.getLocalizacaoArquivo());
		}
		if (importada != null) {
			IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia(importada);
			try {
				for (String reg : new String[] { "0000", "0010", "0020", "0030", "9999" }) {
					System.out.println("REGISTROS " + reg + " " + persistencia.getRegistroDAO()
							.selecionarQuantidade(importada.getDescritor().getMetadadosRegistro(reg)));
				}
				listarInconsistencias(persistencia);
			} finally {
				persistencia.fecharPersistencia();
			}
		}
		if (importada != null) {
			// O usuário marca no 0000 uma situação especial (7) com data igual ao início do período e
			// valida (REGRA_DT_SIT_ESP_MENOR aponta o erro); desfaz e valida de novo (escrituração validada).
			alterar0000(importada, "7", "01012025");
			validar(importada, "VALIDACAO_ERRO");
			alterar0000(importada, "0", "");
			validar(importada, "VALIDACAO");
			abrir(importada);
			formula(importada);
		}
		Escrituracao lucroReal = importar(gravarLucroReal());
		if (lucroReal != null) {
			// o editor aberto fechado antes, para que o coletor de fórmulas fique com a sessão do editor desta (sem o 0000)
			SwingUtilities.invokeAndWait(() -> br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(
					br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado()));
			abrir(lucroReal);
			ferramentas(lucroReal);
		}
		Escrituracao blocoK = importar(gravarParteA("98765432000198", false, "ecf-bloco-k.txt"));
		if (blocoK != null) {
			saldosReplicados(blocoK, "SALDO_K");
			// entre duas importações, as pastas e fichas (o L100 sem TIPO, NIVEL, COD_NAT e COD_CTA_SUP nos títulos)
			FabricaControle.getSingleton().setarVersao(blocoK);
			IControleGerarRelatorios relatorios = FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
			relatorios.inicializarControleGerarRelatorio(blocoK, PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(blocoK));
			RelatoriosEcfFilho.pastasEFichas(relatorios, blocoK);
		}
		Escrituracao parteA = importar(gravarParteA("12345678000195", true, "ecf-parte-a.txt"));
		if (parteA != null) {
			saldosReplicados(parteA, "SALDO");
			// o usuário fecha a escrituração aberta antes de abrir esta (o editor dela, com a sua tabela de trabalho j050_temp)
			SwingUtilities.invokeAndWait(() -> br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(
					br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado()));
			abrir(parteA);
			parteA(parteA);
			mapeamentos(parteA);
		}
		Escrituracao presumido = importar(gravarPresumido());
		if (presumido != null) {
			livroCaixa(presumido);
		}
		if (lucroReal != null && presumido != null) {
			ecfAnterior(lucroReal, presumido);
		}
		if (blocoK != null) {
			ecfAnteriorVinculacao(blocoK);
		}
		// Com o editor aberto fechado, a escrituração feita por "Novo" (que a abre) é validada (o 0030 vazio
		// que a criação grava tem o e-mail inválido); sem o 0030, excluído no editor, a validação o dá por obrigatório.
		fecharEditorAberto();
		Escrituracao criada = criar("33344455000183", new String[][] { { "NOME", "EMPRESA CRIADA LTDA", "CNPJ", "33344455000183", "IND_SIT_INI_PER", "0", "SIT_ESPECIAL",
				"0", "DT_INI", "01012025", "DT_FIN", "31122025", "RETIFICADORA", "N", "TIP_ECF", "0" }, { "FORMA_TRIB", "5", "FORMA_APUR", "T", "COD_QUALIF_PJ",
				"01", "FORMA_TRIB_PER", "PPPP", "TIP_ESC_PRE", "C", "IND_REC_RECEITA", "1" }, { "IND_ALIQ_CSLL", "1" } });
		if (criada != null) {
			IPersistencia p = ControleImportarEscrituracao.obtemPersistencia(criada);
			System.out.println("CRIADA_REGISTROS L030 " + p.getRegistroDAO().selecionarQuantidade(criada.getDescritor().getMetadadosRegistro("L030")) + " L200 "
					+ p.getRegistroDAO().selecionarQuantidade(criada.getDescritor().getMetadadosRegistro("L200")) + " S030 "
					+ p.getRegistroDAO().selecionarQuantidade(criada.getDescritor().getMetadadosRegistro("S030")) + " Y680 "
					+ p.getRegistroDAO().selecionarQuantidade(criada.getDescritor().getMetadadosRegistro("Y680")));
			p.fecharPersistencia();
			// O 0930 incluído pelo nó da árvore do editor (abas sem registro pai, como o ouvinte da árvore) é filho do 0001.
			SwingUtilities.invokeAndWait(() -> {
				var edicao = br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().getEditorEscrituracaoAberto()
						.getControleEditarEscrituracao().getEdicaoEscrituracao();
				var d = edicao.getDescritor();
				Registro novo = new br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas(null,
						List.of(new br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba(d.getMetadadosRegistro("0930"), new java.util.HashMap<>(), true)),
						true, d, edicao.getFabricaObjetos(), false).getModelRegistro().incluirRegistro();
				System.out.println("CRIADA_0930_PAI " + novo.getIdPai().equals(edicao.getPersistencia().getRegistroDAO()
						.selecionarPrimeiroRegistro(d.getMetadadosRegistro("0001"), Collections.emptyList()).getId()));
				// o formulário desse 0930 recusa o nome em branco (o Salvar não o grava)
				novo.getCampo("IDENT_CPF_CNPJ").setValor("52998224725");
				novo.getCampo("IDENT_QUALIF").setValor("900");
				System.out.println("CRIADA_0930_SEM_NOME " + new br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro(novo, true, edicao.getFabricaObjetos(), null, null).validarRegistroExibido());
			});
			validar(criada, "CRIADA");
			excluir0030(criada);
			validar(criada, "CRIADA_SEM_0030");
		}
		// "Novo", lucro real com estimativa mensal, aberta em 01/04: cada mês do período escolhido no seu combo (E de abril a
		// novembro, B em dezembro) e depois a qualificação; os trimestres, o programa os dá (lucro real: R, travados).
		fecharEditorAberto();
		Escrituracao estimativa = criar("22333444000181", new String[][] { { "NOME", "EMPRESA ESTIMATIVA LTDA", "CNPJ", "22333444000181", "IND_SIT_INI_PER", "1",
				"SIT_ESPECIAL", "0", "DT_INI", "01042025", "DT_FIN", "31122025", "RETIFICADORA", "N", "TIP_ECF", "0" }, { "FORMA_TRIB", "1", "FORMA_APUR", "A",
				"MES_BAL_RED", "000EEEEEEEEB", "COD_QUALIF_PJ", "01" }, { "IND_ALIQ_CSLL", "1" } });
		if (estimativa != null) {
			IPersistencia p = ControleImportarEscrituracao.obtemPersistencia(estimativa);
			StringBuilder periodos = new StringBuilder("ESTIMATIVA ").append(p.getRegistroDAO().selecionarPrimeiroRegistro(
					estimativa.getDescritor().getMetadadosRegistro("0010"), Collections.emptyList()).getCampo("MES_BAL_RED").getValor());
			for (String reg : new String[] { "L030", "N030" }) {
				periodos.append(' ').append(reg);
				p.getRegistroDAO().selecionarTodos(estimativa.getDescritor().getMetadadosRegistro(reg), null).forEach(r -> periodos.append(' ').append(r.getCampo("PER_APUR").getValor()));
			}
			p.fecharPersistencia();
			System.out.println(periodos);
		}
		// A tela dos signatários do editor (o nó 0930): o "Excluir" da tela tira o signatário e o seu assinante.
		fecharEditorAberto();
		Escrituracao signatarios = importar(gravarSignatarios());
		if (signatarios != null) {
			abrir(signatarios);
			// o painel do passo a passo pinta a sua imagem de fundo (img_bg.png, branca no canto) sobre a sua cor de fundo
			SwingUtilities.invokeAndWait(() -> componentes(br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().getEditorEscrituracaoAberto())
					.filter(c -> c instanceof br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.PainelPassoaPasso).findFirst().ifPresent(c -> {
						java.awt.image.BufferedImage imagem = new java.awt.image.BufferedImage(c.getWidth(), c.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
						c.paint(imagem.getGraphics());
						System.out.println("PASSO_A_PASSO_FUNDO " + Integer.toHexString(imagem.getRGB(1, 1) & 0xffffff));
					}));
			excluirSignatario(signatarios);
		}
		configurarSemPasta();
		recarregarTabela();
		regrasComIntervalo();
		System.out.flush();

		JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
		JMenu menuArquivo = barraMenu.getMenu(0);
		JMenuItem sair = (JMenuItem) menuArquivo.getMenuComponent(menuArquivo.getMenuComponentCount() - 1);
		SwingUtilities.invokeLater(sair::doClick);
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	/**
	 * Abre a escrituração como o clique na árvore (ArvoreArquivoImportadoListener, na thread do
	 * Swing): o editor aberto, com a sua barra de menus (o serviço do módulo do descritor) e o 0030 lido.
	 */
	static void abrir(Escrituracao e) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				FabricaControle.getSingleton().setarVersao(e);
				FabricaControle.getSingleton().getServico(br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao.class)
						.abrirEscrituracao(e);
			} catch (Throwable t) {
				System.out.println("EXCECAO " + t);
				t.printStackTrace(System.out);
			}
		});
		var editor = br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
		System.out.println("EDITOR " + (editor == null ? "null" : editor.getBarraMenu().getComponentCount() + " "
				+ editor.getEntidadeDeArquivoImportado().getNomeBD()));
	}

	/**
	 * O editor de fórmulas do Sobre (Alt+F12): a persistência com /queries/queriesFormulas.xml, como o
	 * DialogSobre a abre, e o "Traduzir" do EditorV2 (validar e interpretar) de fórmulas que consultam a escrituração.
	 */
	static void formula(Escrituracao e) throws Exception {
		IPersistencia persistencia = br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia.getGerentePersistencia(e.getDescritor())
				.abrirPersistencia(e.getNomeBD(), e.getDescritor(), "/queries/queriesFormulas.xml",
						br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(e));
		try {
			SessaoVep sessao = br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().getEditorEscrituracaoAberto()
					.getControleEditarEscrituracao().getEdicaoEscrituracao().getSessao();
			var controle = br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.controle.ControleInterpretadorFormula
					.obterUnicaInstancia(persistencia, sessao, new FabricaObjetosVep(e.getDescritor(), null));
			for (String[] f : new String[][] { { "EXISTE_PERIODO(\"T02\")", "" }, { "PERIODO_POSTERIOR()", "T03" }, { "ARRED(10 / 4) + ABS(-2)", "" } }) {
				var formula = new br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula(f[0], f[1]);
				controle.validarFormula(formula);
				System.out.println("FORMULA " + f[0] + " = " + controle.interpretarFormula(persistencia, e, formula).getValor());
			}
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/** As configurações gravadas numa pasta de trabalho sem configuracoes/ (como o OK do diálogo). */
	static void configurarSemPasta() throws Exception {
		Path pasta = Paths.get("configuracoes");
		Files.delete(pasta.resolve("irpj.properties"));
		Files.delete(pasta);
		ConfiguracoesAplicacao.getSingleton().setNumeroMaximoDeErros(500);
		ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
		System.out.println("CONFIGURACOES " + Files.readAllLines(pasta.resolve("irpj.properties")).contains("numeroMaximoErros=500"));
	}

	/** As regras do M350 relidas com a chave num intervalo (93:94), uma linha por código da tabela no intervalo. */
	static void regrasComIntervalo() throws Exception {
		Path pacote = Paths.get("tabelas", "SPEDECF_DINAMICO_2021");
		Files.write(pacote.resolve("SPEDECF_DINAMICA_M350_A.txt"), ("codigo|descricao|dtIni|dtFin|ordem|tipo|formato|linhaEcf|formula|tipo_lancamento\n"
				+ "93|MULTAS INDEDUTIVEIS|01012025|31122025|1|E|N|||A\n94|BRINDES|01012025|31122025|2|E|N|||A\n").getBytes(StandardCharsets.ISO_8859_1));
		Files.write(pacote.resolve("SPEDECF_DINAMICA_M350_A_REGRAS.txt"), ("codigo|descricao|dtIni|dtFin|campo|chave|tipo|formula|mensagem\n"
				+ "1|VALOR|01012025|31122025|VALOR|93:94|A|obrigatorio=S|\n2|VALOR|01012025|31122025|VALOR|93|A|tamanho=10|\n").getBytes(StandardCharsets.ISO_8859_1));
		try {
			TabelaDinamicaM350_A.getSingleton().recarregar();
			TabelaDinamicaM350_ARegras.getSingleton().recarregar();
			System.out.println("REGRAS " + TabelaDinamicaM350_ARegras.getSingleton().getDao().selecionarTodosOsObjetos().size());
		} catch (Exception ex) {
			System.out.println("REGRAS " + ex);
		}
	}

	/** A tabela atualizada na pasta de tabelas é recarregada no banco de tabelas (como depois da atualização). */
	static void recarregarTabela() throws Exception {
		Path arquivo = Paths.get("tabelas", "SPEDECF_LOCAL", "SPEDECF_QUALIF_ASSINANTE.txt");
		Files.write(arquivo, "910|Auditor independente||\n".getBytes(StandardCharsets.ISO_8859_1), java.nio.file.StandardOpenOption.APPEND);
		var tabela = br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumTabelasExternas.getTabelaExterna("SPEDECF_QUALIF_ASSINANTE");
		int antes = tabela.getDao().selecionarTodosOsObjetos().size();
		tabela.recarregar();
		System.out.println("TABELA " + antes + " " + tabela.getDao().selecionarTodosOsObjetos().size() + " "
				+ (tabela.getItem("910") != null));
	}

	/** Como o editor grava o 0000 alterado: SIT_ESPECIAL e DT_SIT_ESP. */
	static void alterar0000(Escrituracao e, String sitEspecial, String dtSitEsp) throws Exception {
		IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia(e);
		try {
			Registro reg0000 = persistencia.getRegistroDAO().selecionarRegistro(e.getDescritor().getMetadadosRegistro("0000"),
					Collections.<FiltroCampoValorComparador>emptyList());
			reg0000.getCampo("SIT_ESPECIAL").setValor(sitEspecial);
			reg0000.getCampo("DT_SIT_ESP").setValor(dtSitEsp);
			persistencia.getRegistroDAO().atualizar(reg0000);
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/**
	 * "Novo" (AcaoCriarEscrituracao): o formulário preenchido aba a aba (campo e valor de cada aba) e os seus botões
	 * "Próximo" e "Criar" (ActionCriarEscrituracao); o MES_BAL_RED, na sua vez, mês a mês no seu combo pelo código do
	 * item (informa os códigos que cada combo oferece). A criada é a do seu CNPJ no master.
	 */
	static Escrituracao criar(String cnpj, String[][] abas) throws Exception {
		// o formulário é modal: aberto à parte, como pelo botão, e preenchido quando aparece
		SwingUtilities.invokeLater(() -> br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoCriarEscrituracao.getSingleton().criarEscrituracao());
		AtomicReference<javax.swing.JTabbedPane> abasCriar = new AtomicReference<>();
		for (long limite = System.currentTimeMillis() + 30000; abasCriar.get() == null && System.currentTimeMillis() < limite; Thread.sleep(300)) {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					abasCriar.compareAndSet(null, w.isShowing() ? (javax.swing.JTabbedPane) achar(w, c -> "jTabbedCriarEscrituracao".equals(c.getName())) : null);
				}
			});
		}
		for (int i = 0; i < abas.length; i++) {
			String[] aba = abas[i];
			int posicao = i;
			SwingUtilities.invokeAndWait(() -> {
				br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro painel = br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador
						.getPainelRegistro(abasCriar.get(), br.gov.tordetra.sped.irpjpva.fronteira.constantes.EnumAbasCriarEscrituracao.values()[posicao]);
				for (int j = 0; j < aba.length; j += 2) {
					var campo = painel.obterCampoDaTela(aba[j]);
					if (aba[j].equals("MES_BAL_RED")) {
						String meses = aba[j + 1];
						javax.swing.JComboBox<?>[] combos = ((br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoMesBalRed3x4) campo).getCombos();
						StringBuilder oferecidos = new StringBuilder("MESES_OFERECIDOS");
						for (int m = 0; m < combos.length; m++) {
							oferecidos.append(' ');
							for (int k = 0; k < combos[m].getItemCount(); k++) {
								var item = (br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSource) combos[m].getItemAt(k);
								oferecidos.append(item.getCodigo());
								if (item.getCodigo().equals(meses.substring(m, m + 1))) combos[m].setSelectedItem(item);
							}
						}
						System.out.println(oferecidos);
						continue;
					}
					// como o usuário digita o código na lista de escolha (as regras do 0010, ObservadorRegistro0010, leem esse texto)
					if (campo instanceof br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular) {
						((br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular) campo).getTxtCodigo().setText(aba[j + 1]);
					}
					campo.getInformacao().setConteudo(aba[j + 1]);
				}
				String texto = posicao < 2 ? "Próximo" : "Criar";
				((javax.swing.AbstractButton) achar((java.awt.Container) abasCriar.get().getComponentAt(posicao),
						c -> c instanceof javax.swing.AbstractButton && texto.equals(((javax.swing.AbstractButton) c).getText()))).doClick();
			});
		}
		for (Escrituracao m : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
			if (m.getCnpj().equals(cnpj)) {
				return m;
			}
		}
		System.out.println("FALHA: a escrituração não foi criada");
		return null;
	}

	static void fecharEditorAberto() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			var aberto = br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
			if (aberto != null) {
				br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(
						aberto.getEntidadeDeArquivoImportado());
			}
		});
	}

	static java.awt.Component achar(java.awt.Container c, java.util.function.Predicate<java.awt.Component> p) {
		for (java.awt.Component filho : c.getComponents()) {
			java.awt.Component achado = p.test(filho) ? filho : filho instanceof java.awt.Container ? achar((java.awt.Container) filho, p) : null;
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	/** Como o "Excluir" do editor na tabela do 0030. */
	static void excluir0030(Escrituracao e) throws Exception {
		IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia(e);
		try {
			var dao = persistencia.getRegistroDAO();
			dao.remover(dao.selecionarRegistro(e.getDescritor().getMetadadosRegistro("0030"), Collections.<FiltroCampoValorComparador>emptyList()));
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/**
	 * Como a ActionValidarEscrituracao, na thread do Swing: a sessão e a fábrica de objetos da escrituração
	 * (as do editor aberto), o controle da FabricaControle (IControleValidarEscrituracao, com os diálogos da
	 * ação); informa o resultado, o estado no master e as inconsistências gravadas.
	 */
	static void validar(Escrituracao e, String rotulo) throws Exception {
		AtomicReference<ResultadoValidacao> resultado = new AtomicReference<>();
		IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia(e);
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
					// com o editor da escrituração aberto, a sua sessão e a sua fábrica, como a ação as toma
					var editor = br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
					var edicao = editor != null && editor.getEntidadeDeArquivoImportado().getNomeBD().equals(e.getNomeBD())
							? editor.getControleEditarEscrituracao().getEdicaoEscrituracao() : null;
					SessaoVep sessao = edicao != null ? edicao.getSessao() : new SessaoVep();
					sessao.putObjetoNaSessao(FabricaObjetosVep.class,
							edicao != null ? edicao.getFabricaObjetos() : ControleImportarEscrituracao.obtemFabricaObjetos(sessao, persistencia, e));
					IControleValidarEscrituracao controle = FabricaControle.getSingleton()
							.getServico(IControleValidarEscrituracao.class);
					resultado.set(controle.validarEscrituracao(e, new Interacao(),
							new DialogProgresso(janelaPrincipal, "Validando a escrituração selecionada"),
							ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
							ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(),
							new br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabela(janelaPrincipal, true),
							new br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabelaMonitorTransferencia(janelaPrincipal, true),
							sessao));
				} catch (Throwable t) {
					System.out.println("EXCECAO " + t);
					t.printStackTrace(System.out);
				}
			});
			ResultadoValidacao r = resultado.get();
			System.out.println(rotulo + (r == null ? " null" : " valido=" + r.isValido() + " estado=" + ((Escrituracao) r.getEscrituracao()).getEstado()));
			for (Escrituracao m : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
				if (m.getNomeBD().equals(e.getNomeBD())) System.out.println(rotulo + "_MASTER " + m.getEstado() + " hash=" + (m.getHashSeguranca() != null));
			}
			listarInconsistencias(persistencia);
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/** As inconsistências gravadas no banco da escrituração (as que o relatório de pendências lê). */
	static void listarInconsistencias(IPersistencia persistencia) throws Exception {
		IIteradorPaginas<Inconsistencia> paginas = persistencia.getInconsistenciaDAO(Inconsistencia.class).selecionarTodosPaginado(500);
		int n = 0;
		// Página a página (as colunas na ordem da tabela inconsistencia), até uma página vazia.
		for (boolean vazia = false; !vazia;) {
			ResultSet rs = paginas.irParaProximaPagina();
			vazia = true;
			while (rs.next()) {
				vazia = false;
				n++;
				System.out.println("INCONSISTENCIA " + rs.getString("tipo") + " " + rs.getString("identificador") + " "
						+ rs.getString("nome_registro") + " linha " + rs.getString("linha_arquivo"));
			}
		}
		paginas.fecharIterador();
		System.out.println("INCONSISTENCIAS " + n);
	}

	/** Um arquivo da ECF com o bloco 0 e o bloco 9 (linhas CRLF, a última também terminada). */
	static String gravar(String nome, String dtIni, String dtFin, String email) throws Exception {
		String[] linhas = {
				"|0000|LECF|0011|11222333000181|EMPRESA DE TESTE LTDA|0|0|||" + dtIni + "|" + dtFin + "|N||0||N|N|1|N|",
				"|0001|0|",
				"|0010||N|1|T|01|RRRR||||||N|",
				"|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
				"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|" + email + "|",
				"|0990|6|",
				"|9001|0|",
				"|9900|0000|1|", "|9900|0001|1|", "|9900|0010|1|", "|9900|0020|1|", "|9900|0030|1|", "|9900|0990|1|",
				"|9900|9001|1|", "|9900|9900|10|", "|9900|9990|1|", "|9900|9999|1|",
				"|9990|14|",
				"|9999|20|" };
		Path arquivo = Paths.get(nome).toAbsolutePath();
		Files.write(arquivo, (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		return arquivo.toString();
	}

	/** Uma ECF do lucro real anual com balanço de suspensão em dezembro, blocos L e M no período A12. */
	static String gravarLucroReal() throws Exception {
		String[] linhas = {
				"|0000|LECF|0011|44555666000181|EMPRESA LUCRO REAL LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|",
				"|0001|0|", "|0010||N|1|A|01|EEEE|EEEEEEEEEEEB|C|01||||",
				"|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
				"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|",
				"|0990|6|", "|L001|0|", "|L030|01012025|31122025|A12|",
				"|L100|1|ATIVO|S|1|01||1000,00|D|700,00|500,00|1200,00|D|", "|L100|1.01|ATIVO CIRCULANTE|A|2|01|1|1000,00|D|700,00|500,00|1200,00|D|",
				"|L300|3|RESULTADO|S|1|04||500,00|C|", "|L990|6|", "|M001|0|",
				"|M010|B001|PREJUIZO FISCAL|01012024|||I|100,00|D|", "|M030|01012025|31122025|A12|",
				"|M300|93|ADICAO DE TESTE|A|1|150,00|HISTORICO DA ADICAO|", "|M305|B001|150,00|D|",
				"|M350|93|ADICAO DE TESTE|A|1|0,00||", "|M990|8|", "|9001|0|",
				"|9900|0000|1|", "|9900|0001|1|", "|9900|0010|1|", "|9900|0020|1|", "|9900|0030|1|", "|9900|0990|1|",
				"|9900|L001|1|", "|9900|L030|1|", "|9900|L100|2|", "|9900|L300|1|", "|9900|L990|1|", "|9900|M001|1|",
				"|9900|M010|1|", "|9900|M030|1|", "|9900|M300|1|", "|9900|M305|1|", "|9900|M350|1|", "|9900|M990|1|",
				"|9900|9001|1|", "|9900|9900|22|", "|9900|9990|1|", "|9900|9999|1|", "|9990|25|", "|9999|45|" };
		Path arquivo = Paths.get("ecf-lucro-real.txt").toAbsolutePath();
		Files.write(arquivo, (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		return arquivo.toString();
	}

	/**
	 * Uma ECF do lucro real com o plano de contas (J, o J051 sem centro de custos), os saldos (K, com o mapeamento K156/K356
	 * ou sem ele), o balanço (L, zerado) e lançamentos da parte A.
	 */
	static String gravarParteA(String cnpj, boolean mapeamento, String nome) throws Exception {
		String[] linhas = {
				"|0000|LECF|0011|" + cnpj + "|EMPRESA PARTE A LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|",
				"|0001|0|", "|0010||N|1|A|01|EEEE|EEEEEEEEEEEB|C|01||||",
				"|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
				"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|",
				"|0990|6|", "|J001|0|", "|J050|01012020|01|S|1|1||ATIVO|", "|J050|01012020|01|A|2|1.01||CAIXA|", "|J051||1.01|",
				"|J050|01012020|04|S|1|3||RESULTADO|", "|J050|01012020|04|A|2|3.01|3|RECEITA DE VENDAS|", "|J051||3.01|",
				"|J050|01012020|04|A|2|3.02|3|MULTAS INDEDUTIVEIS|", "|J051||3.01|", "|J100|01012020|CC1|ADMINISTRACAO|", "|J990|11|",
				"|K001|0|", "|K030|01012025|31122025|A12|", "|K155|1.01|CC1|1000,00|D|700,00|500,00|1200,00|D|",
				"|K156|1.01|1000,00|D|700,00|500,00|1200,00|D|", "|K355|3.01|CC1|800,00|C|", "|K356|3.01|800,00|C|",
				"|K355|3.02|CC1|300,00|D|", "|K356|3.01|300,00|D|", "|K990|9|", "|L001|0|", "|L030|01012025|31122025|A12|",
				"|L100|1|ATIVO|S|1|01||0,00|D|0,00|0,00|0,00|D|", "|L100|1.01|CAIXA|A|2|01|1|0,00|D|0,00|0,00|0,00|D|",
				"|L300|3|RESULTADO|S|1|04||0,00|C|", "|L300|3.01|RECEITAS|A|2|04|3|0,00|C|", "|L990|7|", "|M001|0|",
				"|M010|B001|PREJUIZO FISCAL|01012024|||I|100,00|D|", "|M030|01012025|31122025|A12|",
				"|M300|93|MULTAS INDEDUTIVEIS|A|2|100,00|ADICAO DAS MULTAS|", "|M310|3.02|CC1|100,00|D|", "|M312|LCTO-0001|",
				"|M990|7|", "|9001|0|" };
		List<String> todas = new ArrayList<>(List.of(linhas));
		todas.removeIf(l -> !mapeamento && (l.startsWith("|K156|") || l.startsWith("|K356|")));
		todas.replaceAll(l -> !mapeamento && l.equals("|K990|9|") ? "|K990|6|" : l);
		java.util.Map<String, Integer> quantidades = new java.util.LinkedHashMap<>();
		for (String l : todas) {
			quantidades.merge(l.substring(1, 5), 1, Integer::sum);
		}
		quantidades.put("9900", quantidades.size() + 3);
		quantidades.put("9990", 1);
		quantidades.put("9999", 1);
		quantidades.forEach((reg, n) -> todas.add("|9900|" + reg + "|" + n + "|"));
		todas.add("|9990|" + (quantidades.size() + 3) + "|");
		todas.add("|9999|" + (todas.size() + 1) + "|");
		Path arquivo = Paths.get(nome).toAbsolutePath();
		Files.write(arquivo, (String.join("\r\n", todas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		return arquivo.toString();
	}

	/**
	 * A importação com os blocos J, K e L: o balanço e a DRE recebem os saldos do mapeamento referencial (K156, K356), o
	 * do arquivo ou, sem ele, o que a importação replica do J051 (o J051 sem centro de custos, um para cada centro dos saldos).
	 */
	static void saldosReplicados(Escrituracao e, String rotulo) throws Exception {
		IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia(e);
		try {
			var dao = persistencia.getRegistroDAO();
			for (String reg : new String[] { "L100", "L300" }) {
				for (Registro r : dao.selecionarTodos(e.getDescritor().getMetadadosRegistro(reg), null)) {
					String campo = reg.equals("L100") ? "VAL_CTA_REF_FIN" : "VALOR";
					System.out.println(rotulo + " " + reg + " " + r.getCampo("CODIGO").getValor() + " " + r.getCampo(campo).getValor() + " "
							+ r.getCampo("IND_" + campo).getValor() + (reg.equals("L100") ? " " + r.getCampo("VAL_CTA_REF_DEB").getValor() : ""));
				}
			}
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/**
	 * Lançamentos da parte A como a ActionLancamentos os abre sobre o M300 do editor (a sessão do editor,
	 * com o 0010 que a abertura lhe põe): a conta contábil do lançamento com o seu saldo no bloco K e o disponível, um
	 * número de lançamento incluído e outro excluído, o total dos lançamentos contábeis.
	 */
	static void parteA(Escrituracao e) throws Exception {
		SessaoVep sessao = br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().getEditorEscrituracaoAberto()
				.getControleEditarEscrituracao().getEdicaoEscrituracao().getSessao();
		System.out.println("SESSAO_0010 " + ((Registro) sessao.getObjetoNaSessao("Registro0010")).getCampo("FORMA_TRIB").getValor());
		IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia(e);
		try {
			var d = e.getDescritor();
			Registro m300 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(d.getMetadadosRegistro("M300"), null);
			br.gov.tordetra.irpj.nucleo.controle.lancamentospartea.ControleLancamentosParteA controle = (br.gov.tordetra.irpj.nucleo.controle.lancamentospartea.ControleLancamentosParteA) FabricaControle
					.getSingleton().getServico(br.gov.tordetra.irpj.nucleo.controle.lancamentospartea.IControleLancamentosParteA.class);
			controle.setPersistencia(persistencia);
			controle.setDescritor(d);
			controle.setFabricaObjetos(ControleImportarEscrituracao.obtemFabricaObjetos(sessao, persistencia, e));
			controle.setSessao(sessao);
			controle.setRegistro(m300);
			try (java.sql.ResultSet contas = controle.obterContas()) {
				while (contas.next()) {
					System.out.println("PARTE_A CONTA " + contas.getString("COD_CTA") + " " + contas.getString("SALDO_FINAL") + " "
							+ contas.getString("IND_SALDO_FINAL") + " " + contas.getString("SALDO_DISPONIVEL") + " " + contas.getString("VALOR_LANCAMENTO"));
				}
			}
			controle.incluirRegNumLcto("LCTO-0002", "3.02", "CC1");
			controle.excluirRegNumLcto("LCTO-0001", "3.02", "CC1");
			StringBuilder numeros = new StringBuilder();
			try (java.sql.ResultSet n = controle.obterNumLctos("3.02", "CC1")) {
				while (n.next()) {
					numeros.append(' ').append(n.getString("NUM_LCTO"));
				}
			}
			System.out.println("PARTE_A NUM_LCTO" + numeros);
			System.out.println("PARTE_A TOTAL " + controle.obterTotalLancamentosContabeis());
			// sem número de lançamento, a regra do campo (a do leiaute 12002) o exige
			var regra = new br.gov.tordetra.sped.irpjpva.fronteira.partea.RegraRegistroM312Obrigatorio1002V1(d, persistencia, sessao);
			regra.setCodCta("3.02");
			regra.setCodCcus("CC1");
			regra.setPerApur("A12");
			System.out.println("PARTE_A REGRA_M312 " + (regra.validarImplementado() == null));
			controle.excluirRegNumLcto("LCTO-0002", "3.02", "CC1");
			var retorno = regra.validarImplementado();
			System.out.println("PARTE_A REGRA_M312 " + (retorno == null ? "null" : retorno.getMensagemValidacao()));
			// o valor relacionado ao centro de custos mudado no diálogo, como o editor da célula o entrega: o valor do lançamento
			// que o diálogo recalcula é gravado no M300
			SwingUtilities.invokeAndWait(() -> {
				try {
					var dialogo = new br.gov.tordetra.sped.irpjpva.fronteira.partea.DialogLancamentosParteA(controle);
					componentes(dialogo).filter(c -> c instanceof javax.swing.JTable && ((javax.swing.JTable) c).getModel()
							instanceof br.gov.tordetra.sped.irpjpva.fronteira.partea.TableModelCentrosCustosParteA)
							.findFirst().ifPresent(t -> ((javax.swing.JTable) t).getModel().setValueAt("120,00", 0, 8));
					dialogo.dispose();
				} catch (Exception ex) {
					ex.printStackTrace(System.out);
				}
			});
			System.out.println("PARTE_A VALOR " + persistencia.getRegistroDAO().selecionarPrimeiroRegistro(d.getMetadadosRegistro("M300"), null)
					.getCampo("VALOR").getValor());
		} catch (Throwable t) {
			System.out.println("EXCECAO " + t);
			t.printStackTrace(System.out);
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	static java.util.stream.Stream<java.awt.Component> componentes(java.awt.Container c) {
		return java.util.Arrays.stream(c.getComponents()).flatMap(f -> java.util.stream.Stream.concat(java.util.stream.Stream.of(f),
				f instanceof java.awt.Container ? componentes((java.awt.Container) f) : java.util.stream.Stream.empty()));
	}

	/**
	 * Contas contábeis relacionadas à conta referencial da linha 1.01 do L100, como a
	 * ActionGerenciarMapeamentosContasReferenciaisV2 monta o controle: a conta mapeada com o seu saldo e os saldos
	 * originais da conta e centro de custos, que o diálogo mostra.
	 */
	static void mapeamentos(Escrituracao e) throws Exception {
		SessaoVep sessao = br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().getEditorEscrituracaoAberto()
				.getControleEditarEscrituracao().getEdicaoEscrituracao().getSessao();
		IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia(e);
		try {
			var d = e.getDescritor();
			var dao = persistencia.getRegistroDAO();
			List<FiltroCampoValorComparador> codigo = List.of(new FiltroCampoValorComparador("CODIGO", "1.01", EnumComparadores.IGUAL));
			var fabrica = ControleImportarEscrituracao.obtemFabricaObjetos(sessao, persistencia, e);
			var controle = (br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais.ControleRelacionamentoContasReferenciais) FabricaControle
					.getSingleton().getServico(br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais.IControleRelacionamentoContasReferenciais.class);
			controle.setPersistencia(persistencia);
			controle.setRegistro(dao.selecionarRegistro(d.getMetadadosRegistro("L100"), codigo));
			controle.setDescritor(d);
			controle.setSessao(sessao);
			controle.setFabricaObjetos(fabrica);
			var replicar = FabricaControle.getSingleton()
					.getServico(br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleReplicarDadosEcd.class);
			replicar.setDescritor(d);
			replicar.setPersistencia(persistencia);
			replicar.setRegistro0010(dao.selecionarPrimeiroRegistro(d.getMetadadosRegistro("0010"), null));
			replicar.setRegistro0020(dao.selecionarPrimeiroRegistro(d.getMetadadosRegistro("0020"), null));
			replicar.setFabricaObjetos(fabrica);
			replicar.setEscrituracao(e);
			controle.setControleReplicarDadosEcd(replicar);
			try (ResultSet contas = controle.obterContasV2(); ResultSet originais = controle.obterSaldoOriginal("1.01", "CC1")) {
				while (contas.next()) {
					System.out.println("MAPEAMENTO CONTA " + contas.getString("COD_CTA") + " " + contas.getString("SALDO_FINAL") + " " + contas.getString("IND_SALDO_FINAL"));
				}
				originais.next();
				System.out.println("MAPEAMENTO ORIGINAL " + originais.getBigDecimal(5) + " " + originais.getString(6) + " DISPONIVEL " + originais.getBigDecimal(17));
			}
			// o usuário muda no diálogo o saldo final do centro de custos CC1 (coluna 6 do modelo da tabela de centros de custos)
			var centros = new br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais.TableModelCentrosCustosV2(
					controle.obterCentrosCustosV2("1.01"), persistencia, controle.obterMetadadosRegistroK56(), controle) {
				private static final long serialVersionUID = 1L;
			};
			centros.setValueAt("800,00", 0, 6);
			for (Registro r : dao.selecionarTodos(d.getMetadadosRegistro("K156"), null)) {
				System.out.println("MAPEAMENTO K156 " + r.getCampo("VL_SLD_FIN").getValor() + " " + r.getCampo("IND_VL_SLD_FIN").getValor());
			}
			listarL100(dao, d, "MAPEAMENTO L100 ");
			// o mapeamento do CC1 excluído no diálogo, e a conta relacionada de novo: a árvore das contas a mapear do período, a
			// analítica marcada e incluída com o que tem sem mapear
			controle.setTipoInterface(br.gov.tordetra.sped.irpjpva.infra.persistencia.arvore.contasreferenciais.ETipoInterfaceMapeamentoContas.BALANCO_PATRIMONIAL_OU_DRE);
			controle.excluirMapeamento(String.valueOf(dao.selecionarPrimeiroRegistro(d.getMetadadosRegistro("K156"), null).getId()));
			listarL100(dao, d, "EXCLUIDO L100 ");
			// a conta 1.01 do J050 sem a sintética acima dela: a árvore não é montada (a mensagem do programa); corrigido o J050
			System.out.println("A_MAPEAR_SEM_SUPERIOR " + controle.obterContasParaMapeamento(" hi.per_apur = 'A12'").size());
			Registro j050 = dao.selecionarRegistro(d.getMetadadosRegistro("J050"), List.of(new FiltroCampoValorComparador("COD_CTA", "1.01", EnumComparadores.IGUAL)));
			j050.getCampo("COD_CTA_SUP").setValor("1");
			dao.atualizar(j050);
			for (var conta : controle.obterContasParaMapeamento(" hi.per_apur = 'A12'")) {
				System.out.println("A_MAPEAR " + conta.getCodigo() + " " + conta.getCodCentroCusto() + " " + conta.getSaldoDisponivel() + " " + conta.getIndDCSaldoDisponivel());
				if (conta.isAnalitica()) {
					dao.executarAlteracao(br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries.ATUALIZAR_SELECAO_CONTA_J050_TEMP.name(),
							List.of(new ParametroCampoValor("SELECIONADA", "1"),
									new ParametroCampoValor("IDS", conta.getIdArvore().toString()),
									new ParametroCampoValor("PER_APUR", "A12")));
				}
			}
			controle.incluirMapeamentoV2(controle.obterContasAnaliticasSelecionadas());
			for (Registro r : dao.selecionarTodos(d.getMetadadosRegistro("K156"), null)) {
				System.out.println("INCLUIDO K156 " + r.getCampo("COD_CTA_REF").getValor() + " " + r.getCampo("VL_SLD_INI").getValor() + " "
						+ r.getCampo("VL_DEB").getValor() + " " + r.getCampo("VL_SLD_FIN").getValor() + " " + r.getCampo("IND_VL_SLD_FIN").getValor());
			}
			listarL100(dao, d, "INCLUIDO L100 ");
		} catch (Throwable t) {
			System.out.println("EXCECAO " + t);
			t.printStackTrace(System.out);
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	static void listarL100(br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO dao, br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao d,
			String rotulo) throws Exception {
		for (Registro r : dao.selecionarTodos(d.getMetadadosRegistro("L100"), null)) {
			System.out.println(rotulo + r.getCampo("CODIGO").getValor() + " " + r.getCampo("VAL_CTA_REF_FIN").getValor() + " "
					+ r.getCampo("IND_VAL_CTA_REF_FIN").getValor());
		}
	}

	/** Uma ECF do lucro presumido trimestral escriturada em livro caixa (TIP_ESC_PRE L), só com os blocos 0 e 9. */
	static String gravarPresumido() throws Exception {
		String[] linhas = {
				"|0000|LECF|0011|11444777000161|EMPRESA PRESUMIDO LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|",
				"|0001|0|", "|0010||N|5|T|01|PPPP||L|01||||",
				"|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
				"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|",
				"|0990|6|", "|9001|0|",
				"|9900|0000|1|", "|9900|0001|1|", "|9900|0010|1|", "|9900|0020|1|", "|9900|0030|1|", "|9900|0990|1|",
				"|9900|9001|1|", "|9900|9900|10|", "|9900|9990|1|", "|9900|9999|1|", "|9990|14|", "|9999|20|" };
		Path arquivo = Paths.get("ecf-presumido.txt").toAbsolutePath();
		Files.write(arquivo, (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		return arquivo.toString();
	}

	/**
	 * Recuperar a ECF anterior como a ActionRecuperarECF (o controle da versão do leiaute atual, com a
	 * persistência e a fábrica do editor aberto) para a ECF do lucro real de 2025: a ECF de 2024 (estrutura 11003) da
	 * mesma empresa é oferecida, e as de outro CNPJ ou de outro ano não; recuperada, o 0030 e o Y600 são copiados, o E010
	 * vem do balanço do último período dela, o E020 das contas da parte B com o saldo final, e o M010 que falta (B002)
	 * entra com esse saldo como inicial, com o M500 recalculado (a pergunta de sobrepor o B001 respondida "não").
	 */
	static void ecfAnterior(Escrituracao destino, Escrituracao outroCnpj) throws Exception {
		List<String> linhas = new ArrayList<>(List.of(
				"|0000|LECF|0010|44555666000181|EMPRESA LUCRO REAL LTDA|0|0|||01012024|31122024|N||0||N|N|1|N|",
				"|0001|0|", "|0010||N|1|A|01|EEEE|EEEEEEEEEEEB|C|01||||", "|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
				"|0030|2062|4639701|RUA ANTERIOR|200||CENTRO|DF|5300108|70000000|6133335555|anterior@exemplo.com.br|", "|0990|6|",
				"|L001|0|", "|L030|01012024|31122024|A00|", "|L100|1|ATIVO|S|1|01||800,00|D|400,00|0,00|1200,00|D|",
				"|L100|1.01|CAIXA|A|2|01|1|800,00|D|400,00|0,00|1200,00|D|", "|L030|01012024|31122024|A12|",
				"|L100|1|ATIVO|S|1|01||800,00|D|400,00|0,00|1200,00|D|", "|L100|1.01|CAIXA|A|2|01|1|800,00|D|400,00|0,00|1200,00|D|",
				"|L990|8|", "|M001|0|",
				"|M010|B001|PREJUIZO FISCAL|01012023|||I|100,00|D|", "|M010|B002|PROVISAO PARA CONTINGENCIAS|01012023|||C|50,00|C|",
				"|M030|01012024|31122024|A12|", "|M990|5|", "|Y001|0|",
				"|Y600|01012020||105|PF|52998224725|SOCIO TESTE|05|100,00|100,00|||1000,00|0,00|0,00|0,00|0,00|", "|Y990|3|", "|9001|0|"));
		java.util.Map<String, Integer> quantidades = new java.util.LinkedHashMap<>();
		linhas.forEach(l -> quantidades.merge(l.substring(1, 5), 1, Integer::sum));
		quantidades.put("9900", quantidades.size() + 3);
		quantidades.put("9990", 1);
		quantidades.put("9999", 1);
		quantidades.forEach((reg, n) -> linhas.add("|9900|" + reg + "|" + n + "|"));
		linhas.add("|9990|" + (quantidades.size() + 3) + "|");
		linhas.add("|9999|" + (linhas.size() + 1) + "|");
		Path arquivo = Paths.get("ecf-lucro-real-2024.txt").toAbsolutePath();
		Files.write(arquivo, (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		Escrituracao anterior = importar(arquivo.toString());
		// o editor aberto (o da importação) fechado antes, como o diálogo faz ao fim (sem a pergunta de fechar as abas)
		var fronteira = br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton();
		SwingUtilities.invokeAndWait(() -> {
			if (fronteira.getEditorEscrituracaoAberto() != null) {
				fronteira.fecharEditorDeArquivoImportado(fronteira.getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado());
			}
		});
		abrir(destino);
		var edicao = fronteira.getEditorEscrituracaoAberto().getControleEditarEscrituracao().getEdicaoEscrituracao();
		FabricaControle.getSingleton().setarVersao(destino);
		var controle = (br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.ControleRecuperarDadosEcfAnterior) FabricaControle
				.getSingleton().getServico(br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.IControleRecuperarDadosEcfAnterior.class);
		controle.setEcfDestino(destino);
		controle.setFabricaObjetos(edicao.getFabricaObjetos());
		controle.setPersistencia(edicao.getPersistencia());
		System.out.println("ECF_ANTERIOR_OFERECIDA " + controle.okCondicoesBasicas(anterior) + " " + anterior.getDescritor().getId()
				+ " OUTRO_CNPJ " + controle.okCondicoesBasicas(outroCnpj) + " OUTRO_ANO " + controle.okCondicoesBasicas(destino));
		controle.setEcfOrigem(anterior);
		controle.setRecuperarDadosCadastrais(true);
		controle.run();
		System.out.println("ECF_ANTERIOR " + controle.recuperacaoOk());
		var dao = edicao.getPersistencia().getRegistroDAO();
		for (String reg : new String[] { "E010", "E020", "M010", "M500", "0030", "Y600" }) {
			for (Registro r : dao.selecionarTodos(destino.getDescritor().getMetadadosRegistro(reg), null)) {
				StringBuilder campos = new StringBuilder("ECF_ANTERIOR " + reg);
				r.getCampos().forEach(c -> campos.append(' ').append(c.getValor()));
				System.out.println(campos.toString().replaceAll(" +", " "));
			}
		}
	}

	/**
	 * Recuperar a ECF anterior com "Recuperar vinculação das contas contábeis" (e os dados cadastrais): a ECF de 2024 da empresa do bloco K, com outro plano (nomes,
	 * centro de custos) e a conta 3.02 mapeada para a referencial 3.02; recuperada, o J050, o J051 e o J100 são os dela, o
	 * K156/K356 refeitos do J051 sobre os saldos de 2025 e levados ao balanço (o saldo da 1.01, apagado antes, de volta) e
	 * à DRE (L300 3.01 só com os 800 C da 3.01).
	 */
	static void ecfAnteriorVinculacao(Escrituracao destino) throws Exception {
		List<String> linhas = new ArrayList<>(List.of(
				"|0000|LECF|0010|98765432000198|EMPRESA PARTE A LTDA|0|0|||01012024|31122024|N||0||N|N|1|N|", "|0001|0|",
				"|0010||N|1|A|01|EEEE|EEEEEEEEEEEB|C|01||||", "|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
				"|0030|2062|4639701|RUA DO BLOCO K|300||CENTRO|DF|5300108|70000000|6133336666|blocok@exemplo.com.br|", "|0990|6|",
				"|J001|0|", "|J050|01012020|01|S|1|1||ATIVO|", "|J050|01012020|01|A|2|1.01|1|CAIXA GERAL|", "|J051|CC1|1.01|",
				"|J050|01012020|04|S|1|3||RESULTADO|", "|J050|01012020|04|A|2|3.01|3|RECEITA DE VENDAS|", "|J051|CC1|3.01|",
				"|J050|01012020|04|A|2|3.02|3|MULTAS|", "|J051|CC1|3.02|", "|J100|01012020|CC1|ADMINISTRACAO GERAL|", "|J990|11|",
				"|9001|0|"));
		java.util.Map<String, Integer> quantidades = new java.util.LinkedHashMap<>();
		linhas.forEach(l -> quantidades.merge(l.substring(1, 5), 1, Integer::sum));
		quantidades.put("9900", quantidades.size() + 3);
		quantidades.put("9990", 1);
		quantidades.put("9999", 1);
		quantidades.forEach((reg, n) -> linhas.add("|9900|" + reg + "|" + n + "|"));
		linhas.add("|9990|" + (quantidades.size() + 3) + "|");
		linhas.add("|9999|" + (linhas.size() + 1) + "|");
		Path arquivo = Paths.get("ecf-bloco-k-2024.txt").toAbsolutePath();
		Files.write(arquivo, (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		Escrituracao anterior = importar(arquivo.toString());
		var fronteira = br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton();
		SwingUtilities.invokeAndWait(() -> {
			if (fronteira.getEditorEscrituracaoAberto() != null) {
				fronteira.fecharEditorDeArquivoImportado(fronteira.getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado());
			}
		});
		abrir(destino);
		var edicao = fronteira.getEditorEscrituracaoAberto().getControleEditarEscrituracao().getEdicaoEscrituracao();
		FabricaControle.getSingleton().setarVersao(destino);
		var controle = (br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.ControleRecuperarDadosEcfAnterior) FabricaControle
				.getSingleton().getServico(br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.IControleRecuperarDadosEcfAnterior.class);
		controle.setEcfDestino(destino);
		controle.setFabricaObjetos(edicao.getFabricaObjetos());
		controle.setPersistencia(edicao.getPersistencia());
		controle.setEcfOrigem(anterior);
		controle.setRecuperarDadosCadastrais(true);
		controle.setRecuperarVinculacao(true);
		// o saldo final da linha 1.01 do balanço apagado antes, como o usuário o faz no formulário do L100
		var dao = edicao.getPersistencia().getRegistroDAO();
		List<Registro> balanco = new ArrayList<>();
		dao.selecionarTodos(destino.getDescritor().getMetadadosRegistro("L100"), null).forEach(balanco::add);
		for (Registro r : balanco) {
			r.getCampo("VAL_CTA_REF_FIN").setValor("0,00");
			dao.atualizar(r);
		}
		controle.run();
		System.out.println("VINCULACAO " + controle.recuperacaoOk());
		String[][] campos = { { "J050", "COD_CTA", "CTA" }, { "J051", "COD_CCUS", "COD_CTA_REF" }, { "J100", "COD_CCUS", "CCUS" },
				{ "K156", "COD_CTA_REF", "VL_SLD_FIN", "IND_VL_SLD_FIN" }, { "K356", "COD_CTA_REF", "VL_SLD_FIN", "IND_VL_SLD_FIN" },
				{ "L100", "CODIGO", "VAL_CTA_REF_FIN", "IND_VAL_CTA_REF_FIN" }, { "L300", "CODIGO", "VALOR", "IND_VALOR" }, { "0030", "ENDERECO" } };
		for (String[] reg : campos) {
			for (Registro r : dao.selecionarTodos(destino.getDescritor().getMetadadosRegistro(reg[0]), null)) {
				StringBuilder linha = new StringBuilder("VINCULACAO " + reg[0]);
				for (int i = 1; i < reg.length; i++) {
					linha.append(' ').append(r.getCampo(reg[i]).getValor());
				}
				System.out.println(linha);
			}
		}
	}

	/** Importar livro caixa como a ActionImportarLivroCaixa (na thread do Swing): as linhas Q100 no banco. */
	static void livroCaixa(Escrituracao e) throws Exception {
		Path arquivo = Paths.get("livro-caixa.txt").toAbsolutePath();
		Files.write(arquivo, "01022025;1;VENDA A VISTA;1000,00;;1000,00\r\n15032025;2;PAGAMENTO FORNECEDOR;;300,00;700,00\r\n"
				.getBytes(StandardCharsets.ISO_8859_1));
		AtomicReference<Boolean> importado = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				var controle = FabricaControle.getSingleton()
						.getServico(br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.livrocaixa.importar.IControleImportarLivroCaixa.class);
				controle.importarLivroCaixa(arquivo.toString(), e,
						br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoImportarLivroCaixa.getSingleton(),
						new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "Importando o livro caixa"),
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias());
				importado.set(controle.getResultado().isImportado());
			} catch (Throwable t) {
				System.out.println("EXCECAO " + t);
				t.printStackTrace(System.out);
			}
		});
		IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia(e);
		try {
			System.out.println("LIVRO_CAIXA " + importado.get() + " Q100 "
					+ persistencia.getRegistroDAO().selecionarQuantidade(e.getDescritor().getMetadadosRegistro("Q100")));
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/**
	 * Ferramentas do editor, como as ações do menu (confirmadas): replicar as demonstrações de A12 para
	 * o período anual (ControleCopiarBalanco) e copiar a parte B do e-Lalur para o e-Lacs
	 * (ControleCopiarElalurElacs, com a fábrica de objetos da escrituração); informa o que ficou no banco.
	 */
	static void ferramentas(Escrituracao e) throws Exception {
		IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia(e);
		try {
			FabricaControle.getSingleton().setarVersao(e);
			br.gov.tordetra.irpj.nucleo.controle.balanco.ControleCopiarBalanco balanco = (br.gov.tordetra.irpj.nucleo.controle.balanco.ControleCopiarBalanco) FabricaControle
					.getSingleton().getServico(br.gov.tordetra.irpj.nucleo.controle.balanco.IControleCopiarBalanco.class);
			balanco.setEscrituracao(e);
			balanco.setPersistencia(persistencia);
			balanco.setRegistro0010(persistencia.getRegistroDAO().selecionarRegistro(e.getDescritor().getMetadadosRegistro("0010"),
					Collections.<FiltroCampoValorComparador>emptyList()));
			balanco.copiarBalanco();
			br.gov.tordetra.irpj.nucleo.controle.copia.elalur.elacs.ControleCopiarElalurElacs elacs = (br.gov.tordetra.irpj.nucleo.controle.copia.elalur.elacs.ControleCopiarElalurElacs) FabricaControle
					.getSingleton().getServico(br.gov.tordetra.irpj.nucleo.controle.copia.elalur.elacs.IControleCopiarElalurElacs.class);
			elacs.setEscrituracao(e);
			elacs.setPersistencia(persistencia);
			elacs.setFabricaObjetos(ControleImportarEscrituracao.obtemFabricaObjetos(new SessaoVep(), persistencia, e));
			elacs.copiarParteBELalurParaELacs();
			elacs.copiarLancamentosELalurParaELacs();
			var dao = persistencia.getRegistroDAO();
			var d = e.getDescritor();
			for (Registro r : dao.selecionarTodos(d.getMetadadosRegistro("M350"))) {
				System.out.println("FERRAMENTAS M350 " + r.getCampo("CODIGO").getValor() + " " + r.getCampo("VALOR").getValor()
						+ " M355 " + dao.selecionarQuantidade(d.getMetadadosRegistro("M355")));
			}
			Registro l030 = dao.selecionarRegistro(d.getMetadadosRegistro("L030"),
					List.of(new FiltroCampoValorComparador("PER_APUR", "A00", EnumComparadores.IGUAL)));
			System.out.println("FERRAMENTAS L030 A00 " + (l030 != null));
			if (l030 != null) {
				int n = 0;
				for (Registro r : dao.selecionar(d.getMetadadosRegistro("L100"),
						List.of(new FiltroCampoValorComparador("ID_PAI", String.valueOf(l030.getId()), EnumComparadores.IGUAL)))) {
					if (r.getCampo("VAL_CTA_REF_FIN").getValor().equals("1200,00")) n++;
				}
				System.out.println("FERRAMENTAS L100 A00 " + n);
			}
			int c = 0;
			for (Registro r : dao.selecionar(d.getMetadadosRegistro("M010"),
					List.of(new FiltroCampoValorComparador("TRIBUTO", "C", EnumComparadores.IGUAL)))) {
				if (r.getCampo("COD_CTA_B").getValor().equals("B001")) c++;
			}
			System.out.println("FERRAMENTAS M010 C " + c);
		} catch (Throwable t) {
			System.out.println("EXCECAO " + t);
			t.printStackTrace(System.out);
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/** Uma ECF do lucro presumido com três signatários no 0930 (diretor, contador e outro diretor). */
	static String gravarSignatarios() throws Exception {
		String[] linhas = {
				"|0000|LECF|0011|55566677000183|EMPRESA SIGNATARIOS LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|",
				"|0001|0|", "|0010||N|5|T|01|PPPP||C|01||||",
				"|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
				"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|",
				"|0930|JOAO DA SILVA|11144477735|203|||6133334444|",
				"|0930|MARIA CONTADORA|52998224725|900|DF012345O1|maria@exemplo.com.br|6133335555|",
				"|0930|PEDRO DIRETOR|39053344705|205|||6133336666|",
				"|0990|9|", "|9001|0|",
				"|9900|0000|1|", "|9900|0001|1|", "|9900|0010|1|", "|9900|0020|1|", "|9900|0030|1|", "|9900|0930|3|", "|9900|0990|1|",
				"|9900|9001|1|", "|9900|9900|11|", "|9900|9990|1|", "|9900|9999|1|", "|9990|15|", "|9999|24|" };
		Path arquivo = Paths.get("ecf-signatarios.txt").toAbsolutePath();
		Files.write(arquivo, (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		return arquivo.toString();
	}

	/**
	 * Como o usuário na tela dos signatários: o nó 0930 aberto na árvore do editor, o signatário 11144477735 selecionado na
	 * tabela e o "Excluir" da tela (o do descritor, ActionExcluirAssinante) clicado duas vezes, a confirmação respondida "não" e depois "sim"; informa os
	 * assinantes que ficam (a tabela que a assinatura lê) e os 0930.
	 */
	static void excluirSignatario(Escrituracao e) throws Exception {
		AtomicReference<javax.swing.AbstractButton> excluir = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			var controle = br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().getEditorEscrituracaoAberto()
					.getControleEditarEscrituracao();
			controle.editarEscrituracao(false);
			controle.getArvoreEdicao().abrirArvoreNoRegistro(".*id=0930.*", true);
			componentes(br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira.getSingleton().getEditorEscrituracaoAberto())
					.filter(c -> c instanceof br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular
							&& "0930".equals(((br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular) c).getMetadadosRegistroExibido().getId()))
					.findFirst().ifPresent(c -> {
						var painel = (br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular) c;
						var tabela = painel.getTabelaRegistros();
						for (int i = 0; i < tabela.getRowCount(); i++) {
							if ("11144477735".equals(painel.getModelRegistro().getRow(tabela.convertRowIndexToModel(i)).getCampo("IDENT_CPF_CNPJ").getValor())) {
								tabela.setRowSelectionInterval(i, i);
							}
						}
						excluir.set((javax.swing.AbstractButton) achar(painel, b -> "btnExcluir".equals(b.getName())));
					});
		});
		System.out.println("SIGNATARIOS_EXCLUIR " + (excluir.get() != null));
		if (excluir.get() == null) {
			return;
		}
		// a confirmação respondida "não" primeiro: o 0930 e o seu assinante ficam
		SwingUtilities.invokeLater(excluir.get()::doClick);
		Thread.sleep(3000);
		listarSignatarios(e, "SIGNATARIOS_NAO");
		SIM.add("Confirma a exclusão");
		SwingUtilities.invokeLater(excluir.get()::doClick);
		Thread.sleep(3000);
		SIM.clear();
		listarSignatarios(e, "SIGNATARIOS_ASSINANTES");
	}

	/** Informa os assinantes (a tabela que a assinatura lê) e a quantidade de 0930. */
	static void listarSignatarios(Escrituracao e, String rotulo) throws Exception {
		IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia(e);
		try {
			StringBuilder assinantes = new StringBuilder(rotulo);
			persistencia.getDao(br.gov.tordetra.comum.dominio.entidade.Assinante.class).selecionarTodos().forEach(a -> assinantes.append(' ').append(a.getNi()));
			System.out.println(assinantes + " 0930 " + persistencia.getRegistroDAO().selecionarQuantidade(e.getDescritor().getMetadadosRegistro("0930")));
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/** Como AcaoImportarEscrituracao.importarEscrituracao, na thread do Swing (onde a ação roda). */
	static Escrituracao importar(String caminho) throws Exception {
		AtomicReference<Object> resultado = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
				IControleImportarEscrituracao controle = FabricaControle.getSingleton()
						.getServico(IControleImportarEscrituracao.class);
				resultado.set(controle.importarEscrituracao(caminho, new Interacao(),
						new DialogProgresso(janelaPrincipal, "Importando a escrituração selecionada"),
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(),
						new br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabela(janelaPrincipal, true),
						new br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabelaMonitorTransferencia(janelaPrincipal, true),
						InteracaoExcluirEscrituracao.getSingleton()));
			} catch (Throwable t) {
				System.out.println("EXCECAO " + t);
				t.printStackTrace(System.out);
			}
		});
		return (Escrituracao) resultado.get();
	}

	/** Começos das perguntas que responderMensagens responde "sim" (as demais, "não"). */
	static final java.util.Set<String> SIM = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/** Lê e responde as mensagens do programa (JOptionPane) numa linha de execução à parte. */
	static void responderMensagens() {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(250);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
									&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
								JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
								int tipo = pane.getOptionType();
								int resposta = tipo == JOptionPane.YES_NO_OPTION ? (SIM.stream().anyMatch(texto(pane.getMessage())::startsWith) ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION)
										: tipo == JOptionPane.DEFAULT_OPTION ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
								System.out.println("MENSAGEM [" + ((JDialog) w).getTitle() + "] " + texto(pane.getMessage()) + " -> " + resposta);
								System.out.flush();
								pane.setValue(Integer.valueOf(resposta));
							}
						}
					});
				} catch (Exception e) {
					return;
				}
			}
		}, "responder-mensagens");
		t.setDaemon(true);
		t.start();
	}

	private static String texto(Object mensagem) {
		if (mensagem instanceof java.awt.Container) {
			StringBuilder sb = new StringBuilder();
			for (java.awt.Component c : ((java.awt.Container) mensagem).getComponents()) {
				if (c instanceof javax.swing.JLabel) sb.append(((javax.swing.JLabel) c).getText()).append(' ');
				else if (c instanceof javax.swing.text.JTextComponent) sb.append(((javax.swing.text.JTextComponent) c).getText()).append(' ');
				else if (c instanceof java.awt.Container) sb.append(texto(c));
			}
			return sb.toString().replace('\n', ' ');
		}
		return String.valueOf(mensagem).replace('\n', ' ');
	}

	/**
	 * A interação do programa (InteracaoImportarEscrituracao: árvore de arquivos, relatório), salvo a escolha
	 * dos blocos (todos os do arquivo, como o diálogo propõe) e a abertura do editor depois da importação
	 * (só registrada: o editor é aberto à parte, por abrir).
	 */
	static class Interacao implements IInteracaoImportacaoEscrituracao {
		final InteracaoImportarEscrituracao programa = InteracaoImportarEscrituracao.getSingleton();

		public List<BlocoAImportar> selecionarBlocos(IEscrituracao e, Map<Character, BlocoAImportar> blocosArquivo,
				List<Character> blocosBanco, List<Character> blocosDescritor) {
			List<BlocoAImportar> blocos = new ArrayList<>();
			for (char b : blocosDescritor) {
				if (b != 'C' && b != 'E' && blocosArquivo.containsKey(b)) blocos.add(blocosArquivo.get(b));
			}
			System.out.println("BLOCOS arquivo " + blocosArquivo.keySet() + " descritor " + blocosDescritor + " banco " + blocosBanco + " escolhidos " + blocos.size());
			return blocos;
		}

		public void abrirEscrituracao(IEscrituracao e) {
			System.out.println("ABRIR " + ((Escrituracao) e).getNomeBD());
		}

		public void importacaoConcluida(IEscrituracao e) {
			System.out.println("CONCLUIDA " + ((Escrituracao) e).getNomeBD());
			programa.importacaoConcluida(e);
		}

		public void exibirMensagemAviso(br.gov.tordetra.comum.infra.mensagem.MensagensSistema m) { programa.exibirMensagemAviso(m); }
		public void exibirMensagemErro(br.gov.tordetra.comum.infra.mensagem.MensagensSistema m) { programa.exibirMensagemErro(m); }
		public boolean solicitarConfirmacao(String m) { return programa.solicitarConfirmacao(m); }
		public Object solicitarConfirmacaoComCheckBox(String m, String c) { return programa.solicitarConfirmacaoComCheckBox(m, c); }
		public void ocorreuUmEvento(Enum<?> evento, Object... parametros) { programa.ocorreuUmEvento(evento, parametros); }
		public void importacaoAtualizada(IEscrituracao e) { programa.importacaoAtualizada(e); }
		public void excluirEscrituracaoDaArvore(IEscrituracao e) { programa.excluirEscrituracaoDaArvore(e); }
		public void addPropertyChangeListener(String nome, PropertyChangeListener l) { programa.addPropertyChangeListener(nome, l); }
		public void exibirRelatorioIntegradoComEdicao(IEscrituracao e, boolean cancelado) throws br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia, br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna {
			System.out.println("RELATORIO_INTEGRADO");
		}
		public void exibirRelatorioNaoIntegradoComEdicao(IEscrituracao e, boolean cancelado) {
			System.out.println("RELATORIO " + cancelado);
		}
		/** O relatório de pendências da importação recusada: lista o que ele mostraria. */
		public void exibirRelatorioNaoIntegradoComEdicao(IEscrituracao e, boolean cancelado, boolean importacao) {
			System.out.println("RELATORIO " + cancelado + " " + importacao + " " + ((Escrituracao) e).getNomeBD());
			IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia((Escrituracao) e);
			try {
				listarInconsistencias(persistencia);
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
			} finally {
				persistencia.fecharPersistencia();
			}
		}
	}
}
