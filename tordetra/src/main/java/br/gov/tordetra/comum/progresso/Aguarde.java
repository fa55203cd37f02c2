package br.gov.tordetra.comum.progresso;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca um método a ser executado com uma janela de "aguarde": quem o chama pelo identificador
 * (DialogAguarde, UtilAguardeSwing) exibe tituloJanela e tituloAcao enquanto ele roda.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Aguarde {

	/** Identificadores pelos quais o método é procurado. */
	String[] identificador();

	/**
	 * RUNTIME retention lets callers read the identifiers and both titles by reflection.
	 */
	String tituloJanela();

	String tituloAcao();
}
