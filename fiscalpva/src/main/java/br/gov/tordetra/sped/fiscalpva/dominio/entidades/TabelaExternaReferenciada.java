/*
 * Maps one row of the embedded database table "tabelaexternareferenciada", through the @Tabela and
 * @Campo annotations on the class and its fields. Each row holds a type, a list of UFs stored as
 * one text and a version number.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.entidades;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoDominioNaoChecada;

import java.io.Serializable;

@Tabela(nome = "tabelaexternareferenciada")
public class TabelaExternaReferenciada extends ObjetoPersistente implements Serializable {

	private static final long serialVersionUID = -6856531687728021656L;

	@Campo(nome = "tipo", tipo = EnumTiposDeCampo.VARCHAR)
	private String tipo;

	/**
	 * The whole UF list is kept as a single VARCHAR text. This class neither splits nor checks its
	 * format.
	 */
	@Campo(nome = "listaUfs", tipo = EnumTiposDeCampo.VARCHAR)
	private String listaUfs;

	@Campo(nome = "versao", tipo = EnumTiposDeCampo.INTEGER)
	private Long versao;

	/**
	 * Delegates to super.clone and narrows the result to this type. The checked
	 * CloneNotSupportedException becomes the unchecked ExcecaoDominioNaoChecada, so callers need
	 * no try/catch.
	 */
	@Override
	public TabelaExternaReferenciada clone() {
		try {
			return (TabelaExternaReferenciada) super.clone();
		} catch (final CloneNotSupportedException e) {
			throw new ExcecaoDominioNaoChecada(e);
		}
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getListaUfs() {
		return listaUfs;
	}

	public void setListaUfs(String listaUfs) {
		this.listaUfs = listaUfs;
	}

	public Long getVersao() {
		return versao;
	}

	public void setVersao(Long versao) {
		this.versao = versao;
	}

}
