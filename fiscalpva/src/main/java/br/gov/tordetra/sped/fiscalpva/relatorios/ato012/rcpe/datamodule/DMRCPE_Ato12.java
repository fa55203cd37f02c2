/*
 * Answers yes-or-no questions about a bookkeeping period by asking the held IDaoRCPE for row
 * counts and testing whether they exceed zero. The report data sources read the same DAO and
 * parameter id back through the getters, so one instance serves as the shared database entry point
 * for a report run. Each check passes on any ExcecaoBanco thrown by the DAO.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosAtoCotepe010;

public class DMRCPE_Ato12 {

	public static final String ID_PARAMETRO = "idParametro";
    
    private String idParametro;
    
    private IDaoRCPE daoRCPE;
    
    public IDaoRCPE getDaoRCPE() {
		return daoRCPE;
	}

	public void setDaoRCPE(IDaoRCPE daoRCPE) {
		this.daoRCPE = daoRCPE;
	}

	public DMRCPE_Ato12(IDaoRCPE daoRCPE, String idParametro, EnumRelatoriosAtoCotepe010 tipoRelatorio) throws ExcecaoBanco {
        setDaoRCPE(daoRCPE);
        setIdParametro(idParametro);
    }
    
    public DMRCPE_Ato12(IDaoRCPE daoRCPE, String idParametro) throws ExcecaoBanco {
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
     * Adds six table counts for the given parent id, so rows in any one of them make the result
     * true; for example counts of 0, 0, 3, 0, 0 and 0 add up to 3, which is greater than 0.
     */
    public boolean existeProducaoEstoque(String idPaiBuscado) throws ExcecaoBanco {
        
        return (daoRCPE.selecionarQuantidadeTabelaK200(idPaiBuscado) +
        		daoRCPE.selecionarQuantidadeTabelaK220(idPaiBuscado) +
        		daoRCPE.selecionarQuantidadeTabelaK230(idPaiBuscado) +
        		daoRCPE.selecionarQuantidadeTabelaK235(idPaiBuscado) +
        		daoRCPE.selecionarQuantidadeTabelaK250(idPaiBuscado) +
        		daoRCPE.selecionarQuantidadeTabelaK255(idPaiBuscado)) > 0;
    }
    
    /**
     * This and each of the following checks test a single count, so they become true as soon as
     * one matching row exists.
     */
    public boolean existeMovimentacaoInterna(String idK100) throws ExcecaoBanco {
    	return daoRCPE.selecionarQuantidadeTabelaK220(idK100) > 0;
    }
    
    public boolean existeRespectivoConsumo(String idK100) throws ExcecaoBanco {
    	return daoRCPE.selecionarQuantidadeTabelaK230(idK100) > 0;
    }
    
    public boolean existeConsumoEspecificoPadrao(String idK100) throws ExcecaoBanco {
    	return daoRCPE.selecionarQuantidadeTabela0200() > 0;
    }
    
    public boolean existeCorrecaoApontamento(String idK100) throws ExcecaoBanco {
    	return daoRCPE.selecionarQuantidadeTabelaK270(idK100) > 0;
    }
    
    public boolean existeCorrecaoApontamentoEstoque(String idK100) throws ExcecaoBanco {
    	return daoRCPE.selecionarQuantidadeTabelaK280(idK100) > 0;
    }
    
    public boolean existeReprocessamento(String idK100) throws ExcecaoBanco {
    	return daoRCPE.selecionarQuantidadeTabelaK260(idK100) > 0;
    }
    
    public boolean existeDesmontagemMercadorias(String idK100) throws ExcecaoBanco {
    	return daoRCPE.selecionarQuantidadeTabelaK210(idK100) > 0;
    }

}
