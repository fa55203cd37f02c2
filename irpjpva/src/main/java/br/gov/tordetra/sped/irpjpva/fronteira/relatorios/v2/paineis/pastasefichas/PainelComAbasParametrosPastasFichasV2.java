/*
 * Builds the central tabbed area of the folders-and-sheets parameter panel with seven tabs, one
 * per report section. Each tab's page is built by configurarAba from a title array in
 * ModelParametrosPastasFichasV2. Each tab header is a checkbox title whose CheckboxListener copies
 * the header's state onto the checkboxes inside that page. Tabs are added in a fixed order and the
 * first one, Cadastro, is selected at the end.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v2.paineis.pastasefichas;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.PainelComAbasParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.componentes.STituloAbaComCheckboxPastasFichas;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.listeners.CheckboxListener;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.paineis.pastasefichas.model.ModelParametrosPastasFichasV2;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PainelComAbasParametrosPastasFichasV2 extends PainelComAbasParametrosPastasFichas {

	private static final long serialVersionUID = 1L;

	public PainelComAbasParametrosPastasFichasV2() {
		super();
	}

	public PainelComAbasParametrosPastasFichasV2(IControleGerarRelatorios controleGerarRelatorios) {
		super(controleGerarRelatorios);
	}

	@Override
	protected void criarPainelCentral() {
		// The boolean passed to configurarAba for each page is the same value later given to that
		// tab's header checkbox. It is true for Cadastro, IRPJ e CSLL, Informações Econômicas and
		// Informações Gerais, and false for the other three pages.
		JPanel abaCadastro = this.configurarAba(
				"Cadastro",
				ModelParametrosPastasFichasV2.TITULOS_CHECK_CADASTRO,
				true);
		JPanel abaDadosEcfAnterior = this.configurarAba(
				"Recuperação de Dados – ECF Anterior e ECD do Mesmo Período",
				ModelParametrosPastasFichasV2.TITULOS_CHECK_DADOS_ECF_ANTERIOR,
				false);
		JPanel abaMapaContabilRef = this.configurarAba(
				"Mapeamento Contábil/Referencial",
				ModelParametrosPastasFichasV2.TITULOS_CHECK_MAP_CONTABIL_REFERENCIAL,
				false);
		JPanel abaIRPJeCSLL = this.configurarAba(
				"IRPJ e CSLL",
				ModelParametrosPastasFichasV2.TITULOS_CHECK_IRPJ_CSLL,
				true);
		JPanel abaInfoEconomicas = this.configurarAba(
				"Informações Econômicas",
				ModelParametrosPastasFichasV2.TITULOS_CHECK_INFO_ECONOMICAS,
				true);
		JPanel abaInfoGerais = this.configurarAba(
				"Informações Gerais",
				ModelParametrosPastasFichasV2.TITULOS_CHECK_INFO_GERAIS,
				true);
		JPanel abaRelatorioPaisAPais = this.configurarAba(
				"Relatório País-a-País",
				ModelParametrosPastasFichasV2.TITULOS_CHECK_PAIS_A_PAIS,
				false);

		// Assigns a new JTabbedPane to the inherited field, so any tab pane that field held before
		// is replaced.
		painelComAbas = new JTabbedPane();
		// The tab title is left empty because setTabComponentAt swaps in a custom header carrying
		// the visible text. Looking the index up with indexOfComponent keeps the header tied to
		// its own page.
		painelComAbas.addTab("", abaCadastro);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaCadastro),
				new STituloAbaComCheckboxPastasFichas("Cadastro",
						new CheckboxListener(abaCadastro), true));
		painelComAbas.addTab("", abaDadosEcfAnterior);
		// The header text is shorter than the page title given to configurarAba, to keep the tab
		// narrow.
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaDadosEcfAnterior),
				new STituloAbaComCheckboxPastasFichas("Recuperação de Dados",
						new CheckboxListener(abaDadosEcfAnterior), false));
		painelComAbas.addTab("", abaMapaContabilRef);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaMapaContabilRef),
				new STituloAbaComCheckboxPastasFichas("Mapeamento Contábil/Referencial",
						new CheckboxListener(abaMapaContabilRef), false));
		painelComAbas.addTab("", abaIRPJeCSLL);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaIRPJeCSLL),
				new STituloAbaComCheckboxPastasFichas("IRPJ e CSLL",
						new CheckboxListener(abaIRPJeCSLL), true));
		painelComAbas.addTab("", abaInfoEconomicas);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaInfoEconomicas),
				new STituloAbaComCheckboxPastasFichas("Informações Econômicas",
						new CheckboxListener(abaInfoEconomicas), true));
		painelComAbas.addTab("", abaInfoGerais);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaInfoGerais),
				new STituloAbaComCheckboxPastasFichas("Informações Gerais",
						new CheckboxListener(abaInfoGerais), true));
		painelComAbas.addTab("", abaRelatorioPaisAPais);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaRelatorioPaisAPais),
				new STituloAbaComCheckboxPastasFichas("Relatório País-a-País",
						new CheckboxListener(abaRelatorioPaisAPais), false));

		// Selecting index 0 opens the Cadastro tab, the first one added. The name
		// jTabbedPaneFiltro lets code find this component by name.
		painelComAbas.setSelectedIndex(0);
		painelComAbas.setName("jTabbedPaneFiltro");
	}

}
