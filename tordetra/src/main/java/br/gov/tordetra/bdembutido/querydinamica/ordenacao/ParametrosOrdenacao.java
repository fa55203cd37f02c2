package br.gov.tordetra.bdembutido.querydinamica.ordenacao;

/** Um critério de ordenação: coluna (ou expressão SQL) e sentido. */
public class ParametrosOrdenacao {

	/** Coluna ou expressão SQL usada no ORDER BY, ex. "CAST(ID AS UNSIGNED)". */
	private String parametroFuncaoOrdenacao;

	/**
	 * ASC by default; the constructors and setter may still set null.
	 */
	private EnumOrdenacaoConsulta ordenacao = EnumOrdenacaoConsulta.ASCENDENTE;

	public ParametrosOrdenacao() {
	}

	public ParametrosOrdenacao(String parametroFuncaoOrdenacao, EnumOrdenacaoConsulta ordenacao) {
		this.parametroFuncaoOrdenacao = parametroFuncaoOrdenacao;
		this.ordenacao = ordenacao;
	}

	public String getParametroFuncaoOrdenacao() {
		return parametroFuncaoOrdenacao;
	}

	public void setParametroFuncaoOrdenacao(String parametroFuncaoOrdenacao) {
		this.parametroFuncaoOrdenacao = parametroFuncaoOrdenacao;
	}

	public EnumOrdenacaoConsulta getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(EnumOrdenacaoConsulta ordenacao) {
		this.ordenacao = ordenacao;
	}

	/** O trecho do ORDER BY, ex. "DT_INI ASC". */
	@Override
	public String toString() {
		// A null ordenacao is written as ASC; the column text enters the SQL as is.
		return parametroFuncaoOrdenacao + " " + (ordenacao == null ? EnumOrdenacaoConsulta.ASCENDENTE : ordenacao).getSql();
	}
}
