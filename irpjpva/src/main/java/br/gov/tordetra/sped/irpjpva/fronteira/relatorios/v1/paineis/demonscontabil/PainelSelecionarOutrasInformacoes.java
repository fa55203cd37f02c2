/*
 * Abstract panel that lists the escrituração's RTF documents in a read-only, single-selection
 * table and lets subclasses act on the chosen document. The constructor asks the controller for a
 * two-dimensional array of document rows and then builds the top of the split pane: a title label,
 * the table in a scroll pane and a Visualizar button. The table shows only the first column of
 * each row. getCaminhoRTF reads column 1 of the selected row straight from that same array, which
 * links a visible row to its stored path.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.demonscontabil;

import br.gov.tordetra.comum.excecao.infra.ExcecaoErroSistema;
import br.gov.tordetra.comum.swing.paineis.PainelRodape;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelRelatorioPrincipal;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;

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
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public abstract class PainelSelecionarOutrasInformacoes  extends PainelRelatorioPrincipal {
	
	private static final long serialVersionUID = 1L;
	protected IControleGerarRelatorios controle = null;

	
	private JScrollPane scrpaneTblRTF = null;
	
	protected JButton btnVisualizar = null;
	protected JPanel pnlComboListaRTF = null;
	protected PainelRodape pnlRodape = null;
	protected JLabel lblTitulo = null;
	private JTable tblRTF = null;
	
	private DefaultTableModel  defaultTableModel=null;
	private String[][] arrayCaminhosRTF = null;
	
	public PainelSelecionarOutrasInformacoes(IControleGerarRelatorios controle) {
		
		super();
		
		// Sets the foreground colour (255, 204, 153) on the inherited report panel, which becomes
		// the bottom component.
		this.getPnlRelatorio().setForeground(new Color(255,204,153));
		this.controle = controle;
		
		// The array must be loaded before initialize, because the table model is built from it
		// once and never reloaded.
		if(arrayCaminhosRTF==null){
			try {
				arrayCaminhosRTF = this.controle.getArrayCaminhosRTF();
			} catch (ExcecaoErroSistema e) {
				// On failure the exception goes to the handler and construction continues with the
				// array still null.
				TratadorExcecao.getSingleton().tratarExcecao(e);						
			}
		}	
		initialize();
	}

	private void initialize() {
		this.getJSplitPane().setTopComponent(getPnlComboRTF());
		this.getJSplitPane().setBottomComponent(getPnlRelatorio());		
	}
		
	/**
	 * This method initializes btnVisualizar	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getBtnVisualizar() {
		if(btnVisualizar == null) {
			btnVisualizar = new JButton();
			btnVisualizar.setText("Visualizar");
			btnVisualizar.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					btnVisualizarClick();					
				}
			});
			btnVisualizar.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent evt) {
					if (evt.getKeyChar() == 10) {
						btnVisualizarClick();
					}
				}
			});
		}
		return btnVisualizar;
	}

	
	protected JPanel getPnlComboRTF() {
		if(pnlComboListaRTF == null) {
			// The table takes row 1 and all spare space in both directions. The label sits in row
			// 0 and the button in row 2, so the vertical order follows gridy and not the order of
			// the add calls.
			GridBagConstraints gbcTblRTF = new GridBagConstraints();// ListaRTF
			gbcTblRTF.fill = GridBagConstraints.BOTH;
			gbcTblRTF.gridx = 0;
			gbcTblRTF.gridy = 1;
			gbcTblRTF.weightx = 1.0;
			gbcTblRTF.weighty = 1.0;
			gbcTblRTF.insets = new Insets(1, 3, 1, 3);

			GridBagConstraints gbcBtnVisualizar = new GridBagConstraints();
			gbcBtnVisualizar.insets = new Insets(4, 149, 4, 179);
			gbcBtnVisualizar.gridx = 0;
			gbcBtnVisualizar.gridy = 2;

			GridBagConstraints gbcLblTitulo = new GridBagConstraints();
			gbcLblTitulo.insets = new Insets(0,0,0,0);
			gbcLblTitulo.gridx = 0;
			gbcLblTitulo.gridy = 0;
			gbcLblTitulo.ipadx = 0;			

			lblTitulo = new JLabel();
			// The title starts empty, and lblTitulo is protected so that subclasses can fill it.
			lblTitulo.setText("");
			lblTitulo.setPreferredSize(new Dimension(200, 10));
			lblTitulo.setMinimumSize(new java.awt.Dimension(100, 30));
			lblTitulo.setMaximumSize(new java.awt.Dimension(100, 30));
			lblTitulo.setAutoscrolls(true);
			lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 11));

			pnlComboListaRTF = new JPanel();
			pnlComboListaRTF.setLayout(new GridBagLayout());
			pnlComboListaRTF.setBorder(BorderFactory.createEtchedBorder( 
					EtchedBorder.LOWERED));
			// The 500-pixel minimum height keeps room for the table when the divider moves.
			pnlComboListaRTF.setMinimumSize(new Dimension(200, 500));
			pnlComboListaRTF.add(lblTitulo, gbcLblTitulo);
			pnlComboListaRTF.add(getBtnVisualizar(), gbcBtnVisualizar);
			pnlComboListaRTF.add(getScrpaneTblDemonstrativo(), gbcTblRTF);
		}
		return pnlComboListaRTF;
	}
	
	/**
	 * Built lazily once; later calls return the same footer.
	 */
	protected PainelRodape getPnlRodape(){
		if (pnlRodape == null) pnlRodape = new PainelRodape();
		return pnlRodape;
	}
	
	/**
	 *  Botão Visualizar
	 */
	protected abstract void btnVisualizarClick();
	
	/**
	 *  Botão Fechar
	 */
	protected abstract void btnFecharClick();
	
	/**
	 *  Botão Imprimir
	 */
	protected abstract void btnImprimirClick();

    /**
     * This method initializes scrpaneTbl
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getScrpaneTblDemonstrativo() {
        if (scrpaneTblRTF == null) {
        	scrpaneTblRTF = new JScrollPane();
        	scrpaneTblRTF.setPreferredSize(new Dimension(454,400));
        	scrpaneTblRTF.setViewportView(getTblDemostrativo());
        }
        return scrpaneTblRTF;
    }

	private JTable getTblDemostrativo() {
        if (tblRTF == null) {
        	// Returning false from isCellEditable means a double click never opens an editor, so
        	// rows can only be selected.
        	tblRTF = new JTable() {
 				private static final long serialVersionUID = 1L;

				@Override
 				public boolean isCellEditable(int rowIndex, int vColIndex) {
 					return false;
 				}
 			};
			// No renderer is registered for String, so this lookup falls back to the Object
			// renderer, which the model's Object-typed column uses; centring it centres the
			// document names.
			TableCellRenderer tcr = tblRTF.getDefaultRenderer(String.class);
			DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer) tcr;
			dtcr.setHorizontalAlignment(SwingConstants.CENTER);

			tblRTF.setBorder(BorderFactory.createEtchedBorder( 
					EtchedBorder.LOWERED));
			tblRTF.setModel(getDefaultTableModel());
			tblRTF.getTableHeader().setReorderingAllowed(false);
			tblRTF.getTableHeader().setResizingAllowed(true);
			tblRTF.setRowHeight(25);
			// Single selection guarantees that getCaminhoRTF maps to exactly one document.
			tblRTF.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tblRTF.getTableHeader().setPreferredSize(new Dimension(0,25));
			tblRTF.setEnabled(true);
        }
        return tblRTF;
    }

	/**
	 * This method initializes default table model.
	 *
	 * @return DefaultTableModel
	 */
	private DefaultTableModel getDefaultTableModel() {
		if (defaultTableModel == null) {
			// DefaultTableModel cuts each row down to the single header column, so the path in
			// column 1 survives only in arrayCaminhosRTF. That is why getCaminhoRTF reads the
			// array and not the model.
			defaultTableModel = new DefaultTableModel(
					arrayCaminhosRTF, new String[] {"Documentos RTF da escrituração"});
		}
		return defaultTableModel;
	}
    
	
	public String getCaminhoRTF() {
		
		String id = null;		
				
		// No row sorter is set, so the view row equals the array index; with no selection the
		// index is -1 and the method returns null.
		if(getTblDemostrativo().getSelectedRow() >= 0) {
			id = arrayCaminhosRTF[getTblDemostrativo().getSelectedRow()][1];				
		}
		
		return id;
	}
	
	/**
	 * After this call getCaminhoRTF returns null until the user picks another row.
	 */
	public void clearSelection() {
		getTblDemostrativo().clearSelection();
	}
	

}
