/*
 * Serves the 1105 records linked to one 1100 record to the export sub-report, and nests the 1110
 * sub-report under the rows that have children. The 1110 layout is loaded from the report enum at
 * construction, the DAO query for the given 1100 id runs on the first next(), and each row is
 * copied into a cleared field map. Only rows whose column 8 holds "1" also receive a 1110 data
 * source, built from column 10, together with the layout it fills. After the last row, the
 * connection behind the result set is closed.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoessobreexpot.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInfoExportacao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;

public class DsSubInforExportReg1105 extends DataSourceRelatorioObservable {

    private IDaoRegistrosInfoExportacao dao;
    private ResultSet rsReg_1105;
    private String idReg1100;
    /**
     * Loaded once per instance and handed to every row that has 1110 children.
     */
    private JasperReport subInformacoesSobreExportacaoReg1110;
    private HashMap<String, Object> fielValue = new HashMap<String, Object>();
    private int index = -1;

    public DsSubInforExportReg1105(IDaoRegistrosInfoExportacao dao, String idReg1100) {

        this.dao = dao;
        this.idReg1100 = idReg1100;
        // The layout lookup happens at construction, so it runs even when no row turns out to need
        // it.
        subInformacoesSobreExportacaoReg1110 = EnumRelatoriosAtoCotepe002.
                RELATORIO_SUBINFORMACOESSOBREEXPORTACAOREG_1110.getRelatorio();
    }

    /**
     *
     * @return boolean
     * @throws JRException
     */
    public boolean next() throws JRException {

        boolean temProximo = false;

        try {
            if (rsReg_1105 == null) {
                rsReg_1105 = dao.obterRegistrosInforExportacaoReg1105(idReg1100);
                index++;
            }
            // index is 0 once the query has run, so each call advances the result set by one row.
            temProximo = (index == 0) ? rsReg_1105.next() : false;
            if (temProximo) {
                // Clearing is needed because the nested keys are set only for some rows: without
                // it, a row with no 1110 children would keep the sub data source and layout of an
                // earlier row.
                fielValue.clear();
                fielValue.put("COD_MOD", ControleRelatorioTabExternas
                        .getsingleton().obterDescricaoCodMod(rsReg_1105.getString(1)));
                fielValue.put("NUM_DOC", rsReg_1105.getString(3));
                fielValue.put("CHV_NFE", rsReg_1105.getString(4));
                fielValue.put("SER", rsReg_1105.getString(2));
                fielValue.put("DT_DOC", rsReg_1105.getDate(5));
                fielValue.put("COD_ITEM", rsReg_1105.getString(6));
                fielValue.put("DESCRI_ITEM", rsReg_1105.getString(9));
                // Only the exact text "1" in column 8 enables the nested sub-report; with "0", for
                // example, both nested keys stay absent and getFieldValue returns null for them.
                if (rsReg_1105.getString(8).equals("1")) {
                    // The 1110 data source shares this DAO and takes column 10 as its id; it is
                    // created now but runs its query only when first iterated.
                    fielValue.put("DsSubInforExporReg1110",
                            new DsSubInforExporReg1110(dao, rsReg_1105.getString(10)));
                    fielValue.put("SubInformacoesSobreExportacao-REG_1110", subInformacoesSobreExportacaoReg1110);
                }
            } else if (rsReg_1105.getStatement() != null) {
                // Runs on the call that finds no further row, closing the connection of the
                // statement behind the result set through ConnectionDelegator.
                new ConnectionDelegator(rsReg_1105.getStatement().getConnection()).close();
            }
        } catch (ExcecaoBanco e) {
            // Database and SQL errors are both printed and rethrown as JRException, which stops
            // the sub-report fill.
            e.printStackTrace();
            throw new JRException(e);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new JRException(e);
        }
        return temProximo;
    }

    /**
     *
     * @param pagina
     */
    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
        // Nâo faz nada
    }

    /**
     *
     * @param habilitar
     */
    public void habilitarPaginacao(boolean habilitar) {
        // Nâo faz nada
    }

    /**
     *
     * @param jrField
     * @return Object
     * @throws JRException
     */
    public Object getFieldValue(JRField jrField) throws JRException {

        // Gives null for any name the current row did not set, such as the nested keys on rows
        // without 1110 children.
        return fielValue.get(jrField.getName());
    }
}
