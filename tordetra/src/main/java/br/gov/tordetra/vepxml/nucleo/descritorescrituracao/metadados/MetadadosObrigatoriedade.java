package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/**
 * Obrigatoriedade de um registro decidida por uma classe (IObrigatoriedade) e as mensagens usadas
 * quando ela não é cumprida.
 */
public class MetadadosObrigatoriedade extends MetadadosObjeto {

	private static final long serialVersionUID = 1L;

	private final String idMsgObrigatorio;
	private final String idMsgNaoDeveExistir;

	/**
	 * Both strings are message ids, not message text. Either may be null, since the constructor
	 * checks nothing.
	 */
	public MetadadosObrigatoriedade(String nomeClasse, String idMsgObrigatorio, String idMsgNaoDeveExistir) {
		super(nomeClasse);
		this.idMsgObrigatorio = idMsgObrigatorio;
		this.idMsgNaoDeveExistir = idMsgNaoDeveExistir;
	}

	public String getIdMsgObrigatorio() {
		return idMsgObrigatorio;
	}

	public String getIdMsgNaoDeveExistir() {
		return idMsgNaoDeveExistir;
	}
}
