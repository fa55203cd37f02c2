/*
 * Supplies the convênio totals rows to a Jasper subreport straight from a database cursor. The
 * query runs lazily on the first next(), and each later next() advances the cursor. getFieldValue
 * reads the current row by field name, and when the cursor runs out the underlying connection is
 * closed.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.convenio.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoConvenioIcms;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/*
 * Datasource responsável por totalizar as notas de saída
 */
public class DSResumoConvenioIcms extends DataSourceRelatorioObservable {

    private IDaoConvenioIcms dao;
    private ParametroPesquisa parametroPesquisa;
    private HashMap<String, Object> hash = new HashMap<String, Object>();
    private Integer progresso = 0;
    private ResultSet _rs = null;

    long tempo = 0;

    /**
     * Only stores the inputs; no query runs until next() is first called.
     */
    public DSResumoConvenioIcms(ParametroPesquisa parametroPesquisa, IDaoConvenioIcms dao) throws ExcecaoBanco {
        this.parametroPesquisa = parametroPesquisa;
        this.dao = dao;
    }

    public Object getFieldValue(JRField field) throws JRException {
        try {
            // Report field names must match the result set's column labels; a read error is
            // printed and the field gets null instead of failing the fill.
            return _rs.getObject(field.getName());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void carregarRegistrosSeExistir() throws JRException {
        // The null check keeps the query to one run per instance; any failure, database or
        // otherwise, is rethrown as JRException so the fill stops.
        if (_rs == null) {
            try {
                atualizaProgresso(null, null, "Execution query...");
                this._rs = dao.getResumoTotaisConvenio(parametroPesquisa.getID());
            } catch (Exception e) {
                e.printStackTrace();
                throw new JRException(e);
            }
        }
    }

    @Override
    public boolean next() throws JRException {
        boolean hasNext = false;

        carregarRegistrosSeExistir();

        progresso++;

        try {

            hasNext = _rs.next();

            // The connection is closed as soon as no row is read, so next() must
            // not be called again after it returns false.
            if (!hasNext && !_rs.isClosed()) {
                new ConnectionDelegator(_rs.getStatement().getConnection()).close();
                progresso++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new JRException(e);
        }

        return hasNext;
    }

    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }
}
