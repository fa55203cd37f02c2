/*
 * Answers yes/no questions about production and inventory data by asking the IDaoRCPE for row
 * counts of K-block tables and comparing them with zero. Both constructors only store the DAO and
 * the parameter id, so every query goes to whatever DAO was last set through setDaoRCPE. A query
 * made while no DAO is set fails with a NullPointerException. Any ExcecaoBanco raised by the DAO
 * propagates unchanged to the caller.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.EnumRelatoriosAtoCotepe017;

public class DMRCPE_Ato17
{
	public static final String ID_PARAMETRO = "idParametro";
	private String idParametro;
	/**
	 * Data source for every query method below; it can be swapped after construction through
	 * setDaoRCPE.
	 */
	private IDaoRCPE daoRCPE;
	
	public IDaoRCPE getDaoRCPE()
	{
		return this.daoRCPE;
	}
	
	public void setDaoRCPE(IDaoRCPE daoRCPE)
	{
		this.daoRCPE = daoRCPE;
	}
	
	public DMRCPE_Ato17
	(IDaoRCPE dao, String parametro, EnumRelatoriosAtoCotepe017 eRelatorio)
	throws ExcecaoBanco
	{
		setDaoRCPE(dao);
		setIdParametro(parametro);
	}

	public DMRCPE_Ato17
	(IDaoRCPE dao, String parametro)
	throws ExcecaoBanco
	{
		setDaoRCPE(dao);
		setIdParametro(parametro);
	}

	public String getIdParametro()
	{
		return idParametro;
	}
	public void setIdParametro(String parametro)
	{
		idParametro = parametro;
	}

    /**
     * Fetches the six counts one after another and compares their sum with zero, e.g. counts
     * 0,0,3,0,0,0 add up to 3, so the result is true. An ExcecaoBanco from any single query aborts
     * the whole check.
     */
    public boolean existeProducaoEstoque(String idPaiBuscado) throws ExcecaoBanco
    {
    	return 	(daoRCPE.selecionarQuantidadeTabelaK200(idPaiBuscado) +
    			 daoRCPE.selecionarQuantidadeTabelaK220(idPaiBuscado) +
    			 daoRCPE.selecionarQuantidadeTabelaK230(idPaiBuscado) +
    			 daoRCPE.selecionarQuantidadeTabelaK235(idPaiBuscado) +
    			 daoRCPE.selecionarQuantidadeTabelaK250(idPaiBuscado) +
    			 daoRCPE.selecionarQuantidadeTabelaK255(idPaiBuscado)
    			) > 0;	
    }
    
    /**
     * Single-table check that is true only when K220 has at least one row for idK100.
     */
    public boolean existeMovimentacaoInterna(String idK100) throws ExcecaoBanco
    {
    	return daoRCPE.selecionarQuantidadeTabelaK220(idK100) > 0;
    }
    
    public boolean existeRespectivoConsumo(String idK100) throws ExcecaoBanco
    {
    	return daoRCPE.selecionarQuantidadeTabelaK230(idK100) > 0;
    }

    public boolean existeConsumoEspecificoPadrao(String idK100) throws ExcecaoBanco
    {
    	return daoRCPE.selecionarQuantidadeTabela0200() > 0;
    }
    
    public boolean existeCorrecaoApontamento(String idK100) throws ExcecaoBanco
    {
    	return daoRCPE.selecionarQuantidadeTabelaK270(idK100) > 0;
    }
    
    public boolean existeCorrecaoApontamentoEstoque(String idK100) throws ExcecaoBanco
    {
    	return daoRCPE.selecionarQuantidadeTabelaK280(idK100) > 0;
    }
    
    public boolean existeReprocessamento(String idK100) throws ExcecaoBanco
    {
    	return daoRCPE.selecionarQuantidadeTabelaK260(idK100) > 0;
    }
    
    public boolean existeDesmontagemMercadorias (String idK100) throws ExcecaoBanco
    {
    	return daoRCPE.selecionarQuantidadeTabelaK210(idK100) > 0;
    }
    
    /**
     * Returns the DAO's K010 layout type as an Integer, not a boolean, so the caller decides what
     * each value means; a null from the DAO is passed through.
     */
    public Integer isLeiauteCompleto () throws ExcecaoBanco
    {
    	return daoRCPE.selecionaTipoLeiauteK010();
    }

}
