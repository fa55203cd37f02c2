/*
 * Enumerates the forms of bookkeeping, each with a numeric id, a description, a one-letter code
 * and a sort weight; the two static lookups turn a stored id or letter back into a constant.
 */
package br.gov.tordetra.sped.contabilpva.dominio.constantes;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

public enum EnumFormaEscrituracao {
	GERAL(0, "Livro Diário (Completo - sem escrituração Auxiliar)", "G", 30), 
	RESUMIDA(1, "Livro Diário com Escrituração Resumida", "R", 40), 
	AUXILIAR(2, "Livro Diário Auxiliar ao Diário com Escrituração Resumida", "A", 10),
	BALANCETEMATRIZ(3, "Livro Balancetes Diários e Balanços", "B", 50), 
	BALANCETEFILIAL(4, "Balancetes Diários e Balanço (filial)", "F", 0), 
	RAZAOAUXILIAR(5, "Razão Auxiliar", "Z", 20), 
	ESCRITURACAOSCP(6, "Escrituração SCP mantido pelo Sócio Ostensivo", "S", 0);

	@Campo(nome = "forma", tipo = EnumTiposDeCampo.INTEGER)
	private Integer id;
	private String descricao;
	private String codigo;
	private Integer ordem;

	/**
	 * The first argument becomes id and the third, the one-letter value, becomes codigo; ordem
	 * need not be unique, as BALANCETEFILIAL and ESCRITURACAOSCP both use 0.
	 */
	private EnumFormaEscrituracao(int codigo, String descricao,
			String descResumida, int ordem) {
		this.id = codigo;
		this.codigo = descResumida;
		this.descricao = descricao;
		this.ordem = ordem;
	}

	public String getDescricao() {
		return descricao;
	}

	public Integer getId() {
		return id;
	}

	public String getCodigo() {
		return codigo;
	}

	public Integer getOrdem() {
		return ordem;
	}

	/**
	 * Matches the letter case-sensitively, so "R" gives RESUMIDA while "r", null or an unknown
	 * letter gives null.
	 */
	public static EnumFormaEscrituracao getFormaEscrituracaoPeloCodigo(
			String codigo) {
		for (EnumFormaEscrituracao forma : EnumFormaEscrituracao.values()) {
			if (forma.getCodigo().equals(codigo))
				return forma;
		}
		return null;
	}

	/**
	 * Compares ids with equals, so get(2) gives AUXILIAR and a null or unknown id gives null.
	 */
	public static EnumFormaEscrituracao get(Integer idForma) {
		for (EnumFormaEscrituracao forma : EnumFormaEscrituracao.values()) {
			if (forma.getId().equals(idForma))
				return forma;
		}
		return null;
	}

}
