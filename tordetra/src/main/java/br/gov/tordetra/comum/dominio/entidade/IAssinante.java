package br.gov.tordetra.comum.dominio.entidade;

/** Signatário previsto de uma escrituração. */
public interface IAssinante {

	String getNome();

	String getQualificador();

	String getCodigoQualificacao();

	/** Qualificação 900: contador. */
	boolean isContador();

	boolean assinou();

	/**
	 * Assinante keeps this flag as 1 or 0 in a SMALLINT column.
	 */
	void setAssinouBooleano(boolean assinou);
}
