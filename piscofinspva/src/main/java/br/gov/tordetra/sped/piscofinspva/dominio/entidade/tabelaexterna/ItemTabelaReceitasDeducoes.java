/*
 * Item of the receitas_deducoes table, adding the ind_ajuste column to the fields ItemTabela
 * already holds.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabela;

/** Item da tabela de receitas e deduções (COD_DET do I200); IND_AJUSTE "P" soma, outro valor subtrai. */
@Tabela(nome = "receitas_deducoes")
public class ItemTabelaReceitasDeducoes extends ItemTabela {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "ind_ajuste", tipo = EnumTiposDeCampo.VARCHAR)
	private String indAjuste;

	public ItemTabelaReceitasDeducoes() {
	}

	public String getIndAjuste() {
		return indAjuste;
	}

	public void setIndAjuste(String indAjuste) {
		this.indAjuste = indAjuste;
	}

	@Override
	public void setOutroCampo(String id, Object valor) {
		// Matches the column id ignoring case, so "IND_AJUSTE" also lands here; other ids go to
		// the superclass.
		if (id != null && id.equalsIgnoreCase("ind_ajuste")) {
			// Any value is stored as its text, so 'P' or "P" both give "P"; null stays null.
			this.indAjuste = valor == null ? null : String.valueOf(valor);
		} else {
			super.setOutroCampo(id, valor);
		}
	}
}
