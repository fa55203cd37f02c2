/* Stand-in for serpro's PPGD platform (negocio.validadoresBasicos.ValidadorNaoNulo), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio.validadoresBasicos;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

/** Campo obrigatório: falha quando a informação está vazia. */
public class ValidadorNaoNulo extends ValidadorDefault {

	private static final long serialVersionUID = 1L;

	public static final String MENSAGEM_PADRAO = "Campo de preenchimento obrigatório.";

	public ValidadorNaoNulo(byte severidade) {
		super(severidade, MENSAGEM_PADRAO);
		setVerificaVazio(true);
	}

	public ValidadorNaoNulo(byte severidade, String mensagemValidacao) {
		super(severidade, mensagemValidacao);
		setVerificaVazio(true);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao() == null || getInformacao().isVazio()) {
			return getRetornoValidacao();
		}
		return null;
	}
}
