/*
 * Builds the report-filter tabbed pane with eight tabs, the last being Derex, whose checkbox
 * titles come from ModelParametrosPastasFichasV3 while the other seven keep the V2 model lists.
 * Its only override, criarPainelCentral, first creates every tab panel through the inherited
 * configurarAba. It then places each panel in a fresh JTabbedPane stored in the inherited
 * painelComAbas field, and gives each tab a checkbox header whose listener is bound to that same
 * panel.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v3.paineis.pastasefichas;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.componentes.STituloAbaComCheckboxPastasFichas;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.listeners.CheckboxListener;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v2.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV2;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.paineis.pastasefichas.model.ModelParametrosPastasFichasV2;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.paineis.pastasefichas.model.ModelParametrosPastasFichasV3;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Esta classe aplica versionamento no painel com abas de filtros de relatórios,
 * acrescentando a aba Derex.
 */
public class PainelComAbasParametrosPastasFichasV3 extends PainelComAbasParametrosPastasFichasV2 {

	private static final long serialVersionUID = 1L;

	public PainelComAbasParametrosPastasFichasV3() {
		super();
	}

	/**
	 * Hands the report controller up the parent chain unchanged; this class declares no state of
	 * its own beyond serialVersionUID.
	 */
	public PainelComAbasParametrosPastasFichasV3(final IControleGerarRelatorios controleGerarRelatorios) {
		super(controleGerarRelatorios);
	}

	/**
	 * Replaces the parent's layout without calling super, so only the tabs added here exist; the
	 * order of the addTab calls fixes the indexes, Cadastro at 0 through Derex at 7.
	 */
	@Override
	protected void criarPainelCentral() {
		// Each tab's third argument here is repeated as the third argument of its header below:
		// true for Cadastro, IRPJ e CSLL and both Informações tabs, false for the rest. Change the
		// two together.
		final JPanel abaCadastro = configurarAba("Cadastro", ModelParametrosPastasFichasV2.TITULOS_CHECK_CADASTRO, true);
		// The long title goes only to configurarAba; the tab header further down shows the shorter
		// label "Recuperação de Dados".
		final JPanel abaDadosEcfAnterior = configurarAba("Recuperação de Dados – ECF Anterior e ECD do Mesmo Período", ModelParametrosPastasFichasV2.TITULOS_CHECK_DADOS_ECF_ANTERIOR, false);
		final JPanel abaMapaContabilRef = configurarAba("Mapeamento Contábil/Referencial", ModelParametrosPastasFichasV2.TITULOS_CHECK_MAP_CONTABIL_REFERENCIAL, false);
		final JPanel abaIRPJeCSLL = configurarAba("IRPJ e CSLL", ModelParametrosPastasFichasV2.TITULOS_CHECK_IRPJ_CSLL, true);
		final JPanel abaInfoEconomicas = configurarAba("Informações Econômicas", ModelParametrosPastasFichasV2.TITULOS_CHECK_INFO_ECONOMICAS, true);
		final JPanel abaInfoGerais = configurarAba("Informações Gerais", ModelParametrosPastasFichasV2.TITULOS_CHECK_INFO_GERAIS, true);
		final JPanel abaRelatorioPaisAPais = configurarAba("Relatório País-a-País", ModelParametrosPastasFichasV2.TITULOS_CHECK_PAIS_A_PAIS, false);
		// Derex is the tab this class adds, and its checkbox list is the only one read from
		// ModelParametrosPastasFichasV3.
		final JPanel abaDerex = configurarAba("Derex", ModelParametrosPastasFichasV3.TITULOS_CHECK_DEREX, false);

		// Assigning a new pane to the inherited field drops whatever pane it held before, instead
		// of appending tabs to it.
		painelComAbas = new JTabbedPane();

		// The tab text stays empty because the checkbox header replaces it. setTabComponentAt must
		// follow addTab: indexOfComponent returns -1 for a panel not yet added, and that index is
		// rejected.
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
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaDerex), new STituloAbaComCheckboxPastasFichas("Derex", new CheckboxListener(abaDerex), false));

		// Index 0 is Cadastro, the first tab added.
		painelComAbas.setSelectedIndex(0);
		// Every class in this chain gives the pane the same name, so a lookup by name works
		// whichever subclass built it.
		painelComAbas.setName("jTabbedPaneFiltro");
	}
}
