/*
 * Rearranges the generated form of this record into two bordered boxes stacked inside its inner
 * panel, after the parent's ocultarComponentes has run. reajustarPanel digs from the outer
 * PainelPadraoSemCabecalho through the scroll wrapper to the inner panel. It then pulls components
 * off the front of that panel in order: the first two go to the upper box. After two labels are
 * dropped by name, the next eight go to a lower box under three column titles. Component order in
 * the inner panel therefore decides where each field lands, so the count constants must match it.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoSemCabecalho;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDecimalSwixmlSemWindow;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Only reajustarPanel is changed; construction and the rest of the display come from
 * PainelExibirRegistroIndividualN615.
 */
public class PainelExibirRegistroIndividualN6152001V1 extends PainelExibirRegistroIndividualN615 {

	private static final long serialVersionUID = 5194769973236347455L;

	/**
	 * Builds the panel with no record, passing null as registro to the parent.
	 */
	public PainelExibirRegistroIndividualN6152001V1(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> propriedades) {
		super(null, metadadosRegistro, fabricaObjetos, modoEdicao, exibirPainelBotoes, propriedades);
	}

	public PainelExibirRegistroIndividualN6152001V1(Registro registro, MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> propriedades) {
		super(registro, metadadosRegistro, fabricaObjetos, modoEdicao, exibirPainelBotoes, propriedades);
	}

