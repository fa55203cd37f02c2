/*
 * Builds a white, black-bordered help header panel with a bold title label, a read-only
 * description text pane and an icon label, all laid out by GridBagLayout. The title occupies row
 * 0, the description sits below it in column 0, and the icon is placed in column 1 spanning both
 * rows. The constructor builds everything once through initialize, so the title label and
 * description pane exist before any setter is called. Callers then fill the title and description,
 * one by one or together from a TitulosFronteira, and may swap the default icon.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;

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

public class PainelRelatorioAjuda extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel lblImagemAjuda = null;
	private JTextPane txtpaneAjudaDescricao = null;
	private JLabel lblTitulo = null;

	/**
	 * This is the default constructor
	 */
	public PainelRelatorioAjuda() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
        
        // Title constraints: row 0, taking the rest of the row. fill, gridx and gridy are each
        // assigned twice, and the later value wins, so the title ends up filling its cell (BOTH)
        // and never grows vertically (weighty 0).
        GridBagConstraints constraintLblTitulo = new GridBagConstraints();
        constraintLblTitulo.gridx = 0;
        constraintLblTitulo.anchor = java.awt.GridBagConstraints.NORTH;
        constraintLblTitulo.fill = java.awt.GridBagConstraints.NONE;
        constraintLblTitulo.insets = new Insets(5, 5, 0, 5);
        constraintLblTitulo.weightx = 1.0;
        constraintLblTitulo.weighty = 0;
        constraintLblTitulo.ipadx = 0;
        constraintLblTitulo.ipady = 0;
        constraintLblTitulo.gridwidth = GridBagConstraints.REMAINDER;
        constraintLblTitulo.gridheight = 1;
        constraintLblTitulo.gridx = 0;
        constraintLblTitulo.gridy = 0;
        constraintLblTitulo.fill = GridBagConstraints.BOTH;
        constraintLblTitulo.gridy = 0;
		
        lblTitulo = new JLabel();
        lblTitulo.setText("TITULO");
        lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 11));
		
		// The description takes all extra vertical space (weighty 1), and ipadx 348 adds 348
		// pixels to its minimum width.
		GridBagConstraints constraintTxtAjudaDescricao = new GridBagConstraints();
        constraintTxtAjudaDescricao.fill = GridBagConstraints.BOTH;
        constraintTxtAjudaDescricao.gridy = 1;
        constraintTxtAjudaDescricao.ipadx = 348;
        constraintTxtAjudaDescricao.ipady = 0;
        constraintTxtAjudaDescricao.weightx = 1;
        constraintTxtAjudaDescricao.weighty = 1.0;
        constraintTxtAjudaDescricao.gridheight = 1;
        constraintTxtAjudaDescricao.gridwidth = 1;
		constraintTxtAjudaDescricao.insets = new Insets(0, 5, 5, 5);
		constraintTxtAjudaDescricao.gridx = 0;
		
        // The icon has weightx 0, so it never takes extra width. It gets 32 pixels of internal
        // padding each way and stretches only vertically across both rows.
        GridBagConstraints constraintLblImagemAjuda = new GridBagConstraints();
        constraintLblImagemAjuda.gridx = 1;
        constraintLblImagemAjuda.ipady = 32;
        constraintLblImagemAjuda.gridheight = 2;
        constraintLblImagemAjuda.gridwidth = 1;
        constraintLblImagemAjuda.ipadx = 32;
        constraintLblImagemAjuda.anchor = java.awt.GridBagConstraints.NORTH;
        constraintLblImagemAjuda.fill = java.awt.GridBagConstraints.VERTICAL;
        constraintLblImagemAjuda.weighty = 1.0D;
        constraintLblImagemAjuda.weightx = 0.0D;
        constraintLblImagemAjuda.gridy = 0;		

		lblImagemAjuda = new JLabel();
	    lblImagemAjuda.setHorizontalAlignment(SwingConstants.CENTER);
	    lblImagemAjuda.setIcon(new ImageIcon(getClass().getResource("/icones/icones_sped/sped.gif")));
	    // Preferred size is set twice, and the later 32x32 call replaces this 48x48 one.
	    lblImagemAjuda.setPreferredSize(new Dimension(48, 48));
	    lblImagemAjuda.setMinimumSize(new Dimension(32, 32));
	    lblImagemAjuda.setMaximumSize(new Dimension(32, 32));
	    lblImagemAjuda.setHorizontalTextPosition(SwingConstants.CENTER);
	    lblImagemAjuda.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    lblImagemAjuda.setPreferredSize(new Dimension(32, 32));
	    lblImagemAjuda.setText("");
	    // The GridBagLayout must be installed before the add calls below so their constraints are
	    // honoured; the JPanel default FlowLayout would ignore them.
	    setLayout(new GridBagLayout());
		this.setPreferredSize(new Dimension(556, 65));
		this.setBackground(Color.white);
		this.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		
		this.add(lblImagemAjuda, constraintLblImagemAjuda);
		this.add(getTxtpaneAjudaDescricao(), constraintTxtAjudaDescricao);
		this.add(lblTitulo, constraintLblTitulo);
	}

	/**
	 * This method initializes txtpaneAjudaDescricao	
	 * 	
	 * @return javax.swing.JTextPane	
	 */
	public JTextPane getTxtpaneAjudaDescricao() {
		// Created lazily, but initialize calls this getter, so the field is non-null after
		// construction; setDescricaoAjuda and getDescricaoAjuda depend on that. It is not editable
		// or focusable, so it only displays text and is skipped by focus traversal.
		if (txtpaneAjudaDescricao == null) {
			txtpaneAjudaDescricao = new JTextPane();
			txtpaneAjudaDescricao.setEditable(false);
			txtpaneAjudaDescricao.setText("Descrição da Ajuda");
			txtpaneAjudaDescricao.setFocusable(false);
		}
		return txtpaneAjudaDescricao;
	}
	
    /**
     * Copies both title and description from the given object; a null argument throws
     * NullPointerException.
     */
    public void setTitulosFronteira(TitulosFronteira titulosFronteira) {
    	setTitulo(titulosFronteira.getTitulo());
    	setDescricaoAjuda(titulosFronteira.getDescricaoAjuda());
    }

    /**
     * Uppercases using the default locale, so getTitulo returns the uppercased form, e.g. "Ajuda"
     * reads back as "AJUDA". A null title throws NullPointerException.
     */
    public void setTitulo(String titulo) {
   		lblTitulo.setText(titulo.toUpperCase());
    }

    public String getTitulo() {
   		return lblTitulo.getText();
    }

    /**
     * Writes the pane field directly, relying on initialize having created it.
     */
    public void setDescricaoAjuda(String DescricaoAjuda) {
   		txtpaneAjudaDescricao.setText(DescricaoAjuda);
    }

    public String getDescricaoAjuda() {
   		return txtpaneAjudaDescricao.getText();
    }
    
    /**
     * Replaces the default icon loaded during initialize; a null icon leaves the label empty.
     */
    public void setImagemAjuda(Icon imagem) {
   		lblImagemAjuda.setIcon(imagem);
    }

}
