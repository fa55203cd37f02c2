package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 * PainelAjuda 
 *	
 */
public class PainelRelatorioAjuda extends JPanel {

	/*
	 * 	GridBagLayout define uma rede dinâmica em um container onde os componentes
	 * 	podem ser adicionados ao especificar as suas posições dentro da
	 * 	rede.
	 * 	
	 * 	Um componente pode ampliar numa única célula ou abranger várias
	 * 	células. Abaixo é o Layout para o
	 * 	PainelAjuda:<Br /><br />     
	 * 
	 * ----------------------------------------------------------- <Br />
	 * |	 ||	  TITULO	  	 ||		 IMAGEM		  ||<Br />
	 * ----------------------------------------------------------- <Br />
	 * |  DESCRIÇÃO DA AJUDA	 ||		 			  ||<Br />
	 * |						 ||		 			  ||<Br />
	 * |						 ||		 			  ||<Br />
	 * ----------------------------------------------------------- <Br />
	 * <br><br>
	 * 
	 * Dessa forma vamos criar as constraints passadas na hora de add o 
	 * componente ao painel container. As constraints têm os nomes que 
	 * seguem o objeto ao qual serão associados
	 * <br /><br />
	 * - constraintLblTitulo	: 
	 * 							do lblTitulo 		(titulo GERAL)
	 *
	 * - constraintTxtAjudaDescricao	: 
	 * 							do txtpaneAjudaDescricao 	(Descricao da ajuda)
	 * 		
	 * - constraintLblImagemAjuda	: 
	 * 							do lblImagemAjuda 		(imagem de ajuda)
	 */	
	
	private static final long serialVersionUID = 1L;
	
	//Componentes (seus nomes devem ser auto-explicativos)
	private JLabel lblImagemAjuda = null;
	private JTextPane txtpaneAjudaDescricao = null;
	private JLabel lblTitulo = null;
	
	/**
	 * Construtor de {@link PainelRelatorioAjuda}.
	 */
	public PainelRelatorioAjuda() {
		initialize();
	}

