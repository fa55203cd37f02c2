/*
 * Supplies report fields from a query result kept in the inherited rs field. When the engine reads
 * the field named "DataSourceMainReport", getFieldValue runs the DAO query with the stored
 * parameter provider, keeps the result and returns this object as the data source. Any other field
 * name is read by column name from the current row of that result, so the main-report field must
 * be read first, while rs is still null. getQuantidadeRegistros asks the DAO for a row count, and
 * the paging methods do nothing.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.parteb.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOLalurParteB;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DaoSpedIRPJGenericoAbstrato;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLalurParteB;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.DataSourceRelatorioObservableEcd;

import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceLalurParteB extends DataSourceRelatorioObservableEcd
{
    private ProvedorDeParametrosDoXml provedor;

    public DataSourceLalurParteB(IDaoLalurParteB daoLalurParteB,ProvedorDeParametrosDoXml provedor)
    {
        super();
        // The argument must also be a DaoSpedIRPJGenericoAbstrato, or this cast throws
        // ClassCastException.
        dao = (DaoSpedIRPJGenericoAbstrato)daoLalurParteB;
        this.provedor = provedor;
        rs = null;
    }

    /**
     * Retorna o valor atual do campo especificado pelo parâmetro 'field'
     * (baseado no resultado da última consulta).
     * 
     * @param	field					O campo cujo valor será obtido. 
     * @throws	JRException,			se ocorrer erro de background.	 
     */
    @Override
	public Object getFieldValue(JRField field) throws JRException
    {
        if (field.getName().equals("DataSourceMainReport"))
        {
            try
            {
                // Each read of this field runs the query again and replaces the previous result
                // set.
                rs = ((DAOLalurParteB)dao).getLalurParteB(provedor);
            }
            catch (ExcecaoBanco e)
            {
                // The exception is printed and passed on to the report engine.
                e.printStackTrace();
                throw new JRException(e);
            }
            return this;
        }
        else
        {
            try
            {
                return rs.getObject(field.getName());
            }
            catch (SQLException e)
            {
                e.printStackTrace();
                // A column that cannot be read becomes a null field value instead of an error.
                return null;
            }
        }
    }

    @Override
	public int getQuantidadeRegistros()
    {
        int quantidade = 1;

        if (dao instanceof DaoSpedIRPJGenericoAbstrato)
        {

            try
            {
                quantidade = (( DAOLalurParteB) dao).getLalurParteBCount(provedor);
            }
            catch (ExcecaoBanco e)
            {
                // On a database error the count is 1, the same as the starting value.
                quantidade = 1;
            }
        }
        return quantidade;
    }

	public void habilitarPaginacao(boolean habilitar)
    {
    }

    @Override
	public void setPaginaDaProximaRequisicao(long pagina)
    {
    }

}
