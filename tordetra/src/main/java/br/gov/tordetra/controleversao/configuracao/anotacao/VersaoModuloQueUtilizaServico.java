package br.gov.tordetra.controleversao.configuracao.anotacao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** As versões do módulo (de versaoInicial a versaoFinal, inclusive) que esta implementação atende. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VersaoModuloQueUtilizaServico {

	/**
	 * Identifier of the module whose versions versaoInicial and versaoFinal refer to.
	 */
	String idModulo();

	/**
	 * Inclusive bound. A single version is given by equal versaoInicial and versaoFinal.
	 */
	int versaoInicial();

	int versaoFinal();
}
