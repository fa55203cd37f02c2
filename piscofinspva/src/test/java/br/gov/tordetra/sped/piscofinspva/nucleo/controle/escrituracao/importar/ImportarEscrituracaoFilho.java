/*
 * Child JVM for the import test. It starts the program through PgdApp and waits up to 60 s for the
 * main window. It then calls the import, validation and export services directly, with that window
 * as the owner of their progress dialogs, and prints tagged lines for the parent test to check.
 * The steps must run in this order, because each later step finds its escrituração by the state
 * that earlier steps left: validarComErro takes the last one in IMPORTADA, and exportar takes the
 * last one in GERADA_PARA_ENTREGA and then the last one in EM_EDICAO. Interacao answers dialogs in
 * place of a user and records them, and each step prints these records after it runs.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.exportar.IControleExportarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoExportacao;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.interacao.InteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho do teste da importação: parte o programa pelo PgdApp na pasta de trabalho,
 * importa pelo serviço que a ação "importarEscrituracao" usa (FabricaControle, IControleImportarEscrituracao,
 * com a janela de progresso da ação) os arquivos dados, e informa na saída padrão o que o programa
 * fez; sai pelo item Sair. Argumentos: o arquivo válido e o arquivo com erro.
 */
public class ImportarEscrituracaoFilho {

	/**
	 * Interação de teste: recusa as confirmações (substituir; validar agora, salvo com validar), não
	 * atualiza as tabelas antes de validar, anota as mensagens; o relatório da importação recusada é
	 * o do programa; o de pendências da escrituração importada (que a abre) é anotado com o
	 * resultado gravado que ele exibe.
	 */
	static class Interacao implements IInteracaoImportacaoEscrituracao {
		/**
		 * Filled by the callbacks on the calling thread and by the observer thread from
		 * fecharRelatorioQuandoAberto; the caller prints the list after the step.
		 */
		final List<String> mensagens = new ArrayList<>();
		/**
		 * When true, only the post-import validation question gets a yes.
		 */
		final boolean validar;

		Interacao(boolean validar) {
			this.validar = validar;
		}

		@Override
		public void exibirMensagemAviso(MensagensSistema mensagem) {
			mensagens.add("AVISO " + mensagem.name());
		}

		@Override
		public void exibirMensagemErro(MensagensSistema mensagem) {
			mensagens.add("ERRO " + mensagem.name());
		}

		@Override
		public boolean solicitarConfirmacao(String mensagem) {
			// The exact post-import message is recorded as VALIDAR; any other message containing
			// "importar" is recorded as SUBSTITUIR; anything else is recorded as its full text.
			// The equality test comes first, so the validation message is never labelled
			// SUBSTITUIR.
			mensagens.add("CONFIRMAR " + (mensagem.equals(MensagensSistema.MSG_VALIDAR_POS_IMPORTACAO.getMensagem()) ? "VALIDAR"
					: mensagem.contains("importar") ? "SUBSTITUIR" : mensagem));
			// Every other confirmation, including replacing an existing escrituração, is answered
			// no.
			return validar && mensagem.equals(MensagensSistema.MSG_VALIDAR_POS_IMPORTACAO.getMensagem());
		}

