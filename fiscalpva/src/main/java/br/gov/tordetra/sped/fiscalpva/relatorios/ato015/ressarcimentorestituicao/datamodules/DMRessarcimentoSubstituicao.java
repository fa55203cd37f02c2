/*
 * Answers whether the report has any reimbursement/restitution records and keeps the DAO and
 * parameter id that the report's data source later reads. A caller builds the object with a DAO
 * and then calls existeRessarcimentoSubstituicao, which asks the DAO for a count, stores it and
 * compares it with zero. The stored count is what getQuantidadeRegistrosRessarcSubtituicao returns
 * afterwards.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato015.ressarcimentorestituicao.datamodules;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe015.interfaces.IDaoRessarcimentoRestituicao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato015.EnumRelatoriosAtoCotepe015;

public class DMRessarcimentoSubstituicao {

	public static final String ID_PARAMETRO = "idParametro";

	private String idParametro;

	private IDaoRessarcimentoRestituicao daoRessarcimentoSubstituicao;

	/**
	 * Stays 0 until existeRessarcimentoSubstituicao or the setter assigns it, so reading it before
	 * that reports no records.
	 */
	private int quantidadeRegistrosRessarcSusbtituicao;

	public IDaoRessarcimentoRestituicao getDaoRessarcimentoSubstituicao() {
		return daoRessarcimentoSubstituicao;
	}

	public void setRessarcimentoSubstituicao(IDaoRessarcimentoRestituicao daoRessarc) {

		this.daoRessarcimentoSubstituicao = daoRessarc;
	}

	public DMRessarcimentoSubstituicao(IDaoRessarcimentoRestituicao dao, String idParametro, EnumRelatoriosAtoCotepe015 eRelatorio)
			throws ExcecaoBanco {

		this.setRessarcimentoSubstituicao(dao);
		this.setIdParametro(idParametro);
	}

	public DMRessarcimentoSubstituicao(IDaoRessarcimentoRestituicao dao, String idParametro) throws ExcecaoBanco {

		this.setRessarcimentoSubstituicao(dao);
		this.setIdParametro(idParametro);
	}

	public String getIdParametro() {
		return idParametro;
	}

	public void setIdParametro(String idParametro) {
		this.idParametro = idParametro;
	}

	/**
	 * Each call queries the DAO again and overwrites the stored count, for example 3 gives true
	 * and 0 gives false; the DAO must already be set or the call fails with NullPointerException.
	 */
	public boolean existeRessarcimentoSubstituicao() throws ExcecaoBanco {

		setQuantidadeRegistrosRessarcimentoSubs(daoRessarcimentoSubstituicao.obterQuantidadeDeRessarcimentoRestituicao());
		return getQuantidadeRegistrosRessarcSubtituicao() > 0;
	}

	public int getQuantidadeRegistrosRessarcSubtituicao() {
		return quantidadeRegistrosRessarcSusbtituicao;
	}

	public void setQuantidadeRegistrosRessarcimentoSubs(int qtd) {
		this.quantidadeRegistrosRessarcSusbtituicao = qtd;
	}
}
