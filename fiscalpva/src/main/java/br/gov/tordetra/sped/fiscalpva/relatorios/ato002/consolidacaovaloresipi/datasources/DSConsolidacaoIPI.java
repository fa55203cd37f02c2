/*
 * Feeds a JasperReports fill with IPI consolidation rows. On the first next() call it takes a
 * result set, the debit and credit totals and a row count from the DAO. next() moves the cursor,
 * keeps the zero-based row position and closes the connection when the rows run out. getFieldValue
 * maps report fields to columns, adds the subtotals on the last row only, and builds a single
 * placeholder record when the set is empty.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.consolidacaovaloresipi.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoConsolidacaoIPI;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Data source para o Relatório de Consolidação de Valores Contábeis e Fiscais
 * Relacionados a IPI.
 */
public class DSConsolidacaoIPI extends DataSourceRelatorioObservable {

    /**
     * Starts at -1 so the first next() makes it 0; getFieldValue compares it with 0 and with
     * totalRegistros - 1.
     */
    private int index = -1;
    private ResultSet RSConsolidacaoIPI;
    private BigDecimal totalValorIPIDebito;
    private BigDecimal totalValorIPICredito;
    private IDaoConsolidacaoIPI daoConsolidacao;

    /**
     * Cleared when the first next() finds no row; getFieldValue then serves the placeholder fields
     * instead of reading the cursor.
     */
    private boolean existeRegistros = true;
    /**
     * Row count used only to spot the last row: with 3 rows, the subtotals appear when index is 2.
     */
    private int totalRegistros = 0;

    public DSConsolidacaoIPI(IDaoConsolidacaoIPI daoConsolidacao) {
        this.daoConsolidacao = daoConsolidacao;
    }

    public boolean next() throws JRException {
        boolean retorno = false;
        try {
            // The result set, the totals and the count are fetched once, on the first call, and
            // are reused for every later row.
            if (RSConsolidacaoIPI == null) {
                RSConsolidacaoIPI = daoConsolidacao.getResultConcilidacaoIPI();

                totalValorIPIDebito = daoConsolidacao.getTotalDebito();
                totalValorIPICredito = daoConsolidacao.getTotalCredito();

                totalRegistros = daoConsolidacao.getContadorConcilidacaoIPI();
            }

            // A cursor that is already closed leaves retorno false, which ends the fill.
            if (!RSConsolidacaoIPI.isClosed()) {
                retorno = RSConsolidacaoIPI.next();
            }
            index++;

            // An empty set still returns true once, so the report prints one no-data record: no
            // rows gives index 0, existeRegistros false and retorno true.
            if (!retorno && (index == 0)) {
                existeRegistros = false;
                retorno = true;
            }

            // Once the cursor passes the last row, or the first call finds no rows, the connection
            // is closed, and index is bumped again, so it no longer matches the last-row test in
            // getFieldValue.
            if (!RSConsolidacaoIPI.isClosed() && (RSConsolidacaoIPI.isAfterLast() || (!existeRegistros && index == 0))) {
                new ConnectionDelegator(RSConsolidacaoIPI.getStatement().getConnection()).close();
                index++;
            }
        } catch (ExcecaoBanco e) {
            // Database and SQL errors are printed, then passed up to the report engine as
            // JRException.
            e.printStackTrace();
            throw new JRException(e);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new JRException(e);
        }

        return retorno;
    }

    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        String fieldName = field.getName();
        try {
            if (existeRegistros) {
                if ("CFOP".equals(fieldName)) {
                    // Columns read: 1 and 2 are the period dates, 3 is CFOP, 4 is CST_IPI, and 5
                    // to 7 hold the accounting value, the IPI base and the IPI value.
                    value = RSConsolidacaoIPI.getString(3);
                } else if ("CST_IPI".equals(fieldName)) {
                    value = RSConsolidacaoIPI.getString(4);
                } else if ("periodoApuracao".equals(fieldName)) {
                    if (index == 0) {
                        //o período só é preenchido no primeiro registro
                        value = "Período da Apuração: " + Formatador.dateParaString(RSConsolidacaoIPI.getDate(1)) + " a " + Formatador.dateParaString(RSConsolidacaoIPI.getDate(2));
                    }
                } else if ("ValorContabil".equals(fieldName)) {
                    value = RSConsolidacaoIPI.getBigDecimal(5);
                } else if ("BaseCalculoIPI".equals(fieldName)) {
                    value = RSConsolidacaoIPI.getBigDecimal(6);
                } else if ("valorIPI".equals(fieldName)) {
                    value = RSConsolidacaoIPI.getBigDecimal(7);
                }

                // With 3 rows, these labels and totals are set only while index is 2; on earlier
                // rows the fields stay null.
                if ((totalRegistros - 1) == index) {
                    if ("subTotalDebito".equals(fieldName)) {
                        value = "SUBTOTAL DO período (Débito)";
                    } else if ("totalValorIPIDebito".equals(fieldName)) {
                        value = totalValorIPIDebito;
                    } else if ("subTotalCredito".equals(fieldName)) {
                        value = "SUBTOTAL DO período (Crédito)";
                    } else if ("totalValorIPICredito".equals(fieldName)) {
                        value = totalValorIPICredito;
                    }
                }

            } else {
                // In the placeholder record, temRegistro is always true, and the period text uses
                // the DAO's label, or an empty suffix when the label is null.
                if ("temRegistro".equals(fieldName)) {
                    value = !existeRegistros;
                } else if ("periodoApuracao".equals(fieldName)) {
                    value = "Período da APURAÇÃO: " + (daoConsolidacao.getLabelPeriodo() == null ? "" : daoConsolidacao.getLabelPeriodo());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new JRException(e);
        }
        return value;
    }

    public void habilitarPaginacao(boolean habilitar) {

    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

}
