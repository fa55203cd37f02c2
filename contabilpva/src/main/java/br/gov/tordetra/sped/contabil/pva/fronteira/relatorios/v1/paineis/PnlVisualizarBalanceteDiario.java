/*
 * Shows the BALANCETE_DIARIO report for a single date the user types. A click on Visualizar checks
 * that the date falls inside the imported file's period and builds a search parameter from it. It
 * first looks for a finished report in the cache under that parameter and idUnico; otherwise it
 * asks the controller to generate one, warns if it has no records, and hands it to the inherited
 * viewer. Reload drops the cache entry for the current date and then repeats the view. The date
 * pane sits on top of the split pane and the report area below.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.paineis.PainelRodape;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PainelRelatorioPrincipal;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.text.MaskFormatter;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class PnlVisualizarBalanceteDiario extends PainelRelatorioPrincipal {
	private static final long serialVersionUID = 1L;
	/**
	 * Supplies both the imported file entity, whose start and end dates bound the accepted date,
	 * and the report generation.
	 */
	private transient IControleGerarRelatorios controleGerarRelatorio;
	private static final String TITULO = EnumRelatoriosTitulosExibidoV1.BALANCETE_DIARIO.getTitulo();

	protected JButton btnVisualizar = null;
	protected JPanel pnlTxtData = null;
	protected PainelRodape pnlRodape = null;
	protected JFormattedTextField txtData = null;
	protected JLabel lblData = null;
	/**
	 * Set once in the constructor from the imported file entity and passed with every cache
	 * lookup, display and cache clear in this panel.
	 */
	private String idUnico = "";
	/**
	 * The controller must be non-null here because its imported file entity is read before
	 * initialize builds any component.
	 */
	public PnlVisualizarBalanceteDiario(IControleGerarRelatorios controleGerarRelatorio) {
		super();
		this.controleGerarRelatorio = controleGerarRelatorio;
		this.idUnico = obterIdentificadorUnico(controleGerarRelatorio.getEntidadeDeArquivoImportado());
		initialize();
	}

	private void initialize() {
		this.getJSplitPane().setTopComponent(getPnlTxtData());
		this.getJSplitPane().setBottomComponent(getPnlRelatorio());
	}

	/**
	 * Created on first call only, so one button and one listener exist however often the getter is
	 * called.
	 */
	private JButton getBtnVisualizar() {
		if (btnVisualizar == null) {
			btnVisualizar = new JButton();
			btnVisualizar.setText("Visualizar");
			// Any activation of the button, by mouse or keyboard, triggers viewing.
			btnVisualizar.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnVisualizarClick();
				}
			});
		}
		return btnVisualizar;
	}

	/**
	 * Every component sits on row 1: the label in column 0, the field in column 1, and the button
	 * from column 2 spanning two columns; weightx 1.0 gives all spare width to the field.
	 * On-screen position comes from the constraints, not the order of the add calls.
	 */
	private JPanel getPnlTxtData() {
		if (pnlTxtData == null) {
			final GridBagConstraints constraintsLblPeriodo = new GridBagConstraints();
			constraintsLblPeriodo.gridx = 0;
			constraintsLblPeriodo.insets = new Insets(5, 5, 5, 5);
			constraintsLblPeriodo.gridy = 1;
			lblData = new JLabel();
			lblData.setText("Data:");
			lblData.setFont(new Font("Tahoma", Font.BOLD, 11));
			final GridBagConstraints constraintsComboPeriodo = new GridBagConstraints();
			constraintsComboPeriodo.fill = GridBagConstraints.HORIZONTAL;
			constraintsComboPeriodo.gridy = 1;
			constraintsComboPeriodo.weightx = 1.0;
			constraintsComboPeriodo.insets = new Insets(5, 5, 5, 5);
			constraintsComboPeriodo.gridx = 1;
			final GridBagConstraints constraintsBtnVisualizar = new GridBagConstraints();
			constraintsBtnVisualizar.insets = new Insets(10, 10, 10, 10);
			constraintsBtnVisualizar.gridy = 1;
			constraintsBtnVisualizar.gridheight = 1;
			constraintsBtnVisualizar.gridwidth = 2;
			constraintsBtnVisualizar.gridx = 2;
			pnlTxtData = new JPanel();
			pnlTxtData.setLayout(new GridBagLayout());
			pnlTxtData.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			pnlTxtData.add(getBtnVisualizar(), constraintsBtnVisualizar);
			pnlTxtData.add(getTxtData(), constraintsComboPeriodo);
			pnlTxtData.add(lblData, constraintsLblPeriodo);
		}
		return pnlTxtData;
	}

	/**
	 * The mask accepts only digits in a two-two-four pattern separated by slashes. A new formatter
	 * is built on every call but used only when the field does not exist yet; if the pattern fails
	 * to parse, the error is logged and the method returns null on that first call.
	 */
	private JFormattedTextField getTxtData() {
		try {
			final MaskFormatter mask = new MaskFormatter("##/##/####");
			mask.setValidCharacters("0123456789");
			if (txtData == null) {
				txtData = new JFormattedTextField(mask);
			}
		} catch (ParseException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return txtData;
	}

	private void btnVisualizarClick() {
		try {
			if (isDataValida()) {
				final ParametroPesquisaLivrosBalancete parametroPesquisa = new ParametroPesquisaLivrosBalancete();
				final Date dataPesquisa = Formatador.stringParaDate(getTxtData().getText());
				parametroPesquisa.setDataParametro(dataPesquisa);
				// The wait cursor is set only after validation, and every later exit puts the
				// default cursor back: the empty-report return, the normal end and the catch.
				PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoV1.BALANCETE_DIARIO.obterRelatorioDoCache(parametroPesquisa, this.idUnico); 
				if(jasperPrint != null) {
					this.viewRelatorioDoCache(jasperPrint);
				} else {				
					final Relatorio relatorio = (Relatorio) controleGerarRelatorio.gerarRelatorioBalanceteDiarioData(parametroPesquisa);
					if (relatorio instanceof Relatorio) {
						// Zero records ends the click early with a warning; the report area and
						// the divider stay as they were.
						if (((Relatorio) relatorio).getQuantidadeRegistros() < 1) {
							PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não existem dados para gerar a visualização.");
							return;
						}
					}
					this.viewRelatorio(relatorio, parametroPesquisa, EnumRelatoriosTitulosExibidoV1.BALANCETE_DIARIO, this.idUnico);
				}
				// Divider location 0 collapses the date pane so the report uses the whole height.
				this.getJSplitPane().setDividerLocation(0);
				PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				// An invalid date clears the shown report and the field, then returns focus so the
				// user can type again.
				limparJpaneRelatorio();
				this.getTxtData().setText("");
				this.getTxtData().requestFocusInWindow();
			}
		} catch (Exception e) {
			PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Text the formatter cannot parse, such as a half-filled mask, yields false with no message.
	 * Only an out-of-period date shows the interval error. before and after are strict, so a date
	 * equal to the period's first or last day is accepted.
	 */
	private boolean isDataValida() {
		Date data;
		try {
			data = Formatador.stringParaDate(this.getTxtData().getText());
		} catch (RuntimeException e) {
			return false;
		}

		if (data.before(controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataInicial())
				|| data.after(controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataFinal())) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_INTERVALO_ESCRITURACAO.getMensagem());
			return false;
		}
		return true;
	}

	/**
	 * Adds the given panel to the inherited report area at row 0, spanning two columns and filling
	 * both directions with weight 1.0, so it takes all space that area offers.
	 */
	public void viewRelatorio(JPanel relatorio) {
		final GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0d;
		gridBagConstraintsRelatorio.weighty = 1.0d;
		gridBagConstraintsRelatorio.gridx = 0;
		pnlRelatorio.add(relatorio, gridBagConstraintsRelatorio);
	}

	@Override
	protected void btnReloadClick() {
		// The cache entry is removed only when the date is valid; with an invalid date the
		// following view call takes its own invalid-date branch.
		if (isDataValida()) {
			final ParametroPesquisaLivrosBalancete parametroPesquisa = new ParametroPesquisaLivrosBalancete();
			final Date dataPesquisa = Formatador.stringParaDate(getTxtData().getText());
			parametroPesquisa.setDataParametro(dataPesquisa);
			EnumRelatoriosTitulosExibidoV1.BALANCETE_DIARIO.limparRelatorioCache(parametroPesquisa, idUnico);
		}
		btnVisualizarClick();
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// Nao precisa fazer nada nesse paines
	}
	
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// The progress dialog reuses the BALANCETE_DIARIO title held in TITULO.
		return new DialogoProgressoRelatorio(TITULO);
	}
}
