/*
 * Extends the auxiliary ledger DAO so that the I510 lookup first reads the book nature from the
 * I030 query and then picks which I510 query to run. The constructor replaces the inherited count
 * query with one over all reg_i550 rows.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura004.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumNaturezaLivro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAORazaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesRazaoAuxiliar;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

public class DAORazaoAuxiliarV4 extends DAORazaoAuxiliar {

    @Inject
    public DAORazaoAuxiliarV4(IExecutorSql executorSql) {
        super(executorSql);
	   consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM  reg_i550;";
    }

    @Override
    public ResultSet obterRegI510() throws ExcecaoBanco {
        ResultSet res;

        res = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRazaoAuxiliar.OBTER_REGI030.getId(), null);

        String nat = "";
        try {
            // Only the first I030 row is read. An empty result leaves nat empty, and so does a
            // SQLException, which is logged and not rethrown.
            nat = (res.next() ? res.getString("NAT_LIVR") : "");
        } catch (SQLException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        // Escolhe a consulta do I510 conforme a natureza do livro (RAS ou RAS_MF)
        boolean isLivroRas = nat.matches(EnumNaturezaLivro.RAS.getDescricao() + "|" + EnumNaturezaLivro.RAS_MF.getDescricao());

        // matches needs the whole of nat to equal one of the two descriptions, which are joined as
        // a regex alternation, so any metacharacter in them acts as regex syntax. A nature such as
        // "X" matches neither description and selects OBTER_REGI510.
        String relat = (isLivroRas ? EnumQueriesRazaoAuxiliar.OBTER_REGI510_4001_V1.getId() : EnumQueriesRazaoAuxiliar.OBTER_REGI510.getId());

        return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(relat, null);
    }
}
