/* Stand-in for serpro's PPGD platform (negocio.Inteiro), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio;

/**
 * Informacao de número inteiro: guarda só os dígitos (e o sinal de menos, se aceito), limitados
 * ao máximo de dígitos.
 */
public class Inteiro extends Informacao {

	private static final long serialVersionUID = 1L;

	protected int maximoDigitos = 18;
	protected boolean aceitaNegativos;

	public Inteiro() {
	}

	public Inteiro(String nomeCampo) {
		super(nomeCampo);
	}

	public Inteiro(String nomeCampo, int maximoDigitos) {
		super(nomeCampo);
		this.maximoDigitos = maximoDigitos;
	}

	public int getMaximoDigitos() {
		return maximoDigitos;
	}

	public void setMaximoDigitos(int maximoDigitos) {
		this.maximoDigitos = maximoDigitos;
	}

	public boolean isAceitaNegativos() {
		return aceitaNegativos;
	}

	public void setAceitaNegativos(boolean aceitaNegativos) {
		this.aceitaNegativos = aceitaNegativos;
	}

	@Override
	protected String normalizarConteudo(String novoConteudo) {
		String texto = novoConteudo.trim();
		boolean negativo = aceitaNegativos && texto.startsWith("-");
		StringBuilder digitos = new StringBuilder();
		for (char c : texto.toCharArray()) {
			if (Character.isDigit(c) && (maximoDigitos <= 0 || digitos.length() < maximoDigitos)) {
				digitos.append(c);
			}
		}
		return (negativo ? "-" : "") + digitos;
	}

	/** O valor como long; vazio vale 0. */
	public long asLong() {
		String texto = asString();
		if (texto.isEmpty() || texto.equals("-")) {
			return 0L;
		}
		return Long.parseLong(texto);
	}

	public int asInteger() {
		return (int) asLong();
	}

	public void setConteudo(long valor) {
		setConteudo(String.valueOf(valor));
	}
}
