/*
 * Subreport data source for the consolidated deductions of the period, with no filter parameters.
 * Reading dataSourceSubReport fetches the ResultSet, stores it with its connection in the
 * inherited fields, and returns this object. Other field reads then return columns of the current
 * row that next() has reached.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoReceitasDeducoesPeriodo;

import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceConsolidacaoDeducoesPeriodo extends DataSourceBlocoI {

    private IDaoReceitasDeducoesPeriodo dao;

    public DataSourceConsolidacaoDeducoesPeriodo(IDaoReceitasDeducoesPeriodo dao) {
        this.dao = dao;
    }

    @Override
    public Object getFieldValue(JRField campo) throws JRException {

        if (campo.getName().equalsIgnoreCase("dataSourceSubReport")) {
            try {
                // The query takes no arguments, so every instance reads the same data. Each read
                // of this field replaces rs.
                rs = dao.getConsolidacaoDeducoesPeriodo();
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
            // A column is fetched by the field's name. A SQLException is printed and the field
            // receives null.
            retorno = rs.getObject(campo.getName());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return retorno;
    }
}
