/*
 * Drives the main convênio report in one of two modes chosen by a constructor flag. With the flag
 * false, it yields one row carrying only a totals sub-data-source. With it true, it lazily opens
 * the documents cursor and turns each row into a one-row DataSourceDocConvenio snapshot. The
 * totals sub-data-source is attached on the row whose position equals the document count read at
 * construction, and the connection is closed once the cursor is exhausted. An empty period still
 * yields one blank row.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.convenio.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoConvenioIcms;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/*
 * Datasource dos documentos do convênio ICMS e do resumo de totais.
 */
public class _DataSourceConvenio extends DataSourceRelatorioObservable {

    private IDaoConvenioIcms daoConvenioIcms;
    private ResultSet _rs = null;
    private ParametroPesquisa parametroPesquisa;
    private HashMap<String, Object> hashDoc = new HashMap<String, Object>();
    private Integer progresso = 0;
    /**
     * Read from the DAO when the object is built; set to -1 after an empty period's blank row,
     * which getQuantidadeDeDocumentosDeSaidaPorPeriodo then returns.
     */
    private Integer quantidadeDeDocumentosPorPeriodo;
    private boolean exibirSomenteResumo = false;

    public _DataSourceConvenio(ParametroPesquisa parametroPesquisa, IDaoConvenioIcms dao, boolean exibirSomenteResumo) throws ExcecaoBanco {
        this.parametroPesquisa = parametroPesquisa;
        this.daoConvenioIcms = dao;
        this.exibirSomenteResumo = exibirSomenteResumo;
        quantidadeDeDocumentosPorPeriodo = dao.getQuantidadeDeDocumentosPorPeriodo(parametroPesquisa.getID());
    }

    /**
     * Leaves exibirSomenteResumo false, so instances built here always take the totals-only path
     * in next().
     */
    public _DataSourceConvenio(ParametroPesquisa parametroPesquisa, IDaoConvenioIcms dao) throws ExcecaoBanco {
        this.parametroPesquisa = parametroPesquisa;
        this.daoConvenioIcms = dao;
        quantidadeDeDocumentosPorPeriodo = dao.getQuantidadeDeDocumentosPorPeriodo(parametroPesquisa.getID());
    }

    /**
     * Runs the documents query at most once; failures are wrapped in ExcecaoBanco, which next()
     * turns into JRException.
     */
    private void carregarRegistrosSeExistir() throws ExcecaoBanco {
        if (_rs == null) {
            try {
                atualizaProgresso(null, null, "Execution query...");
                _rs = daoConvenioIcms.getDocumentosConveio(parametroPesquisa.getID());
            } catch (Exception e) {
                e.printStackTrace();
                throw new ExcecaoBanco(e);
            }
        }
    }

    public Integer getQuantidadeDeDocumentosDeSaidaPorPeriodo() {
        return quantidadeDeDocumentosPorPeriodo;
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        return hashDoc.get(field.getName());
    }

