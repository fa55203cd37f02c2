package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

/**
 * ECD que pode ser substituída, como listada pelo servidor de recepção (prefixo [LSRV]): CNPJ,
 * SCP, datas inicial e final ("dd/MM/yyyy"), forma de escrituração e hash do arquivo.
 */
public class EcdSubstituida {

	/**
	 * All fields are final; an instance never changes after construction.
	 */
	private final String cnpj;
	private final String scp;
	private final String dataInicial;
	private final String dataFinal;
	private final String forma;
	private final String hash;

	public EcdSubstituida(String cnpj, String scp, String dataInicial, String dataFinal, String forma, String hash) {
		this.cnpj = cnpj;
		this.scp = scp;
		this.dataInicial = dataInicial;
		this.dataFinal = dataFinal;
		this.forma = forma;
		this.hash = hash;
	}

	public String getCnpj() {
		return cnpj;
	}

	public String getScp() {
		return scp;
	}

	public String getDataInicial() {
		return dataInicial;
	}

	public String getDataFinal() {
		return dataFinal;
	}

	public String getForma() {
		return forma;
	}

	public String getHash() {
		return hash;
	}

	@Override
	public String toString() {
		// The fields are joined with ';' in constructor order. A null field appears as "null".
		return cnpj + ";" + scp + ";" + dataInicial + ";" + dataFinal + ";" + forma + ";" + hash;
	}
}