	@Override
	protected void reajustarPanel(JPanel panel) {

    	ocultarComponentes(panel);

		// The cast assumes the panel handed in is a PainelPadraoSemCabecalho; any other type
		// throws ClassCastException.
		PainelPadraoSemCabecalho painelPadraoSemCabec = (PainelPadraoSemCabecalho) panel;
    	painelPadraoSemCabec.getPnlRodape().setVisible(false);

    	// The scroll wrapper is expected as the first child of the central panel, and the inner
    	// record panel as the first child of the wrapper.
    	PainelRegistroComScroll painelRegComScroll = (PainelRegistroComScroll) painelPadraoSemCabec.getPnlCentral().getComponent(0);
    	final JPanel panelN615 = (JPanel) painelRegComScroll.getPainelRegistro().getComponent(0);

    	final Color BORDER_COLOR_LIGHT_GRAY = Color.LIGHT_GRAY;

    	// The column counter wraps after reaching NUM_COLUNAS_PANEL_BORDER, so each box row holds
    	// three cells, columns 0 to 2.
    	final int NUM_COLUNAS_PANEL_BORDER = 2,
    			  NUM_COMP_PANEL1 = 2,
    			  NUM_COMP_PANEL2 = 8;

    	// constraintsPanel places whole boxes in the inner panel, stretched across its width;
    	// constraintsCampo places single cells at their preferred size, left aligned, with a
    	// 6-pixel gap below.
    	GridBagConstraints constraintsPanel = new GridBagConstraints();
    	constraintsPanel.gridx = 0;
    	constraintsPanel.gridy = 0;
    	constraintsPanel.weightx = 1;
    	constraintsPanel.fill = GridBagConstraints.HORIZONTAL;
    	constraintsPanel.insets = new Insets(0,0,5,0);

    	GridBagConstraints constraintsCampo = new GridBagConstraints();
    	constraintsCampo.gridx = 0;
    	constraintsCampo.gridy = 0;
    	constraintsCampo.weightx = 1;
    	constraintsCampo.fill = GridBagConstraints.NONE;
    	constraintsCampo.anchor = GridBagConstraints.WEST;
    	constraintsCampo.insets = new Insets(0,0,6,0);

    	JPanel jpanelBorder1 = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		jpanelBorder1.setLayout(gridBagLayout);
		jpanelBorder1.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, BORDER_COLOR_LIGHT_GRAY));

		int contX = 0, contY = 0;

		//Alinhamento à esquerda para o jlabel.
		constraintsCampo.gridx = contX;
		constraintsCampo.gridy = contY;

    	// Each pass reads index 0 because adding a component to jpanelBorder1 takes it out of
    	// panelN615, so the next unplaced component moves to the front. With two components they
    	// land at (0,0) and (1,0), and the wrap never fires.
    	for (int i = 0; i < NUM_COMP_PANEL1; i++) {
    		Component comp = panelN615.getComponent(0);
    		if (comp instanceof JLabel) {
    			JLabel jlabel = (JLabel)comp;
    			// Wrapping the text in an HTML div of fixed 350-pixel width makes long captions
    			// break into lines instead of widening the column.
    			jlabel.setText(
    					String.format("<html><div style=\"width:%dpx;\">%s</div><html>",
    					350, jlabel.getText())
    			);
    		}
    		else {
    			// Only the width is forced to 150; the current preferred height is kept.
    			comp.setPreferredSize(new Dimension(150, (int)comp.getPreferredSize().getHeight()));
    		}

    		jpanelBorder1.add(comp, constraintsCampo);

    		// Reset to -1 so the increment below brings the next cell back to column 0 on the new
    		// row.
    		if (contX == NUM_COLUNAS_PANEL_BORDER) {
    			contY++;
    			constraintsCampo.gridy = contY;
    			contX = -1;
    		}
    		contX++;
    		constraintsCampo.gridx = contX;
    	}

    	// constraintsPanel still has gridy 0, so this box sits on the top row of the inner panel.
    	panelN615.add(jpanelBorder1, constraintsPanel);

    	//PainelDiscriminacaoIncentivosFiscais...
		JPanel jpanelBorder2 = new JPanel();
		jpanelBorder2.setLayout(new GridBagLayout());
		jpanelBorder2.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, BORDER_COLOR_LIGHT_GRAY));

		//Titulos.
    	constraintsCampo.gridx = 0;
    	constraintsCampo.gridy = 0;

    	JLabel lbl1 = new JLabel("Indicador do incentivo fiscal");
    	jpanelBorder2.add(lbl1, constraintsCampo);

    	constraintsCampo.gridx = 1;

    	JLabel lbl2 = new JLabel("Percentual do incentivo");
    	jpanelBorder2.add(lbl2, constraintsCampo);

    	constraintsCampo.gridx = 2;

    	JLabel lbl3 = new JLabel("Valor líquido do incentivo");
    	jpanelBorder2.add(lbl3, constraintsCampo);

    	//Campos.
    	contX = 0;
    	contY = 1;

		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 1;

		// Labels named VL_LIQ_INCEN_FINOR and VL_LIQ_INCEN_FINAM are removed so they are neither
		// shown nor counted among the eight components moved below; only JLabel components with
		// those names match.
		List<Component> labelsAExcluir = new ArrayList<Component>();
		Component[] cts = panelN615.getComponents();

		for (int i = 0; i < cts.length; i++) {
			if (cts[i].getName() != null &&
				cts[i] instanceof JLabel &&
				(cts[i].getName().equals("VL_LIQ_INCEN_FINOR") ||
				 cts[i].getName().equals("VL_LIQ_INCEN_FINAM"))) {
				labelsAExcluir.add(cts[i]);
			}
		}

		for (Component c: labelsAExcluir) {
			panelN615.remove(c);
		}

    	// Eight more components are moved from the front, three per row starting at row 1 beneath
    	// the titles; labels here wrap at 150 pixels.
    	for (int i = 0; i < NUM_COMP_PANEL2; i++) {
    		Component comp = panelN615.getComponent(0);
    		if (comp instanceof JLabel) {
    			JLabel jlabel = (JLabel)comp;
    			jlabel.setText(
    					String.format("<html><div style=\"width:%dpx;\">%s</div><html>",
    					150, jlabel.getText())
    			);
    		}
    		else if (comp instanceof JEditDecimalSwixmlSemWindow) {
    			// The two percentage fields are limited to 5 integer digits and 2 decimals; every
    			// decimal field, these included, gets width 150.
    			if ("PER_INCEN_FINOR".equals(((JEditDecimalSwixmlSemWindow)comp).getName()) ||
    				"PER_INCEN_FINAM".equals(((JEditDecimalSwixmlSemWindow)comp).getName())) {
    				((JEditDecimalSwixmlSemWindow)comp).setMaximoParteInteira("5");
    				((JEditDecimalSwixmlSemWindow)comp).setQuantidadeCasasDecimais("2");
    			}

    			comp.setPreferredSize(new Dimension(150, (int)comp.getPreferredSize().getHeight()));
    		}

    		// A label named VL_TOTAL is pushed one column right before placement; met at column 0
    		// it lands in column 1, leaving column 0 of that row empty.
    		if (comp.getName() != null && (comp instanceof JLabel) && comp.getName().equals("VL_TOTAL")) {
    			contX++;
    		}

    		jpanelBorder2.add(comp, constraintsCampo);
    		if (contX == 2) {
    			contY++;
    			constraintsCampo.gridy = contY;
    			contX = -1;
    		}
    		contX++;
    		constraintsCampo.gridx = contX;
    	}

    	// gridy 2 puts this box below the first one; this method places nothing in row 1 of the
    	// inner panel.
    	constraintsPanel.gridy = 2;
    	panelN615.add(jpanelBorder2, constraintsPanel);

	}

}
