/*
 * Drives the accounting core from a separate process and reports each step as a tagged line on
 * standard output, such as COPIA or J801_SALVO, for the parent process to match. main registers
 * the report service, starts the core, runs one of three scenarios chosen by the arguments and
 * then shuts the core down. Every service other than the import controller is fetched from
 * FabricaControle only after setarVersao has been called for the bookkeeping in hand. The list of
 * existing bookkeepings in ControleEscrituracao holds the state shared between steps.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JButton;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.edicao.util.UtilEdicao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoFilho;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.IControleGerarArquivo;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.TransmitirEscrituracaoFilho;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.controle.ControleGerarRelatorioV8;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosSemCabecalhoComBotoes;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;

/**
 * Processo filho do CopiaSegurancaTest, na pasta de trabalho do teste: parte o núcleo como o PgdApp
 * (InicializacaoSistema.iniciarPVA) e importa o arquivo dado pelo controle da AcaoImportarEscrituracao. Abre a
 * escrituração como o editor (ControleAbrirEscrituracao: campos adicionais do I020/I510 no descritor; UtilEdicao.abrirEdicao
 * com a configuração de IoC da edição), muda o nome de uma conta do I050 e lê de novo numa edição reaberta. Depois, a
 * cópia de segurança pelo controle da ActionGerarCopiaDeSeguranca, a exclusão (AcaoExcluirEscrituracao) e a restauração
 * (AcaoRestaurarCopiaSegurancaEscrituracao) da cópia; e a restauração de um arquivo que não é cópia. Com os certificados nos
 * argumentos, a cópia de uma escrituração assinada, com o relatório das assinaturas da restaurada. Linhas na saída padrão.
 */
public class CopiaSegurancaFilho {

