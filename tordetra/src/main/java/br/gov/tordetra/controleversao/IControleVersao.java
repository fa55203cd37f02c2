package br.gov.tordetra.controleversao;

import br.gov.tordetra.controleversao.configuracao.anotacao.ConfiguradorAnotacao;
import br.gov.tordetra.controleversao.configuracao.pojo.ConfiguradorVersao;

/** Localizador de serviços que escolhe a implementação pela versão corrente do módulo. */
public interface IControleVersao {

	/** Define os módulos, serviços e implementações conhecidos (substitui os anteriores). */
	void configurar(ConfiguradorAnotacao configurador);

	/** Define as versões correntes dos módulos. */
	void alterarVersoes(ConfiguradorVersao versoes);

	/** Cópia das versões correntes. */
	ConfiguradorVersao getVersoesCorrente();

	/** A implementação do serviço que atende à versão corrente do seu módulo. */
	Object obterObjeto(Class<?> interfaceServico);
}
