/* Stand-in for serpro's PPGD platform (negocio.validadoresBasicos.ValidadorCNPJ), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio.validadoresBasicos;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;
import serpro.ppgd.negocio.util.UtilitariosString;

/** Falha quando o conteúdo preenchido não é um CNPJ com dígitos verificadores certos. */
public class ValidadorCNPJ extends ValidadorDefault {

	private static final long serialVersionUID = 1L;

	public static final String MENSAGEM_PADRAO = "CNPJ inválido.";

	public ValidadorCNPJ(byte severidade) {
		super(severidade, MENSAGEM_PADRAO);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao() == null || UtilitariosString.validaCNPJ(getInformacao().asString())) {
			return null;
		}
		return getRetornoValidacao();
	}
}
