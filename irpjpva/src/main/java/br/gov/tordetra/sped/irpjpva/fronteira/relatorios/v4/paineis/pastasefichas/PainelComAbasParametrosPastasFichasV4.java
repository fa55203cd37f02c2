/*
 * Builds the same eight-tab filter pane as PainelComAbasParametrosPastasFichasV3, with the same
 * order, headers and true/false flags. Only the Mapeamento Contábil/Referencial tab changes: its
 * checkbox titles come from ModelParametrosPastasFichasV4. Derex still reads the V3 list and the
 * other six tabs the V2 lists. The whole layout is rebuilt rather than inherited, so the eight
 * tabs are declared again in full.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v4.paineis.pastasefichas;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.componentes.STituloAbaComCheckboxPastasFichas;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.listeners.CheckboxListener;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v3.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV3;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.paineis.pastasefichas.model.ModelParametrosPastasFichasV2;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.paineis.pastasefichas.model.ModelParametrosPastasFichasV3;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.paineis.pastasefichas.model.ModelParametrosPastasFichasV4;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Esta classe aplica versionamento no painel com abas de filtros de relatórios,
 * usando os filtros de mapeamento contábil/referencial da versão 4.
 */
public class PainelComAbasParametrosPastasFichasV4 extends PainelComAbasParametrosPastasFichasV3 {

	private static final long serialVersionUID = 1L;

	public PainelComAbasParametrosPastasFichasV4() {
		super();
	}

	/**
	 * Passes the report controller unchanged to the V3 constructor; nothing else is set here.
	 */
	public PainelComAbasParametrosPastasFichasV4(final IControleGerarRelatorios controleGerarRelatorios) {
		super(controleGerarRelatorios);
	}

	/**
	 * Does not call super, so the parent's tab list is not reused; a tab omitted from this method
	 * would be absent from the pane. Tab indexes follow the addTab order below, 0 to 7.
	 */
	@Override
	protected void criarPainelCentral() {
		// The boolean given to configurarAba is repeated in the matching header's constructor
		// below; for example, Cadastro gets true in both places and Derex gets false in both.
		final JPanel abaCadastro = configurarAba("Cadastro", ModelParametrosPastasFichasV2.TITULOS_CHECK_CADASTRO, true);
		final JPanel abaDadosEcfAnterior = configurarAba("Recuperação de Dados – ECF Anterior e ECD do Mesmo Período", ModelParametrosPastasFichasV2.TITULOS_CHECK_DADOS_ECF_ANTERIOR, false);
		// This is the only line differing from the parent: the tab's checkbox titles come from
		// ModelParametrosPastasFichasV4 instead of the V2 model.
		final JPanel abaMapaContabilRef = configurarAba("Mapeamento Contábil/Referencial", ModelParametrosPastasFichasV4.TITULOS_CHECK_MAP_CONTABIL_REFERENCIAL, false);
		final JPanel abaIRPJeCSLL = configurarAba("IRPJ e CSLL", ModelParametrosPastasFichasV2.TITULOS_CHECK_IRPJ_CSLL, true);
		final JPanel abaInfoEconomicas = configurarAba("Informações Econômicas", ModelParametrosPastasFichasV2.TITULOS_CHECK_INFO_ECONOMICAS, true);
		final JPanel abaInfoGerais = configurarAba("Informações Gerais", ModelParametrosPastasFichasV2.TITULOS_CHECK_INFO_GERAIS, true);
		final JPanel abaRelatorioPaisAPais = configurarAba("Relatório País-a-País", ModelParametrosPastasFichasV2.TITULOS_CHECK_PAIS_A_PAIS, false);
		// Derex keeps the list from ModelParametrosPastasFichasV3, so this class depends on three
		// model classes at once.
		final JPanel abaDerex = configurarAba("Derex", ModelParametrosPastasFichasV3.TITULOS_CHECK_DEREX, false);

		// A fresh pane replaces anything stored in the inherited field, so a second call would not
		// duplicate tabs.
		painelComAbas = new JTabbedPane();

		// The empty text is hidden by the header component set on the next line. The header can
		// only be set after addTab, because indexOfComponent yields -1 for a panel not in the
		// pane.
		painelComAbas.addTab("", abaCadastro);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaCadastro), new STituloAbaComCheckboxPastasFichas("Cadastro", new CheckboxListener(abaCadastro), true));

		painelComAbas.addTab("", abaDadosEcfAnterior);
		// The header shows a shorter label than the title passed to configurarAba for this panel.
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
		// Last tab, index 7; its listener receives the same panel the tab shows.
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaDerex), new STituloAbaComCheckboxPastasFichas("Derex", new CheckboxListener(abaDerex), false));

		// Opens on Cadastro, the first tab added.
		painelComAbas.setSelectedIndex(0);
		// Same component name as in the V3 and V5 classes, so name-based lookups stay valid across
		// subclasses.
		painelComAbas.setName("jTabbedPaneFiltro");
	}
}
