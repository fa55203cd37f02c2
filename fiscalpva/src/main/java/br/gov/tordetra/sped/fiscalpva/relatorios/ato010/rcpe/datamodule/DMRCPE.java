package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosAtoCotepe010;

/**
 * Holds the DAO and the parameter id used by the RCPE report data sources, and answers whether
 * each record table has rows.
 */
public class DMRCPE {

	private String idParametro;
	public static final String ID_PARAMETRO = "idParametro";

	private IDaoRCPE daoRCPE;

	public IDaoRCPE getDaoRCPE() {
		return daoRCPE;
	}

	public void setDaoRCPE(IDaoRCPE daoRCPE) {
		this.daoRCPE = daoRCPE;
	}

	/**
	 * The report enum argument is accepted but not stored; this constructor behaves the same as
	 * the two-argument one.
	 */
	public DMRCPE(IDaoRCPE daoRCPE, String idParametro,
			EnumRelatoriosAtoCotepe010 noRelatorio) throws ExcecaoBanco {

		setDaoRCPE(daoRCPE);
		setIdParametro(idParametro);

	}

	public DMRCPE(IDaoRCPE daoRCPE, String idParametro) throws ExcecaoBanco {
		setDaoRCPE(daoRCPE);
		setIdParametro(idParametro);
	}

	public String getIdParametro() {
		return idParametro;
	}

	public void setIdParametro(String idParametro) {
		this.idParametro = idParametro;
	}

	/**
	 * Indica se existem registros de produção e estoque (tabelas K200, K220,
	 * K230, K235, K250 e K255)
	 * 
	 * @param idPai
	 * @throws ExcecaoBanco
	 */
	public boolean existeProducaoEstoque(String idPai) throws ExcecaoBanco {

		// Each count is a separate DAO query, so this runs six queries even when the first already
		// finds rows.
		int qtdK200 = getDaoRCPE().selecionarQuantidadeTabelaK200(idPai);

		int qtdK220 = getDaoRCPE().selecionarQuantidadeTabelaK220(idPai);

		int qtdK230 = getDaoRCPE().selecionarQuantidadeTabelaK230(idPai);

		int qtdK235 = getDaoRCPE().selecionarQuantidadeTabelaK235(idPai);

		int qtdK250 = getDaoRCPE().selecionarQuantidadeTabelaK250(idPai);

		int qtdK255 = getDaoRCPE().selecionarQuantidadeTabelaK255(idPai);

		// True when the summed count across the six tables is above zero; for example 0+3+0+0+0+0
		// gives true.
		return qtdK200 + qtdK220 + qtdK230 + qtdK235 + qtdK250 + qtdK255 > 0;
	}

	/**
	 * Indica se existem registros de movimentação interna (tabela K220)
	 * 
	 * @param idK200
	 * @throws ExcecaoBanco
	 */
	public boolean existeMovimentacaoInterna(String idK200) throws ExcecaoBanco {

		return getDaoRCPE().selecionarQuantidadeTabelaK220(idK200) > 0;
	}

	/**
	 * Indica se existem registros do respectivo consumo (tabela K230)
	 * 
	 * @param idK200
	 * @throws ExcecaoBanco
	 */
	public boolean existeRespectivoConsumo(String idK200) throws ExcecaoBanco {

		return getDaoRCPE().selecionarQuantidadeTabelaK230(idK200) > 0;
	}

	/**
	 * Indica se existem registros de consumo específico padrão (tabela 0200);
	 * o parâmetro não é usado na contagem
	 * 
	 * @param idParametro
	 * @throws ExcecaoBanco
	 */
	public boolean existeConsumoEspecificoPadrao(String idParametro)
			throws ExcecaoBanco {

		// Counts table 0200 without a filter, so the answer depends only on the DAO's data, not on
		// the argument.
		return getDaoRCPE().selecionarQuantidadeTabela0200() > 0;
	}

	/**
	 * Indica se existem registros de correção de apontamento (tabela K270)
	 * 
	 * @param idK270
	 * @throws ExcecaoBanco
	 */
	public boolean existeCorrecaoApontamento(String idK270) throws ExcecaoBanco {
		return getDaoRCPE().selecionarQuantidadeTabelaK270(idK270) > 0;
	}

	/**
	 * Indica se existem registros de correção de apontamento de estoque
	 * (tabela K280)
	 * 
	 * @param idK280
	 * @throws ExcecaoBanco
	 */
	public boolean existeCorrecaoApontamentoEstoque(String idK280)
			throws ExcecaoBanco {
		return getDaoRCPE().selecionarQuantidadeTabelaK280(idK280) > 0;
	}

	/**
	 * Indica se existem registros de reprocessamento (tabela K260)
	 * 
	 * @param idK210
	 * @throws ExcecaoBanco
	 */
	public boolean existeReprocessamento(String idK210) throws ExcecaoBanco {
		// Filters table K260 by the K210 id passed in, not by a K260 id.
		return getDaoRCPE().selecionarQuantidadeTabelaK260(idK210) > 0;
	}

	/**
	 * Indica se existem registros de desmontagem de mercadorias (tabela K210)
	 * 
	 * @param idK210
	 * @throws ExcecaoBanco
	 */
	public boolean existeDesmontagemMercadorias(String idK210)
			throws ExcecaoBanco {
		return getDaoRCPE().selecionarQuantidadeTabelaK210(idK210) > 0;
	}

}
