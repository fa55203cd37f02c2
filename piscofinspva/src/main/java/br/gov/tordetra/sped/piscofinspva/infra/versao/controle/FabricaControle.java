package br.gov.tordetra.sped.piscofinspva.infra.versao.controle;

import br.gov.tordetra.comum.infra.versao.controle.IFornecedorDeVersao;
import br.gov.tordetra.controleversao.ControleVersao;
import br.gov.tordetra.controleversao.IControleVersao;
import br.gov.tordetra.controleversao.configuracao.anotacao.ConfiguradorAnotacao;
import br.gov.tordetra.controleversao.configuracao.pojo.ConfiguradorVersao;

/**
 * Os serviços do programa por versão de módulo: MODULO_LEIAUTE_ESCRITURACAO (a versão vem da
 * escrituração aberta) e MODULO_GERAL_PVA.
 */
public class FabricaControle {

	private static FabricaControle singleton;

	private final ConfiguradorAnotacao configurador;
	private final IControleVersao controleVersao;

	private FabricaControle() {
		configurador = new ConfiguradorAnotacao();
		// ControleVersao is a singleton, so versions set here are what every caller of it sees.
		controleVersao = ControleVersao.getSingleton();
		// Both module ids must match the idModulo and id values used in the service annotations.
		configurador.adicionarModulo("MODULO_LEIAUTE_ESCRITURACAO");
		configurador.adicionarModulo("MODULO_GERAL_PVA");
	}

	public static synchronized FabricaControle getSingleton() {
		if (singleton == null) {
			singleton = new FabricaControle();
		}
		return singleton;
	}

	/** Aplica os serviços registrados e começa sem versões; chamar antes de setarVersao. */
	public void configurar() {
		// The configurador is applied first, and only then are the versions replaced by an empty
		// set. Every module starts unversioned until setarVersao is called.
		controleVersao.configurar(configurador);
		controleVersao.alterarVersoes(new ConfiguradorVersao());
	}

	public void adicionarInterfaceServico(Class<?> classInterfaceServico) {
		configurador.adicionarServico(classInterfaceServico);
	}

	public void adicionarVersaoServico(Class<?> classVersaoServico) {
		configurador.adicionarVersaoServico(classVersaoServico);
	}

	/** A implementação do serviço na versão corrente dos módulos. */
	@SuppressWarnings("unchecked")
	public <T> T getServico(Class<T> interfaceDoServico) {
		// The cast is unchecked. A wrong type would surface as ClassCastException at the caller's
		// assignment, not here.
		return (T) controleVersao.obterObjeto(interfaceDoServico);
	}

	public void setarVersao(IFornecedorDeVersao fornecedorDeVersao) {
		setarVersao(fornecedorDeVersao.getNomeModulo(), fornecedorDeVersao.getVersao());
	}

	/** Muda só a versão do módulo dado, mantendo as dos demais. */
	public void setarVersao(String nomeModulo, int versao) {
		// The change starts from the current versions, so changing one module never resets the
		// others.
		ConfiguradorVersao versoesModulos = controleVersao.getVersoesCorrente();
		versoesModulos.configurarVersaoModulo(nomeModulo, versao);
		controleVersao.alterarVersoes(versoesModulos);
	}
}
