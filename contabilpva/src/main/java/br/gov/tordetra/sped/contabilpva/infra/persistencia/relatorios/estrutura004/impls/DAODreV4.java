/*
 * Extends the Dre DAO so that each J150 lookup first points the shared count query at the searched
 * parent and then runs the V4 J150 query. The constructor starts with a count over all reg_j150
 * rows. Each getDre_J150 call overwrites that field before it calls obterQuantidadeTotalRegistro,
 * and the field keeps the last parent searched after the call returns.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura004.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAODre;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesDre;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAODreV4 extends DAODre {

    @Inject
    public DAODreV4(IExecutorSql executorSql) {
        super(executorSql);
		consultaObterTotalRegistro ="SELECT  COUNT(*) AS totalRegistro FROM reg_j150";
    }

    @Override
    public ResultSet getDre_J150(IEntidadePesquisa idParametro) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedorDeParametrosDoXml = new ProvedorDeParametrosDoXml();
        provedorDeParametrosDoXml.adicionarParametro("idParametro", idParametro.obterIdParamentroPesquisa());
		// Restringe a contagem de registros ao J150 do pai pesquisado
		long idPai = Long.parseLong(String.valueOf(idParametro.obterIdParamentroPesquisa()).trim());
		consultaObterTotalRegistro ="SELECT  COUNT(*) AS totalRegistro FROM reg_j150 WHERE ID_PAI = " + idPai + ";";
		obterQuantidadeTotalRegistro();
        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDre.DRE_J150_4001_V1.getId(), provedorDeParametrosDoXml);
    }
}
