package br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao;

import br.gov.tordetra.comum.dominio.entidade.transmissao.Registro;

/**
 * Registro "VC" do recibo: após o tipo, a lista (JSON) das ECDs substituídas. O CRC cobre o
 * conteúdo do registro RC seguido deste.
 */
public class RegistroVC implements Registro {

	private final Linha dados;

	public RegistroVC(Linha dados) {
		this.dados = dados;
	}

	@Override
	public byte[] getConteudoSemCRC() {
		return dados.obterRegistro();
	}

	public byte[] getConteudoCompleto() {
		return dados.toArray();
	}

	public boolean eTipoValido() {
		byte[] conteudo = getConteudoSemCRC();
		// The type is read from the content without the CRC.
		return conteudo.length >= 2 && conteudo[0] == 'V' && conteudo[1] == 'C';
	}

	/** O CRC confere com o conteúdo do registro RC seguido deste. */
	public boolean eCRCValido(String conteudoRc) {
		// The VC record cannot be checked by itself; the RC content must come first.
		return dados.validarRegistro(conteudoRc);
	}

	@Override
	public boolean equals(Object outro) {
		return this == outro || (outro != null && getClass() == outro.getClass() && dados.equals(((RegistroVC) outro).dados));
	}

	@Override
	public int hashCode() {
		return dados.hashCode();
	}
}
