package br.gov.tordetra.bdembutido.querydinamica.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;

/** Atributo persistido: nome da coluna e seu tipo SQL. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Campo {

	/** Nome da coluna na tabela. */
	String nome();

	/** Tipo SQL da coluna. */
	EnumTiposDeCampo tipo();
}
