/*
 * Panel that asks which kind of requirement to open: authentication or replacement of a digital
 * book. It shows two radio buttons in one button group and an "Avançar" button inside a single-tab
 * pane. The constructor keeps only the controller and the editor it is given. On advance it passes
 * the editor and the chosen type to abrirRequerimentoV1.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir.IControleAbrirRequerimentoV1;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilLayout;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumTipoRequerimento;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

public class PainelEscolhaTipoRequerimento extends JPanel {

	private static final long serialVersionUID = 1L;
	private IControleAbrirRequerimentoV1 controleAbrirRequerimentoV1;
	private PainelEditorEscrituracao editorEscrituracao;
	private JPanel panel;
	private JRadioButton btnAutenticacao;
	private JRadioButton btnSubstituicao;

	public PainelEscolhaTipoRequerimento(final JPanel paioneis, final int indexNovoRequerimento, final IControleAbrirRequerimentoV1 controleAbrirRequerimento, final PainelEditorEscrituracao editorEscrituracao) {
		this.setEnabled(true);
		this.controleAbrirRequerimentoV1 = controleAbrirRequerimento;
		this.editorEscrituracao = editorEscrituracao;
		criarTabedFolderTipoDeRequerimento();
	}

	/**
	 * Método responsável por criar o folder Tipo de Requerimento
	 * 
	 */
	private void criarTabedFolderTipoDeRequerimento() {
		setLayout(new MigLayout());
		
		JPanel marginPanel = UtilLayout.createJPanel();
		panel = UtilLayout.createJPanel();
		panel.setBackground(Color.WHITE);
		panel.setOpaque(true);
		
		JTabbedPane tbfDados = new JTabbedPane();
		UtilLayout.formatJComponent(tbfDados);
		
		btnAutenticacao = new JRadioButton("Autenticação de Livro Digital");
		UtilLayout.formatJComponent(btnAutenticacao);
		// Preselecting authentication together with the ButtonGroup keeps exactly one option
		// selected, so btnAvancarClick always has a type to send.
		btnAutenticacao.setSelected(true);
		btnSubstituicao = new JRadioButton("Substituição de Livro Digital");
		UtilLayout.formatJComponent(btnSubstituicao);
		
		// The group makes the two radio buttons mutually exclusive; selecting one clears the
		// other.
		ButtonGroup grupo = new ButtonGroup();
		grupo.add(btnAutenticacao);
		grupo.add(btnSubstituicao);
		
		panel.add(btnAutenticacao);
		panel.add(btnSubstituicao);

		JButton btnProximo = new JButton("Avançar");
		UtilLayout.formatJComponent(btnProximo);
		btnProximo.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// The button only delegates; the type is read at the moment of the click.
				btnAvancarClick();
			}
		});
		// "wrap" ends the first row after the button, so the note that follows starts on a new
		// row.
		panel.add(btnProximo,"wrap");
		
		JLabel lblObs = new JLabel("(Exceto quando \"Em Análise\", \"Autenticado\" ou \"Substituido\".)");
		UtilLayout.formatJComponent(lblObs);
		// The note goes into column 1 of row 1, the row below the buttons.
		panel.add(lblObs,"cell 1 1");
		
		marginPanel.add(panel, "pad 1");
		tbfDados.add(marginPanel);
		this.add(tbfDados);
		// The title can only be set after the margin panel is added, since it is tab index 0 and
		// the only tab.
		tbfDados.setTitleAt(0, "Tipo de Requerimento");
	}

	public void btnAvancarClick() {
		// Any state other than authentication selected maps to SUBSTITUICAO.
		EnumTipoRequerimento tipo = btnAutenticacao.isSelected() ? EnumTipoRequerimento.AUTENTICACAO : EnumTipoRequerimento.SUBSTITUICAO;
		controleAbrirRequerimentoV1.abrirRequerimentoV1(editorEscrituracao, tipo);
	}
	
}
