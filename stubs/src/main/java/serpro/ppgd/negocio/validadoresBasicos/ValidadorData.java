/* Stand-in for serpro's PPGD platform (negocio.validadoresBasicos.ValidadorData), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio.validadoresBasicos;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

/** Falha quando o conteúdo preenchido não é uma data DDMMAAAA existente. */
public class ValidadorData extends ValidadorDefault {

	private static final long serialVersionUID = 1L;

	public static final String MENSAGEM_PADRAO = "Data inválida.";

	public ValidadorData(byte severidade) {
		super(severidade, MENSAGEM_PADRAO);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao() == null || isDataValida(getInformacao().asString())) {
			return null;
		}
		return getRetornoValidacao();
	}

	/** Se o texto (barras ignoradas) é uma data DDMMAAAA do calendário. */
	public static boolean isDataValida(String texto) {
		if (texto == null) {
			return false;
		}
		String digitos = texto.replace("/", "").trim();
		if (!digitos.matches("\\d{8}")) {
			return false;
		}
		SimpleDateFormat formato = new SimpleDateFormat("ddMMyyyy");
		formato.setLenient(false);
		try {
			formato.parse(digitos);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
