/*
 * Serves the 1110 records linked to one 1105 record to the innermost export sub-report. The DAO
 * query runs on the first next(), using the 1105 id given at construction, and each row is copied
 * into a field map keyed by the layout's field names, with the document model code turned into a
 * description and the CPF/CNPJ formatted. There is no placeholder record here, so an empty query
 * simply yields no records. When the rows run out, the connection behind the result set is closed.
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

public class DsSubInforExporReg1110 extends DataSourceRelatorioObservable {

    private IDaoRegistrosInfoExportacao dao;
    private ResultSet rsReg_1110;
    private HashMap<String, Object> fielValue = new HashMap<String, Object>();
    private String idReg1105;
    /**
     * -1 until the query runs, then 0 for the rest of this object's life, so every later call
     * advances the result set.
     */
    private int index = -1;

    public DsSubInforExporReg1110(IDaoRegistrosInfoExportacao dao, String idReg1105) {

        this.dao = dao;
        this.idReg1105 = idReg1105;
    }

    /**
     *
     * @return boolean
     * @throws JRException
     */
    public boolean next() throws JRException {

        boolean temProximo = false;

        try {
            if (rsReg_1110 == null) {
                rsReg_1110 = dao.obterRegistrosInforExportacaoReg1110(idReg1105);
                index++;
            }
            temProximo = (index == 0) ? rsReg_1110.next() : false;
            if (temProximo) {
                 // Column 13 is used when present; only when it is SQL NULL does column 14 supply
                 // the number. For example, column 13 null and column 14 holding a CPF gives that
                 // CPF.
                 String cnpjCpf = (rsReg_1110.getString(13) == null) ? rsReg_1110.getString(14) :
                     rsReg_1110.getString(13) ;       
                // Columns are read by position, so any change to the order of the DAO query's
                // columns must be matched here.
                fielValue.put("NOME", rsReg_1110.getString(12));
                // The formatting applies to whichever of the two columns was chosen above.
                fielValue.put("CNPJ_CPF", Formatador.getCPF_CNPJ(cnpjCpf));
                fielValue.put("IE", rsReg_1110.getString(15));
                // Column 2 holds a model code that ControleRelatorioTabExternas turns into its
                // description.
                fielValue.put("COD_MOD", ControleRelatorioTabExternas
                        .getsingleton().obterDescricaoCodMod(rsReg_1110.getString(2)));
                fielValue.put("NUM_DOC", rsReg_1110.getString(4));
                fielValue.put("CHV_NFE", rsReg_1110.getString(6));
                fielValue.put("SER", rsReg_1110.getString(3));
                fielValue.put("DT_DOC", rsReg_1110.getDate(5));
                fielValue.put("COD_ITEM", rsReg_1110.getString(16));
                fielValue.put("NR_NEMO", rsReg_1110.getString(7));
                // Quantity reaches the report as text, not as a number.
                fielValue.put("QTD", rsReg_1110.getString(8));
                fielValue.put("UNID", rsReg_1110.getString(9));
                fielValue.put("DESCRI_ITEM", rsReg_1110.getString(11));
            } else if (rsReg_1110.getStatement() != null) {
                // Runs on the call that finds no further row; the connection of the statement
                // behind the result set is closed through ConnectionDelegator.
                new ConnectionDelegator(rsReg_1110.getStatement().getConnection()).close();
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

        // The map is reused across rows and each row sets every key again, so a field always
        // reflects the current row; names never set give null.
        return fielValue.get(jrField.getName());
    }
}
