package br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao;

import br.gov.tordetra.comum.dominio.entidade.transmissao.Registro;

/**
 * Registro opcional do recibo ("R01", "R02"...), cujo CRC cobre também os registros anteriores.
 */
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

	/** O registro é o i-ésimo opcional: "R" seguido de i em dois dígitos. */
	public boolean eTipoValido(int i) {
		byte[] conteudo = getConteudoSemCRC();
		// i is taken in two digits modulo 100: 7 gives "R07", 12 gives "R12", 103 gives "R03".
		return conteudo.length >= 3 && conteudo[0] == 'R' && conteudo[1] == (byte) ('0' + (i / 10) % 10)
				&& conteudo[2] == (byte) ('0' + i % 10);
	}

	/** O CRC confere com o conteúdo acumulado dos registros anteriores seguido deste. */
	public boolean eCRCValido(StringBuilder acumulado) {
		// The caller must have appended the earlier records to acumulado, in order, before this
		// call.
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
