package br.gov.tordetra.sped.irpjpva.validador.controles;

/**
 * Interface utilizada para definir se um nó da árvore de resultado
 * da validação deve ser visível ou não.
 *
 */
public interface IExibicaoArvore {

	/**
	 * Indica se o nó no qual esse objeto está atrelado deve ser exibido
	 * @return <code>true</code> caso o nó deva ser exibido.
	 */
	boolean isVisivelArvore();

}
