/*
 * Rebuilds the generated form of this record as two bordered tables inside its inner panel, and
 * may clear and lock the first table's values. reajustarPanel hides components via the parent,
 * hides the footer, then runs desabilitarCampos, montarPainel_1, configurarNumComponentesPainel2
 * and montarPainel_2 in that order. Both montar methods pull components from the front of the
 * inner panel, so the first takes the leading 18 and the second takes the next
 * numComponentesPanel2. Subclasses change that count by overriding
 * configurarNumComponentesPainel2. desabilitarCampos must run before the moves, since it looks
 * components up in the inner panel.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoSemCabecalho;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDecimalSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDecimalSwixmlSemWindow;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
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

import org.apache.commons.lang3.ArrayUtils;

public class PainelExibirRegistroIndividualY672 extends PainelExibirRegistroIndividual {

	private static final long serialVersionUID = 5154907841459559408L;

	/**
	 * Column titles shared by both tables; protected so subclasses can reuse them.
	 */
	protected static final String LBL_DISCRIMINACAO = "Discriminação",
			  				  LBL_ANO_ESCRITURACAO = "Ano da escrituração",
			  				  LBL_ANO_ANTERIOR = "Ano anterior";

	/**
	 * Twelve fields of the first table, in previous-year and current-year pairs; desabilitarCampos
	 * clears and locks exactly these names.
	 */
	private static final String[] camposQuadro1 = {"VL_CAPITAL_ANT", "VL_CAPITAL", "VL_ESTOQUES_ANT", "VL_ESTOQUES", "VL_CAIXA_ANT", "VL_CAIXA", "VL_APLIC_FIN_ANT", "VL_APLIC_FIN",
			 									   "VL_CTA_REC_ANT", "VL_CTA_REC", "VL_CTA_PAG_ANT", "VL_CTA_PAG"};

	protected final Color BORDER_COLOR_LIGHT_GRAY = Color.LIGHT_GRAY;

	/**
	 * Number of components montarPainel_2 moves; it is 0 until configurarNumComponentesPainel2
	 * sets it, so that call must come first.
	 */
	protected int numComponentesPanel2;

	/**
	 * Builds the panel with no record, passing null as registro to the parent.
	 */
	public PainelExibirRegistroIndividualY672(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> propriedades) {
		super(null, metadadosRegistro, fabricaObjetos, modoEdicao, exibirPainelBotoes, propriedades);
	}

	public PainelExibirRegistroIndividualY672(Registro registro, MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, boolean modoEdicao, boolean exibirPainelBotoes, Map<String, String> propriedades) {
		super(registro, metadadosRegistro, fabricaObjetos, modoEdicao, exibirPainelBotoes, propriedades);
	}

	@Override
	protected void reajustarPanel(JPanel panel) {

    	//--Ocultar campos para não exibi-los.--//
    	ocultarComponentes(panel);

    	//--Reorganizar painel--//

		PainelPadraoSemCabecalho painelPadraoSemCabec = (PainelPadraoSemCabecalho) panel;
    	// The cast assumes a PainelPadraoSemCabecalho; the footer is hidden so only the rebuilt
    	// tables show.
    	painelPadraoSemCabec.getPnlRodape().setVisible(false);

    	PainelRegistroComScroll painelRegComScroll = (PainelRegistroComScroll) painelPadraoSemCabec.getPnlCentral().getComponent(0);
    	JPanel panelY672 = (JPanel) painelRegComScroll.getPainelRegistro().getComponent(0);

    	//Verificar parâmetros.
    	desabilitarCampos(panelY672);

    	// Order matters: montarPainel_1 consumes the first 18 components of panelY672, so
    	// montarPainel_2 starts at whatever follows them.
    	montarPainel_1(panelY672);
    	configurarNumComponentesPainel2();
    	montarPainel_2(panelY672);

	}

	protected void montarPainel_1(JPanel panelY672) {
		// 18 cells make six rows of three columns, since the counter wraps after column 2, under
		// the titles Discriminação, Ano anterior and Ano da escrituração.
		final int NUM_COMP_PANEL1 = 18,
    			  NUM_COLUNAS_PANEL_BORDER_1 = 2;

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

    	//Quadro 1
    	JPanel jpanelBorder1 = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		jpanelBorder1.setLayout(gridBagLayout);
		jpanelBorder1.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, BORDER_COLOR_LIGHT_GRAY));

		int contX = 0, contY = 0;

		constraintsCampo.gridx = contX;
		constraintsCampo.gridy = contY;

		//Titulos
		JLabel lbl1 = new JLabel(LBL_DISCRIMINACAO);
		jpanelBorder1.add(lbl1, constraintsCampo);

		constraintsCampo.gridx = 1;

		JLabel lbl2 = new JLabel(LBL_ANO_ANTERIOR);
		jpanelBorder1.add(lbl2, constraintsCampo);

		constraintsCampo.gridx = 2;

		JLabel lbl3 = new JLabel(LBL_ANO_ESCRITURACAO);
		jpanelBorder1.add(lbl3, constraintsCampo);

		//Campos
		contX = 0;
		contY = 1;

		constraintsCampo.gridx = contX;
		constraintsCampo.gridy = contY;

		// Labels named after the six current-year fields are removed so they are not counted among
		// the 18 components moved below; only JLabel components match.
		List<Component> labelsAExcluir = new ArrayList<Component>();
		Component[] cts = panelY672.getComponents();

		for (int i = 0; i < cts.length; i++) {
			if (cts[i].getName() != null &&
				cts[i] instanceof JLabel &&
				(cts[i].getName().equals("VL_CAPITAL") ||
				 cts[i].getName().equals("VL_ESTOQUES") ||
				 cts[i].getName().equals("VL_CAIXA") ||
				 cts[i].getName().equals("VL_APLIC_FIN") ||
				 cts[i].getName().equals("VL_CTA_REC") ||
				 cts[i].getName().equals("VL_CTA_PAG"))) {
				labelsAExcluir.add(cts[i]);
			}
		}

		for (Component c: labelsAExcluir) {
			panelY672.remove(c);
		}

    	for (int i = 0; i < NUM_COMP_PANEL1; i++) {
    		// Index 0 is read each time because adding a component to jpanelBorder1 removes it
    		// from panelY672.
    		Component comp = panelY672.getComponent(0);
    		if (comp instanceof JLabel) {
    			JLabel jlabel = (JLabel)comp;
    			jlabel.setText(
    					String.format("<html><div style=\"width:%dpx;\">%s</div><html>",
    					180, jlabel.getText())
    			);
    		}
    		else if (comp instanceof JEditDecimalSwixmlSemWindow) {
    			// Value fields are 180 pixels wide at their current height and accept 19 integer
    			// digits and 2 decimals.
    			comp.setPreferredSize(new Dimension(180, (int)comp.getPreferredSize().getHeight()));
    			((JEditDecimalSwixmlSemWindow)comp).setMaximoParteInteira("19");
    			((JEditDecimalSwixmlSemWindow)comp).setQuantidadeCasasDecimais("2");
    		}

    		jpanelBorder1.add(comp, constraintsCampo);
    		// After column 2 the counter resets to -1 and the row advances, so the increment below
    		// restarts at column 0.
    		if (contX == NUM_COLUNAS_PANEL_BORDER_1) {
    			contY++;
    			constraintsCampo.gridy = contY;
    			contX = -1;
    		}
    		contX++;
    		constraintsCampo.gridx = contX;
    	}
    	// constraintsPanel keeps gridy 0, placing this table at the top of the inner panel.
    	panelY672.add(jpanelBorder1, constraintsPanel);
	}

	/**
	 * Sets how many components the second table takes; 16 at two per row fills eight rows.
	 */
	protected void configurarNumComponentesPainel2() {
		numComponentesPanel2 = 16;
	}

	protected void montarPainel_2(JPanel panelY672) {
		final int
		  		  NUM_COLUNAS_PANEL_BORDER_2 = 1;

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

    	//Quadro 2
		JPanel jpanelBorder2 = new JPanel();
		jpanelBorder2.setLayout(new GridBagLayout());
		jpanelBorder2.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, BORDER_COLOR_LIGHT_GRAY));

		int contX = 0, contY = 0;

		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 0;

		//Titulos
		JLabel lbl4 = new JLabel(LBL_DISCRIMINACAO);
		jpanelBorder2.add(lbl4, constraintsCampo);

		contX = 1;

		constraintsCampo.gridx = contX;

		JLabel lbl5 = new JLabel(LBL_ANO_ESCRITURACAO);
		jpanelBorder2.add(lbl5, constraintsCampo);

		//Campos
		contX = 0;
		contY = 1;

		constraintsCampo.gridx = contX;
		constraintsCampo.gridy = contY;

    	// Continues from the component montarPainel_1 left at index 0; if fewer remain than the
    	// count, getComponent(0) throws. Lookup fields here get a 4-character code, a 30-pixel
    	// code box and a 250-pixel description box.
    	for (int i = 0; i < numComponentesPanel2; i++) {
    		Component comp = panelY672.getComponent(0);
    		if (comp instanceof JLabel) {
    			JLabel jlabel = (JLabel)comp;
    			// Captions here wrap at 360 pixels, wider than the 180 used in the first table.
    			jlabel.setText(
    					String.format("<html><div style=\"width:%dpx;\">%s</div><html>",
    					360, jlabel.getText())
    			);
    		}
    		else if (comp instanceof JEditColecaoTabularComBotaoPesquisar) {
    			((JEditColecaoTabularComBotaoPesquisar)comp).setTamanhoMaiorCodigo(4);
        		((JEditColecaoTabularComBotaoPesquisar)comp).getTxtCodigo().setPreferredSize(new Dimension(30, 10));
        		((JEditColecaoTabularComBotaoPesquisar)comp).getTxtDescricao().setPreferredSize(new Dimension(250, 10));
    		}
    		else if (comp instanceof JEditDecimalSwixmlSemWindow) {
    			comp.setPreferredSize(new Dimension(180, (int)comp.getPreferredSize().getHeight()));

    			// VL_ALIQ_RED takes its integer-digit and decimal limits from the record's
    			// metadata; every other decimal field gets 19 and 2.
    			if ("VL_ALIQ_RED".equals(((JEditDecimalSwixmlSemWindow)comp).getName())) {
    				MetadadosCampo meta = metadadosRegistro.getMetadadosCampo("VL_ALIQ_RED");
        			((JEditDecimalSwixmlSemWindow)comp).setMaximoParteInteira(String.valueOf(meta.getTamanho()));
        			((JEditDecimalSwixmlSemWindow)comp).setQuantidadeCasasDecimais(String.valueOf(meta.getCasasDecimais()));
    			}
    			else {
    				((JEditDecimalSwixmlSemWindow)comp).setMaximoParteInteira("19");
    				((JEditDecimalSwixmlSemWindow)comp).setQuantidadeCasasDecimais("2");
    			}
    		}

    		jpanelBorder2.add(comp, constraintsCampo);
    		if (contX == NUM_COLUNAS_PANEL_BORDER_2) {
    			contY++;
    			constraintsCampo.gridy = contY;
    			contX = -1;
    		}
    		contX++;
    		constraintsCampo.gridx = contX;
    	}

    	// gridy 1 places this table directly below the first.
    	constraintsPanel.gridy = 1;
    	panelY672.add(jpanelBorder2, constraintsPanel);
	}

	protected void desabilitarCampos(JPanel panel) {
		// Expects the session to hold a Registro0010; its TIP_ESC_PRE and FORMA_TRIB values decide
		// whether the first table is cleared and locked.
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		// Only the pair C and 5 triggers the branch; any other value, null included, leaves the
		// fields as they are.
		if ("C".equals(reg0010.getCampo("TIP_ESC_PRE").getValor()) &&
		    "5".equals(reg0010.getCampo("FORMA_TRIB").getValor())) {

			//Limpar valores do campos do Quadro 1
			for (int i = 0; i < camposQuadro1.length; i++) {
				// Each of the twelve fields is set to null in the in-memory record before it is
				// saved.
				registro.getCampo(camposQuadro1[i]).setValor(null);
			}
			// Saving and then reselecting replaces registro with the stored copy. On any exception
			// the handler is called, registro keeps its cleared in-memory values, and the fields
			// below are still disabled.
			try {
				persistencia.getRegistroDAO().atualizar(registro);
				registro = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, new ArrayList<>());
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

			Component[] componentes = panel.getComponents();
			for (int i = 0; i < componentes.length; i++) {
				// Only decimal edit components whose name is in camposQuadro1 are disabled; their
				// labels stay as they are.
				if (componentes[i].getName() != null &&
					componentes[i] instanceof JEditDecimalSwixml &&
					ArrayUtils.contains(camposQuadro1, componentes[i].getName())) {
					UtilPpgdEdits.habilitar(componentes[i], false);
				}
			}
		}
	}

}
