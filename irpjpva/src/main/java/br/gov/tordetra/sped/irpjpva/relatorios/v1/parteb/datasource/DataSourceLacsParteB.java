package br.gov.tordetra.sped.irpjpva.relatorios.v1.parteb.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOLacsParteB;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DaoSpedIRPJGenericoAbstrato;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLacsParteB;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.DataSourceRelatorioObservableEcd;

import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Report data source for the LACS part B listing; the query runs lazily when the report asks for
 * the field named "DataSourceMainReport".
 */
public class DataSourceLacsParteB extends DataSourceRelatorioObservableEcd {
	
	private ProvedorDeParametrosDoXml provedor;
	public DataSourceLacsParteB(IDaoLacsParteB daoLacsParteB, ProvedorDeParametrosDoXml provedor) {
		super();	
		// The constructor takes the interface type, but the cast requires the object to extend
		// DaoSpedIRPJGenericoAbstrato, otherwise a ClassCastException is thrown here.
		dao = (DaoSpedIRPJGenericoAbstrato)daoLacsParteB;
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
	public Object getFieldValue(JRField field) throws JRException {
		// The special field both runs the query and returns this data source itself, so a
		// subreport can iterate the same rows.
		if (field.getName().equals("DataSourceMainReport")) {			
			try {
				rs = ((DAOLacsParteB)dao).getLacsParteB(provedor);					
			} catch (ExcecaoBanco e) {
				// A database failure is passed on to the report engine.
				throw new JRException(e);
			}		
			return this;
		} else {
			try {
				// Every other field name must match a column label of the current row of rs.
				return rs.getObject(field.getName());
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	@Override
	public int getQuantidadeRegistros() {
		
		if (dao instanceof DaoSpedIRPJGenericoAbstrato){

			try {
				return (( DAOLacsParteB) dao).getLacsParteBCount(provedor);
			} catch (ExcecaoBanco e) {
				// A failed count is reported as one record rather than zero or an exception.
				return 1;
			}		
		}
		return 1;
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

}
