/*
 * A panel split in two, meant to be subclassed. The top half lists RTF entries for J801 in a
 * read-only, single-selection table with a "Visualizar" button. The bottom half is the report area
 * inherited from PainelRelatorioPrincipal. The constructor loads the entry list from the
 * controller before any widget exists, and the table model is later built around that list.
 * Subclasses supply the click handlers. They can call getCaminhoRTF to turn the selected row into
 * a file path under the working directory, and clearSelection to reset it.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis;

import br.gov.tordetra.comum.swing.paineis.PainelRodape;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PainelRelatorioPrincipal;
import br.gov.tordetra.sped.contabil.pva.fronteira.tablemodel.TableModelLaudoSubstituicao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.outrasinfor.entidade.OffsetsJ800;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public abstract class PainelSelecionarLaudoSubstituicao extends PainelRelatorioPrincipal {

	private static final long serialVersionUID = 1L;
	private IControleGerarRelatorios controle = null;
	private JScrollPane scrpaneTblRTF = null;
	protected javax.swing.JButton btnVisualizar = null;
	protected JPanel pnlComboListaRTF = null;
	protected PainelRodape pnlRodape = null;
	protected JLabel lblTitulo = null;
	private JTable tblRTF = null;
	private TableModelLaudoSubstituicao defaultTableModel = null;
	/**
	 * Transient, so it is left out of serialization. It stays null when the imported file has no
	 * J801 metadata or when loading fails.
	 */
	private transient List<OffsetsJ800> listaCaminhosRTF = null;

	public PainelSelecionarLaudoSubstituicao(IControleGerarRelatorios controle, EntidadeDeArquivoImportado arq) {
		getPnlRelatorio().setForeground(new Color(255, 204, 153));
		this.controle = controle;
		
		// The list is fetched only when the imported file's descriptor has metadata for register
		// J801. On either exception the handler reports the error and the list stays null, and
		// construction carries on.
		if (this.listaCaminhosRTF == null && arq.getDescritor().getMetadadosRegistro("J801")!=null) {
			try {
				this.listaCaminhosRTF = this.controle.getListaRTFJ801();
			} catch (ExcecaoErroSistema e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (ExcecaoLeituraTabelaExterna e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		// This must run after the fetch: initialize builds the table model, and the model takes
		// listaCaminhosRTF at the moment it is created.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Top half: the entry table and button. Bottom half: the report area from the superclass.
		getJSplitPane().setTopComponent(getPnlComboRTF());
		getJSplitPane().setBottomComponent(getPnlRelatorio());
	}

	/**
	 * This method initializes btnVisualizar
	 * 
	 * @return javax.swing.JButton
	 */
	protected JButton getBtnVisualizar() {
		if (btnVisualizar == null) {
			btnVisualizar = new JButton();
			btnVisualizar.setText("Visualizar");
			btnVisualizar.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					btnVisualizarClick();
				}
			});
			// Pressing Enter while the button has focus calls the same abstract handler as a mouse
			// click. The comparison works because Enter's key character has code 10, the same
			// value as VK_ENTER.
			btnVisualizar.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent evt) {
					if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
						btnVisualizarClick();
					}
				}
			});
		}
		return btnVisualizar;
	}

	/**
	 * This method initializes pnlComboListaRTF
	 * 
	 * @return JPanel
	 */
	protected JPanel getPnlComboRTF() {
		if (pnlComboListaRTF == null) {
			GridBagConstraints constraintsScrpane = new GridBagConstraints();
			constraintsScrpane.fill = GridBagConstraints.BOTH;
			constraintsScrpane.gridy = 1;
			constraintsScrpane.weightx = 1.0;
			constraintsScrpane.weighty = 1.0;
			constraintsScrpane.insets = new java.awt.Insets(1, 3, 1, 3);
			constraintsScrpane.gridx = 0;
			GridBagConstraints constraintsBtnVisualizar = new GridBagConstraints();
			// These large left and right insets keep the button centred in a narrow band in row 2.
			// The title label is in row 0, and the table in row 1 takes all the spare space
			// through its weights.
			constraintsBtnVisualizar.insets = new java.awt.Insets(4, 149, 4, 179);
			constraintsBtnVisualizar.gridy = 2;
			constraintsBtnVisualizar.gridx = 0;
			GridBagConstraints constraintsLblTitulo = new GridBagConstraints();
			constraintsLblTitulo.insets = new java.awt.Insets(0, 0, 0, 0);
			constraintsLblTitulo.gridy = 0;
			constraintsLblTitulo.ipadx = 0;
			constraintsLblTitulo.gridx = 0;
			lblTitulo = new JLabel();
			// The title starts empty. lblTitulo is protected, so subclasses can fill it in.
			lblTitulo.setText("");
			lblTitulo.setPreferredSize(new Dimension(200, 10));
			lblTitulo.setMinimumSize(new Dimension(100, 30));
			lblTitulo.setMaximumSize(new Dimension(100, 30));
			lblTitulo.setAutoscrolls(true);
			lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 11));
			pnlComboListaRTF = new JPanel();
			
			pnlComboListaRTF.setLayout(new GridBagLayout());
			pnlComboListaRTF.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			pnlComboListaRTF.setMinimumSize((new Dimension(200, 500)));
			pnlComboListaRTF.add(lblTitulo, constraintsLblTitulo);
			pnlComboListaRTF.add(getBtnVisualizar(), constraintsBtnVisualizar);
			pnlComboListaRTF.add(getScrpaneTblDemonstrativo(), constraintsScrpane);
		}
		return pnlComboListaRTF;
	}

	

	protected PainelRodape getPnlRodape() {
		if (pnlRodape == null) {
			pnlRodape = new PainelRodape();
		}
		return pnlRodape;
	}

	/**
	 * Subclasses decide what viewing, closing and printing do. This class wires only the visualise
	 * action.
	 */
	protected abstract void btnVisualizarClick();

	protected abstract void btnFecharClick();

	protected abstract void btnImprimirClick();


	/**
	 * This method initializes scrpaneTblRTF
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrpaneTblDemonstrativo() {
		if (scrpaneTblRTF == null) {
			scrpaneTblRTF = new JScrollPane();
			scrpaneTblRTF.setPreferredSize(new java.awt.Dimension(454, 400));
			scrpaneTblRTF.setViewportView(getTblDemostrativo());
		}
		return scrpaneTblRTF;
	}

	/**
	 * This method initializes tblRTF
	 * 
	 * @return JTable
	 */
	private JTable getTblDemostrativo() {
		if (tblRTF == null) {
			// Overriding isCellEditable to return false makes every cell read-only, whatever the
			// model says.
			tblRTF = new JTable() {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int rowIndex, int vColIndex) {
					return false;
				}
			};

			// A JTable has no renderer registered for String itself, so this lookup falls back to
			// the shared Object renderer, a DefaultTableCellRenderer, which makes the cast
			// succeed. Centring it therefore affects every column that uses that default renderer.
			TableCellRenderer tcr = tblRTF.getDefaultRenderer(String.class);
			DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer) tcr;
			dtcr.setHorizontalAlignment(SwingConstants.CENTER);
			tblRTF.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			tblRTF.setModel(getDefaultTableModel());
			tblRTF.getTableHeader().setReorderingAllowed(false);
			tblRTF.getTableHeader().setResizingAllowed(true);
			tblRTF.setRowHeight(25);
			// Single selection ensures that getCaminhoRTF resolves exactly one row.
			tblRTF.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tblRTF.getTableHeader().setPreferredSize(new Dimension(0, 25));
			tblRTF.setEnabled(true);
		}
		return tblRTF;
	}

	
	/**
	 * This method initializes defaultTableModel
	 * 
	 * @return TableModelLaudoSubstituicao
	 */
	private TableModelLaudoSubstituicao getDefaultTableModel() {
		if (defaultTableModel == null) {
			defaultTableModel = new TableModelLaudoSubstituicao(listaCaminhosRTF);
		}
		return defaultTableModel;
	}

	/**
	 * Returns null when no row is selected. Otherwise it uses the selected view row as a direct
	 * index into listaCaminhosRTF, so the table's row order must match the list's. For example, if
	 * user.dir is "/app" and that entry's ARQ_RTF is "laudo.rtf", the result is "/app" + separator
	 * + "laudo.rtf".
	 */
	public String getCaminhoRTF() {
		String path = null;
		if(getTblDemostrativo().getSelectedRow() >= 0) {
			path = System.getProperty("user.dir");
			path = path + File.separator + this.listaCaminhosRTF.get(getTblDemostrativo().getSelectedRow()).getARQ_RTF();
			
		}
		return path;
	}
	
	public void clearSelection() {
		this.getTblDemostrativo().clearSelection();
	}

}
