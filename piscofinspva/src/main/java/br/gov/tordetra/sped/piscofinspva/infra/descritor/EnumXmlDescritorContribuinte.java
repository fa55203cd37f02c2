/*
 * Lists the contributor descriptor layouts. Each constant loads its descriptor while the enum is
 * being initialized and takes its version and id from that descriptor. The resource path is built
 * from the last three characters of the description. Lookups by id scan values(), and the most
 * recent layout is the one with the highest id, cached in a static field after the first search.
 */
package br.gov.tordetra.sped.piscofinspva.infra.descritor;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.io.Serializable;

/**
 * Dados que representam uma estrutura de um descritor de contribuinte.
 * 
 * 
 */
public enum EnumXmlDescritorContribuinte implements Serializable {
	DESCRITOR_CONTRIBUINTE_001("CONTRIBUINTE_001");

	@Campo(nome = "id_descritor_contribuinte", tipo = EnumTiposDeCampo.INTEGER)
	private Integer idDescritor;
	private String descricao;
	private Integer versao;
	private DescritorEscrituracao descritorContribuinte;
	private static EnumXmlDescritorContribuinte descritorContribuinteAtual;

	/**
	 * The version and id come from the loaded descriptor, so a missing resource or a non-numeric
	 * value fails enum initialization.
	 */
	EnumXmlDescritorContribuinte(String descricao) {
		this.descricao = descricao;
		
		this.versao = Integer.parseInt(getDescritor().getVersao());
		this.idDescritor = Integer.parseInt(getDescritor().getId());
	}

	public Integer getIdDescritor() {
		return idDescritor;
	}

	public Integer getVersao() {
		return versao;
	}

	public String getCaminhoDescritor() {
		return "/descritor/contribuinte/descritorcontribuinte-id-" + getNumeroIdDescritor() + ".xml";
	}

	/**
	 * The description must have at least three characters. For "CONTRIBUINTE_001" (length 16) the
	 * substring starts at 13 and gives "001", so the path ends in
	 * descritorcontribuinte-id-001.xml.
	 */
	public String getNumeroIdDescritor() {
		int posicaoInicial = descricao.length() - 3;
		return descricao.substring(posicaoInicial);
	}

	/**
	 * Returns null when no constant has the id. A null argument also gives null, because
	 * Integer.equals(null) is false.
	 */
	public static EnumXmlDescritorContribuinte get(Integer id_descritor) {
		for (EnumXmlDescritorContribuinte versao : values()) {
			if (versao.getIdDescritor().equals(id_descritor)) {
				return versao;
			}
		}

		return null;
	}



	/**
	 * Obtém o descritor de contribuinte na versão mais atual.
	 * 
	 * @return o descritor de contribuinte
	 */
	public static EnumXmlDescritorContribuinte getDescritorContribuinteVersaoAtual() {
		// Only the first call scans; later calls return the cached constant. Because the search
		// starts at 0, a constant whose id is not positive is never chosen.
		int maiorIdDescritor = 0;
		if (descritorContribuinteAtual == null) {
			for (EnumXmlDescritorContribuinte enumDescritor : values()) {
				if (enumDescritor.getIdDescritor() > maiorIdDescritor) {
					maiorIdDescritor = enumDescritor.getIdDescritor();
					descritorContribuinteAtual = enumDescritor;
				}
			}
		}

		return descritorContribuinteAtual;
	}

	/**
	 * Obtem o Descritor de Escrituração correspondente a este tipo de Arquivo
	 * Digital EFDPISCOFINS
	 * 
	 * @return o descritor
	 */
	public DescritorEscrituracao getDescritor() {
		// The constructor's first call fills this cache, so every later call returns the same
		// descriptor.
		if (descritorContribuinte == null) {
			descritorContribuinte = ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritor());
		}

		return descritorContribuinte;
	}

}
