/*
 * Shows per-bookkeeping processing outcomes in a table dialog derived from DialogTabela, backed by
 * a TableModelResultado built over the given result list. The dialog and the model hold the same
 * list, so a table row index picks the same entry in both. Hovering a row sets a green or red
 * tooltip from the model. Pressing a row opens a detail panel with that entry's processing data,
 * shown either as text or as an exception stack trace. Closing through the button or the window
 * frame only hides the dialog.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.processamento;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.comum.swing.dialogs.tabela.DialogTabela;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.tratamentoerros.RelatorioErrosSistema;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumnModel;

public class DialogoResultadoProcessamento extends DialogTabela {

	private static final long serialVersionUID = -2968016148430599650L;

	/**
	 * Same list the model wraps; the click handler reads getDadosProcessamento from it at the row
	 * index the model uses.
	 */
	transient List<ResultadoTransmissao> listaResultado;
	transient TableModelResultado modelo;

	/**
	 * Takes the title and help text from the TitulosFronteira value and passes them to the private
	 * constructor.
	 */
	public DialogoResultadoProcessamento(final JFrame janelaPai, final boolean modal, final TitulosFronteira titulo,
			final List<ResultadoTransmissao> listaResultado) {
		this(janelaPai, modal, titulo.getTitulo(), titulo.getDescricaoAjuda(), listaResultado);
	}

	private DialogoResultadoProcessamento(final JFrame janelaPai, final boolean modal, final String titulo,
			final String ajuda, final List<ResultadoTransmissao> listaResultado) {
		super(janelaPai, modal, titulo, ajuda);
		this.listaResultado = listaResultado;
		// Both closing and closed events go to the same hide action, so closing the window frame
		// acts like the Fechar button.
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(final WindowEvent e) {
				btnCancelarClick();
			}

			@Override
			public void windowClosed(final WindowEvent e) {
				btnCancelarClick();
			}

		});
		// Runs after the list is stored, because the model is built from that field.
		montarGUI();
	}

	private void montarGUI() {
		setSize(997, 350);
		// Leaves a single close button: OK is hidden, and Cancel is relabelled and wired to hide
		// the dialog.
		getPnlRodape().getBtnOk().setVisible(false);
		getPnlRodape().getBtnCancelar().setText("Fechar");
		getPnlRodape().registrarAcaoBotaoCancelar(e -> btnCancelarClick());

		modelo = new TableModelResultado(listaResultado);
		getTabela().setModel(modelo);
		final TableColumnModel columnModel = getTabela().getColumnModel();
		// Column 5 holds a JLabel carrying the success or failure icon, so it needs a renderer
		// that draws the label rather than its text.
		columnModel.getColumn(5).setCellRenderer(new RenderizadorLabel());
		// Limits widths on the narrow columns; column 0, the contributor name, has no limits set
		// here.
		columnModel.getColumn(1).setMinWidth(105);
		columnModel.getColumn(1).setMaxWidth(105);
		columnModel.getColumn(2).setMinWidth(105);
		columnModel.getColumn(2).setMaxWidth(105);
		columnModel.getColumn(2).setMinWidth(70);
		columnModel.getColumn(3).setMaxWidth(70);
		columnModel.getColumn(3).setMinWidth(70);
		columnModel.getColumn(4).setMaxWidth(70);
		columnModel.getColumn(5).setMinWidth(65);
		columnModel.getColumn(5).setMaxWidth(65);
		configurarMouseMotionListener();
		configurarMouseListener();
	}

	private void configurarMouseListener() {
		getTabela().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent evt) {
				// rowAtPoint returns -1 below the last row, and the check skips it; a row whose
				// return text is null also opens nothing.
				final int linha = getTabela().rowAtPoint(evt.getPoint());
				if (linha >= 0 && modelo.getResultadoProcessamento(linha) != null) {
					final Object obj = listaResultado.get(linha).getDadosProcessamento();
					String mensagem = "";
					String titulo = "Erro";
					int tipo = JOptionPane.ERROR_MESSAGE;
					boolean exibirPainel = false;
					// A String payload is shown as plain operation details. An Exception becomes a
					// system error report whose stack trace with header is shown under the title
					// Erro. Any other payload, or null, leaves exibirPainel false and shows
					// nothing.
					if (obj instanceof String) {
						mensagem = (String) obj;
						titulo = "Detalhes da Operação";
						tipo = JOptionPane.PLAIN_MESSAGE;
						exibirPainel = true;
					} else if (obj instanceof Exception) {
						final Exception e = (Exception) obj;
						final RelatorioErrosSistema r = TratadorExcecaoFronteira.getRelatorioErrosSistema(e,
								TratadorExcecaoFronteira.getStackTrace(e));
						mensagem = r.getStackTraceComCabec();
						exibirPainel = true;
					}
					if (exibirPainel) {
						final ExibirMensagem em = new ExibirMensagem();
						final ExibirMensagem.PainelExibicaoDetalheErro erro = em.new PainelExibicaoDetalheErro(
								mensagem);
						JOptionPane.showOptionDialog(DialogoResultadoProcessamento.this, erro, titulo,
								JOptionPane.DEFAULT_OPTION, tipo, null, new Object[0], null);
					}
				}
			}
		});
	}

	private void configurarMouseMotionListener() {
		getTabela().addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(final MouseEvent evt) {
				final int linha = getTabela().rowAtPoint(evt.getPoint());
				// Uses the same row filter as the click handler; anywhere else the tooltip is set
				// to null so no old text stays.
				if (linha >= 0 && modelo.getResultadoProcessamento(linha) != null) {
					final StringBuilder toolTip = new StringBuilder("<html><b><font color=\"");
					// Successful rows show the return text in green; failed rows show a red hint
					// that clicking opens the details.
					if (modelo.foiProcessadoComSucesso(linha)) {
						toolTip.append("green");
						toolTip.append("\">").append(modelo.getResultadoProcessamento(linha)).append("</html>");
					} else {
						toolTip.append("red");
						toolTip.append("\">Clique na linha para obter detalhes do problema de processamento.</html>");
					}
					getTabela().setToolTipText(toolTip.toString());
				} else {
					getTabela().setToolTipText(null);
				}
			}
		});
	}

	/**
	 * Hides without disposing; windowClosed also calls this.
	 */
	protected void btnCancelarClick() {
		setVisible(false);
	}
}
