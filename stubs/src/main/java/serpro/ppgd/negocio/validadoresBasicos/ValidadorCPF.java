/* Stand-in for serpro's PPGD platform (negocio.validadoresBasicos.ValidadorCPF), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio.validadoresBasicos;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;
import serpro.ppgd.negocio.util.UtilitariosString;

/** Falha quando o conteúdo preenchido não é um CPF com dígitos verificadores certos. */
public class ValidadorCPF extends ValidadorDefault {

	private static final long serialVersionUID = 1L;

	public static final String MENSAGEM_PADRAO = "CPF inválido.";

	public ValidadorCPF(byte severidade) {
		super(severidade, MENSAGEM_PADRAO);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao() == null || UtilitariosString.validaCPF(getInformacao().asString())) {
			return null;
		}
		return getRetornoValidacao();
	}
}
