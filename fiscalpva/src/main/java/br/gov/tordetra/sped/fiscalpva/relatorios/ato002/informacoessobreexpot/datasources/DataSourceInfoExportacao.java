/*
 * Serves the rows of register 1100 from the database to the main export report. The first next()
 * asks the DAO for a result set, and each call copies the current row into a fresh field map,
 * turning one date into text and the transport document type and country codes into descriptions.
 * Each row also carries a data source for its 1105 children, keyed by the row's column 12. When
 * the query returns no rows at all, one placeholder record with temRegistro false is served so the
 * report still has a record to print. Once the rows run out, the connection behind the result set
 * is closed.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoessobreexpot.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInfoExportacao;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceInfoExportacao extends DataSourceRelatorioObservable {

    private IDaoRegistrosInfoExportacao dao;
    private ResultSet rsReg_1100;
    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
    /**
     * -1 until the query runs, 0 while rows are read, 1 after the placeholder record; only 0 lets
     * next() advance the result set.
     */
    private int index = -1;

    public DataSourceInfoExportacao(IDaoRegistrosInfoExportacao dao) {

        this.dao = dao;
    }

    public boolean next() throws JRException {

        boolean temProximo = false;

        try {
            if (rsReg_1100 == null) {
                rsReg_1100 = dao.obterRegistrosInforExportacaoReg1100();
                index++;
            }
            // With index 1, after the placeholder, the call returns false without touching the
            // result set.
            temProximo = (index == 0) ? rsReg_1100.next() : false;
            if (temProximo) {
                // A new map per row, so no value of the previous row survives; a filled map also
                // keeps the placeholder branch from firing after real rows.
                fieldsValues = new HashMap<String, Object>();
                fieldsValues.put("temRegistro", true);
                fieldsValues.put("IND_DOC", rsReg_1100.getString(1));
                fieldsValues.put("NR_DE", rsReg_1100.getString(2));
                fieldsValues.put("DT_DE", rsReg_1100.getDate(3));
                fieldsValues.put("NAT_EXP", rsReg_1100.getString(4));
                // Columns are read by position and not in order (DT_AVB comes from column 9), so
                // any change to the DAO query's column list must be matched here.
                fieldsValues.put("DT_AVB", rsReg_1100.getDate(9));
                fieldsValues.put("NR_RE", rsReg_1100.getString(5));
                fieldsValues.put("DT_RE", rsReg_1100.getDate(6));
                fieldsValues.put("CHC_EMB", rsReg_1100.getString(7));
                // Unlike the other dates, DT_CHC reaches the report as text formatted by
                // Formatador.
                fieldsValues.put("DT_CHC", Formatador.dateParaString(rsReg_1100.getDate(8)));
                fieldsValues.put("TP_CHC", ControleRelatorioTabExternas
                        .getsingleton().obterDescricaoTipoConhecimentoTransporte(rsReg_1100.getString(10)));
                fieldsValues.put("PAIS", ControleRelatorioTabExternas
                        .getsingleton().obterDescricaoSiscomex(rsReg_1100.getString(11)));
                // Each row gets its own sub data source, which runs its own query with this row's
                // column 12 only when the sub-report first calls next().
                fieldsValues.put("DsSubInforExportReg1105", new DsSubInforExportReg1105(dao, rsReg_1100.getString(12)));
            } else if (!temProximo && index == 0 && fieldsValues.isEmpty()) {
                // Reached only when the very first advance finds no row: with an empty query,
                // index is 0 and the map is still empty, so this call returns true with
                // temRegistro false and sets index to 1; the following call then returns false.
                temProximo = true;
                fieldsValues.put("temRegistro", false);
                index++;
            } else if (rsReg_1100.getStatement() != null) {
                // When iteration ends, the connection of the statement behind the result set is
                // closed through ConnectionDelegator.
                new ConnectionDelegator(rsReg_1100.getStatement().getConnection()).close();
            }
        } catch (ExcecaoBanco e) {
            // Both database and SQL errors are printed and rethrown as JRException, which stops
            // the report fill.
            e.printStackTrace();
            throw new JRException(e);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new JRException(e);
        }
        return temProximo;
    }

    public void habilitarPaginacao(boolean habilitar) {
        // Nâo faz nada
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
        // Nâo faz nada
    }

    /**
     * Names not set by the last next() give null rather than an error.
     */
    public Object getFieldValue(JRField jrField) throws JRException {

        return fieldsValues.get(jrField.getName());
    }
}
