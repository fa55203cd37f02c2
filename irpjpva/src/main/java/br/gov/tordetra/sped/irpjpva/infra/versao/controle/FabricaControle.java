/*
 * Wraps the shared version-control object and its annotation configurator behind one lazily
 * created instance. The constructor registers three modules. Callers add more modules, service
 * interfaces and service versions to the same configurator that configurar later passes to the
 * version control. Services are then fetched by interface, and setarVersao changes a module's
 * active version.
 */
package br.gov.tordetra.sped.irpjpva.infra.versao.controle;

import br.gov.tordetra.comum.infra.versao.controle.IFornecedorDeVersao;
import br.gov.tordetra.controleversao.ControleVersao;
import br.gov.tordetra.controleversao.IControleVersao;
import br.gov.tordetra.controleversao.configuracao.anotacao.ConfiguradorAnotacao;
import br.gov.tordetra.controleversao.configuracao.pojo.ConfiguradorVersao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.modulos.ModuloDescritorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.modulos.ModuloGeralEcf;

import java.util.Map;

public class FabricaControle {

	private static FabricaControle singleton;

	private ConfiguradorAnotacao configurador;
	private IControleVersao controleVersao;

	public static FabricaControle getSingleton() {
		// The instance is created on the first call and reused afterwards.
		if (singleton == null) {
			singleton = new FabricaControle();
		}

		return singleton;
	}

	private FabricaControle() {
		configurador = new ConfiguradorAnotacao();
		this.controleVersao = ControleVersao.getSingleton();
		configurador.adicionarModulo(ModuloDescritorEscrituracao.MODULO);
		configurador.adicionarModulo("MODULO_GERAL_PVA");
		configurador.adicionarModulo(ModuloGeralEcf.MODULO);
	}

	public void configurar() {
		controleVersao.configurar(configurador);

		// After configuring, the version control receives a fresh, empty version configuration.
		final ConfiguradorVersao versoes = new ConfiguradorVersao();
		controleVersao.alterarVersoes(versoes);
	}

	public void adicionarModulo(final String nomeModulo) {
		configurador.adicionarModulo(nomeModulo);
	}

	public void adicionarInterfaceServico(final Class classInterfaceServico) {
		configurador.adicionarServico(classInterfaceServico);
	}

	public void adicionarVersaoServico(final Class classVersaoServico) {
		configurador.adicionarVersaoServico(classVersaoServico);
	}

	public <T> T getServico(final Class<T> interfaceDoServico) {
		// Unchecked cast: the object returned for the interface is assumed to implement it.
		return (T) controleVersao.obterObjeto(interfaceDoServico);
	}

	public void setarVersao(final IFornecedorDeVersao fornecedorDeVersao) {
		this.setarVersao(fornecedorDeVersao.getNomeModulo(), fornecedorDeVersao.getVersao());
	}

	public void setarVersao(final String nomeModulo, final int versao) {
		 ConfiguradorVersao versoesModulos = controleVersao.getVersoesCorrente();
		 Map<String, Integer> mapVersoes = versoesModulos.getVersoesConfiguradasModulos();
		 		 
		 // The Integer from the map is unboxed for the comparison, so the version control is
		 // updated only when the module has no version yet or a different one, and repeating a
		 // call with the same version does nothing.
		 if (mapVersoes.get(nomeModulo) == null || mapVersoes.get(nomeModulo) != versao) {
			 versoesModulos.configurarVersaoModulo(nomeModulo, versao);
			 controleVersao.alterarVersoes(versoesModulos);
		 }	  
		 
	}
}
