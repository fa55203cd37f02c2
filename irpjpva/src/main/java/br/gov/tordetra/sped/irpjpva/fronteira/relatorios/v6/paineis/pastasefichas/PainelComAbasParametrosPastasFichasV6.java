/*
 * Builds the centre of the parameter screen for the folders-and-sheets report as a tabbed pane
 * with eight tabs. Each tab is a checkbox panel made by configurarAba from an array of titles.
 * Each tab's header is replaced by a component with its own checkbox, and that component's
 * CheckboxListener is given the tab's panel. Most title arrays are static constants of the V5 and
 * V6 model classes. The IRPJ e CSLL titles come from the model held by
 * ParametrosRelatorioPastasFichas and are keyed by the escrituração's numeric descriptor id. The
 * Informações Econômicas titles, and the Informações Gerais titles for descriptors from 9001 up,
 * come from protected getters that V7 and V8 override.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v6.paineis.pastasefichas;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.componentes.STituloAbaComCheckboxPastasFichas;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.listeners.CheckboxListener;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v5.paineis.pastasefichas.PainelComAbasParametrosPastasFichasV5;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.IModelParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.paineis.pastasefichas.model.ModelParametrosPastasFichasV5;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.paineis.pastasefichas.model.ModelParametrosPastasFichasV6;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PainelComAbasParametrosPastasFichasV6 extends PainelComAbasParametrosPastasFichasV5 {

	private static final long serialVersionUID = 1L;

	public PainelComAbasParametrosPastasFichasV6(){
		super();
	}

	public PainelComAbasParametrosPastasFichasV6(IControleGerarRelatorios controleGerarRelatorios) {
		super(controleGerarRelatorios);
	}

	/**
	 * Every tab passes one boolean to configurarAba and the same boolean to its header component;
	 * only Cadastro, IRPJ e CSLL, Informações Econômicas and Informações Gerais pass true.
	 */
	protected void criarPainelCentral(){
		JPanel abaCadastro = configurarAba("Cadastro", ModelParametrosPastasFichasV5.TITULOS_CHECK_CADASTRO, true);
		JPanel abaDadosEcfAnterior = configurarAba("Recuperação de Dados – ECF Anterior e ECD do Mesmo Período", ModelParametrosPastasFichasV5.TITULOS_CHECK_DADOS_ECF_ANTERIOR, false);
		JPanel abaMapaContabilRef = configurarAba("Mapeamento Contábil/Referencial", ModelParametrosPastasFichasV5.TITULOS_CHECK_MAP_CONTABIL_REFERENCIAL, false);

		// The descriptor id is held as text and parsed here, so an id that is not a decimal
		// integer throws NumberFormatException before any tab is added.
		int idDescritor = Integer.parseInt(controleGerarRelatorio.getEscrituracao().getDescritor().getId());
		ParametrosRelatorioPastasFichas parametros = ParametrosRelatorioPastasFichas.obterUnicaInstancia();
		// The escrituração's version is stored on the shared parameters instance before its model
		// is fetched, so the model is read after the version has been set.
		parametros.setVersao(controleGerarRelatorio.getEscrituracao().getVersao());
		IModelParametrosPastasFichas model = parametros.getModel();

		JPanel abaIRPJeCSLL = configurarAba("IRPJ e CSLL", model.getIRPJCSLL(idDescritor), true);
		JPanel abaInfoEconomicas = configurarAba("Informações Econômicas", getTitulosInfoEconomicas(), true);

		// The default Informações Gerais panel is always built; for a descriptor of 9001 or more
		// it is built a second time and the first panel is dropped. For example, id 9000 keeps the
		// V6 constant, while id 9001 uses getTitulosInfoGerais9001.
		JPanel abaInfoGerais = configurarAba("Informações Gerais", ModelParametrosPastasFichasV6.TITULOS_CHECK_INFO_GERAIS, true);
		if(Integer.parseInt(controleGerarRelatorio.getEscrituracao().getDescritor().getId())>=9001){
			abaInfoGerais = configurarAba("Informações Gerais", getTitulosInfoGerais9001(), true);
		}

		JPanel abaRelatorioPaisAPais = configurarAba("Relatório País-a-País", ModelParametrosPastasFichasV5.TITULOS_CHECK_PAIS_A_PAIS, false);
		JPanel abaDerex = configurarAba("Derex", ModelParametrosPastasFichasV5.TITULOS_CHECK_DEREX, false);

		//atribuindo todos as abas criadas ao painéis com abas
		painelComAbas = new JTabbedPane();
		//aba Cadastro
		painelComAbas.addTab("", abaCadastro);
		// Each tab is added with an empty title, and its header is then replaced at the index just
		// found with indexOfComponent. The header's label may be shorter than the title given to
		// configurarAba, as with Recuperação de Dados.
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaCadastro), new STituloAbaComCheckboxPastasFichas("Cadastro", new CheckboxListener(abaCadastro), true));
		//aba Recuperação de Dados
		painelComAbas.addTab("", abaDadosEcfAnterior);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaDadosEcfAnterior), new STituloAbaComCheckboxPastasFichas("Recuperação de Dados", new CheckboxListener(abaDadosEcfAnterior), false));
		//aba Mapeamento Contábil/Referencial
		painelComAbas.addTab("", abaMapaContabilRef);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaMapaContabilRef), new STituloAbaComCheckboxPastasFichas("Mapeamento Contábil/Referencial", new CheckboxListener(abaMapaContabilRef), false));
		//aba IRPJ e CSLL
		painelComAbas.addTab("", abaIRPJeCSLL);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaIRPJeCSLL), new STituloAbaComCheckboxPastasFichas("IRPJ e CSLL", new CheckboxListener(abaIRPJeCSLL), true));
		//aba Informações Econômicas
		painelComAbas.addTab("", abaInfoEconomicas);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaInfoEconomicas), new STituloAbaComCheckboxPastasFichas("Informações Econômicas", new CheckboxListener(abaInfoEconomicas), true));
		//aba Informações Gerais
		painelComAbas.addTab("", abaInfoGerais);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaInfoGerais), new STituloAbaComCheckboxPastasFichas("Informações Gerais", new CheckboxListener(abaInfoGerais), true));
		//aba Relatório País-a-País
		painelComAbas.addTab("", abaRelatorioPaisAPais);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaRelatorioPaisAPais), new STituloAbaComCheckboxPastasFichas("Relatório País-a-País", new CheckboxListener(abaRelatorioPaisAPais), false));
		//aba Derex
		painelComAbas.addTab("", abaDerex);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaDerex), new STituloAbaComCheckboxPastasFichas("Derex", new CheckboxListener(abaDerex), false));

		// The first tab, Cadastro, starts selected, and the pane gets a fixed component name.
		painelComAbas.setSelectedIndex(0);
		painelComAbas.setName("jTabbedPaneFiltro");
	}

	/**
	 * Hook for the Informações Gerais titles used when the descriptor id is 9001 or more; none of
	 * the subclasses shown here override it.
	 */
	protected String[] getTitulosInfoGerais9001(){
		return ModelParametrosPastasFichasV6.TITULOS_CHECK_INFO_GERAIS_9001;
	}

	/**
	 * Hook for the Informações Econômicas titles; V7 and V8 override it to return their own
	 * model's array, while criarPainelCentral stays the same.
	 */
	protected String[] getTitulosInfoEconomicas(){
		return ModelParametrosPastasFichasV6.TITULOS_CHECK_INFO_ECONOMICAS;
	}
}
