package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio;

/**
 * Resultado da validação ou da execução de uma fórmula: o código de situação
 * (InterpretadorConstantes.CODIGO_SUCESSO_FORMULA ou CODIGO_INSUCESSO_FORMULA), o valor obtido e a fórmula.
 */
public class RetornoFormula {

	/**
	 * Zero until set. Callers compare it with InterpretadorConstantes.CODIGO_SUCESSO_FORMULA or
	 * CODIGO_INSUCESSO_FORMULA.
	 */
	private int status;
	private String valor;
	private Formula formula;

	public RetornoFormula() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public Formula getFormula() {
		return formula;
	}

	public void setFormula(Formula formula) {
		this.formula = formula;
	}

	@Override
	public String toString() {
		// The formula is left out of the text.
		return "RetornoFormula [status=" + status + ", valor=" + valor + "]";
	}
}
