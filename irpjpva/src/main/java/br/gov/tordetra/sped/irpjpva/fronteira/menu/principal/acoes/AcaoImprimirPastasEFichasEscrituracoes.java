/*
 * A single shared instance turns the bookkeeping records the user picks into PDF files, one per
 * record, in a folder the user chooses. imprimirPastasEFichasEscrituracoes resets eight section
 * checkboxes to defaults, then shows a selection dialog with those checkboxes embedded, then a
 * folder chooser. For each chosen record it asks FabricaControle for a report controller and fills
 * the shared ParametrosRelatorioPastasFichas instance from the checkbox booleans. It then writes
 * the PDF, putting the receipt pages first for transmitted or view-only records. The checkbox
 * listeners are the only writers of those booleans besides the reset, so the loop sees whatever
 * the user left ticked when the dialog closed.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.synth.DialogSelecionar;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.escrituracao.selecionar.TableModelEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.pdf.JRPdfExporter;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoImprimirPastasEFichasEscrituracoes {
	
	/**
	 * Created by the first getSingleton call and reused afterwards, so the checkbox and panel
	 * fields below keep their state from one run to the next.
	 */
	private static AcaoImprimirPastasEFichasEscrituracoes singleton;
	/**
	 * Reached only through getPef and setPef; the print loop takes its parameters from
	 * ParametrosRelatorioPastasFichas.obterUnicaInstancia() instead of this field.
	 */
	private static ParametrosRelatorioPastasFichas pef;
	private static final String MSG_ERRO_LOG = "Ocorreu um erro ao tentar gravar o arquivo de log";
	/**
	 * Each checkbox is built lazily by its getter the first time it is needed and then reused by
	 * every later dialog.
	 */
	private JCheckBox checkBoxExibirCadastro = null;
	private JCheckBox checkBoxExibirRecECF = null;
	private JCheckBox checkBoxExibirMapeamentoContabilReferencial = null;
	private JCheckBox checkBoxExibirIRPJCSLL = null;
	private JCheckBox checkBoxExibirEconomicas = null;
	private JCheckBox checkBoxExibirGerais = null;
	private JCheckBox checkBoxExibirRelatPaisAPais = null;
	private JCheckBox checkBoxExibirDerex = null;
	/**
	 * Each flag mirrors one checkbox: the reset at the start of a run writes it, the checkbox's
	 * listener rewrites it on every click, and the record loop reads it when filling the report
	 * parameters.
	 */
	private boolean estadoExibirCadastro = false;
	private boolean estadoExibirRecEcf = false;
	private boolean estadoExibirMapeamentoContabilReferencial = false;
	private boolean estadoExibirIRPJCSLL = false;
	private boolean estadoExibiEconomicas = false;
	private boolean estadoExibirGerais = false;
	private boolean estadoExibirRelatPaisAPais = false;
	private boolean estadoExibirDerex = false;
	private JPanel pnlMenu = null;
	/**
	 * Reassigned for every record in the loop, so after a run it holds the controller of the last
	 * record processed.
	 */
	private IControleGerarRelatorios controleGerarRelatorios;
	
	private AcaoImprimirPastasEFichasEscrituracoes() {
		
	}
	
	/**
	 * Lazily creates the instance on the first call; every later call returns that same object.
	 */
	public static AcaoImprimirPastasEFichasEscrituracoes getSingleton() {
		if (singleton == null) {
			singleton = new AcaoImprimirPastasEFichasEscrituracoes();
		}
		return singleton;
	}
	
	/**
	 * Runs the whole export: it resets the options, lets the user pick records and a folder, then
	 * writes the files. A database or report-engine failure escapes as ExcecaoBanco or
	 * JRException. A report cancellation and an IOException are handled here with a message.
	 */
	public void imprimirPastasEFichasEscrituracoes() throws ExcecaoBanco, JRException {
		// Defaults are reapplied on every run because the reused checkboxes would otherwise keep
		// the previous run's ticks. Cadastro, Econômicas, Gerais and IRPJ/CSLL start ticked, the
		// other four start clear.
		estadoExibirCadastro = true;
		getCheckBoxExibirCadastro().setSelected(estadoExibirCadastro);
		estadoExibiEconomicas = true;
		getCheckBoxExibirEconomicas().setSelected(estadoExibiEconomicas);
		estadoExibirGerais = true;
		getCheckBoxExibirGerais().setSelected(estadoExibirGerais);
		estadoExibirIRPJCSLL = true;
		getCheckBoxExibirIRPJCSLL().setSelected(estadoExibirIRPJCSLL);
		estadoExibirRecEcf = false;
		getCheckBoxExibirRecECF().setSelected(estadoExibirRecEcf);
		estadoExibirMapeamentoContabilReferencial = false;
		getCheckBoxExibirMapeamentoContabilReferencial().setSelected(estadoExibirMapeamentoContabilReferencial);
		estadoExibirRelatPaisAPais = false;
		getCheckBoxExibirRelatPaisAPais().setSelected(estadoExibirRelatPaisAPais);
		estadoExibirDerex = false;
		getCheckBoxExibirDerex().setSelected(estadoExibirDerex);

		try {

			SimpleDateFormat dataFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			dataFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));

			// The dialog holds the checkbox panel, so by the time it returns the flags carry the
			// user's choices. A null or empty result ends the run with nothing written and no
			// message.
			List<Escrituracao> escrituracoesSelecionadas = exibirJanelaSelecaoEscrituracoesPastasEFichas("Gerar pdf de escritura\u00e7\u00f5es", null, null, 2);
			if ((escrituracoesSelecionadas == null) || (escrituracoesSelecionadas.isEmpty())) {
				return;
			}

			FileChooserSelecionarArquivo janelaSelecionarPasta = new FileChooserSelecionarArquivo("Selecione o local para salvar o(s) arquivo(s):");
			janelaSelecionarPasta.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// showSaveDialog returns JFileChooser.CANCEL_OPTION, which is 1, when the user
			// cancels. That case, or a missing selection, stops the run before any record is
			// touched.
			int opcao = janelaSelecionarPasta.showSaveDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());

			if ((opcao == 1) || (janelaSelecionarPasta.getSelectedFile() == null)){
				return;
			}
			// One progress dialog serves every report in the batch; it is handed to each report
			// generation and export below.
			DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "Gerando arquivos PDF");
			// getCanonicalPath can throw IOException, which lands in the IOException handler at
			// the end instead of stopping on the first file.
			String diretorioDestino = janelaSelecionarPasta.getSelectedFile().getCanonicalPath();
				
			JasperPrint jasperPrintRecibo = null;
			JasperPrint jasperPrintPastasEFichas = null;
			int qtdRelatoriosGerados = 0;
			for (Escrituracao escrituracao : escrituracoesSelecionadas) {
				// o recibo vale apenas para a escrituração corrente
				jasperPrintRecibo = null;
				// The factory is pointed at this record's version before getServico runs, so the
				// controller lookup and its initialisation with the record's imported-file
				// persistence happen after each record's version switch.
				FabricaControle.getSingleton().setarVersao(escrituracao);
				controleGerarRelatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
				controleGerarRelatorios.inicializarControleGerarRelatorio(escrituracao, PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(escrituracao));
				// Only transmitted or view-only records get a receipt. If the receipt file is
				// missing, the user is warned with the contributor's name and the record is
				// skipped, so it is not counted.
				if ((escrituracao.getEstado().equals(EnumEstadoEscrituracao.TRANSMITIDA)) || (escrituracao.getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO))){
					if (UtilRelatorios.existeArqRecibo(escrituracao)) {
						jasperPrintRecibo = UtilRelatorios.gerarRecibo(controleGerarRelatorios);
					} else {
						String msg = String.format(MensagensSistema.MSG_RECIBO_INEXISTENTE_RELAT_PASTAS_E_FICHAS_ESCRITURACAO.getMensagem(),escrituracao.getNomeContribuinte());
						ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(msg);
						continue;
					}
				}

				// Integer.parseInt throws NumberFormatException for a non-numeric descriptor id,
				// and nothing in this method catches it.
				int idDescritor = Integer.parseInt(escrituracao.getDescritor().getId());
			
				// The parameter object is a single shared instance, so it is cleared before every
				// record to keep one record's settings out of the next.
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().limparParametros();
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().setVersao(escrituracao.getVersao());
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().setApareceCadastro(estadoExibirCadastro);
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().setExibeEconomicas(estadoExibiEconomicas);
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().setExibeGerais(estadoExibirGerais, idDescritor);
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().setExibeIRPJCSLL(estadoExibirIRPJCSLL, idDescritor);
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().setApareceMapeamento(estadoExibirMapeamentoContabilReferencial);
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().setApareceRecDados(estadoExibirRecEcf);
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().setApareceRelatPaisAPais(estadoExibirRelatPaisAPais);
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().setApareceDerex(estadoExibirDerex);
			
				// Builds the pastas-e-fichas report for this record from the parameters just set;
				// how the PDF is written depends on whether a receipt was loaded.
				Relatorio relatorio = (Relatorio) controleGerarRelatorios.gerarPDFPastasEFichas(escrituracao, ParametrosRelatorioPastasFichas.obterUnicaInstancia(), dialogProgresso);
				
				String nomeArquivoCopia = escrituracao.getNomeArquivoCopia();

				// Characters that are not allowed in file names are turned into underscores before
				// the copy name and ".pdf" are added. For example, contributor "Loja A/B" with
				// copy name X gives the folder path plus separator plus "Loja_A_B" + X + ".pdf".
				// Two records with the same contributor and copy name map to the same path.
				String nomeArquivo = diretorioDestino + File.separator + escrituracao.getNomeContribuinte().replace(' ', '_').replace(File.separatorChar, '_').replace('\\', '_').replace('/', '_').replace('*', '_').replace('?', '_').replace('<', '_').replace('>', '_').replace('|', '_').replace('"', '_') + nomeArquivoCopia + ".pdf";
				// With a receipt, both prints are gathered and passed to one JRPdfExporter, so the
				// receipt and the report end up in a single PDF file.
				if (jasperPrintRecibo != null) {
					relatorio.setMostrarProgresso(dialogProgresso);
					jasperPrintPastasEFichas = relatorio.getTodasAsPaginasComProgresso();
					List<JasperPrint> lista = new ArrayList<JasperPrint>();
					lista.add(jasperPrintRecibo);
					lista.add(jasperPrintPastasEFichas);
					JRPdfExporter exp = new JRPdfExporter();
					// The list order sets the page order: the receipt pages come first, then the
					// report pages.
					exp.setExporterInput(SimpleExporterInput.getInstance(lista));
					exp.setExporterOutput(new SimpleOutputStreamExporterOutput(nomeArquivo));
					exp.exportReport();
				} else {
					// Without a receipt the report writes its own PDF.
					try {
						relatorio.gerarPDF(dialogProgresso, nomeArquivo);
					} catch(Exception e) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_DIRETORIO_INVALIDO.getMensagem());
						// Any failure while writing shows an invalid-directory error and leaves
						// the method. The remaining records are not processed and the final
						// success message is not shown, even if earlier files were written.
						return;
					}
				}
				// Counts only files that were written; records skipped for a missing receipt do
				// not count.
				qtdRelatoriosGerados++;
			}
			// The folder message appears only when at least one file was produced. For example, if
			// every selected record lacked its receipt, the user sees only the warnings.
			if (qtdRelatoriosGerados > 0) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagem("Arquivos gerados no diret\u00f3rio " + diretorioDestino, "Aviso", 1);
			}
		}
		catch (ExcecaoComumRelatorio e) {
			// A report exception is taken to mean the user cancelled the operation, and this is
			// reported as a notice rather than an error.
			e.printStackTrace();
			ExibirMensagem.obterUnicaInstancia().exibirMensagem("Opera\u00e7\u00e3o Cancelada pelo usu\u00e1rio", "Aviso", 1);
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException, for example from resolving the chosen folder, is shown with the
			// fixed message in MSG_ERRO_LOG.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MSG_ERRO_LOG);
		}
	}
	
	/**
	 * Returns a new progress dialog titled "GERAR PDF" on every call; nothing is cached.
	 */
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return new DialogoProgressoRelatorio("GERAR PDF");
	}
	
	/**
	 * Shows a selection dialog over a list of records and returns what the user selected. The
	 * titulo and descricao values go to the dialog unchanged, and modoSelecao is passed through to
	 * setModoSelecao.
	 */
	public List<Escrituracao> exibirJanelaSelecaoEscrituracoesPastasEFichas(String titulo, String descricao, List<EnumEstadoEscrituracao> estados, int modoSelecao) {
		List<Escrituracao> escrituracoesFiscais = new ArrayList<Escrituracao>();
		// With no state filter, every existing record is listed in the order the controller gives.
		// With a filter, the lists for each state are appended one after another in the filter's
		// order, so naming a state twice lists its records twice.
		if ((estados == null) || (estados.isEmpty())){
			escrituracoesFiscais = ControleEscrituracao.getSingleton().getEscrituracoesExistentesOrdenadas();
		} else {
			for (EnumEstadoEscrituracao estado : estados){
				escrituracoesFiscais.addAll(ControleEscrituracao.getSingleton().getEscrituracoesPorEstado(estado));
			}
		}

		TableModelEscrituracao model = new TableModelEscrituracao(escrituracoesFiscais);
		
		DialogSelecionar<Escrituracao> telaSelecao = new DialogSelecionar<Escrituracao>(model, PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, titulo, descricao);
		telaSelecao.setMensagemLinhaNaoSelecionada("Nenhuma escritura\u00e7\u00e3o selecionada.");
		GridBagConstraints gbg8 = new GridBagConstraints();
		gbg8.gridy = 1;
		gbg8.weightx = 0.1;
		gbg8.weighty = 0.1;
		gbg8.fill = GridBagConstraints.BOTH;
		gbg8.gridwidth = 1;
		// The same cached checkbox panel is added to each new dialog; Swing moves a component out
		// of its previous parent when it is added to another, so the panel always shows in the
		// latest dialog.
		telaSelecao.getPnlCentral().add(getPnlMenu(), gbg8);
		telaSelecao.getPnlAjuda().setSize(1, 100);
		telaSelecao.setModoSelecao(modoSelecao);
		// Column 2 of the table gets a preferred width of 80 pixels, and the dialog is sized to
		// 1125 by 450.
		telaSelecao.getTabela().getColumnModel().getColumn(2).setPreferredWidth(80);
		telaSelecao.setSize(1125,450);
		telaSelecao.setVisible(true);
		// The selection is read after setVisible returns.
		return telaSelecao.getObjetosSelecionados();
	}

	/**
	 * Each checkbox getter follows the same pattern: build the box once, unticked, in bold Tahoma
	 * 11 on white. Its listener then copies the box's state into the matching flag.
	 */
	private JCheckBox getCheckBoxExibirDerex() {
		if (checkBoxExibirDerex == null) {
			checkBoxExibirDerex = new JCheckBox("DEREX", false);
			checkBoxExibirDerex.setFont(new Font("Tahoma", Font.BOLD, 11));
			checkBoxExibirDerex.setBackground(Color.WHITE);
			ActionListener actionListener = new ActionListener() {
			// The listener reads the state from the event source's button model, so the flag
			// follows user clicks. Calls to setSelected in code do not fire it, which is why the
			// reset sets the flag and the box separately.
			public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent.getSource();
					estadoExibirDerex = absB.getModel().isSelected();
				}
			};
			checkBoxExibirDerex.addActionListener(actionListener);
			checkBoxExibirDerex.setVisible(true);
		}
		return checkBoxExibirDerex;
	}
	
	private JCheckBox getCheckBoxExibirRelatPaisAPais() {
		if (checkBoxExibirRelatPaisAPais == null) {
			checkBoxExibirRelatPaisAPais = new JCheckBox("Relat\u00f3rio Pa\u00eds-a-Pa\u00eds", false);
			checkBoxExibirRelatPaisAPais.setFont(new Font("Tahoma", Font.BOLD, 11));
			checkBoxExibirRelatPaisAPais.setBackground(Color.WHITE);
			ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent.getSource();
					estadoExibirRelatPaisAPais = absB.getModel().isSelected();
				}
			};
			checkBoxExibirRelatPaisAPais.addActionListener(actionListener);
			checkBoxExibirRelatPaisAPais.setVisible(true);
		}
		return checkBoxExibirRelatPaisAPais;
	}
	
	private JCheckBox getCheckBoxExibirEconomicas() {
		if (checkBoxExibirEconomicas == null) {
			checkBoxExibirEconomicas = new JCheckBox("Informa\u00e7\u00f5es Econ\u00f4micas", false);
			checkBoxExibirEconomicas.setFont(new Font("Tahoma", Font.BOLD, 11));
			checkBoxExibirEconomicas.setBackground(Color.WHITE);
			ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent.getSource();
					estadoExibiEconomicas = absB.getModel().isSelected();
				}
			};
			checkBoxExibirEconomicas.addActionListener(actionListener);
			checkBoxExibirEconomicas.setVisible(true);
		}
		return checkBoxExibirEconomicas;
	}
	
	private JCheckBox getCheckBoxExibirIRPJCSLL() {
		if (checkBoxExibirIRPJCSLL == null) {
			checkBoxExibirIRPJCSLL = new JCheckBox("IRPJ CSLL", false);
			checkBoxExibirIRPJCSLL.setFont(new Font("Tahoma", Font.BOLD, 11));
			checkBoxExibirIRPJCSLL.setBackground(Color.WHITE);
			ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent.getSource();
					estadoExibirIRPJCSLL = absB.getModel().isSelected();
				}
			};
			checkBoxExibirIRPJCSLL.addActionListener(actionListener);
			checkBoxExibirIRPJCSLL.setVisible(true);
		}
		return checkBoxExibirIRPJCSLL;
	}
	
	private JCheckBox getCheckBoxExibirMapeamentoContabilReferencial() {
		if (checkBoxExibirMapeamentoContabilReferencial == null) {
			checkBoxExibirMapeamentoContabilReferencial = new JCheckBox("Cont\u00e1bil Referencial", false);
			checkBoxExibirMapeamentoContabilReferencial.setFont(new Font("Tahoma", Font.BOLD, 11));
			checkBoxExibirMapeamentoContabilReferencial.setBackground(Color.WHITE);
			ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent.getSource();
					estadoExibirMapeamentoContabilReferencial = absB.getModel().isSelected();
				}
			};
			checkBoxExibirMapeamentoContabilReferencial.addActionListener(actionListener);
			checkBoxExibirMapeamentoContabilReferencial.setVisible(true);
		}
		return checkBoxExibirMapeamentoContabilReferencial;
	}
	
	private JCheckBox getCheckBoxExibirRecECF() {
		if (checkBoxExibirRecECF == null) {
			checkBoxExibirRecECF = new JCheckBox("Recupera\u00e7\u00e3o de Dados - ECF/ECD", false);
			checkBoxExibirRecECF.setBackground(Color.WHITE);
			checkBoxExibirRecECF.setFont(new Font("Tahoma", Font.BOLD, 11));
			ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent.getSource();
					estadoExibirRecEcf = absB.getModel().isSelected();
				}
			};
			checkBoxExibirRecECF.addActionListener(actionListener);
			checkBoxExibirRecECF.setVisible(true);
		}
		return checkBoxExibirRecECF;
	}

	private JCheckBox getCheckBoxExibirCadastro() {
		if (checkBoxExibirCadastro == null) {
			checkBoxExibirCadastro = new JCheckBox("Cadastro", false);
			checkBoxExibirCadastro.setFont(new Font("Tahoma", Font.BOLD, 11));
			checkBoxExibirCadastro.setBackground(Color.WHITE);
			ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent.getSource();
					estadoExibirCadastro = absB.getModel().isSelected();
				}
			};
			checkBoxExibirCadastro.addActionListener(actionListener);
			checkBoxExibirCadastro.setVisible(true);
		}
		return checkBoxExibirCadastro;
	}
	
	private JCheckBox getCheckBoxExibirGerais() {
		if (checkBoxExibirGerais == null) {
			checkBoxExibirGerais = new JCheckBox("Informa\u00e7\u00f5es Gerais", false);
			checkBoxExibirGerais.setFont(new Font("Tahoma", Font.BOLD, 11));
			checkBoxExibirGerais.setBackground(Color.WHITE);
			ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent.getSource();
					estadoExibirGerais = absB.getModel().isSelected();
				}
			};
			checkBoxExibirGerais.addActionListener(actionListener);
			checkBoxExibirGerais.setVisible(true);
		}
		return checkBoxExibirGerais;
	}	
	
	/**
	 * Builds the checkbox row once and returns the cached panel on later calls; each constraint
	 * object sets a column index from 0 upwards in row 0 with 5-pixel side insets.
	 */
	private JPanel getPnlMenu() {
		if (pnlMenu == null) {
			GridBagConstraints gbg1 = new GridBagConstraints();
			gbg1.anchor = GridBagConstraints.WEST;
			gbg1.insets = new Insets(0, 5, 0, 5);
			gbg1.fill = GridBagConstraints.HORIZONTAL;
			gbg1.gridx = 0;
			gbg1.gridy = 0;

			GridBagConstraints gbg2 = new GridBagConstraints();
			gbg2.anchor = GridBagConstraints.WEST;
			gbg2.insets = new Insets(0, 5, 0, 5);
			gbg2.fill = GridBagConstraints.HORIZONTAL;
			gbg2.gridx = 1;
			gbg2.gridy = 0;

			GridBagConstraints gbg3 = new GridBagConstraints();
			gbg3.anchor = GridBagConstraints.WEST;
			gbg3.insets = new Insets(0, 5, 0, 5);
			gbg3.fill = GridBagConstraints.HORIZONTAL;
			gbg3.gridx = 2;
			gbg3.gridy = 0;

			GridBagConstraints gbg4 = new GridBagConstraints();
			gbg4.anchor = GridBagConstraints.WEST;
			gbg4.insets = new Insets(0, 5, 0, 5);
			gbg4.fill = GridBagConstraints.HORIZONTAL;
			gbg4.gridx = 3;
			gbg4.gridy = 0;

			GridBagConstraints gbg5 = new GridBagConstraints();
			gbg5.anchor = GridBagConstraints.WEST;
			gbg5.insets = new Insets(0, 5, 0, 5);
			gbg5.fill = GridBagConstraints.HORIZONTAL;
			gbg5.gridx = 4;
			gbg5.gridy = 0;

			GridBagConstraints gbg6 = new GridBagConstraints();
			gbg6.anchor = GridBagConstraints.WEST;
			gbg6.insets = new Insets(0, 5, 0, 5);
			gbg6.fill = GridBagConstraints.HORIZONTAL;
			gbg6.gridx = 5;
			gbg6.gridy = 0;

			GridBagConstraints gbg7 = new GridBagConstraints();
			gbg7.anchor = GridBagConstraints.WEST;
			gbg7.insets = new Insets(0, 5, 0, 5);
			gbg7.fill = GridBagConstraints.HORIZONTAL;
			gbg7.gridx = 6;
			gbg7.gridy = 0;

			GridBagConstraints gbg9 = new GridBagConstraints();
			gbg9.anchor = GridBagConstraints.WEST;
			gbg9.insets = new Insets(0, 5, 0, 5);
			gbg9.fill = GridBagConstraints.HORIZONTAL;
			gbg9.gridx = 7;
			gbg9.gridy = 0;

			GridBagConstraints gbg10 = new GridBagConstraints();
			gbg9.anchor = GridBagConstraints.WEST;
			gbg9.insets = new Insets(0, 5, 0, 5);
			gbg9.fill = GridBagConstraints.HORIZONTAL;
			gbg9.gridx = 8;
			gbg9.gridy = 0;

			// The panel is given a minimum size of 10 by 10 and a maximum size of 100 by 100, and
			// the checkboxes are added in the order below.
			pnlMenu = new JPanel();

			pnlMenu.setMinimumSize(new Dimension(10, 10));
			pnlMenu.setMaximumSize(new Dimension(100, 100));
			pnlMenu.add(getCheckBoxExibirCadastro(), gbg1);
			pnlMenu.add(getCheckBoxExibirRecECF(), gbg2);
			pnlMenu.add(getCheckBoxExibirMapeamentoContabilReferencial(), gbg3);
			pnlMenu.add(getCheckBoxExibirIRPJCSLL(), gbg4);
			pnlMenu.add(getCheckBoxExibirGerais(), gbg5);
			pnlMenu.add(getCheckBoxExibirMapeamentoContabilReferencial(), gbg6);
			pnlMenu.add(getCheckBoxExibirEconomicas(), gbg7);
			pnlMenu.add(getCheckBoxExibirRelatPaisAPais(), gbg9);
			pnlMenu.add(getCheckBoxExibirDerex(), gbg10);
		} 
		return pnlMenu;
	}

	/**
	 * Static accessor for the pef field; it does not go through the singleton instance.
	 */
	public static ParametrosRelatorioPastasFichas getPef() {
		return pef;
	}

	public static void setPef(ParametrosRelatorioPastasFichas pef) {
		AcaoImprimirPastasEFichasEscrituracoes.pef = pef;
	}	
}
