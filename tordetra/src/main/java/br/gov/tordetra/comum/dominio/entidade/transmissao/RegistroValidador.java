package br.gov.tordetra.comum.dominio.entidade.transmissao;

/** Registro opcional do recibo ("R01", "R02"... ou "VC"), encadeado pelo CRC aos anteriores. */
public class RegistroValidador implements Registro {

	private final Linha dados;

	public RegistroValidador(Linha dados) {
		this.dados = dados;
	}

	@Override
	public byte[] getConteudoSemCRC() {
		return dados.obterRegistro();
	}

	public byte[] getConteudoCompleto() {
		return dados.toArray();
	}

	public long getTamanho() {
		return dados.obterTamanho();
	}

	/** O registro é o i-ésimo opcional: começa com "R" e i em dois dígitos, ou com "VC". */
	public boolean eTipoValido(int i) {
		byte[] conteudo = getConteudoSemCRC();
		// A "VC" record is accepted at any position, whatever i is.
		if (conteudo.length >= 2 && conteudo[0] == 'V' && conteudo[1] == 'C') {
			return true;
		}
		// Only the last two digits of i are compared: i = 3 expects "R03", and i = 103 also
		// expects "R03".
		return conteudo.length >= 3 && conteudo[0] == 'R' && conteudo[1] == (byte) ('0' + (i / 10) % 10)
				&& conteudo[2] == (byte) ('0' + i % 10);
	}

	/** O CRC confere com o conteúdo acumulado dos registros anteriores seguido deste. */
	public boolean eCRCValido(StringBuilder acumulado) {
		return dados.validarRegistro(acumulado.toString());
	}

	@Override
	public boolean equals(Object outro) {
		return this == outro || (outro != null && getClass() == outro.getClass() && dados.equals(((RegistroValidador) outro).dados));
	}

	@Override
	public int hashCode() {
		return dados.hashCode();
	}
}
