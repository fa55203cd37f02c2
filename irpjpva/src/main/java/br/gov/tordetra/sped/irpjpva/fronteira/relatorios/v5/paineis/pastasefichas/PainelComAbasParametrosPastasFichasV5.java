/*
 * Builds the eight-tab report-filter pane with every tab's checkbox titles read from
 * ModelParametrosPastasFichasV5. This replaces the mix of V2, V3 and V4 model lists used by its
 * parents. Tab order, header labels and true/false flags match
 * PainelComAbasParametrosPastasFichasV4 exactly. Each panel comes from the inherited configurarAba
 * and goes into a new JTabbedPane stored in the inherited painelComAbas field, under a checkbox
 * header bound to that panel.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v5.paineis.pastasefichas;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.componentes.STituloAbaComCheckboxPastasFichas;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.listeners.CheckboxListener;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v4.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV4;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.paineis.pastasefichas.model.ModelParametrosPastasFichasV5;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Esta classe aplica versionamento no painel com abas de filtros de relatórios,
 * usando os filtros da versão 5 em todas as abas.
 */
public class PainelComAbasParametrosPastasFichasV5 extends PainelComAbasParametrosPastasFichasV4 {

	private static final long serialVersionUID = 1L;

	public PainelComAbasParametrosPastasFichasV5() {
		super();
	}

	/**
	 * Forwards the report controller unchanged to the V4 constructor.
	 */
	public PainelComAbasParametrosPastasFichasV5(final IControleGerarRelatorios controleGerarRelatorios) {
		super(controleGerarRelatorios);
	}

	/**
	 * Does not call super; the layout is rebuilt completely, so the addTab order below alone sets
	 * the tab indexes, Cadastro at 0 through Derex at 7.
	 */
	@Override
	protected void criarPainelCentral() {
		// The flag passed here must match the flag in this tab's header below. It is true for
		// Cadastro, IRPJ e CSLL and both Informações tabs, and false for the other four.
		final JPanel abaCadastro = configurarAba("Cadastro", ModelParametrosPastasFichasV5.TITULOS_CHECK_CADASTRO, true);
		// The long title is used only by configurarAba; the header shows "Recuperação de Dados".
		final JPanel abaDadosEcfAnterior = configurarAba("Recuperação de Dados – ECF Anterior e ECD do Mesmo Período", ModelParametrosPastasFichasV5.TITULOS_CHECK_DADOS_ECF_ANTERIOR, false);
		final JPanel abaMapaContabilRef = configurarAba("Mapeamento Contábil/Referencial", ModelParametrosPastasFichasV5.TITULOS_CHECK_MAP_CONTABIL_REFERENCIAL, false);
		final JPanel abaIRPJeCSLL = configurarAba("IRPJ e CSLL", ModelParametrosPastasFichasV5.TITULOS_CHECK_IRPJ_CSLL, true);
		final JPanel abaInfoEconomicas = configurarAba("Informações Econômicas", ModelParametrosPastasFichasV5.TITULOS_CHECK_INFO_ECONOMICAS, true);
		final JPanel abaInfoGerais = configurarAba("Informações Gerais", ModelParametrosPastasFichasV5.TITULOS_CHECK_INFO_GERAIS, true);
		final JPanel abaRelatorioPaisAPais = configurarAba("Relatório País-a-País", ModelParametrosPastasFichasV5.TITULOS_CHECK_PAIS_A_PAIS, false);
		// Even Derex now reads its list from ModelParametrosPastasFichasV5, so a change to any
		// tab's checkboxes belongs in that one model class.
		final JPanel abaDerex = configurarAba("Derex", ModelParametrosPastasFichasV5.TITULOS_CHECK_DEREX, false);

		// The new pane overwrites the inherited field rather than adding to an existing pane.
		painelComAbas = new JTabbedPane();

		// The tab text stays empty because the next line installs the checkbox header in its
		// place; swapping the two calls fails, since indexOfComponent returns -1 before the panel
		// is added.
		painelComAbas.addTab("", abaCadastro);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaCadastro), new STituloAbaComCheckboxPastasFichas("Cadastro", new CheckboxListener(abaCadastro), true));

		painelComAbas.addTab("", abaDadosEcfAnterior);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaDadosEcfAnterior), new STituloAbaComCheckboxPastasFichas("Recuperação de Dados", new CheckboxListener(abaDadosEcfAnterior), false));

		painelComAbas.addTab("", abaMapaContabilRef);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaMapaContabilRef), new STituloAbaComCheckboxPastasFichas("Mapeamento Contábil/Referencial", new CheckboxListener(abaMapaContabilRef), false));

		painelComAbas.addTab("", abaIRPJeCSLL);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaIRPJeCSLL), new STituloAbaComCheckboxPastasFichas("IRPJ e CSLL", new CheckboxListener(abaIRPJeCSLL), true));

		painelComAbas.addTab("", abaInfoEconomicas);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaInfoEconomicas), new STituloAbaComCheckboxPastasFichas("Informações Econômicas", new CheckboxListener(abaInfoEconomicas), true));

		painelComAbas.addTab("", abaInfoGerais);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaInfoGerais), new STituloAbaComCheckboxPastasFichas("Informações Gerais", new CheckboxListener(abaInfoGerais), true));

		painelComAbas.addTab("", abaRelatorioPaisAPais);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaRelatorioPaisAPais), new STituloAbaComCheckboxPastasFichas("Relatório País-a-País", new CheckboxListener(abaRelatorioPaisAPais), false));

		painelComAbas.addTab("", abaDerex);
		// Derex is added last, so it sits at index 7.
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaDerex), new STituloAbaComCheckboxPastasFichas("Derex", new CheckboxListener(abaDerex), false));

		// Makes Cadastro, index 0, the visible tab at start.
		painelComAbas.setSelectedIndex(0);
		// Uses the same name as its parent classes so lookups by name keep finding the pane.
		painelComAbas.setName("jTabbedPaneFiltro");
	}
}
