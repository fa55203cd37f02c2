/*
 * Shows a modal dialog in which the user picks a signer qualification from the qualification
 * table. The constructor builds the dialog, and through setarTableModel and getDefaultTableModel
 * it fills qualificacaoAssinante and wraps it in a sorted, read-only table.
 * getQualificacaoAssinante maps the selected view row back to that same array. The OK handler
 * stores the trimmed code and the cancel handler stores "", and each then disposes the dialog.
 * Because the dialog is modal, callers call exibir and read getQualificacaoAssinanteEscolhida once
 * it returns.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import br.gov.tordetra.comum.swing.dialogs.tabela.DialogTabela;
import br.gov.tordetra.comum.swing.tabela.TableSorter;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaQualificacao;
import br.gov.tordetra.vepxml.comum.sped.excecao.ExcecaoTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

@Deprecated
/**
 * Dialog para escolher uma qualificacao de assinante do requerimento
 * 
 */
public class DialogEscolherQualificacaoAssinanteRequerimento extends DialogTabela {

	private static final long serialVersionUID = -7225011632673066842L;

	public DialogEscolherQualificacaoAssinanteRequerimento() {
		super(new Frame(), true, "Qualificação de Assinante de Requerimento", "Selecione a qualificação com a qual deseja assinar o requerimento.");
		initComponents();
		this.repaint();
	}

	/**
	 * Created once by getDefaultTableModel and wrapped by tableSorter; its rows come from
	 * qualificacaoAssinante.
	 */
	private DefaultTableModel defaultTableModel = null;
	/**
	 * Rows of {padded code, description}, in model order; getQualificacaoAssinante indexes it with
	 * model rows, so it must stay aligned with defaultTableModel.
	 */
	private String[][] qualificacaoAssinante = null;
	/**
	 * Null until OK or cancel runs; cancel sets "", so callers can tell a cancel from a chosen
	 * code.
	 */
	private String qualificacaoAssinanteEscolhida = null;

	protected TableSorter tableSorter;

	private void initComponents() {
		this.setTitle("Assinar Requerimento");
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setSize(800, 600);
		this.setModal(true);
		this.setarTableModel();
		this.setLocationRelativeTo(getParent());
	}

	public void exibir() {
		this.setVisible(true);
	}

	private void setarTableModel() {
		// The sorter must wrap the model before it is set on the table, and it gets the header
		// afterwards so that header clicks re-sort the view without changing model indices.
		tableSorter = new TableSorter(getDefaultTableModel());
		/* Turn on resizing the headers: */
		this.getTabela().getTableHeader().setResizingAllowed(true);
		/* Initialize the table with the TableSorter model: */
		this.getTabela().setModel(tableSorter);
		/* Enable sorting on the table */
		tableSorter.setTableHeader(this.getTabela().getTableHeader());
	}

	public void btnCancelarClick() {
		this.setQualificacaoAssinanteEscolhida("");
		this.dispose();
	}

	public void btnOkClick() {
		// Null means no row is selected, so the dialog stays open and shows a prompt.
		if (this.getQualificacaoAssinante() == null) {
			JOptionPane.showMessageDialog(null, "Selecione uma qualificação.", "Sped Contábil", JOptionPane.INFORMATION_MESSAGE);
		} else {
			// trim removes the three-space padding added when the rows were built, so "   05" is
			// stored as "05".
			this.setQualificacaoAssinanteEscolhida(this.getQualificacaoAssinante().trim());
			this.dispose();
		}

	}

	private DefaultTableModel getDefaultTableModel() {

		try {
			List<String> listaCodigos = new ArrayList<String>();
			List<String> listaDescricoes = new ArrayList<String>();
			TabelaQualificacao tabQualificacao = TabelaQualificacao.obterUnicaInstancia();
			// Items are copied in table order, except any whose code is "900".
			for (IItemDataSourceComValidade item : tabQualificacao.getListaItens()) {
				// A qualificação de código 900 não é exibida
				if (!item.getCodigo().equals("900")) {
					listaCodigos.add(item.getCodigo());
					listaDescricoes.add(item.getDescricao());
				}

				// Each pass rebuilds the array from the lists gathered so far, so after the loop
				// it holds every kept item; for example, items A, 900, B give a 2-row array.
				String[][] strArray = new String[listaCodigos.size()][2];
				Iterator<String> iterCodigos = listaCodigos.iterator();
				Iterator<String> iterDescricoes = listaDescricoes.iterator();
				int idx = 0;
				while (iterCodigos.hasNext()) {
					// The leading spaces only pad the code column for display; btnOkClick trims
					// them off.
					strArray[idx][0] = "   " + iterCodigos.next();
					strArray[idx][1] = iterDescricoes.next();
					idx++;
				}
				this.qualificacaoAssinante = strArray;				
			}
		} catch (ExcecaoTabelaExterna e) {
			// On either read failure the error is only logged, and the model is then built from
			// whatever qualificacaoAssinante holds at that point.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		// The model is created only once per dialog; later calls return the same instance.
		if (defaultTableModel == null) {
			defaultTableModel = new DefaultTableModel(this.qualificacaoAssinante, new String[] { "Código", "Descrição" }) {

				@Override
				public boolean isCellEditable(int row, int column) {
					// Read-only cells mean a double-click selects a row instead of starting an
					// edit.
					return false;
				}
			};
		}
		return defaultTableModel;
	}

	public String getQualificacaoAssinante() {
		String cargo = null;
		if (getTabela().getSelectedRow() >= 0) {
			// The selected row is in sorted view order, so modelIndex converts it back to the
			// array row; without it, sorting by description would return the wrong code.
			cargo = qualificacaoAssinante[tableSorter.modelIndex(getTabela().getSelectedRow())][0];
		}
		return cargo;
	}

	public void setQualificacaoAssinanteEscolhida(String qualificacaoAssinanteEscolhida) {
		this.qualificacaoAssinanteEscolhida = qualificacaoAssinanteEscolhida;
	}

	public String getQualificacaoAssinanteEscolhida() {
		return qualificacaoAssinanteEscolhida;
	}

}
