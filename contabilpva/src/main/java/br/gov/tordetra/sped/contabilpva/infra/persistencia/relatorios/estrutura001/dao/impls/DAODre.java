/*
 * Serves the J150 rows for one parent id. The constructor sets a count over all of reg_j150.
 * getDre_J150 replaces it with a count filtered by ID_PAI, runs that count, then runs the DRE_J150
 * query with the same id passed as idParametro.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDre;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesDre;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAODre extends DaoSpedContabilGenericoAbstrato implements IDaoDre {
    
    @Inject
    public DAODre(IExecutorSql executorSql) {
        super(executorSql);
        
        // This unfiltered count lasts only until getDre_J150 replaces it.
        consultaObterTotalRegistro  = "SELECT  COUNT(*) AS totalRegistro FROM reg_j150";
        
    }
    
    @Override
    public ResultSet getDre_J150(final IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco {
        
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        
        // The same id feeds both the XML query parameter and the filter of the count SQL, so both
        // refer to the same rows.
        provedor.adicionarParametro("idParametro", parametroPesquisa.obterIdParamentroPesquisa());
        
        // aspas simples duplicadas para que o id não encerre o literal SQL
        consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j150 WHERE ID_PAI = '" + String.valueOf(parametroPesquisa.obterIdParamentroPesquisa()).replace("'", "''") + "';";
        
        // The count must run after the filtered SQL is assigned, or it would count the whole
        // reg_j150 table.
        obterQuantidadeTotalRegistro();
        
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDre.DRE_J150.getId(), provedor);
    }
    
}
