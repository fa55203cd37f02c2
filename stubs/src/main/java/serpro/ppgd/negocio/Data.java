/* Stand-in for serpro's PPGD platform (negocio.Data), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Informacao de data: guarda os dígitos DDMMAAAA (as barras da máscara são tiradas) e exibe
 * DD/MM/AAAA.
 */
public class Data extends Informacao {

	private static final long serialVersionUID = 1L;

	private static final String FORMATO = "ddMMyyyy";

	public Data() {
	}

	public Data(String nomeCampo) {
		super(nomeCampo);
	}

	@Override
	protected String normalizarConteudo(String novoConteudo) {
		StringBuilder digitos = new StringBuilder();
		for (char c : novoConteudo.toCharArray()) {
			if (Character.isDigit(c) && digitos.length() < 8) {
				digitos.append(c);
			}
		}
		return digitos.toString();
	}

	public void setConteudo(Date data) {
		setConteudo(data == null ? "" : novoFormato().format(data));
	}

	/** A data, ou null se o conteúdo não é uma data DDMMAAAA válida. */
	public Date asDate() {
		String texto = asString();
		if (texto.length() != 8) {
			return null;
		}
		try {
			return novoFormato().parse(texto);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Se o conteúdo é uma data existente no calendário. */
	public boolean isDataValida() {
		return asDate() != null;
	}

	@Override
	public String getConteudoFormatado() {
		String texto = asString();
		if (texto.length() != 8) {
			return texto;
		}
		return texto.substring(0, 2) + "/" + texto.substring(2, 4) + "/" + texto.substring(4);
	}

	private static SimpleDateFormat novoFormato() {
		SimpleDateFormat formato = new SimpleDateFormat(FORMATO);
		formato.setLenient(false);
		return formato;
	}
}
