package br.gov.tordetra.sped.contabilpva.relatorios.util;

public class FormataTextosLeiaute {

	public FormataTextosLeiaute() {
	}

	/**
	 * Trunca string acrescentando um valor padrão para os indicar continuidade do texto não exibido.
	 * 
	 * @param textoAAparar:
	 *            texto a ser exibido, ele é truncado pelo limite
	 * @param maximoNumeroCaracteres
	 *            : numero máximo de caracteres a ser apresentado
	 * @param simboloContinuidade:
	 *            string usada para indicar que existe mais texto não exibido.
	 * @return: texto formatado
	 */
	public static String truncaTexto(String textoAAparar, int maximoNumeroCaracteres, String simboloContinuidade) {
		// Se texto é menor que o numero de caracteres a exibir, retorna o que foi enviado.
		if (textoAAparar.length() <= (maximoNumeroCaracteres - simboloContinuidade.length())) {
			return textoAAparar;
		}
		// The cut keeps maximoNumeroCaracteres minus the symbol length; the added space makes the
		// result one longer than the limit. Example: "abcdefghij", limit 8, "..." gives "abcde
		// ...".
		textoAAparar = textoAAparar.substring(0, (maximoNumeroCaracteres - simboloContinuidade.length()));
		textoAAparar += " " + simboloContinuidade;
		return textoAAparar;
	}

}