    @Override
    public boolean next() throws JRException {
        boolean hasNext = false;
        try {
            // progresso starts at 0 and only grows, so with the flag false this branch runs on
            // every call: the first call raises progresso to 1 and returns true, and later calls
            // return false.
            if (!exibirSomenteResumo && progresso >= 0) {
                progresso++;
                hashDoc = new HashMap<String, Object>();

                hashDoc.put("DataSourceResumoTotais", new DSResumoConvenioIcms(parametroPesquisa, daoConvenioIcms));

                return !exibirSomenteResumo && (progresso == 1);
            } else {

                carregarRegistrosSeExistir();

                if (!_rs.isClosed()) {
                    hasNext = _rs != null && _rs.next();
                }

                if (hasNext) {
                    progresso++;
                    // A true result means the operation was cancelled; the exception lands in the
                    // catch below, which closes the connection before rethrowing.
                    if (atualizaProgresso(progresso, quantidadeDeDocumentosPorPeriodo, "Buscando registros ")) {
                        throw new ExcecaoAcaoProgressiva("Operação cancelada");
                    }
                    hashDoc = new HashMap<String, Object>();
                    // The row is copied into its own map so the sub-data-source keeps its values
                    // after the cursor moves.
                    hashDoc.put("DataSourceDocConvenio", new DataSourceDocConvenio(obterHashDocConvenio()));
                    
                    // With a count of 3, the totals are attached to the third document row only,
                    // and they appear only if the cursor actually reaches that position.
                    if (progresso.intValue() == quantidadeDeDocumentosPorPeriodo.intValue()) {
                        hashDoc.put("DataSourceResumoTotais", new DSResumoConvenioIcms(parametroPesquisa, daoConvenioIcms));
                    }
                } else if (!hasNext && quantidadeDeDocumentosPorPeriodo == 0) {
                    // Empty period: with a count of 0, the first call returns one row whose map is
                    // still the initial empty one, so every field is null. Setting -1 stops this
                    // from repeating, and the next call closes the connection and returns false.
                    hasNext = true;
                    quantidadeDeDocumentosPorPeriodo = -1;
                }

                // Once no row is read (past the last row, or an empty result) the connection is
                // closed; afterwards isClosed() is true and the checks above skip reading.
                if (!hasNext && !_rs.isClosed()) {
                    new ConnectionDelegator(_rs.getStatement().getConnection()).close();
                    progresso++;
                }
                return hasNext;

            }
        } catch (Exception e) {
            // Any failure, including cancellation, closes the connection if the cursor is still
            // open; a failure while closing is only printed, so the original cause is the one
            // rethrown.
            e.printStackTrace();
            try {
                if (_rs != null && !_rs.isClosed()) {
                    new ConnectionDelegator(_rs.getStatement().getConnection()).close();
                }
            } catch (SQLException eFechamento) {
                eFechamento.printStackTrace();
            }
            throw new JRException(e);
        }
    }

    /**
     * Reads the current row by column position, so the order must match the select of
     * getDocumentosConveio; columns 3 and 4 pass through Formatador with width 9.
     */
    private HashMap<String, Object> obterHashDocConvenio() throws SQLException {

        HashMap<String, Object> hashDocSaida = new HashMap<String, Object>();

        hashDocSaida.put("COD_MOD", _rs.getString(1));
        hashDocSaida.put("SER", _rs.getString(2));
        hashDocSaida.put("NRO_ORD_INI", Formatador.completaComZerosEsquerdaEMascara(_rs.getString(3), 9, true));
        hashDocSaida.put("NRO_ORD_FIN", Formatador.completaComZerosEsquerdaEMascara(_rs.getString(4), 9, true));
        hashDocSaida.put("DT_DOC_INI", _rs.getDate(5));
        hashDocSaida.put("DT_DOC_FIN", _rs.getDate(6));
        hashDocSaida.put("NOM_MEST", _rs.getString(7));
        hashDocSaida.put("CHV_COD_DIG", _rs.getString(8));
        hashDocSaida.put("VL_OPR", _rs.getBigDecimal(9));
        hashDocSaida.put("VL_BC_ICMS", _rs.getBigDecimal(10));
        hashDocSaida.put("VL_ICMS", _rs.getBigDecimal(11));
        hashDocSaida.put("VL_RED_BC", _rs.getBigDecimal(12));

        return hashDocSaida;
    }

    /**
     * Inner class wrapping one document's map; next() returns true once (index -1 to 0) and false
     * from then on, so each instance prints exactly one row.
     */
    public class DataSourceDocConvenio extends DataSourceRelatorioObservable {

        private HashMap<String, Object> docSaida;
        private int indexDataSourceDocSaida = -1;

        public DataSourceDocConvenio(HashMap<String, Object> docSaida) {
            this.docSaida = docSaida;
        }

        @Override
        public Object getFieldValue(JRField field) throws JRException {
            return docSaida.get(field.getName());
        }

        @Override
        public boolean next() throws JRException {
            indexDataSourceDocSaida++;

            return indexDataSourceDocSaida < 1;
        }

        public void habilitarPaginacao(boolean habilitar) {
        }

        @Override
        public void setPaginaDaProximaRequisicao(long pagina) {
        }
    }

    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }
}
