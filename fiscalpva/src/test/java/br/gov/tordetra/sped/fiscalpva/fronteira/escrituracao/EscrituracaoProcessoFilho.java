package br.gov.tordetra.sped.fiscalpva.fronteira.escrituracao;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;
import br.gov.tordetra.sped.fiscal.fronteira.criarescrituracao.DialogCriarEscrituracao;
import br.gov.tordetra.sped.fiscal.fronteira.selecionarescrituracao.DialogSelecionarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.contribuinte.criar.DialogCriarContribuinte;
import br.gov.tordetra.sped.fiscalpva.fronteira.importacao.DialogoSelecionarBlocos;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.inforesultadoprocessamento.DialogInfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.ControleContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelBotoes;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * O processo filho de EscrituracaoTest (o programa sai por System.exit): parte pelo PgdApp na pasta de
 * trabalho corrente (argumentos: o arquivo da EFD de janeiro, um arquivo sem o 0000, a pasta das cópias, um arquivo de março e dois outros) e
 * usa os menus como o usuário: importa, cadastra o contribuinte e cria uma escrituração de março,
 * importa nela o bloco C do arquivo de março,
 * abre a importada e altera o 0005 no editor, copia e restaura a escrituração, uma e duas de uma vez, exclui e
 * copia e restaura o cadastro de contribuintes e importa dois arquivos de uma vez; informa cada passo na saída padrão e sai pelo menu.
 */
public class EscrituracaoProcessoFilho {

	public static void main(String[] args) throws Exception {
		try {
			executar(new File(args[0]), new File(args[1]), new File(args[2]), new File(args[3]),
					new File[] { new File(args[4]), new File(args[5]) });
		} catch (Throwable t) {
			System.out.println("FALHA: " + t);
			t.printStackTrace(System.out);
			System.out.println("JANELAS " + janelas());
			System.out.flush();
			Runtime.getRuntime().halt(5);
		}
	}

