package br.gov.tordetra.vepxml.validador.resultado;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

/** Gravidade de uma inconsistência; o código é o gravado no banco e na cópia de segurança. */
public enum EnumTipoInconsistencia {
	ERRO("E", "Erro"),
	ADVERTENCIA("A", "Advertência");

	/**
	 * The column stores the one-letter code. Renaming a constant leaves stored rows readable, but
	 * changing a code does not.
	 */
	@Campo(nome = "tipo", tipo = EnumTiposDeCampo.CHAR)
	private final String codigo;
	private final String descricao;

	EnumTipoInconsistencia(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	/** Aceita o código ("E"/"A"), o nome da constante ou a descrição; null se nenhum confere. */
	public static EnumTipoInconsistencia get(String valor) {
		if (valor == null) {
			return null;
		}
		// The match ignores case and surrounding spaces, so " e ", "ERRO" and "erro" all give
		// ERRO.
		String v = valor.trim();
		for (EnumTipoInconsistencia tipo : values()) {
			if (tipo.codigo.equalsIgnoreCase(v) || tipo.name().equalsIgnoreCase(v) || tipo.descricao.equalsIgnoreCase(v)) {
				return tipo;
			}
		}
		return null;
	}
}
