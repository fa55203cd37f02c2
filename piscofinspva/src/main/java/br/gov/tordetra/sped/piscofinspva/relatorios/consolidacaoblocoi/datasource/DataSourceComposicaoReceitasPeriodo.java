/*
 * Same flow as the deductions composition source, but it queries the composition of revenues of
 * the period for the cnpj and cst passed in. Reading dataSourceSubReport opens the ResultSet and
 * hands this object to the subreport. Every other field is read by name from the current row of
 * that ResultSet.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoReceitasDeducoesPeriodo;

import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceComposicaoReceitasPeriodo extends DataSourceBlocoI {

    private IDaoReceitasDeducoesPeriodo dao;
    private String cnpj;
    private String cst;

    public DataSourceComposicaoReceitasPeriodo(IDaoReceitasDeducoesPeriodo dao, String cnpj, String cst) {
        this.dao = dao;
        this.cnpj = cnpj;
        this.cst = cst;
    }

    @Override
    public Object getFieldValue(JRField campo) throws JRException {

        if (campo.getName().equalsIgnoreCase("dataSourceSubReport")) {
            try {
                // Runs again on every read of dataSourceSubReport, discarding the previous rs.
                // Both ExcecaoBanco and SQLException are only printed, and this object is still
                // returned.
                rs = dao.getComposicaoReceitasPeriodo(cnpj, cst);
                conexao = rs.getStatement().getConnection();
            } catch (ExcecaoBanco e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            return this;
        }

        Object retorno = null;
        try {
            // The JRField name must equal a column label of the query. A read error is printed and
            // gives null for the field.
            retorno = rs.getObject(campo.getName());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return retorno;
    }
}
