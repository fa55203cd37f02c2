/*
 * One report row for reimbursement/restitution substitution, holding the operation classification
 * code and two amounts as strings. The getters do the work: the description is looked up from the
 * code each time it is read, and the amounts are reformatted as currency on every read, so the
 * setters store raw values only.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato015.ressarcimentorestituicao.entidades;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

/**
 * Classe que representa uma Linha do DataSource utilizado no relatório
 * Ressarcimento/Restituição Substituição
 * 
 */
public class RessarcimentoSubstituicaoBean {

	private String codClassificacaoOperacoes;
	private String descricaoCodClassificacaoOperacoes;
	private String ressarcimentoRestituicao;
	private String complementoRessarcimentoRestituicao;

	public RessarcimentoSubstituicaoBean() {

	}

	public String getCodClassificacaoOperacoes() {
		return codClassificacaoOperacoes;
	}

	public void setCodClassificacaoOperacoes(String codClassificacaoOperacoes) {
		this.codClassificacaoOperacoes = codClassificacaoOperacoes;
	}

	public String getDescricaoCodClassificacaoOperacoes() {
		
		// The stored description is replaced on every read by a lookup of the current code, so a
		// value given to the setter is never returned.
		descricaoCodClassificacaoOperacoes = ControleRelatorioTabExternas.getsingleton().obterDescricaoCodMotRestCompl(getCodClassificacaoOperacoes());
		// When the lookup finds no description, the code itself is shown instead, so a code with
		// no table entry still prints something in the column.
		descricaoCodClassificacaoOperacoes = descricaoCodClassificacaoOperacoes.isEmpty() ?
				getCodClassificacaoOperacoes() : descricaoCodClassificacaoOperacoes; 
		
		return descricaoCodClassificacaoOperacoes;
	}

	public void setDescricaoCodClassificacaoOperacoes(String descricaoCodClassificacaoOperacoes) {
		this.descricaoCodClassificacaoOperacoes = descricaoCodClassificacaoOperacoes;
	}

	public String getRessarcimentoRestituicao() {
		// Commas become dots before formatting, so a raw value of "10,5" is passed as "10.5"; the
		// setter must have stored a non-null value first, or replace throws NullPointerException.
		return Formatador.formataMoeda(this.ressarcimentoRestituicao.replace(",", "."), true);
	}

	public void setRessarcimentoRestituicao(String ressarcimentoRestituicao) {
		this.ressarcimentoRestituicao = ressarcimentoRestituicao;
	}

	public String getComplementoRessarcimentoRestituicao() {
		// Same comma-to-dot conversion as the main amount, with the same non-null precondition.
		return Formatador.formataMoeda(this.complementoRessarcimentoRestituicao.replace(",", "."), true);
	}

	public void setComplementoRessarcimentoRestituicao(String complementoRessarcimentoRestituicao) {
		this.complementoRessarcimentoRestituicao = complementoRessarcimentoRestituicao;
	}
}
