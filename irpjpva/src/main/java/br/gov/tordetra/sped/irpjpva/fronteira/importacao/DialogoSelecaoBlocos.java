/*
 * Builds a modal dialog that shows an escrituração's identification in read-only fields and lets
 * the user tick which blocks of a file to import, each as insert or overwrite. Callers fill the
 * fields with the setters, set each block with setEstadoBloco, pass the blocks known to the
 * descriptor with setBlocosDescritor, then call exibir, which waits until OK or Cancel hides the
 * dialog. Afterwards isCancelado and isBlocoSelecionado report the choice. The data panel is
 * placed in the constructor but the block panel only in exibir, because its rows depend on the
 * states and list set before it.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.importacao;

import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class DialogoSelecaoBlocos extends JDialogPadrao {	
	/**
	 * Both maps are keyed by the same fifteen block letters and, being linked, keep insertion
	 * order, which sets the row order of the block panel.
	 */
	private LinkedHashMap<Character, JCheckBox> mapaCheckBoxes;
	private LinkedHashMap<Character, String> mapaLabels;
	
	private List<Character> blocosDescritor;
	private JPanel painelBlocos;
	private JPanel painelEscrituracao;
	
	/**
	 * True only when the dialog was closed with OK; exibir resets it to false.
	 */
	private boolean saidaNormal;

	private JTextField textoCnpj;
	private JTextField textoDataInicio;
	private JTextField textoDataFim;

	private JTextField textoCodScp;

	private JTextField textoNome;

	private GridBagConstraints gbc;

	private Color corTexto = new Color(111, 66, 22);

	public DialogoSelecaoBlocos() {
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		setTextos("Importação por blocos",
				  "Selecione os blocos que deseja inserir ou sobrescrever.");

		mapaCheckBoxes = new LinkedHashMap<Character, JCheckBox>();
		mapaCheckBoxes.put('0', criarCheckBox());
		mapaCheckBoxes.put('J', criarCheckBox());
		mapaCheckBoxes.put('K', criarCheckBox());
		mapaCheckBoxes.put('L', criarCheckBox());
		mapaCheckBoxes.put('M', criarCheckBox());
		mapaCheckBoxes.put('N', criarCheckBox());
		mapaCheckBoxes.put('P', criarCheckBox());
		mapaCheckBoxes.put('Q', criarCheckBox());
		mapaCheckBoxes.put('S', criarCheckBox());
		mapaCheckBoxes.put('T', criarCheckBox());
		mapaCheckBoxes.put('U', criarCheckBox());
		mapaCheckBoxes.put('V', criarCheckBox());
		mapaCheckBoxes.put('W', criarCheckBox());
		mapaCheckBoxes.put('X', criarCheckBox());
		mapaCheckBoxes.put('Y', criarCheckBox());

		mapaLabels = new LinkedHashMap<Character, String>();

		String aux = "<html><font color=#C3521C>Bloco 0</font><font color=#6F4216> - Abertura e Identificação</font></html>";
		mapaLabels.put('0', aux);

		aux = "<html><font color=#C3521C>Bloco J</font><font color=#6F4216> - Plano de Contas e Mapeamento</font></html>";
		mapaLabels.put('J', aux);

		aux = "<html><font color=#C3521C>Bloco K</font><font color=#6F4216> - Saldos das Contas Contábeis e Referenciais</font></html>";
		mapaLabels.put('K', aux);

		aux = "<html><font color=#C3521C>Bloco L</font><font color=#6F4216> - Lucro Real</font></html>";
		mapaLabels.put('L', aux);

		aux = "<html><font color=#C3521C>Bloco M</font><font color=#6F4216> - e-LALUR</font></html>";
		mapaLabels.put('M', aux);

		aux = "<html><font color=#C3521C>Bloco N</font><font color=#6F4216> - Imposto de Renda e Contribuição Social (Lucro Real)</font></html>";
		mapaLabels.put('N', aux);

		aux = "<html><font color=#C3521C>Bloco P</font><font color=#6F4216> - Lucro Presumido</font></html>";
		mapaLabels.put('P', aux);

		aux = "<html><font color=#C3521C>Bloco Q</font><font color=#6F4216> - Demonstrativo do Livro Caixa</font></html>";
		mapaLabels.put('Q', aux);

		aux = "<html><font color=#C3521C>Bloco S</font><font color=#6F4216> - TEF/SAF</font></html>";
		mapaLabels.put('S', aux);

		aux = "<html><font color=#C3521C>Bloco T</font><font color=#6F4216> - Lucro Arbitrado</font></html>";
		mapaLabels.put('T', aux);

		aux = "<html><font color=#C3521C>Bloco U</font><font color=#6F4216> - Imunes ou Isentas</font></html>";
		mapaLabels.put('U', aux);

		aux = "<html><font color=#C3521C>Bloco V</font><font color=#6F4216> - DEREX</font></html>";
		mapaLabels.put('V', aux);

		aux = "<html><font color=#C3521C>Bloco W</font><font color=#6F4216> - Declaração País-a-País</font></html>";
		mapaLabels.put('W', aux);

		aux = "<html><font color=#C3521C>Bloco X</font><font color=#6F4216> - Informações Econômicas</font></html>";
		mapaLabels.put('X', aux);

		aux = "<html><font color=#C3521C>Bloco Y</font><font color=#6F4216> - Informações Gerais</font></html>";
		mapaLabels.put('Y', aux);

		// gbc is kept as a field: row 0 receives the data panel here, and the row 1 settings with
		// a bottom inset of 10 stay in place so exibir can put the block panel below it.
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.left = 10;
		gbc.insets.right = 10;
		gbc.insets.top = 10;

		this.getPnlCentral().add(getPainelEscrituracao(), gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets.bottom = 10;

		// OK and Cancel only record the outcome and hide the dialog; hiding ends the modal wait in
		// exibir, and since nothing is disposed the choices stay readable afterwards.
		getPnlRodape().registrarAcaoBotaoOk(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saidaNormal = true;
				setVisible(false);
			}
		});

		getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saidaNormal = false;
				setVisible(false);
			}
		});

		getPnlCentral().getParent().setBackground(new Color(250, 239, 213));
	}

	/**
	 * Must be called after setBlocosDescritor and setEstadoBloco, because the block panel is built
	 * once, on the first call, from those values. Resetting saidaNormal before showing means that
	 * closing the window any way other than OK counts as cancelled.
	 */
	public void exibir() {
		this.getPnlCentral().add(getPainelBlocos(), gbc);
		pack();
		saidaNormal = false;
		setLocationRelativeTo(this.getParent());
		this.setVisible(true);
	}

	public boolean isBlocoSelecionado(char bloco) {
		// Only the fifteen letters put in the constructor have a box; any other letter finds no
		// entry in the map.
		return mapaCheckBoxes.get(bloco).isSelected();
	}

	public boolean isCancelado() {
		return !saidaNormal;
	}

	public void setCnpj(String cnpj) {
		getTextoCnpj().setText(pad(cnpj));
	}

	public void setDataInicio(String data) {
		getTextoDataInicio().setText(pad(data));
	}

	public void setDataFim(String data) {
		getTextoDataFim().setText(pad(data));
	}

	public void setCodScp(String codScp) {
		getTextoScp().setText(pad(codScp));
	}

	public void setNome(String nome) {
		// Long names are cut to their first 100 characters; a 120-character name keeps 100, then
		// pad adds a space on each side, giving 102.
		if (nome.length() > 100) {
			nome = nome.substring(0, 100);
		}

		getTextoNome().setText(pad(nome));
	}

	/**
	 * When sobrescrever is false the box reads Inserir and is always ticked, whatever selecionar
	 * says. When it is true the box reads Sobrescrever if enabled or Inexistente if disabled, and
	 * keeps the selecionar value. Boxes marked Inexistente are left out of the block panel.
	 * Example: (K, true, false, false) gives a disabled, unticked Inexistente box that exibir will
	 * not show.
	 */
	public void setEstadoBloco(char bloco, boolean sobrescrever, boolean habilitar, boolean selecionar) {
		mapaCheckBoxes.get(bloco).setSelected(selecionar);
		mapaCheckBoxes.get(bloco).setEnabled(habilitar);
		if (sobrescrever) {
			if (habilitar) {
				mapaCheckBoxes.get(bloco).setText("Sobrescrever");
			}else {
				mapaCheckBoxes.get(bloco).setText("Inexistente");
			}
		}else {
			mapaCheckBoxes.get(bloco).setText("Inserir");
			mapaCheckBoxes.get(bloco).setSelected(true);
		}
	}

	private JCheckBox criarCheckBox() {
		JCheckBox checkBox = new JCheckBox("Inserir");
		checkBox.setFont(new Font("Dialog", Font.PLAIN, 12));
		checkBox.setForeground(corTexto);
		checkBox.setBackground(Color.WHITE);
		return checkBox;
	}

	/**
	 * Lists one row per block, label in column 0 and box in column 1, for blocks that are in the
	 * descriptor list and not marked Inexistente. gridy advances only for added rows, so skipped
	 * blocks leave no gap. blocosDescritor must already be set.
	 */
	private JPanel getPainelBlocos() {
		if (painelBlocos == null) {

			painelBlocos = new JPanel(new GridBagLayout());
			TitledBorder titledBorder;
			titledBorder = BorderFactory.createTitledBorder("Blocos a Importar");
			titledBorder.setTitleColor(corTexto);
			painelBlocos.setBorder(titledBorder);

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridy = 0;
			gbc.insets.left = 5;
			gbc.insets.right = 5;
			for (Character bloco : mapaCheckBoxes.keySet()) {
				if ((!mapaCheckBoxes.get(bloco).getText().equals("Inexistente")) && blocosDescritor.contains(bloco)) {
					gbc.gridx = 0;
					JCheckBox checkBox = mapaCheckBoxes.get(bloco);
					JLabel label = criarJLabel(mapaLabels.get(bloco));
					// Clicking the label toggles the box, the same as clicking the box itself.
					label.addMouseListener(new DialogoSelecaoMouseAdapter(checkBox));
					painelBlocos.add(label, gbc);
					gbc.gridx = 1;
					painelBlocos.add(checkBox, gbc);
					gbc.gridy++;
				}
			}

		}

		return painelBlocos;
	}

	private JLabel criarJLabel(String texto) {
		JLabel label = new JLabel(texto);
		label.setFont(new Font("Dialog", Font.PLAIN, 12));
		label.setForeground(corTexto);
		return label;
	}
	
	/**
	 * Stacks three rows vertically: name, then CNPJ with the SCP code, then the two dates. Glue at
	 * the end of the CNPJ and date rows takes up spare width, keeping their fields to the left.
	 */
	private JPanel getPainelEscrituracao() {
		if (painelEscrituracao == null) {		
			painelEscrituracao = new JPanel();
		    TitledBorder titledBorder;
			titledBorder = BorderFactory.createTitledBorder("Dados da Escrituração");
			titledBorder.setTitleColor(corTexto);
			painelEscrituracao.setBorder(titledBorder);
			
			Box caixaVertical = Box.createVerticalBox();
			Box linhaCnpj = Box.createHorizontalBox();
			Box linhaNome = Box.createHorizontalBox();
			Box linhaDatas = Box.createHorizontalBox();

			linhaCnpj.add(Box.createHorizontalStrut(1));
			linhaCnpj.add(criarJLabel("          CNPJ"));
			linhaCnpj.add(Box.createHorizontalStrut(10));
			linhaCnpj.add(getTextoCnpj());
			
			linhaCnpj.add(Box.createHorizontalStrut(40));
			linhaCnpj.add(criarJLabel("Identificação da SCP"));
			linhaCnpj.add(Box.createHorizontalStrut(10));
			linhaCnpj.add(getTextoScp());
			linhaCnpj.add(Box.createGlue());
			
			linhaNome.add(criarJLabel("          Nome"));
			linhaNome.add(Box.createHorizontalStrut(10));
			linhaNome.add(getTextoNome());			
			
			linhaDatas.add(criarJLabel("Data Inicial"));
			linhaDatas.add(Box.createHorizontalStrut(10));
			linhaDatas.add(getTextoDataInicio());
			
			linhaDatas.add(Box.createHorizontalStrut(150));
			linhaDatas.add(criarJLabel("Data Final"));
			linhaDatas.add(Box.createHorizontalStrut(10));
			linhaDatas.add(getTextoDataFim());
			linhaDatas.add(Box.createGlue());
			
			caixaVertical.add(linhaNome);
			caixaVertical.add(Box.createVerticalStrut(5));
			caixaVertical.add(linhaCnpj);
			caixaVertical.add(Box.createVerticalStrut(5));
			caixaVertical.add(linhaDatas);
			
			painelEscrituracao.add(caixaVertical);			
		}

		return painelEscrituracao;
	}
	
	private JTextField getTextoNome() {
		if(textoNome == null){
			textoNome = new JTextField();
			textoNome.setEditable(false);
			textoNome.setFont(new Font("Dialog", Font.PLAIN, 12));
			textoNome.setForeground(corTexto);
		}
		return textoNome;
	}

	/**
	 * The field's maximum width is capped at 10 so the horizontal Box gives it no extra width
	 * beyond that cap; the name field is built without this cap and may fill its row.
	 */
	private JTextField criarJTextFieldPadrao() {
		JTextField componente = new JTextField();
		componente.setEditable(false);
		componente.setFont(new Font("Dialog", Font.PLAIN, 12));
		componente.setForeground(corTexto);
		
		Dimension dimensao = componente.getMaximumSize();
		dimensao.width = 10;
		componente.setMaximumSize(dimensao);		
		
		return componente;
	}
	
	private JTextField getTextoScp() {
		if(textoCodScp == null){
			textoCodScp = criarJTextFieldPadrao();
		}
		return textoCodScp;
	}

	private JTextField getTextoCnpj() {
		if(textoCnpj == null){
			textoCnpj = criarJTextFieldPadrao();
		}

		return textoCnpj;
	}

	private JTextField getTextoDataInicio() {
		if(textoDataInicio == null){
			textoDataInicio = criarJTextFieldPadrao();
		}

		return textoDataInicio;
	}
	
	private JTextField getTextoDataFim() {
		if(textoDataFim == null){
			textoDataFim= criarJTextFieldPadrao();
		}

		return textoDataFim;
	}




	/**
	 * Adds one space on each side, so "12345" is shown as " 12345 ".
	 */
	private String pad(String original) {
		return String.format(" %s ", original);
	}

	/**
	 * Copies the list, so later changes to the caller's list do not change which rows the block
	 * panel shows.
	 */
	public void setBlocosDescritor(List<Character> blocosDescritor) {
		this.blocosDescritor = new ArrayList<Character>();
		this.blocosDescritor.addAll(blocosDescritor);
	}

	/**
	 * Lets a block's label act on its checkbox; a box disabled by setEstadoBloco with habilitar
	 * false is not toggled.
	 */
	private class DialogoSelecaoMouseAdapter extends MouseAdapter {
		private JCheckBox checkBox;

		public DialogoSelecaoMouseAdapter(JCheckBox caixaSelecao) {
			checkBox = caixaSelecao;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (checkBox.isEnabled())
				checkBox.setSelected(!checkBox.isSelected());
		}
	}
}