	private static void executar(File efd, File semAbertura, File pasta, File marco, File[] varios) throws Exception {
		PgdApp.main(new String[0]);

		// Importar; sem validar agora. Depois, um arquivo sem o registro 0000: a mensagem do programa.
		acionar("importarEscrituracao");
		escolherArquivo(efd);
		responder("validação de conteúdo", 1);
		esperar(() -> escrituracoes().size() == 1 ? Boolean.TRUE : null);
		EscrituracaoFiscal importada = escrituracoes().get(0);
		System.out.println("IMPORTADA " + importada.getCpfCnpj() + "|" + importada.getEstado() + "|" + importada.getAtoCotepe() + "|"
				+ new File("mysql/data/" + importada.getNomeBD()).isDirectory());
		acionar("importarEscrituracao");
		escolherArquivo(semAbertura);
		System.out.println("RECUSADA " + responder("", 0).replace('\n', ' ') + "|" + escrituracoes().size());

		// Cadastrar o contribuinte e criar a escrituração de março, que o programa abre.
		acionar("criarContribuinte");
		DialogCriarContribuinte cadastro = esperar(() -> janela(DialogCriarContribuinte.class));
		naEdt(() -> {
			conteudo(cadastro, DialogCriarContribuinte.class, "txtNome", "Contribuinte de Teste Ltda");
			conteudo(cadastro, DialogCriarContribuinte.class, "txtCnpjFormat", "11222333000181");
			conteudo(cadastro, DialogCriarContribuinte.class, "comboUf", "SP");
			conteudo(cadastro, DialogCriarContribuinte.class, "comboCodMunicipio", "3550308");
			conteudo(cadastro, DialogCriarContribuinte.class, "txtIe", "110042490114");
			conteudo(cadastro, DialogCriarContribuinte.class, "comboIndicadorAtividade", "1");
			cadastro.getPnlRodape().getBtnOk().doClick();
			return null;
		});
		esperar(() -> statusBar().contains("Contribuinte Aberto") ? Boolean.TRUE : null);
		acionar("fecharContribuinte");
		acionar("criarEscrituracao");
		escolherLinha("");
		DialogCriarEscrituracao criacao = esperar(() -> janela(DialogCriarEscrituracao.class));
		// Um período de dois meses: o formulário recusa com a sua mensagem e continua aberto.
		naEdt(() -> {
			conteudo(criacao, DialogCriarEscrituracao.class, "txtDataInicial", "01032026");
			conteudo(criacao, DialogCriarEscrituracao.class, "txtDataFinal", "30042026");
			return null;
		});
		SwingUtilities.invokeLater(() -> botao(criacao, "OK").doClick());
		System.out.println("PERIODO_RECUSADO " + responder("", 0).replace('\n', ' ') + "|" + naEdt(criacao::isShowing));
		naEdt(() -> {
			conteudo(criacao, DialogCriarEscrituracao.class, "txtDataInicial", "01032026");
			JEditCampo dataFinal = conteudo(criacao, DialogCriarEscrituracao.class, "txtDataFinal", "31032026");
			// Sair do campo da data final: o diálogo busca a versão do leiaute da data.
			for (FocusListener l : dataFinal.getComponent(0).getFocusListeners()) {
				l.focusLost(new FocusEvent(dataFinal.getComponent(0), FocusEvent.FOCUS_LOST));
			}
			return null;
		});
		SwingUtilities.invokeLater(() -> botao(criacao, "OK").doClick());
		System.out.println("CRIADA " + responder("", 0));
		esperar(() -> statusBar().contains("01/03/2026") ? Boolean.TRUE : null);
		System.out.println("ESCRITURACOES " + escrituracoes().size());

		// Um arquivo de outro período (o de janeiro) é recusado com a mensagem do programa.
		acionar("importarBlocosEscrituracao");
		escolherArquivo(efd);
		System.out.println("BLOCOS_DIVERGENTE " + responder("idênticas", 0).replace('\n', ' '));
		// Na de março, aberta, importar só o bloco C de um arquivo de março; os registros do bloco 0
		// que os documentos citam vêm junto.
		acionar("importarBlocosEscrituracao");
		escolherArquivo(marco);
		Window blocos = esperar(() -> janela(DialogoSelecionarBlocos.class));
		SwingUtilities.invokeLater(() -> {
			botao(blocos, "Documentos fiscais de mercadorias").doClick();
			botao(blocos, "OK").doClick();
		});
		String importacaoBlocos = responder("", 0);
		EdicaoEscrituracao marcoAberta = FabricaControle.getSingleton()
				.getServico(IControleEditarEscrituracao.class).getEdicaoEscrituracao();
		StringBuilder importados = new StringBuilder();
		for (String id : new String[] { "C100", "C170", "0150", "0200" }) {
			int n = 0;
			for (Registro r : marcoAberta.getPersistencia().getRegistroDAO().selecionarTodos(marcoAberta.getDescritor().getMetadadosRegistro(id))) {
				n += r.isRegistro() ? 1 : 0;
			}
			importados.append(' ').append(id).append('=').append(n);
		}
		System.out.println("BLOCOS " + importacaoBlocos + "|" + importados.toString().trim());
		// O bloco 9 que a importação refaz: nenhuma linha 9900 de um tipo de registro que a escrituração não tem.
		int semRegistros = 0;
		for (Registro r : marcoAberta.getPersistencia().getRegistroDAO().selecionarTodos(marcoAberta.getDescritor().getMetadadosRegistro("9900"))) {
			String quantidade = r.getCampo("QTD_REG_BLC").getValor();
			semRegistros += r.isRegistro() && (quantidade == null || quantidade.matches("0*")) ? 1 : 0;
		}
		System.out.println("BLOCO9_SEM_REGISTROS " + semRegistros);

		// Botão do C100: sem os analíticos (C190), "Gerar Registros Analíticos" os refaz dos itens do documento.
		List<Registro> analiticosDoArquivo = new ArrayList<>();
		marcoAberta.getPersistencia().getRegistroDAO().selecionarTodos(marcoAberta.getDescritor().getMetadadosRegistro("C190")).forEach(analiticosDoArquivo::add);
		for (Registro r : analiticosDoArquivo) {
			marcoAberta.getPersistencia().getRegistroDAO().remover(r);
		}
		naEdt(() -> {
			TabbedPane.getSingleton().selecionarTabbedPaneEscrituracao();
			componentes(TabbedPane.getSingleton().getScrollArvoreEdicao(), ArvoreEdicao.class, new ArrayList<>()).get(0).abrirArvoreNoRegistro(".*id=C100.*", true);
			return null;
		});
		// O nó dos documentos de entrada abre uma aba por modelo do COD_MOD (CriadorAbasUmaAbaPorModeloV2); a do NF-e
		// lista só o documento de entrada, e o seu Incluir (ActionIncluirRegistroComModeloEOperacao) traz o modelo e a operação da aba.
		Window principal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		JTabbedPane modelos = esperar(() -> componente(principal, JTabbedPane.class, t -> t.indexOfTab("NF-e") >= 0));
		System.out.println("ABAS_C100 " + naEdt(() -> {
			StringBuilder abas = new StringBuilder();
			for (int i = 0; i < modelos.getTabCount(); i++) {
				abas.append(i == 0 ? "" : "|").append(modelos.getTitleAt(i));
			}
			modelos.setSelectedIndex(modelos.indexOfTab("NF-e"));
			return abas;
		}));
		JTable documentos = esperar(() -> componente(principal, JTable.class, t -> t.getRowCount() == 1));
		System.out.println("BOTOES_C100 " + naEdt(() -> botao(principal, "Incluir").getClass().getSimpleName() + "/"
				+ botao(principal, "Gerar Registros Analíticos").getClass().getSimpleName()));
		SwingUtilities.invokeLater(() -> botao(principal, "Incluir").doClick());
		PainelRegistro novo = esperar(() -> formulario(principal));
		System.out.println("INCLUIR_C100 " + naEdt(() -> novo.getRegistroExibido().getCampo("IND_OPER").getValor() + "/"
				+ novo.getRegistroExibido().getCampo("IND_EMIT").getValor() + "/" + novo.getRegistroExibido().getCampo("COD_MOD").getValor()));
		SwingUtilities.invokeLater(() -> botao(SwingUtilities.getWindowAncestor(novo), "Cancelar").doClick());
		esperar(() -> novo.isShowing() ? null : Boolean.TRUE);
		naEdt(() -> {
			for (int i = 0; i < documentos.getRowCount(); i++) {
				for (int j = 0; j < documentos.getColumnCount(); j++) {
					if ("101".equals(String.valueOf(documentos.getValueAt(i, j)))) {
						documentos.setRowSelectionInterval(i, i);
					}
				}
			}
			return null;
		});
		SwingUtilities.invokeLater(() -> botao(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "Gerar Registros Analíticos").doClick());
		responder("Deseja", 0);
		String geracao = responder("", 0);
		StringBuilder gerados = new StringBuilder();
		for (Registro r : marcoAberta.getPersistencia().getRegistroDAO().selecionarTodos(marcoAberta.getDescritor().getMetadadosRegistro("C190"))) {
			gerados.append(' ').append(r.getCampo("CST_ICMS").getValor()).append('/').append(r.getCampo("CFOP").getValor()).append('/')
					.append(r.getCampo("VL_OPR").getValor()).append('/').append(r.getCampo("VL_ICMS").getValor());
		}
		System.out.println("ANALITICOS " + geracao + "|" + gerados.toString().trim());
		// O item aberto da aba C170 do documento traz a operação da aba; a barra da aba não tem o "Incluir Novo Item"
		// do formulário; o "Salvar" do item alterado refaz o C190 do documento.
		JTabbedPane filhos = esperar(() -> componente(principal, JTabbedPane.class, t -> t.indexOfTab("C170 (C170)") >= 0));
		naEdt(() -> {
			filhos.setSelectedIndex(filhos.indexOfTab("C170 (C170)"));
			return null;
		});
		JTable itens = esperar(() -> componente((Container) filhos.getSelectedComponent(), JTable.class, t -> t.getRowCount() == 1));
		String barra = naEdt(() -> {
			StringBuilder textos = new StringBuilder();
			PainelBotoes botoes = componente((Container) filhos.getSelectedComponent(), PainelBotoes.class, c -> true);
			componentes(botoes, AbstractButton.class, new ArrayList<>()).forEach(b -> textos.append(b.isShowing() ? "/" + b.getText() : ""));
			return textos.toString();
		});
		PainelRegistro item = abrirPrimeiraLinha(itens);
		String operacao = naEdt(() -> {
			item.obterCampoDaTela("VL_ITEM").getInformacao().setConteudo("1000,00");
			item.obterCampoDaTela("VL_BC_ICMS").getInformacao().setConteudo("1000,00");
			item.obterCampoDaTela("VL_ICMS").getInformacao().setConteudo("180,00");
			return item.getPropriedadesRegistroExibido().get("operacao");
		});
		SwingUtilities.invokeLater(() -> botao(SwingUtilities.getWindowAncestor(item), "Salvar").doClick());
		responder("Deseja", 0);
		String itemSalvo = responder("", 0);
		StringBuilder refeitos = new StringBuilder();
		for (Registro r : marcoAberta.getPersistencia().getRegistroDAO().selecionarTodos(marcoAberta.getDescritor().getMetadadosRegistro("C190"))) {
			refeitos.append(' ').append(r.getCampo("CFOP").getValor()).append('/').append(r.getCampo("VL_OPR").getValor()).append('/')
					.append(r.getCampo("VL_ICMS").getValor());
		}
		System.out.println("ITEM_C170 " + operacao + barra + "|" + itemSalvo + "|" + refeitos.toString().trim());
		// O item novo do Incluir da aba já lista só os CFOP de entrada; Cancelar logo fecha sem perguntar.
		SwingUtilities.invokeLater(() -> botao((Container) filhos.getSelectedComponent(), "Incluir").doClick());
		PainelRegistro itemNovo = esperar(() -> formulario(principal));
		System.out.println("CFOP_C170_NOVO " + naEdt(() -> {
			ITableModelColecaoTabular opcoes = ((JEditColecaoTabular) itemNovo.obterCampoDaTela("CFOP")).getTableModelOpcoes();
			StringBuilder cfops = new StringBuilder();
			for (int i = 0; i < opcoes.getRowCount(); i++) {
				cfops.append(' ').append(opcoes.getValueAt(i, 0));
			}
			return cfops.toString().trim();
		}));
		SwingUtilities.invokeLater(() -> botao(SwingUtilities.getWindowAncestor(itemNovo), "Cancelar").doClick());
		esperar(() -> itemNovo.isShowing() ? null : Boolean.TRUE);
		acionar("fecharEscrituracao");

		// Abrir a importada, alterar o 0005 no editor e salvar; fechar e reabrir: o valor ficou.
		acionar("abrirEscrituracao");
		escolherLinha("01/01/2026");
		esperar(() -> statusBar().contains("01/01/2026") ? Boolean.TRUE : null);
		IControleEditarEscrituracao edicao = FabricaControle.getSingleton()
				.getServico(IControleEditarEscrituracao.class);
		// Importada, ela abre só para visualização: Editar a reabre em edição, depois de confirmado.
		acionar("editarEscrituracao");
		responder("Deseja Continuar", 0);
		esperar(() -> statusBar().contains("Em Edi") ? Boolean.TRUE : null);
		naEdt(() -> {
			TabbedPane.getSingleton().selecionarTabbedPaneEscrituracao();
			componentes(TabbedPane.getSingleton().getScrollArvoreEdicao(), ArvoreEdicao.class, new ArrayList<>()).get(0).abrirArvoreNoRegistro(".*id=0005.*", true);
			return null;
		});
		JTable tabela = esperar(() -> componente(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), JTable.class, t -> t.getRowCount() == 1));
		PainelRegistro painel = abrirPrimeiraLinha(tabela);
		AbstractButton salvar = naEdt(() -> {
			painel.obterCampoDaTela("FANTASIA").getInformacao().setConteudo("Loja Paulista");
			return botao(SwingUtilities.getWindowAncestor(painel), "Salvar");
		});
		SwingUtilities.invokeLater(salvar::doClick);
		esperar(() -> painel.isShowing() ? null : Boolean.TRUE);

