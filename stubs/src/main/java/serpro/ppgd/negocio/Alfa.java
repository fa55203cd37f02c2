/* Stand-in for serpro's PPGD platform (negocio.Alfa), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio;

/** Informacao de texto livre, com tamanho máximo opcional (0 = sem limite). */
public class Alfa extends Informacao {

	private static final long serialVersionUID = 1L;

	protected int maximoCaracteres;

	public Alfa() {
	}

	public Alfa(String nomeCampo) {
		super(nomeCampo);
	}

	public Alfa(String nomeCampo, int maximoCaracteres) {
		super(nomeCampo);
		this.maximoCaracteres = maximoCaracteres;
	}

	public int getMaximoCaracteres() {
		return maximoCaracteres;
	}

	public void setMaximoCaracteres(int maximoCaracteres) {
		this.maximoCaracteres = maximoCaracteres;
		if (maximoCaracteres > 0 && asString().length() > maximoCaracteres) {
			setConteudo(asString());
		}
	}

	@Override
	protected String normalizarConteudo(String novoConteudo) {
		if (maximoCaracteres > 0 && novoConteudo.length() > maximoCaracteres) {
			return novoConteudo.substring(0, maximoCaracteres);
		}
		return novoConteudo;
	}
}
