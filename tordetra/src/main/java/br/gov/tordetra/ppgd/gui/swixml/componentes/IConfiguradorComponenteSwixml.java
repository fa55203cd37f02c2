package br.gov.tordetra.ppgd.gui.swixml.componentes;

/** Um tipo de componente de edição: o código usado no descritor e a formatação de valores. */
public interface IConfiguradorComponenteSwixml {

	/**
	 * The code that names this type in the descriptor. Standard types use 1 to 9.
	 */
	int getCodigo();

	/** O valor como o componente o exibe, com a máscara dada (quando o tipo usa máscara). */
	String formatarCampo(String valor, String mascara);
}
