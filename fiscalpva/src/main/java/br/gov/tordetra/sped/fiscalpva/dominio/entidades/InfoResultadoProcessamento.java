package br.gov.tordetra.sped.fiscalpva.dominio.entidades;

/**
 * A classe {@code InfoResultadoProcessamento} agrupa a escrituração fiscal e
 * o retorno, em forma de String, de um processamento.
 * 
 */
public class InfoResultadoProcessamento {

	/**
	 * Free-form text result of the processing; its format is defined by whoever fills it.
	 */
	private String retornoProcessamento;
	private EscrituracaoFiscal escrituracaoFiscal;

	/**
	 * @return a escrituracaoFiscal
	 */
	public EscrituracaoFiscal getEscrituracaoFiscal() {
		return escrituracaoFiscal;
	}

	/**
	 * @param escrituracaoFiscal
	 *            a escrituracaoFiscal
	 */
	public void setEscrituracaoFiscal(EscrituracaoFiscal escrituracaoFiscal) {
		this.escrituracaoFiscal = escrituracaoFiscal;
	}

	/**
	 * @return a retornoProcessamento
	 */
	public String getRetornoProcessamento() {
		return retornoProcessamento;
	}

	/**
	 * @param retornoProcessamento
	 *            a retornoProcessamento
	 */
	public void setRetornoProcessamento(String retornoProcessamento) {
		this.retornoProcessamento = retornoProcessamento;
	}
}
