package br.gov.tordetra.controleversao.configuracao.anotacao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Diz, na interface de um serviço, o módulo de cuja versão a implementação depende. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuloQueUtilizaServico {

	/**
	 * This is the key looked up with ConfiguradorVersao.getVersaoModulo. RUNTIME retention is what
	 * lets getAnnotation find it.
	 */
	String id();
}
