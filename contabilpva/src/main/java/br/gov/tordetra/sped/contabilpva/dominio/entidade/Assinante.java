/*
 * A signer record whose annotated fields map to the columns of the "assinante" table through
 * ObjetoPersistente. The setters normalize input: the CPF is padded with zeros and a boolean is
 * turned into a short flag. buscarAtributosDoObjeto passes the column values to
 * configurarAtributosDoObjeto in declaration order.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;

@Tabela(nome = "assinante")
public class Assinante extends ObjetoPersistente implements IAssinante {

	private static final long serialVersionUID = 749338411571917827L;

	@Campo(nome = "nome", tipo = EnumTiposDeCampo.VARCHAR)
	private String nome;

	@Campo(nome = "cpf", tipo = EnumTiposDeCampo.VARCHAR)
	private String cpf;

	@Campo(nome = "qualificador", tipo = EnumTiposDeCampo.VARCHAR)
	private String qualificador;

	@Campo(nome = "codigoqualificacao", tipo = EnumTiposDeCampo.VARCHAR)
	private String codigoQualificacao;

	/**
	 * Stored as a SMALLINT where 1 means signed and the default 0 means not signed; assinou()
	 * treats any value other than 1 as not signed.
	 */
	@Campo(nome = "assinou", tipo = EnumTiposDeCampo.SMALLINT)
	private Short assinou = 0;
	@Campo(nome = "responsavellegal", tipo = EnumTiposDeCampo.CHAR)
	private String responsavelLegal;

	private boolean isCrcPreenchido = false;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		// completa com zeros a esquerda ate o tamanho de CPF (11) ou de CNPJ (14)
		if (cpf != null && cpf.length() < 11) {
			// Lengths 1–10 are left-padded to 11 with zeros, e.g. "12345" becomes "00000012345".
			cpf = String.format("%11s", cpf).replace(' ', '0');
		} else if (cpf != null && cpf.length() > 11 && cpf.length() < 14) {
			cpf = String.format("%14s", cpf).replace(' ', '0');
		}

		this.cpf = cpf;
	}

	public String getQualificador() {
		return qualificador;
	}

	public void setQualificador(String qualificador) {
		this.qualificador = qualificador;
	}

	public String getCodigoQualificacao() {
		return codigoQualificacao;
	}

	public void setCodigoQualificacao(String codigo) {
		codigoQualificacao = codigo;
	}

	public Short getAssinou() {
		return assinou;
	}

	public void setAssinou(Short assinou) {
		this.assinou = assinou;
	}

	public void setAssinouBooleano(boolean assinou) {
		this.assinou = (short) (assinou ? 1 : 0);
	}

	protected String[] buscarAtributosDoObjeto() {
		// Requires a non-null assinou, since toString is called on it.
		return configurarAtributosDoObjeto(new String[] { this.nome, this.cpf, this.qualificador, this.codigoQualificacao,
				assinou.toString(), responsavelLegal });
	}

	public boolean isContador() {
		// True only for the exact code "900"; requires codigoQualificacao to be non-null.
		return this.codigoQualificacao.equals("900");
	}

	public boolean assinou() {
		return assinou == 1;
	}

	public String getResponsavelLegal() {
		return responsavelLegal;
	}

	public void setResponsavelLegal(String responsavelLegal) {
		this.responsavelLegal = responsavelLegal;
	}

	@Override
	public String toString() {
		// Produces, for example, "00000012345,900,true".
		return cpf + "," + codigoQualificacao + "," + assinou();
	}

	public boolean isCrcPreenchido() {
		return isCrcPreenchido;
	}

	public void setCrcPreenchido(boolean isCrcPreenchido) {
		this.isCrcPreenchido = isCrcPreenchido;
	}
}