		// Com o E110 zerado e um ajuste E111 de outros créditos (50,00), "Gerar Registros de Apuração do ICMS" o refaz.
		IRegistroDAO dao = edicao.getEdicaoEscrituracao().getPersistencia().getRegistroDAO();
		DescritorEscrituracao descritor = edicao.getEdicaoEscrituracao().getDescritor();
		Registro e110 = dao.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("E110"), null);
		e110.getCampo("VL_TOT_DEBITOS").setValor("0,00");
		dao.atualizar(e110);
		Registro e111 = new Registro(e110.getId(), descritor.getMetadadosRegistro("E111"), true);
		e111.getCampo("REG").setValor("E111");
		e111.getCampo("COD_AJ_APUR").setValor("SP020009");
		e111.getCampo("VL_AJ_APUR").setValor("50,00");
		dao.inserir(e111);
		acionar("apurarIcms");
		responder("registro de apuração", 0);
		String apuracao = responder("", 0);
		Registro apurado = dao.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("E110"), null);
		StringBuilder valores = new StringBuilder();
		for (String campo : new String[] { "VL_TOT_DEBITOS", "VL_TOT_CREDITOS", "VL_TOT_AJ_CREDITOS", "VL_SLD_APURADO", "VL_ICMS_RECOLHER" }) {
			valores.append('/').append(apurado.getCampo(campo).getValor());
		}
		System.out.println("APURACAO " + apuracao + "|" + valores.substring(1));
		acionar("fecharEscrituracao");
		acionar("abrirEscrituracao");
		escolherLinha("01/01/2026");
		esperar(() -> statusBar().contains("01/01/2026") ? Boolean.TRUE : null);
		EdicaoEscrituracao reaberta = edicao.getEdicaoEscrituracao();
		Registro r0005 = reaberta.getPersistencia().getRegistroDAO().selecionarPrimeiroRegistro(reaberta.getDescritor().getMetadadosRegistro("0005"), null);
		System.out.println("EDITADO " + r0005.getCampo("FANTASIA").getValor() + "|" + r0005.getCampo("CEP").getValor());
		acionar("fecharEscrituracao");

		// Cópia de segurança da importada; excluir a importada e a criada; restaurar a cópia.
		File copia = new File(pasta, "janeiro.sped");
		acionar("gerarCopiaSeguranca");
		escolherLinha("01/01/2026");
		escolherArquivo(copia);
		System.out.println("COPIA " + responder("", 0) + "|" + copia.isFile());
		for (String periodo : new String[] { "01/01/2026", "01/03/2026" }) {
			String banco = escrituracao(periodo).getNomeBD();
			acionar("excluirEscrituracao");
			escolherLinha(periodo);
			responder("Deseja excluir", 0);
			System.out.println("EXCLUIDA " + periodo + "|" + responder("", 0) + "|" + new File("mysql/data/" + banco).exists());
		}
		System.out.println("ESCRITURACOES " + escrituracoes().size());
		acionar("restaurarCopiaSeguranca");
		escolherArquivo(copia);
		escolherLinha("01/01/2026");
		// Quando o arquivo de origem não está mais onde estava, o programa pede a pasta onde o restaurar.
		String restauracao = responder("", 0);
		if (restauracao.contains("pasta de destino")) {
			escolherArquivo(pasta);
			restauracao = responder("", 0);
		}
		System.out.println("RESTAURADA " + restauracao + "|" + escrituracoes().size());
		acionar("abrirEscrituracao");
		escolherLinha("01/01/2026");
		esperar(() -> statusBar().contains("01/01/2026") ? Boolean.TRUE : null);
		EdicaoEscrituracao restaurada = edicao.getEdicaoEscrituracao();
		int c100 = 0;
		for (Registro r : restaurada.getPersistencia().getRegistroDAO().selecionarTodos(restaurada.getDescritor().getMetadadosRegistro("C100"))) {
			c100 += r.getCampo("NUM_DOC").getValor().isEmpty() ? 0 : 1;
		}
		System.out.println("RESTAURADOS C100 " + c100);
		acionar("fecharEscrituracao");
		// Uma cópia truncada sobre a restaurada, confirmada a troca: a mensagem do erro, e a restaurada continua lá.
		acionar("restaurarCopiaSeguranca");
		escolherArquivo(truncada(copia));
		escolherLinha("01/01/2026");
		responder("já existe", 0);
		System.out.println("TRUNCADA " + responder("", 0).replace('\n', ' ') + "|" + escrituracoes().size());

		// Cópia do cadastro de contribuintes (Cancelar na lista sai dela sem nada); excluir o contribuinte; restaurar.
		acionar("gerarCopiaContribuintes");
		DialogSelecionarEscrituracao<?> lista = esperar(() -> janela(DialogSelecionarEscrituracao.class));
		SwingUtilities.invokeLater(lista.getPnlRodape().getBtnCancelar()::doClick);
		Thread.sleep(1000);
		System.out.println("CANCELADA_CONTRIBUINTES " + naEdt(() -> janela(JDialog.class) == null));
		File copiaContribuintes = new File(pasta, "contribuintes.ctbe");
		acionar("gerarCopiaContribuintes");
		escolherLinha("");
		escolherArquivo(copiaContribuintes);
		System.out.println("COPIA_CONTRIBUINTES " + responder("", 0) + "|" + copiaContribuintes.isFile());
		acionar("excluirContribuinte");
		escolherLinha("");
		esperar(() -> contribuintes() == 0 ? Boolean.TRUE : null);
		acionar("restaurarContribuintes");
		escolherArquivo(copiaContribuintes);
		escolherLinha("");
		System.out.println("CONTRIBUINTES_RESTAURADOS " + responder("", 0) + "|" + contribuintes() + "|"
				+ ControleContribuinte.getSingleton().getContribuintesExistentes().get(0).getNome());
		acionar("restaurarContribuintes");
		escolherArquivo(truncada(copiaContribuintes));
		escolherLinha("");
		responder("já existe", 0);
		System.out.println("CONTRIBUINTES_TRUNCADA " + responder("", 0).replace('\n', ' ') + "|" + contribuintes());

		// Importação de dois arquivos de uma vez: o resultado de cada um no relatório do processamento.
		acionar("importarEscrituracao");
		escolherArquivos(varios);
		fecharResultado();
		System.out.println("IMPORTADAS_DE_UMA_VEZ " + escrituracoes().size());

		// Cópia de duas de uma vez: as duas importadas escolhidas juntas, um .sped de cada numa pasta; excluídas
		// as duas, os dois arquivos escolhidos juntos voltam numa pasta de destino, com os mesmos registros.
		File duas = new File(pasta, "duas");
		duas.mkdirs();
		acionar("gerarCopiaSeguranca");
		escolherLinhas("01/05/2026", "01/06/2026");
		escolherArquivo(duas);
		fecharResultado();
		System.out.println("COPIAS_DUAS " + duas.listFiles().length);
		for (String periodo : new String[] { "01/05/2026", "01/06/2026" }) {
			acionar("excluirEscrituracao");
			escolherLinha(periodo);
			responder("Deseja excluir", 0);
			responder("", 0);
		}
		System.out.println("APOS_EXCLUIR_DUAS " + escrituracoes().size());
		acionar("restaurarCopiaSeguranca");
		escolherArquivos(duas.listFiles());
		escolherArquivo(pasta);
		System.out.println("RELATORIO_DUAS " + fecharResultado());
		StringBuilder restauradas = new StringBuilder("RESTAURADAS_DUAS " + escrituracoes().size());
		for (String periodo : new String[] { "01/05/2026", "01/06/2026" }) {
			acionar("abrirEscrituracao");
			escolherLinha(periodo);
			esperar(() -> statusBar().contains(periodo) ? Boolean.TRUE : null);
			EdicaoEscrituracao aberta = edicao.getEdicaoEscrituracao();
			int notas = 0;
			for (Registro r : aberta.getPersistencia().getRegistroDAO().selecionarTodos(aberta.getDescritor().getMetadadosRegistro("C100"))) {
				notas += r.getCampo("NUM_DOC").getValor().isEmpty() ? 0 : 1;
			}
			restauradas.append('|').append(periodo).append(" C100=").append(notas);
			acionar("fecharEscrituracao");
		}
		System.out.println(restauradas);
		System.out.println("JANELAS " + janelas());
		System.out.flush();
		acionar("sair");
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	/** A cópia de segurança dada com o conteúdo (o item recursos/2) cortado nos seus 40 primeiros bytes. */
	private static File truncada(File copia) throws Exception {
		File truncada = new File(copia.getParentFile(), "truncada-" + copia.getName());
		try (ZipFile origem = new ZipFile(copia); ZipOutputStream destino = new ZipOutputStream(new FileOutputStream(truncada))) {
			for (ZipEntry item : Collections.list(origem.entries())) {
				byte[] dados = origem.getInputStream(item).readAllBytes();
				destino.putNextEntry(new ZipEntry(item.getName()));
				destino.write(dados, 0, item.getName().equals("recursos/2") ? 40 : dados.length);
				destino.closeEntry();
			}
		}
		return truncada;
	}

	private static List<EscrituracaoFiscal> escrituracoes() {
		try {
			return PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().selecionarTodosOsObjetos();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static EscrituracaoFiscal escrituracao(String dataInicial) {
		for (EscrituracaoFiscal e : escrituracoes()) {
			if (new java.text.SimpleDateFormat("dd/MM/yyyy").format(e.getDataInicial()).equals(dataInicial)) {
				return e;
			}
		}
		throw new AssertionError("sem a escrituração de " + dataInicial);
	}

	private static int contribuintes() {
		try {
			return ControleContribuinte.getSingleton().getContribuintesExistentes().size();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** O item de menu do comando, clicado como pelo usuário. */
	static void acionar(String comando) throws Exception {
		JMenuBar barra = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
		JMenuItem item = naEdt(() -> {
			for (int i = 0; i < barra.getMenuCount(); i++) {
				JMenu menu = barra.getMenu(i);
				for (int j = 0; j < menu.getMenuComponentCount(); j++) {
					if (menu.getMenuComponent(j) instanceof JMenuItem && comando.equals(((JMenuItem) menu.getMenuComponent(j)).getActionCommand())) {
						return (JMenuItem) menu.getMenuComponent(j);
					}
				}
			}
			throw new AssertionError("sem o comando " + comando);
		});
		SwingUtilities.invokeLater(item::doClick);
		Thread.sleep(500);
	}

	static void escolherArquivo(File arquivo) throws Exception {
		escolherArquivos(new File[] { arquivo });
	}

	private static void escolherArquivos(File... arquivos) throws Exception {
		JFileChooser seletor = esperar(() -> {
			for (Window w : Window.getWindows()) {
				JFileChooser s = w.isShowing() ? componente(w, JFileChooser.class, c -> true) : null;
				if (s != null) {
					return s;
				}
			}
			return null;
		});
		SwingUtilities.invokeLater(() -> {
			if (seletor.isMultiSelectionEnabled()) {
				seletor.setSelectedFiles(arquivos);
			} else {
				seletor.setSelectedFile(arquivos[0]);
			}
			seletor.approveSelection();
		});
		esperar(() -> seletor.isShowing() ? null : Boolean.TRUE);
	}

	/** Na lista de seleção, a linha que tem o texto dado numa coluna (a primeira, para ""). */
	static void escolherLinha(String texto) throws Exception {
		@SuppressWarnings("rawtypes")
		DialogSelecionarEscrituracao selecao = esperar(() -> janela(DialogSelecionarEscrituracao.class));
		naEdt(() -> {
			JTable t = selecao.getTabela();
			for (int i = 0; i < t.getRowCount(); i++) {
				for (int j = 0; j < t.getColumnCount(); j++) {
					Object valor = t.getValueAt(i, j);
					if ((valor instanceof java.util.Date ? new java.text.SimpleDateFormat("dd/MM/yyyy").format(valor) : String.valueOf(valor)).contains(texto)) {
						t.setRowSelectionInterval(i, i);
						return null;
					}
				}
			}
			throw new AssertionError("sem a linha " + texto);
		});
		SwingUtilities.invokeLater(() -> selecao.getPnlRodape().getBtnOk().doClick());
		esperar(() -> selecao.isShowing() ? null : Boolean.TRUE);
	}

	/** Na lista de seleção, as linhas que têm cada um dos textos dados numa coluna. */
	private static void escolherLinhas(String... textos) throws Exception {
		@SuppressWarnings("rawtypes")
		DialogSelecionarEscrituracao selecao = esperar(() -> janela(DialogSelecionarEscrituracao.class));
		naEdt(() -> {
			JTable t = selecao.getTabela();
			t.clearSelection();
			for (int i = 0; i < t.getRowCount(); i++) {
				for (int j = 0; j < t.getColumnCount(); j++) {
					Object valor = t.getValueAt(i, j);
					for (String texto : textos) {
						if (valor instanceof java.util.Date && new java.text.SimpleDateFormat("dd/MM/yyyy").format(valor).equals(texto)) {
							t.addRowSelectionInterval(i, i);
						}
					}
				}
			}
			return null;
		});
		SwingUtilities.invokeLater(() -> selecao.getPnlRodape().getBtnOk().doClick());
		esperar(() -> selecao.isShowing() ? null : Boolean.TRUE);
	}

	/** O relatório do processamento de várias escriturações: o seu texto, e fechado pelo seu botão. */
	private static String fecharResultado() throws Exception {
		Window resultado = esperar(() -> janela(DialogInfoResultadoProcessamento.class));
		String relatorio = naEdt(() -> texto(((JDialog) resultado).getContentPane()));
		SwingUtilities.invokeLater(() -> botao(resultado, "Fechar").doClick());
		esperar(() -> resultado.isShowing() ? null : Boolean.TRUE);
		return relatorio;
	}

	/** A mensagem que contém o texto dado: responde com o botão de índice dado e devolve o texto. */
	static String responder(String contem, int indiceBotao) throws Exception {
		JOptionPane pane = esperar(() -> {
			for (Window w : Window.getWindows()) {
				JOptionPane p = w.isShowing() && w instanceof JDialog ? componente(w, JOptionPane.class, c -> true) : null;
				if (p != null && texto(p.getMessage()).contains(contem)) {
					return p;
				}
			}
			return null;
		});
		String texto = texto(pane.getMessage());
		List<AbstractButton> botoes = naEdt(() -> componentes(pane, AbstractButton.class, new ArrayList<>()));
		SwingUtilities.invokeLater(botoes.get(indiceBotao)::doClick);
		esperar(() -> pane.isShowing() ? null : Boolean.TRUE);
		return texto;
	}

	/** O texto da mensagem: a própria, ou o dos rótulos e textos do painel que a mostra, em linhas. */
	private static String texto(Object mensagem) {
		if (!(mensagem instanceof Container)) {
			return String.valueOf(mensagem);
		}
		StringBuilder sb = new StringBuilder();
		for (Component c : componentes((Container) mensagem, Component.class, new ArrayList<>())) {
			String t = c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText()
					: c instanceof javax.swing.text.JTextComponent ? ((javax.swing.text.JTextComponent) c).getText() : null;
			if (t != null && !t.isBlank()) {
				sb.append(sb.length() == 0 ? "" : " ").append(t.trim());
			}
		}
		return sb.toString();
	}

	private static JEditCampo conteudo(Object dialogo, Class<?> classe, String nome, String valor) throws Exception {
		Field f = classe.getDeclaredField(nome);
		f.setAccessible(true);
		JEditCampo campo = (JEditCampo) f.get(dialogo);
		campo.getInformacao().setConteudo(valor);
		return campo;
	}

	static AbstractButton botao(Container raiz, String texto) {
		for (AbstractButton b : componentes(raiz, AbstractButton.class, new ArrayList<>())) {
			if (texto.equals(b.getText()) && b.isShowing()) {
				return b;
			}
		}
		throw new AssertionError("sem o botão " + texto);
	}

	/** Duplo clique na primeira linha da tabela: o registro abre no seu formulário (uma janela modal), que é devolvido. */
	private static PainelRegistro abrirPrimeiraLinha(JTable tabela) throws Exception {
		SwingUtilities.invokeLater(() -> {
			tabela.setRowSelectionInterval(0, 0);
			tabela.dispatchEvent(new MouseEvent(tabela, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
		});
		return esperar(() -> formulario(PlataformaPPGD.getPlataforma().getJanelaPrincipal()));
	}

	/** O formulário de registro aberto numa janela (que não a dada). */
	private static PainelRegistro formulario(Window fora) {
		for (Window w : Window.getWindows()) {
			PainelRegistro p = w != fora && w.isShowing() ? componente(w, PainelRegistro.class, c -> true) : null;
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	static <T> T componente(Container raiz, Class<T> tipo, java.util.function.Predicate<T> condicao) {
		for (T c : componentes(raiz, tipo, new ArrayList<>())) {
			if (((Component) c).isShowing() && condicao.test(c)) {
				return c;
			}
		}
		return null;
	}

	static <T> List<T> componentes(Container raiz, Class<T> tipo, List<T> achados) {
		for (Component c : raiz.getComponents()) {
			if (tipo.isInstance(c)) {
				achados.add(tipo.cast(c));
			}
			if (c instanceof Container) {
				componentes((Container) c, tipo, achados);
			}
		}
		return achados;
	}

	static String statusBar() {
		return ((javax.swing.JLabel) PlataformaPPGD.getPlataforma().getSwingEngine().find("StatusBar")).getText();
	}

	private static <T extends Window> T janela(Class<T> tipo) {
		for (Window w : Window.getWindows()) {
			if (tipo.isInstance(w) && w.isShowing()) {
				return tipo.cast(w);
			}
		}
		return null;
	}

	static String janelas() {
		StringBuilder sb = new StringBuilder();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				sb.append('[').append(w.getClass().getSimpleName());
				JOptionPane p = componente(w, JOptionPane.class, c -> true);
				sb.append(p == null ? "" : ": " + texto(p.getMessage())).append(']');
			}
		}
		return sb.toString();
	}

	static <T> T naEdt(Callable<T> acao) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return acao.call();
		}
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

	/** Espera até 60 s que a busca (feita na thread de eventos) ache algo. */
	static <T> T esperar(Supplier<T> busca) throws Exception {
		for (int i = 0; i < 600; i++) {
			T achado = naEdt(busca::get);
			if (achado != null) {
				return achado;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("o passo esperado não aconteceu; janelas: " + janelas());
	}
}
