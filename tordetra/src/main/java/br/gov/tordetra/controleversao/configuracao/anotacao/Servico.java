package br.gov.tordetra.controleversao.configuracao.anotacao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marca a interface de um serviço cuja implementação depende da versão de um módulo. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Servico {

	/**
	 * ConfiguradorAnotacao requires this annotation on every service interface. RUNTIME retention
	 * lets it be read by reflection.
	 */
	String descricaoServico();
}
