package br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.util.UtilPersistencia;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;

public abstract class DataSourceBlocoI extends DataSourceRelatorioObservable {

    protected ResultSet rs = null;
    protected Connection conexao = null;
    protected boolean hasNext = false;

    @Override
    public boolean next() throws JRException {
        boolean retorno = false;
        // Sem ResultSet ainda: o registro externo que abre o sub-relatório
        if (rs == null) {
            return true;
        }
        try {
            // Once rs is set, rows come straight from the ResultSet. A SQLException is printed and
            // rethrown wrapped in a JRException, which stops the fill.
            retorno = rs.next();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new JRException(e);
        }
        return retorno;
    }

    @Override
    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    public void fecharRs() {
        try {
            // Closing is delegated to UtilPersistencia. A SQLException is only printed, so callers
            // cannot tell whether the close failed.
            UtilPersistencia.fecharResultSetEConexao(rs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
