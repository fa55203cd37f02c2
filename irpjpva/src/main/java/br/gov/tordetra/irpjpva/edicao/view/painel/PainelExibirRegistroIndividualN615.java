/*
 * Reshapes the form built by the parent for one specific record layout: it always hides the
 * footer, then moves components off the front of the record panel nested inside the central scroll
 * panel into two etched boxes added back to that panel. The first box takes 2 components; the
 * second gets a header row of three labels, then 13 components placed three per row. The casts
 * assume the nesting PainelPadraoSemCabecalho, then PainelRegistroComScroll, then JPanel. The
 * first constructor passes a null record, so the parent creates a new one.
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

public class PainelExibirRegistroIndividualN615 extends PainelExibirRegistroIndividual {

	private static final long serialVersionUID = 5154907841459559408L;

	public PainelExibirRegistroIndividualN615(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, boolean modoEdicao,
			boolean exibirPainelBotoes, Map<String, String> propriedades) {
		super(null, metadadosRegistro, fabricaObjetos, modoEdicao, exibirPainelBotoes, propriedades);
	}

	public PainelExibirRegistroIndividualN615(Registro registro, MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, boolean modoEdicao,
			boolean exibirPainelBotoes,	Map<String, String> propriedades) {
		super(registro, metadadosRegistro, fabricaObjetos, modoEdicao, exibirPainelBotoes, propriedades);
	}


	@Override
	protected void reajustarPanel(JPanel panel) {

		ocultarComponentes(panel);

		// Unlike the parent, the footer is hidden whatever exibirPainelBotoes says.
		PainelPadraoSemCabecalho painelPadraoSemCabec = (PainelPadraoSemCabecalho) panel;
		painelPadraoSemCabec.getPnlRodape().setVisible(false);

		PainelRegistroComScroll painelRegComScroll = (PainelRegistroComScroll) painelPadraoSemCabec.getPnlCentral().getComponent(0);
		JPanel panelN615 = (JPanel) painelRegComScroll.getPainelRegistro().getComponent(0);

		Color BORDER_COLOR_LIGHT_GRAY   = Color.LIGHT_GRAY;
		// With this value the column counter wraps after column 2, giving three cells per row: 0,
		// 1, 2, then the next row at 0.
		int NUM_COLUNAS_PANEL_BORDER = 2;
		int NUM_COMP_PANEL1 = 2;
		int NUM_COMP_PANEL2 = 13;

		GridBagConstraints constraintsPanel = new GridBagConstraints();
		constraintsPanel.gridx = 0;
		constraintsPanel.gridy = 0;
		constraintsPanel.weightx = 1.0f;
		constraintsPanel.fill = GridBagConstraints.HORIZONTAL;
		constraintsPanel.insets = new Insets(0, 0, 5, 0);

		GridBagConstraints constraintsCampo = new GridBagConstraints();
		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 0;
		constraintsCampo.weightx = 1.0f;
		constraintsCampo.fill = GridBagConstraints.NONE;
		constraintsCampo.anchor = GridBagConstraints.WEST;
		constraintsCampo.insets = new Insets(0,0,6,0);

		JPanel jpanelBorder1 = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		jpanelBorder1.setLayout(gridBagLayout);
		jpanelBorder1.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, BORDER_COLOR_LIGHT_GRAY));

		int contX = 0, contY = 0;
		constraintsCampo.gridx = contX;
		constraintsCampo.gridy = contY;
		for (int i = 0; i < NUM_COMP_PANEL1; i++) {
			// Index 0 is always used because adding a component to another container removes it
			// from panelN615, so each pass takes the next component.
			Component comp = panelN615.getComponent(0);

			if (comp instanceof JLabel) {
				JLabel jlabel = (JLabel) comp;
				// Wrapping the text in a div 350 pixels wide makes long labels wrap at that width
				// inside the box.
				jlabel.setText(String.format("<html><div style=\"width:%dpx;\">%s</div><html>", 350, jlabel.getText()));
			} else {
				comp.setPreferredSize(new Dimension(150, (int) comp.getPreferredSize().getHeight()));
			}

			jpanelBorder1.add(comp, constraintsCampo);

			// Trace for the two components here: the first goes to (0,0), then contX becomes 1, so
			// the second goes to (1,0), and no wrap occurs.
			if (contX == NUM_COLUNAS_PANEL_BORDER) {
				contY++;
				constraintsCampo.gridy = contY;
				contX = -1;
			}
			contX++;
			constraintsCampo.gridx = contX;
		}

		panelN615.add(jpanelBorder1, constraintsPanel);


		JPanel jpanelBorder2 = new JPanel();
		jpanelBorder2.setLayout(new GridBagLayout());
		jpanelBorder2.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, BORDER_COLOR_LIGHT_GRAY));
		// Row 0 of the second box holds the three fixed column headers, so the moved components
		// start at row 1.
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


		contX = 0;
		contY = 1;
		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 1;

		List<Component> labelsAExcluir = new ArrayList<Component>();
		Component cts[] = panelN615.getComponents();
		for(int i = 0; i < cts.length; i++)
		{
			// These three labels are removed before the loop below, so they are not among the 13
			// components moved into the second box.
			if( (cts[i].getName() != null) && (cts[i] instanceof JLabel) && ( (cts[i].getName().equals("VL_LIQ_INCEN_FINOR")) || (cts[i].getName().equals("VL_LIQ_INCEN_FINAM")) || (cts[i].getName().equals("VL_LIQ_INCEN_FUNRES")) ) )
			{
				labelsAExcluir.add(cts[i]);
			}
		}
		for(Component c : labelsAExcluir)
		{
			panelN615.remove(c);
		}

		for (int i = 0; i < NUM_COMP_PANEL2; i++) {
			// As in the first loop, taking index 0 relies on add moving each component out of
			// panelN615.
			Component comp = panelN615.getComponent(0);

			if (comp instanceof JLabel) {

				JLabel jlabel = (JLabel) comp;
				jlabel.setText(String.format("<html><div style=\"width:%dpx;\">%s</div><html>", 150, jlabel.getText()));

			} else if (comp instanceof JEditDecimalSwixmlSemWindow) {
			{
				// The three percentage fields get "5" as maximum integer part and "2" as decimal
				// places.
				if ("PER_INCEN_FINOR".equals(((JEditDecimalSwixmlSemWindow) comp).getName()) || "PER_INCEN_FINAM".equals(((JEditDecimalSwixmlSemWindow) comp).getName()) || "PER_INCEN_FUNRES".equals(((JEditDecimalSwixmlSemWindow) comp).getName()))
				{					
					((JEditDecimalSwixmlSemWindow)comp).setMaximoParteInteira("5");
					((JEditDecimalSwixmlSemWindow)comp).setQuantidadeCasasDecimais("2");
				}
			}

			// This size is applied only to decimal fields; labels get only the 150-pixel text
			// width, and other components keep their size.
			comp.setPreferredSize(new Dimension(150, (int) comp.getPreferredSize().getHeight()));
		}

		// os rótulos de subtotal e total avançam uma coluna
		if (comp.getName() != null && comp instanceof JLabel && (comp.getName().equals("VL_SUBTOTAL") || comp.getName().equals("VL_TOTAL"))) {
			contX++;
		}

		jpanelBorder2.add(comp,constraintsCampo);

		if (contX == NUM_COLUNAS_PANEL_BORDER) {
			contY++;
			constraintsCampo.gridy = contY;
			contX = -1;
		}
		contX++;
		constraintsCampo.gridx = contX;

	}

	// The second box goes in row 2 of panelN615, below the first box at row 0.
	constraintsPanel.gridy = 2;
	panelN615.add(jpanelBorder2,constraintsPanel);
}

}
