package br.gov.tordetra.vepxml.nucleo.entidade;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;

/** Um campo de registro, com o valor guardado como texto (números com vírgula decimal). */
public class Campo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String valor;
	private MetadadosCampo metadadosCampo;
	/** Verdadeiro quando setValor trocou o valor depois da criação. */
	private boolean alterado;

	public Campo(String id) {
		// Starts with "", not null, so toString and converte2BigDecimal see an empty value.
		this(id, "");
	}

	public Campo(String id, String valor) {
		this.id = id;
		this.valor = valor;
	}

	public Campo(MetadadosCampo metadadosCampo, String valor) {
		// Null metadata give a field with a null id, which Registro.getCampo never finds.
		this(metadadosCampo == null ? null : metadadosCampo.getId(), valor);
		this.metadadosCampo = metadadosCampo;
	}

	public String getID() {
		return id;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		// Null-safe comparison. Setting the same value, or null over null, leaves alterado
		// unchanged.
		if (valor == null ? this.valor != null : !valor.equals(this.valor)) {
			// Only ever set here, never cleared. Restoring the original value still leaves the
			// field marked until setAlterado(false).
			alterado = true;
		}
		this.valor = valor;
	}

	public boolean isAlterado() {
		return alterado;
	}

	public void setAlterado(boolean alterado) {
		this.alterado = alterado;
	}

	public MetadadosCampo getMetadadosCampo() {
		return metadadosCampo;
	}

	public void setMetadadosCampo(MetadadosCampo metadadosCampo) {
		this.metadadosCampo = metadadosCampo;
	}

	/** O valor como número, com a escala dada; vazio vale zero. */
	public BigDecimal getBigDecimal(int casasDecimais) {
		return converte2BigDecimal(valor, casasDecimais);
	}

	/** Vazio: nulo ou só espaços. */
	public static boolean verificaVazio(String valor) {
		return valor == null || valor.trim().isEmpty();
	}

	/**
	 * Converte um número do arquivo ("1234,56"; aceita também "1234.56") em BigDecimal; vazio vale
	 * zero. Um texto que não é número lança NumberFormatException.
	 */
	public static BigDecimal converte2BigDecimal(String valor) {
		if (verificaVazio(valor)) {
			return BigDecimal.ZERO;
		}
		String texto = valor.trim();
		// With a comma, dots count as thousands separators: "1.234,56" becomes 1234.56. Without a
		// comma, a dot is the decimal point, so "1.234" is 1.234.
		if (texto.indexOf(',') >= 0) {
			texto = texto.replace(".", "").replace(',', '.');
		}
		if (texto.startsWith("+")) {
			texto = texto.substring(1);
		}
		return new BigDecimal(texto);
	}

	/** Como converte2BigDecimal(String), arredondado (meio para cima) à escala dada. */
	public static BigDecimal converte2BigDecimal(String valor, int casasDecimais) {
		// For example, "2,345" at scale 2 gives 2.35, and "" at scale 2 gives 0.00.
		return converte2BigDecimal(valor).setScale(casasDecimais, RoundingMode.HALF_UP);
	}

	@Override
	public String toString() {
		return valor == null ? "" : valor;
	}
}