	/**
	 * Montagem da GUI
	 */
	private void initialize() {
		// constraints		
		GridBagConstraints constraintLblTitulo = new GridBagConstraints();
		// Several fields below are assigned twice; the last assignment wins, so fill ends up BOTH
		// and gridx and gridy end up 0.
		constraintLblTitulo.gridx = 0;
		constraintLblTitulo.anchor = GridBagConstraints.NORTH;
		constraintLblTitulo.fill = GridBagConstraints.NONE;
		constraintLblTitulo.insets = new Insets(5,5,0,5);
		constraintLblTitulo.weightx = 1.0;
		constraintLblTitulo.weighty = 0.0;
		constraintLblTitulo.ipadx = 0;
		constraintLblTitulo.ipady = 0;
		// A gridwidth of 0 is GridBagConstraints.RELATIVE, which makes the title the next-to-last
		// cell in its row so the image can sit to its right.
		constraintLblTitulo.gridwidth = 0;
		constraintLblTitulo.gridheight = 1;
		constraintLblTitulo.gridx = 0;
		constraintLblTitulo.gridy = 0;
		constraintLblTitulo.fill = GridBagConstraints.BOTH;
		constraintLblTitulo.gridy = 0;

		// Titulo:
		lblTitulo = new JLabel();
		lblTitulo.setText("TITULO");
		lblTitulo.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));

		// Descricao Ajuda
		GridBagConstraints constraintTxtAjudaDescricao = new GridBagConstraints();
		constraintTxtAjudaDescricao.fill = GridBagConstraints.BOTH;
		constraintTxtAjudaDescricao.gridy = 1;
		// The 348-pixel internal padding widens the description's minimum and preferred width;
		// together with the image column it roughly fills the 556-pixel panel.
		constraintTxtAjudaDescricao.ipadx = 348;
		constraintTxtAjudaDescricao.ipady = 0;
		constraintTxtAjudaDescricao.weightx = 1.0;
		constraintTxtAjudaDescricao.weighty = 1.0;
		constraintTxtAjudaDescricao.gridheight = 1;
		constraintTxtAjudaDescricao.gridwidth = 1;
		constraintTxtAjudaDescricao.insets = new Insets(0,5,5,5);
		constraintTxtAjudaDescricao.gridx = 0;		
				
		//Imagem
		GridBagConstraints constraintLblImagemAjuda = new GridBagConstraints();
		constraintLblImagemAjuda.gridx = 1;
		constraintLblImagemAjuda.ipady = 32;
		// The image spans both rows, the title row and the description row, in column 1.
		constraintLblImagemAjuda.gridheight = 2;
		constraintLblImagemAjuda.gridwidth = 1;
		// The 32-pixel ipadx and ipady are added to the label size, so the cell is about 64x64
		// with a 32x32 label.
		constraintLblImagemAjuda.ipadx = 32;
		constraintLblImagemAjuda.anchor = GridBagConstraints.NORTH;		
		constraintLblImagemAjuda.fill = GridBagConstraints.VERTICAL;
		constraintLblImagemAjuda.weighty = 1.0;
		constraintLblImagemAjuda.weightx = 0.0;
		constraintLblImagemAjuda.gridy = 0;						

		lblImagemAjuda = new JLabel();
		lblImagemAjuda.setHorizontalAlignment(SwingConstants.CENTER);
		// getResource returns null if the image is missing from the classpath, and ImageIcon then
		// throws, so the resource must ship with the classes.
		lblImagemAjuda.setIcon(new ImageIcon(getClass().getResource("/imagens/icones/geral/sped.gif")));
		lblImagemAjuda.setPreferredSize(new Dimension(48, 48));
		lblImagemAjuda.setMinimumSize(new Dimension(32, 32));
		lblImagemAjuda.setMaximumSize(new Dimension(32, 32));
		lblImagemAjuda.setHorizontalTextPosition(SwingConstants.CENTER);
		lblImagemAjuda.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// This later call replaces the 48x48 preferred size set above, leaving the label at 32x32.
		lblImagemAjuda.setPreferredSize(new Dimension(32, 32));
		lblImagemAjuda.setText("");
		
		this.setLayout(new GridBagLayout());
		this.setPreferredSize(new Dimension(556, 65));
		this.setBackground(Color.white);
		this.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		
		//com o layout pronto, chamamos add
		this.add(lblImagemAjuda,constraintLblImagemAjuda);
		// This getter also creates the text pane; setDescricaoAjuda and getDescricaoAjuda depend
		// on initialize having run it.
		this.add(getTxtpaneAjudaDescricao(),constraintTxtAjudaDescricao);
		this.add(lblTitulo, constraintLblTitulo);
	}

	/**
	 * Método get para o JTextPaneAjudaDescricao
	 * 
	 * @return JTextPane
	 */
	public JTextPane getTxtpaneAjudaDescricao() {
		if (txtpaneAjudaDescricao == null) {
			txtpaneAjudaDescricao = new JTextPane();
			txtpaneAjudaDescricao.setEditable(false);
			txtpaneAjudaDescricao.setText("Descrição da Ajuda");
			txtpaneAjudaDescricao.setFocusable(false);
		}
		return txtpaneAjudaDescricao;
	}
	
	/**
	 * Preenche o painel de ajuda com o título e a descrição informados.
	 * 
	 * @param titulosFronteira
	 */
	public void setTitulosFronteira(RotulosFronteira titulosFronteira) {
		// Both values come from RotulosFronteira; a null title makes setTitulo throw.
		this.setTitulo(titulosFronteira.getTitulo());
		this.setDescricaoAjuda(titulosFronteira.getDescricaoAjuda());
	}

	/**
	 * Método set para o atributo de título do painel.
	 * O título é exibido em letras maiúsculas.
	 * 
	 * @param titulo
	 */
	public void setTitulo(String titulo) {
		// A null titulo throws NullPointerException because toUpperCase runs without a check.
		lblTitulo.setText(titulo.toUpperCase());
	}
	/**
	 * Método get para o atributo de título do painel
	 */
	public String getTitulo() {
		return lblTitulo.getText();
	}
	
	/**
	 * Método set para o atributo de descricao de ajuda
	 * 
	 * @param descricaoAjuda
	 */
	public void setDescricaoAjuda(String descricaoAjuda) {
		txtpaneAjudaDescricao.setText(descricaoAjuda);
	}

	/**
	 * Método get para o atributo de descricao de ajuda
	 * 
	 * @return ajuda
	 */	
	public String getDescricaoAjuda() {
		return txtpaneAjudaDescricao.getText();
	}
	
	/**
	 * Método set para o atributo de imagem de ajuda
	 * 
	 * @param imagem
	 */
	public void setImagemAjuda(Icon imagem) {
		lblImagemAjuda.setIcon(imagem);
	}
}
