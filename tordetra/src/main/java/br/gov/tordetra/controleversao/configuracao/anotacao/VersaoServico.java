package br.gov.tordetra.controleversao.configuracao.anotacao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marca uma implementação de serviço: a interface que implementa e o número desta versão. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VersaoServico {

	/**
	 * RUNTIME retention lets this and versao be read by reflection from the implementing type.
	 */
	Class<?> interfaceServico();

	int versao();

	/** true: uma só instância é criada e reutilizada; false: uma nova a cada pedido. */
	boolean singleton() default false;
}
