/*
 * Persistent signer row of the "assinante" table, where each annotated field maps to a column and
 * the signed flag is kept as a smallint that the boolean methods convert both ways. isContador
 * compares the qualification code with 900, and buscarAtributosDoObjeto hands the column values to
 * the base class.
 */
package br.gov.tordetra.comum.dominio.entidade;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Signatário previsto de uma escrituração, gravado na tabela "assinante". */
@Tabela(nome = "assinante")
public class Assinante extends ObjetoPersistente implements IAssinante {

	private static final long serialVersionUID = 1L;

	/** Código de qualificação do contador. */
	public static final String QUALIFICACAO_CONTADOR = "900";

	@Campo(nome = "nome", tipo = EnumTiposDeCampo.VARCHAR)
	private String nome;

	@Campo(nome = "ni", tipo = EnumTiposDeCampo.VARCHAR)
	private String ni;

	@Campo(nome = "qualificador", tipo = EnumTiposDeCampo.VARCHAR)
	private String qualificador;

	@Campo(nome = "codigoqualificacao", tipo = EnumTiposDeCampo.VARCHAR)
	private String codigoQualificacao;

	@Campo(nome = "assinou", tipo = EnumTiposDeCampo.SMALLINT)
	private Short assinou = 0;

	public Assinante() {
	}

	@Override
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/** CPF ou CNPJ do signatário. */
	public String getNi() {
		return ni;
	}

	public void setNi(String ni) {
		this.ni = ni;
	}

	@Override
	public String getQualificador() {
		return qualificador;
	}

	public void setQualificador(String qualificador) {
		this.qualificador = qualificador;
	}

	@Override
	public String getCodigoQualificacao() {
		return codigoQualificacao;
	}

	public void setCodigoQualificacao(String codigoQualificacao) {
		this.codigoQualificacao = codigoQualificacao;
	}

	public Short getAssinou() {
		return assinou;
	}

	public void setAssinou(Short assinou) {
		this.assinou = assinou;
	}

	@Override
	public void setAssinouBooleano(boolean assinou) {
		this.assinou = (short) (assinou ? 1 : 0);
	}

	@Override
	public boolean assinou() {
		// Only exactly 1 counts as signed; null, 0 or any other value gives false.
		return assinou != null && assinou == 1;
	}

	@Override
	public boolean isContador() {
		// The constant comes first, so a null code gives false instead of an exception.
		return QUALIFICACAO_CONTADOR.equals(codigoQualificacao);
	}

	@Override
	protected String[] buscarAtributosDoObjeto() {
		// The values go in this order: nome, ni, qualificador, codigoQualificacao, then assinou as
		// text, where a null assinou becomes the string "null".
		return configurarAtributosDoObjeto(new String[] { nome, ni, qualificador, codigoQualificacao,
				String.valueOf(assinou) });
	}

	@Override
	public String toString() {
		return ni + "," + codigoQualificacao + "," + assinou();
	}
}
