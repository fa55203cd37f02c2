/*
 * Lazily creates one shared factory that wires the version-control library. The constructor
 * registers two default modules on an annotation configurator, and more modules, service
 * interfaces and service versions can be added to that configurator. configurar hands it to the
 * shared ControleVersao and applies a new ConfiguradorVersao as the current versions. Services are
 * then fetched by interface, and single module versions are changed by reading, editing and
 * reapplying the current version set.
 */
package br.gov.tordetra.sped.contabilpva.infra.versao.controle;

import br.gov.tordetra.controleversao.ControleVersao;
import br.gov.tordetra.controleversao.IControleVersao;
import br.gov.tordetra.controleversao.configuracao.anotacao.ConfiguradorAnotacao;
import br.gov.tordetra.controleversao.configuracao.pojo.ConfiguradorVersao;

public class FabricaControle {

	private static FabricaControle singleton;
	private ConfiguradorAnotacao configurador;
	private IControleVersao controleVersao;


	public static FabricaControle getSingleton() {
		if (singleton==null) {
			singleton = new FabricaControle();
		}
		return singleton;
	}

	private FabricaControle() {
		this.configurador = new ConfiguradorAnotacao();
		this.controleVersao = ControleVersao.getSingleton();
		configurador.adicionarModulo("MODULO_LEIAUTE_ESCRITURACAO");
		configurador.adicionarModulo("MODULO_GERAL_PVA");
		
	}


	public void configurar() {
		controleVersao.configurar(configurador);					
		ConfiguradorVersao versoes = new ConfiguradorVersao();
		// A newly built version set is applied right after the configurator is installed.
		controleVersao.alterarVersoes(versoes);
	}

	public void adicionarModulo(String nomeModulo) {
		configurador.adicionarModulo(nomeModulo);
	}

	public void adicionarInterfaceServico(@SuppressWarnings("rawtypes") Class classInterfaceServico) {
		configurador.adicionarServico(classInterfaceServico);
	}

	public void adicionarVersaoServico(@SuppressWarnings("rawtypes") Class classVersaoServico) {
		configurador.adicionarVersaoServico(classVersaoServico);
	}

	@SuppressWarnings("unchecked")
	public <T> T getServico(Class<T> interfaceDoServico) {
		// Because of erasure, the cast to T checks nothing here, so a mismatch surfaces as a
		// ClassCastException where the caller uses the result.
		return (T) controleVersao.obterObjeto(interfaceDoServico);
	}


	public void setarVersao(IFornecedorDeVersao fornecedorDeVersao) {
		// Uses the supplier's module name and version.
		setarVersao(fornecedorDeVersao.getNomeModulo(), fornecedorDeVersao.getVersao());
	}

	public void setarVersao(String nomeModulo, int versao) {
		// Reads the current version set, changes this module's entry and applies the whole set
		// again, leaving the other entries as they were read.
		ConfiguradorVersao versoesModulos = controleVersao.getVersoesCorrente();
		versoesModulos.configurarVersaoModulo(nomeModulo, versao);
		controleVersao.alterarVersoes(versoesModulos);

	}

}