		@Override
		public void exibirRelatorioIntegradoComEdicao(Escrituracao escrituracao, boolean comEdicao) throws br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia {
			// Opens its own persistence on the escrituração's database to read the stored
			// validation result, and closes it in finally even if the read throws.
			IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
					.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(),
							PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao));
			try {
				mensagens.add("RELATORIO_INTEGRADO " + escrituracao.getEstado() + " " + comEdicao + " "
						+ persistencia.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao());
			} finally {
				persistencia.fecharPersistencia();
			}
		}

		@Override
		public void exibirRelatorioNaoIntegradoComEdicao(Escrituracao escrituracao, boolean comEdicao) throws br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia {
			IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
					.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(),
							PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao));
			try {
				mensagens.add("RESULTADO_GRAVADO " + persistencia.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao());
			} finally {
				persistencia.fecharPersistencia();
			}
			// The observer must start before the program's modal report, because that call blocks
			// until the dialog is closed.
			fecharRelatorioQuandoAberto();
			// o relatório do programa (janela modal), fechada pelo observador acima
			InteracaoImportacaoEscrituracao.getSingleton().exibirRelatorioNaoIntegradoComEdicao(escrituracao, comEdicao);
		}

		@Override
		public ExibirMensagem.SelecaoOptionPane solicitarConfirmacaoComCheckBox(String descricao, String selecao) {
			mensagens.add("CONFIRMAR_TABELAS");
			// SelecaoOptionPane is an inner class, so it needs the ExibirMensagem instance;
			// NO_OPTION declines the table update offered before validation.
			ExibirMensagem.SelecaoOptionPane resposta = ExibirMensagem.obterUnicaInstancia().new SelecaoOptionPane();
			resposta.setOpcao(JOptionPane.NO_OPTION);
			return resposta;
		}

		private void fecharRelatorioQuandoAberto() {
			// Polls every 200 ms for up to 60 s. It records whether the report panel sits inside
			// the dialog, disposes the dialog and stops; if the limit passes it records "não
			// exibido", and an interrupt ends it without recording.
			Thread observador = new Thread(() -> {
				long limite = System.currentTimeMillis() + 60000;
				while (System.currentTimeMillis() < limite) {
					for (Window janela : Window.getWindows()) {
						if (janela instanceof JDialog && janela.isShowing() && "Resultado da Importação".equals(((JDialog) janela).getTitle())) {
							PainelVisualizarRelatorioResultadoValidacao painel = procurar(janela);
							mensagens.add("RELATORIO_IMPORTACAO " + (painel != null));
							// Disposed on the event thread; this ends the modal call that the test
							// thread is blocked in.
							SwingUtilities.invokeLater(janela::dispose);
							return;
						}
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
				mensagens.add("RELATORIO_IMPORTACAO não exibido");
			});
			// A daemon thread, so a thread still polling does not keep the JVM alive.
			observador.setDaemon(true);
			observador.start();
		}
	}

	/**
	 * Pre-order depth-first search: each child is tested and then searched before its next
	 * sibling; returns the first panel found, or null.
	 */
	static PainelVisualizarRelatorioResultadoValidacao procurar(Container container) {
		for (Component componente : container.getComponents()) {
			if (componente instanceof PainelVisualizarRelatorioResultadoValidacao) {
				return (PainelVisualizarRelatorioResultadoValidacao) componente;
			}
			if (componente instanceof Container) {
				PainelVisualizarRelatorioResultadoValidacao painel = procurar((Container) componente);
				if (painel != null) {
					return painel;
				}
			}
		}
		return null;
	}

	public static void main(String[] args) throws Exception {
		PgdApp.main(new String[0]);
		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		long limite = System.currentTimeMillis() + 60000;
		while ((janela == null || !janela.isShowing()) && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
			janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		}
		try {
			// The same file is imported twice; the second time the program asks to replace it, and
			// Interacao refuses.
			importar(janela, args[0], "VALIDO", false);
			importar(janela, args[0], "REPETIDO", false);
			importar(janela, args[1], "COM_ERRO", false);
			// Importa e valida agora (sim); depois valida de novo a primeira, alterada no banco
			importar(janela, args[2], "VALIDAR", true);
			validarComErro(janela, args[0]);
			// A validada (pronta para entrega) é exportada para um arquivo novo
			exportar(janela, args[3], args[4]);
			// For each escrituração in the master list it prints its identity, then opens its
			// database to count the listed registers, the NOME of each 0000 and the stored
			// validation result, closing the database in finally.
			for (Escrituracao escrituracao : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
				System.out.println("MASTER " + escrituracao.getCnpj() + " " + escrituracao.getEstado() + " "
						+ escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() + " " + escrituracao.getNomeBD());
				IPersistencia persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);
				try {
					for (String id : new String[] { "0000", "0140", "C100", "C170", "M210", "9900" }) {
						System.out.println("REGISTROS " + id + " " + persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro(id)));
					}
					for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("0000"))) {
						System.out.println("NOME " + registro.getCampo("NOME").getValor());
					}
					System.out.println("PENDENCIAS " + escrituracao.getEstado() + " " + persistencia.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao());
				} finally {
					persistencia.fecharPersistencia();
				}
			}
		} catch (Throwable t) {
			System.out.println("FALHA " + t);
			t.printStackTrace(System.out);
		}
		System.out.flush();

		JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
		JMenu menuEscrituracao = barraMenu.getMenu(0);
		// Sair is taken as the last item of the first menu and clicked on the event thread. If the
		// JVM is still alive 120 s later, the child prints FALHA and exits with 4.
		JMenuItem sair = (JMenuItem) menuEscrituracao.getMenuComponent(menuEscrituracao.getMenuComponentCount() - 1);
		SwingUtilities.invokeLater(sair::doClick);
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	/**
	 * A new Interacao per call, so each step prints only its own messages.
	 */
	private static void importar(JFrame janela, String arquivo, String rotulo, boolean validar) throws Exception {
		Interacao interacao = new Interacao(validar);
		IControleImportarEscrituracao controle = FabricaControle.getSingleton()
				.getServico(IControleImportarEscrituracao.class);
		Escrituracao escrituracao = controle.importarEscrituracao(arquivo, interacao,
				new DialogProgresso(janela, "Importando a escrituração selecionada"),
				ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
				ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), false);
		// Prints "null" when the service returned no escrituração; otherwise its state and
		// taxpayer name.
		System.out.println("IMPORTACAO " + rotulo + " " + (escrituracao == null ? "null" : escrituracao.getEstado() + " " + escrituracao.getNomeContribuinte()));
		if (escrituracao != null && validar) {
			System.out.println("METADADOS_VALIDACAO " + rotulo + " " + escrituracao.getMetadadosValidacao());
		}
		for (String mensagem : interacao.mensagens) {
			System.out.println("INTERACAO " + rotulo + " " + mensagem);
		}
		System.out.flush();
	}

	/**
	 * Como a ação "exportarArquivo": a escrituração pronta para entrega (a de março) é
	 * exportada pelo serviço IControleExportarEscrituracao para o destino dado; depois, o erro: a
	 * exportação sobre o próprio arquivo vinculado a ela é recusada e o arquivo fica intacto.
	 */
	private static void exportar(JFrame janela, String destino, String destinoEmEdicao) throws Exception {
		Escrituracao escrituracao = null;
		for (Escrituracao existente : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
			// The last escrituração in that state wins; if none is in that state, the variable
			// stays null.
			if (existente.getEstado() == EnumEstadoEscrituracao.GERADA_PARA_ENTREGA) {
				escrituracao = existente;
			}
		}
		// The version is set from this escrituração before the service is fetched; later, the same
		// is done again for the one in edition before its export.
		FabricaControle.getSingleton().setarVersao(escrituracao);
		IControleExportarEscrituracao controle = FabricaControle.getSingleton()
				.getServico(IControleExportarEscrituracao.class);
		String hash = controle.exportarEscrituracao(escrituracao, destino, new DialogProgresso(janela, "Exportar Arquivo"));
		System.out.println("EXPORTACAO HASH " + (hash != null && !hash.isEmpty()));
		System.out.println("EXPORTACAO VINCULADO " + escrituracao.getLocalizacaoArquivo());
		try {
			// Exporting onto its own linked file; newlines in the refusal message are turned into
			// spaces so it prints on one line.
			controle.exportarEscrituracao(escrituracao, escrituracao.getLocalizacaoArquivo(), new DialogProgresso(janela, "Exportar Arquivo"));
			System.out.println("EXPORTACAO SOBRE_VINCULADO aceita");
		} catch (ExcecaoExportacao e) {
			System.out.println("EXPORTACAO SOBRE_VINCULADO recusada " + e.getMessage().replace('\n', ' '));
		}
		// gerar o arquivo para entrega (ação "gerarArquivoEntrega"): o master passa a apontar o novo arquivo
		String destinoEntrega = destino.replace(".txt", "_entrega");
		// The destination name replaces every ".txt" with "_entrega", e.g. "/tmp/a/saida.txt"
		// becomes "/tmp/a/saida_entrega".
		hash = controle.exportarEscrituracaoAlterandoStatus(escrituracao, destinoEntrega, new DialogProgresso(janela, "Gerar Arquivo para Entrega"));
		// The master list is read again and matched by database name, to show the state, file,
		// size and whether the stored hash equals the returned one.
		for (Escrituracao existente : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
			if (existente.getNomeBD().equals(escrituracao.getNomeBD())) {
				System.out.println("ENTREGA " + existente.getEstado() + " " + existente.getLocalizacaoArquivo() + " "
						+ existente.getTamanhoSemAssinatura() + " " + (hash != null && hash.equals(existente.getHashArquivo())));
			}
		}
		// a em edição (C010 alterado pelo passo anterior): arquivo fora de sincronia, os totalizadores
		// são gerados de novo; os gravados são estragados antes, para que só a geração os acerte
		Escrituracao emEdicao = null;
		for (Escrituracao existente : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
			if (existente.getEstado() == EnumEstadoEscrituracao.EM_EDICAO) {
				emEdicao = existente;
			}
		}
		// QTD_LIN of 9999 is set to "1" and QTD_REG_BLC of every 9900 to "7" directly in the
		// database. The stored 9999 value is then printed, so the log shows the spoiled value
		// before the export.
		IPersistencia persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(emEdicao);
		try {
			for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(emEdicao.getDescritor().getMetadadosRegistro("9999"))) {
				persistencia.getRegistroDAO().atualizarCampo(registro, "QTD_LIN", "1");
			}
			for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(emEdicao.getDescritor().getMetadadosRegistro("9900"))) {
				persistencia.getRegistroDAO().atualizarCampo(registro, "QTD_REG_BLC", "7");
			}
			for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(emEdicao.getDescritor().getMetadadosRegistro("9999"))) {
				System.out.println("EXPORTACAO EM_EDICAO GRAVADO 9999 " + registro.getCampo("QTD_LIN").getValor());
			}
		} finally {
			persistencia.fecharPersistencia();
		}
		FabricaControle.getSingleton().setarVersao(emEdicao);
		controle = FabricaControle.getSingleton().getServico(IControleExportarEscrituracao.class);
		// Prints whether a non-empty hash came back, and the state after the export.
		hash = controle.exportarEscrituracao(emEdicao, destinoEmEdicao, new DialogProgresso(janela, "Exportar Arquivo"));
		System.out.println("EXPORTACAO EM_EDICAO HASH " + (hash != null && !hash.isEmpty()) + " " + emEdicao.getEstado());
		System.out.flush();
	}

	/**
	 * Erro de validação (como a ação "validarEscrituracao"): o CNPJ do C010 da escrituração
	 * importada do arquivo dado é trocado no banco por um de dígito errado; a validação pelo serviço
	 * a devolve à edição com as pendências gravadas, que o relatório de pendências exibe.
	 */
	private static void validarComErro(JFrame janela, String arquivo) throws Exception {
		Escrituracao escrituracao = null;
		for (Escrituracao existente : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
			if (existente.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
				escrituracao = existente;
			}
		}
		IPersistencia persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);
		try {
			MetadadosRegistro c010 = escrituracao.getDescritor().getMetadadosRegistro("C010");
			for (Registro registro : persistencia.getRegistroDAO().selecionarTodos(c010)) {
				// Every C010 gets CNPJ 11222333000100 in place of its own.
				persistencia.getRegistroDAO().atualizarCampo(registro, "CNPJ", "11222333000100");
			}
		} finally {
			persistencia.fecharPersistencia();
		}
		FabricaControle.getSingleton().setarVersao(escrituracao);
		Interacao interacao = new Interacao(false);
		IControleValidarEscrituracao controle = FabricaControle.getSingleton().getServico(IControleValidarEscrituracao.class);
		// Validated with a fresh Interacao that answers no, with the error and warning limits
		// taken from the configuration.
		ResultadoValidacao resultado = controle.validarEscrituracao(escrituracao, interacao,
				new DialogProgresso(janela, "Validando a escrituração selecionada"),
				ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
				ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias());
		System.out.println("VALIDACAO COM_ERRO " + resultado.isValido() + " " + resultado.getEscrituracao().getEstado());
		// The report callback is called directly, with getUsuarioCancelou as its comEdicao flag,
		// so the state and stored result get recorded as RELATORIO_INTEGRADO.
		interacao.exibirRelatorioIntegradoComEdicao(resultado.getEscrituracao(), resultado.getUsuarioCancelou());
		for (String mensagem : interacao.mensagens) {
			System.out.println("INTERACAO VALIDACAO_COM_ERRO " + mensagem);
		}
		System.out.flush();
	}
}
