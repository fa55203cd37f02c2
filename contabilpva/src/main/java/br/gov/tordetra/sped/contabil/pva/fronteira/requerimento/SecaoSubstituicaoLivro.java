/*
 * Builds a panel with one tab for recomposing an already authenticated book: a Livro Substituto
 * checkbox and a reason combo holding a blank entry plus three reasons. The panel listens to its
 * own checkbox and enables the combo only while the box is checked. The getters let callers read
 * the choice or change the widgets.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

public class SecaoSubstituicaoLivro extends JPanel implements ItemListener {

	private static final long serialVersionUID = 1L;
	private JCheckBox chkBoxLivroSubstituto;
	private JComboBox cmbMotivoSubstituicao;
	/**
	 * Package-private, unlike the other fields, so classes in this package can reach the label
	 * without the getter.
	 */
	JLabel lblMotivoSubstituicao;
	
	public SecaoSubstituicaoLivro(JPanel parent) {
		criarTabedFolderSubstituicaoLivroAutenticado();
	}

	//Monta a aba de recomposição de livro já autenticado
	private void criarTabedFolderSubstituicaoLivroAutenticado() {
		setLayout(new MigLayout("fillx"));
		JPanel cmpSubsLivroAutenticado = UtilLayout.createJPanel("");
		chkBoxLivroSubstituto = new JCheckBox("Livro Substituto");
		chkBoxLivroSubstituto.addItemListener(this);
		UtilLayout.formatJComponent(chkBoxLivroSubstituto);		
		cmpSubsLivroAutenticado.add(chkBoxLivroSubstituto);			
		lblMotivoSubstituicao = new JLabel("Motivo da Substituição:");
		cmpSubsLivroAutenticado.add(lblMotivoSubstituicao,"gapleft 20");
		// The leading empty string means no reason is chosen by default; index 0 stands for
		// "none".
		cmbMotivoSubstituicao = new JComboBox(new String[]{"","Extravio","Destruição","Deterioração"});
		// Starts disabled to match the unchecked box; itemStateChanged keeps them in step
		// afterwards. Unchecking only disables the combo, so it keeps its last selected reason.
		cmbMotivoSubstituicao.setEnabled(false);
		cmpSubsLivroAutenticado.add(cmbMotivoSubstituicao);	
		JTabbedPane tbfSubsLivroAutenticado = new JTabbedPane();
		add(tbfSubsLivroAutenticado, "span, growx");
		// The "span" String is taken as the tab title and replaced on the next line.
		tbfSubsLivroAutenticado.add(cmpSubsLivroAutenticado,"span");
		tbfSubsLivroAutenticado.setTitleAt(0, "Recomposição de Livro já Autenticado");
	}
	
	public JCheckBox getChkBoxLivroSubstituto() {
		return chkBoxLivroSubstituto;
	}
	
	public JComboBox getCmbMotivoSubstituicao() {
		return cmbMotivoSubstituicao;
	}
	
	public JLabel getLblMotivoSubstituicao() {
		return lblMotivoSubstituicao;
	}
	
	/**
	 * Only events from the checkbox matter; SELECTED enables the combo and DESELECTED disables it.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getItemSelectable();
		if (chkBoxLivroSubstituto == source) {
			boolean foiSelecionado = (e.getStateChange() == ItemEvent.SELECTED);
			cmbMotivoSubstituicao.setEnabled(foiSelecionado);
		}
	}
}