	/**
	 * Exit status is 0 on success and 2 when any Throwable escapes a scenario, and its stack trace
	 * and FALHA line go to standard output like the other lines. encerrarPVA runs in finally, so
	 * the core is shut down after a failure too. An Exception from it is only printed and leaves
	 * the status unchanged.
	 */
	public static void main(String[] args) throws Exception {
		int codigo = 0;
		try {
			// o serviço de relatórios, como InicializacaoFronteira.configurarServicosDaFronteira o registra
			FabricaControle.getSingleton().adicionarInterfaceServico(IControleGerarRelatorios.class);
			FabricaControle.getSingleton().adicionarVersaoServico(ControleGerarRelatorioV8.class);
			InicializacaoSistema.getSingleton().iniciarPVA();
			// The arguments come in three layouts. The first is J801, the source file and the new
			// ARQ_RTF value. With more than two arguments, the signed case reads the file, the
			// backup folder, two certificate files and the password. Otherwise the arguments are
			// the file and the backup folder. An empty array fails on args[0] and ends with status
			// 2.
			if (args[0].equals("J801")) {
				salvarJ801(args[1], args[2]);
			} else if (args.length > 2) {
				restaurarAssinada(args[0], args[1], new File(args[2]), new File(args[3]), args[4].toCharArray());
			} else {
				restaurarEditada(args);
			}
		} catch (Throwable t) {
			t.printStackTrace(System.out);
			System.out.println("FALHA " + t);
			codigo = 2;
		} finally {
			System.out.flush();
			try {
				InicializacaoSistema.getSingleton().encerrarPVA();
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		System.exit(codigo);
	}

	private static void restaurarEditada(String[] args) throws Exception {
		InteracaoCopia interacao = new InteracaoCopia();
		IControleImportarEscrituracao importar = (IControleImportarEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleImportarEscrituracao.class);
		Escrituracao escrituracao = importar.importarEscrituracao(args[0], interacao, new NullMostrarProgresso(), 0, 0,
				new ImportarEscrituracaoFilho.Seletor(), new ImportarEscrituracaoFilho.Monitor());

		// Abrir e editar.
		ControleObterDescritor.getSingleton().criarCamposAdicionaisNoDescritor(escrituracao.getNomeBD(),
				PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(escrituracao), escrituracao.getDescritor(),
				false, false);
		// Prints the number of I155 field metadata after criarCamposAdicionaisNoDescritor, so the
		// parent can check that the extra fields reached the descriptor before any edit.
		System.out.println("CAMPOS_ADICIONAIS I155=" + escrituracao.getDescritor().getMetadadosRegistro("I155").getMetadadosCampos().size());
		// editarConta and lerConta each open and close their own EdicaoEscrituracao, so the name
		// printed after REABERTA comes from a second, separate edit session.
		editarConta(escrituracao, "CAIXA GERAL");
		System.out.println("REABERTA " + lerConta(escrituracao));

		// Cópia, exclusão, restauração.
		FabricaControle.getSingleton().setarVersao(escrituracao);
		IControleCopiaSegurancaEscrituracao copia = (IControleCopiaSegurancaEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleCopiaSegurancaEscrituracao.class);
		String arquivoCopia = args[1] + "/copia.sped";
		// Arguments are evaluated left to right, so Files.size runs after criarCopiaSeguranca. It
		// throws if no file was written at copia.sped, which ends the run with status 2.
		System.out.println("COPIA " + copia.criarCopiaSeguranca(escrituracao, arquivoCopia, new NullMostrarProgresso(), interacao)
				+ " " + Files.size(Path.of(arquivoCopia)));
		((IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class))
				.excluirEscrituracao(escrituracao, interacao);
		// Prints how many bookkeepings remain after deletion. The restore loop below walks the
		// same list to find what the restore brings back.
		System.out.println("EXCLUIDA total=" + ControleEscrituracao.getSingleton().getEscrituracoesExistentes().size());
		// The original text file is offered as a backup. A RuntimeException prints recusado, a
		// normal return prints aceito, and any other exception propagates to main.
		try {
			copia.verificarCopiaSeguranca(args[0]);
			System.out.println("ARQUIVO_TEXTO aceito");
		} catch (RuntimeException e) {
			System.out.println("ARQUIVO_TEXTO recusado");
		}
		copia.verificarCopiaSeguranca(arquivoCopia);
		Escrituracao daCopia = copia.obterEscrituracao(arquivoCopia);
		copia.restaurarCopiaSeguranca(daCopia, arquivoCopia, args[1], new NullMostrarProgresso(), interacao, 100, 100);
		// Each bookkeeping present after the restore is printed with its CNPJ, state and analytic
		// account name, for comparison with the name set before the backup.
		for (Escrituracao e : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
			System.out.println("RESTAURADA " + e.getCnpj() + " estado=" + e.getEstado() + " conta=" + lerConta(e));
			// os RTF que "Outras Informações" (J800) e "Termo de Verificação" (J801) listam
			FabricaControle.getSingleton().setarVersao(e);
			// setarVersao is called for each restored bookkeeping before the report service is
			// fetched. The controller is then initialised with that bookkeeping's persistence
			// before the RTF lists are read.
			IControleGerarRelatorios relatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
			relatorios.inicializarControleGerarRelatorio(e, PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(e));
			System.out.println("RTF J800=" + relatorios.getArrayCaminhosRTF().length + " J801=" + relatorios.getListaRTFJ801().get(0).getDESC_RTF());
		}
	}

	/**
	 * Uma escrituração assinada: validada, gerada para entrega e assinada pelo responsável e pelo contador
	 * (ActionAssinarEscrituracao), copiada, excluída e restaurada numa outra pasta: volta assinada, com o arquivo assinado
	 * e as assinaturas.
	 */
	private static void restaurarAssinada(String arquivo, String pastaCopias, File responsavel, File contador, char[] senha) throws Exception {
		InteracaoCopia interacao = new InteracaoCopia();
		IControleImportarEscrituracao importar = (IControleImportarEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleImportarEscrituracao.class);
		Escrituracao escrituracao = importar.importarEscrituracao(arquivo, interacao, new NullMostrarProgresso(), 0, 0,
				new ImportarEscrituracaoFilho.Seletor(), new ImportarEscrituracaoFilho.Monitor());
		FabricaControle.getSingleton().setarVersao(escrituracao);
		SessaoVep sessao = new SessaoVep();
		sessao.putObjetoNaSessao(EnumFormaEscrituracao.class, escrituracao.getFormaEscrituracao());
		// The validation result's bookkeeping replaces the local one, so generation works on the
		// validated instance. The SessaoVep passed in carries the form of bookkeeping, keyed by
		// its enum class.
		escrituracao = ((IControleValidarEscrituracao) FabricaControle.getSingleton().getServico(IControleValidarEscrituracao.class))
				.validarEscrituracao(escrituracao, interacao, new NullMostrarProgresso(), 100, 100, new ImportarEscrituracaoFilho.Seletor(),
						new ImportarEscrituracaoFilho.Monitor(), sessao).getEscrituracao();
		// The delivery file is written into the backup folder, and its bytes are later compared
		// with entrega.txt in the restored folder.
		String entrega = pastaCopias + "/entrega.txt";
		((IControleGerarArquivo) FabricaControle.getSingleton().getServico(IControleGerarArquivo.class)).gerarArquivoEntrega(escrituracao,
				entrega, new NullMostrarProgresso(), new TransmitirEscrituracaoFilho.InteracaoGerar());
		IControleAssinarEscrituracao assinar = (IControleAssinarEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleAssinarEscrituracao.class);
		// Each signing call takes a fresh unica() so it acts on the bookkeeping as the list holds
		// it at that moment. The first call passes false with the responsible certificate and the
		// second passes true with the accountant one, both with the same password.
		assinar.assinarEscrituracao(unica(), new TransmitirEscrituracaoFilho.InteracaoAssinar(false, responsavel, senha), new NullMostrarProgresso());
		assinar.assinarEscrituracao(unica(), new TransmitirEscrituracaoFilho.InteracaoAssinar(true, contador, senha), new NullMostrarProgresso());
		escrituracao = unica();
		System.out.println("ASSINADA " + escrituracao.getEstado() + " " + assinar.recuperarInformacoesAssinaturasSemBanco(escrituracao).size());

		IControleCopiaSegurancaEscrituracao copia = (IControleCopiaSegurancaEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleCopiaSegurancaEscrituracao.class);
		String arquivoCopia = pastaCopias + "/assinada.sped";
		System.out.println("COPIA " + copia.criarCopiaSeguranca(escrituracao, arquivoCopia, new NullMostrarProgresso(), interacao));
		((IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class))
				.excluirEscrituracao(escrituracao, interacao);
		// Restoring into a new restaurada subfolder keeps the generated entrega.txt apart from the
		// restored one, so the comparison below reads two distinct files.
		Path restaurada = Files.createDirectories(Path.of(pastaCopias, "restaurada"));
		Escrituracao daCopia = copia.obterEscrituracao(arquivoCopia);
		copia.restaurarCopiaSeguranca(daCopia, arquivoCopia, restaurada.toString(), new NullMostrarProgresso(), interacao, 100, 100);
		escrituracao = unica();
		// mesmo arquivo is true only when both delivery files have identical bytes, and
		// readAllBytes throws if the restored folder has no entrega.txt.
		System.out.println("RESTAURADA " + escrituracao.getEstado() + " " + escrituracao.getLocalizacaoArquivo() + " mesmo arquivo="
				+ Arrays.equals(Files.readAllBytes(Path.of(entrega)), Files.readAllBytes(restaurada.resolve("entrega.txt")))
				+ " assinaturas=" + assinar.recuperarInformacoesAssinaturasSemBanco(escrituracao).size());
		// Escrituração > Assinatura no editor da restaurada (ActionExibirInformacaoComplementar)
		FabricaControle.getSingleton().setarVersao(escrituracao);
		IControleGerarRelatorios relatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
		relatorios.inicializarControleGerarRelatorio(escrituracao, PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(escrituracao));
		// Header and footer data are loaded after initialisation and before
		// gerarRelatorioAssinatura. Every page of that report is then flattened into text by
		// textos.
		relatorios.carregarDadosCabecalhoRodape(escrituracao);
		StringBuilder texto = new StringBuilder();
		for (JRPrintPage pagina : relatorios.gerarRelatorioAssinatura(escrituracao).getTodasAsPaginas().getPages()) {
			textos(pagina.getElements(), texto);
		}
		System.out.println("RELATORIO_ASSINATURAS " + texto);
	}

	/**
	 * O formulário do J801 da escrituração importada, como o editor o monta (UtilEdicao.getPainelRegistro, com o
	 * Salvar do descritor, ActionSalvarRegJ801), recebe em ARQ_RTF o arquivo dado e é salvo; depois, o ARQ_RTF do banco
	 * e se o seu arquivo existe.
	 */
	private static void salvarJ801(String arquivo, String novo) throws Exception {
		Escrituracao escrituracao = ((IControleImportarEscrituracao) FabricaControle.getSingleton().getServico(IControleImportarEscrituracao.class))
				.importarEscrituracao(arquivo, new InteracaoCopia(), new NullMostrarProgresso(), 0, 0, new ImportarEscrituracaoFilho.Seletor(),
						new ImportarEscrituracaoFilho.Monitor());
		EdicaoEscrituracao edicao = UtilEdicao.abrirEdicao(escrituracao, null);
		try {
			IRegistroDAO dao = edicao.getPersistencia().getRegistroDAO();
			// Only the first J801 is used and the iterator is closed at once. next() fails when
			// the bookkeeping has no J801.
			IIteradorRegistro j801s = dao.selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("J801"));
			Registro j801 = j801s.iterator().next();
			j801s.fechar();
			System.out.println("J801_GUARDADO " + j801.getCampo("ARQ_RTF").getValor());
			PainelEditarDadosSemCabecalhoComBotoes tela = (PainelEditarDadosSemCabecalhoComBotoes) br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao
					.getPainelRegistro(j801, true, edicao.getFabricaObjetos(), null, new HashMap<String, String>(), null);
			((PainelRegistroComScroll) tela.getPnlRegistro()).getPainelRegistro().obterCampoDaTela("ARQ_RTF").getInformacao().setConteudo(novo);
			((JButton) tela.getPnlRodape().getComponent(0)).doClick();
			// The value is reread from the DAO by id after the footer button's click, so it shows
			// what was stored rather than what the screen holds. existe checks that path on disk.
			String guardado = dao.selecionarRegistro(j801.getMetadadosRegistro(), j801.getId()).getCampo("ARQ_RTF").getValor();
			System.out.println("J801_SALVO " + guardado + " existe=" + new File(guardado).exists());
		} finally {
			edicao.fechar();
		}
	}

	/**
	 * Walks JasperReports print elements recursively. Each text adds '|' and its full text, frames
	 * are descended into, and other elements are skipped. For example, a frame holding texts A and
	 * B, followed by text C, gives |A|B|C.
	 */
	private static void textos(java.util.List<JRPrintElement> elementos, StringBuilder texto) {
		for (JRPrintElement elemento : elementos) {
			if (elemento instanceof JRPrintText) {
				texto.append('|').append(((JRPrintText) elemento).getFullText());
			} else if (elemento instanceof JRPrintFrame) {
				textos(((JRPrintFrame) elemento).getElements(), texto);
			}
		}
	}

	/**
	 * Returns the first of the existing bookkeepings. When the list is empty, get(0) throws and
	 * main reports status 2.
	 */
	private static Escrituracao unica() throws Exception {
		return ControleEscrituracao.getSingleton().getEscrituracoesExistentes().get(0);
	}

	/** O que o formulário do I050 grava ao salvar o nome da conta analítica. */
	private static void editarConta(Escrituracao escrituracao, String nome) throws Exception {
		EdicaoEscrituracao edicao = UtilEdicao.abrirEdicao(escrituracao, null);
		try {
			IRegistroDAO dao = edicao.getPersistencia().getRegistroDAO();
			Registro conta = contaAnalitica(dao, escrituracao);
			// The rename goes through the DAO's atualizarCampo on CTA rather than through a form.
			// The edit session is closed in finally even if the update fails.
			dao.atualizarCampo(conta, "CTA", nome);
		} finally {
			edicao.fechar();
		}
	}

	private static String lerConta(Escrituracao escrituracao) throws Exception {
		EdicaoEscrituracao edicao = UtilEdicao.abrirEdicao(escrituracao, null);
		try {
			return contaAnalitica(edicao.getPersistencia().getRegistroDAO(), escrituracao).getCampo("CTA").getValor();
		} finally {
			edicao.fechar();
		}
	}

	/**
	 * Returns the first I050 whose IND_CTA is A, so editarConta and lerConta reach the same
	 * account only while selecionarTodos yields the same order in each session. With no such
	 * account it throws IllegalStateException, and the iterator is closed in finally on both
	 * paths.
	 */
	private static Registro contaAnalitica(IRegistroDAO dao, Escrituracao escrituracao) throws Exception {
		IIteradorRegistro contas = dao.selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("I050"));
		try {
			for (Registro conta : contas) {
				if ("A".equals(conta.getCampo("IND_CTA").getValor())) {
					return conta;
				}
			}
			throw new IllegalStateException("sem conta analítica");
		} finally {
			contas.fechar();
		}
	}

	/** A interação da importação, que também responde à cópia de segurança. */
	static class InteracaoCopia extends ImportarEscrituracaoFilho.Interacao implements IInteracaoCopiaDeSeguranca {
		/**
		 * Prints ARVORE with the CNPJ whenever a controller given this interaction asks for a tree
		 * refresh, so those requests appear among the output lines.
		 */
		@Override
		public void atualizarArvore(Escrituracao escrituracao) {
			System.out.println("ARVORE " + escrituracao.getCnpj());
		}
	}
}
