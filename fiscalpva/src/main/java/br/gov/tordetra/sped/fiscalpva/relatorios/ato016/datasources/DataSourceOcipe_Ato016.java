/*
 * Feeds the OCIPE report as a JasperReports field source that answers named fields with a record
 * flag, the two sub-report designs and bean collections for the listing and its summary. The
 * constructor asks the data module for the record count once and derives the flag from it. Each
 * data-source field then runs its own DAO query and wraps the rows as beans. Database and SQL
 * failures are printed and turned into JRException, which stops the filling.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato016.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.ocipe.datamodule.DMOCIPE_Ato016;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.ocipe.datasources.ProvedorJasperOCIPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.ocipe.entidades.OCIPEDemonstrativoPojo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato016.ocipe.entidades.OCIPERelatorioPojo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Fonte de dados que disponibiliza a lista de registros de OCIPE
 * e o seu demonstrativo para as sub-tabelas do relatório
 */
public class DataSourceOcipe_Ato016 extends ProvedorJasperOCIPE {

	// quantidade de registros
	private int qtdadeDadosOCIPE = 0;

	private DMOCIPE_Ato016 dmOcipe;

	/**
	 * True only when the count read at construction is above zero. It gates every field except
	 * temRegistro.
	 */
	private boolean existeRegistroPraExibir;

	public DataSourceOcipe_Ato016(DMOCIPE_Ato016 dmOCipe) throws ExcecaoBanco {
            // existeOCIPE queries the count and stores it in the data module, so the getter two
            // lines below returns that fresh value rather than whatever the module held before.
            super(dmOCipe.existeOCIPE());
            this.dmOcipe= dmOCipe;
            qtdadeDadosOCIPE = dmOCipe.getQuantidadeRegistrosOCIPE();
            existeRegistroPraExibir = qtdadeDadosOCIPE > 0;
	}

	public Object getFieldValue(JRField field) throws JRException {
            Object value = null;
            String fieldName = field.getName();

            List<OCIPERelatorioPojo> listaRelatorio = new ArrayList<OCIPERelatorioPojo>();
            List<OCIPEDemonstrativoPojo> listaDemonstrativo = new ArrayList<OCIPEDemonstrativoPojo>();
			
            // Answered whether or not records exist. For example, a count of 0 gives false here.
            if ("temRegistro".equals(fieldName)) {
                value = existeRegistroPraExibir;
            }
            
            // With no records, the other four names fall through and the method returns null, as
            // it does for any name it does not know.
            if (existeRegistroPraExibir) {
                if ("DataSourceRelatorioOCIPE".equals(fieldName)) {
                    try {
                        // Each request reruns obterOCIPE and maps the result set onto fresh beans.
                        // Nothing is kept between calls.
                        listaRelatorio = CustomResultSet.getListDomainEnt(new OCIPERelatorioPojo(), dmOcipe.getDaoOCIPE().obterOCIPE());
                        value = new JRBeanCollectionDataSource(listaRelatorio);
                    } catch (ExcecaoBanco e) {
                        tratarExcecaoBanco(e, "DataSourceRelatorioOCIPE");
                    } catch (SQLException e) {
                        tratarExcecaoBanco(e, "DataSourceRelatorioOCIPE");
                    }

                } else if ("DesignRelatorioOCIPE".equals(fieldName)) {
                    // The design objects come from the parent provider. Each one pairs with the
                    // matching DataSource field of the same sub-report.
                    value = getRelatorioOCIPE();
                } else if ("DataSourceDemonstrativoOCIPE".equals(fieldName)) {
                    try {
                        // Same pattern as the listing: a new query per request, mapped onto
                        // summary beans.
                        listaDemonstrativo = CustomResultSet.getListDomainEnt(new OCIPEDemonstrativoPojo(),dmOcipe.getDaoOCIPE().obterDemonstrativoOCIPE());
                        value = new JRBeanCollectionDataSource(listaDemonstrativo);
                    } catch (ExcecaoBanco e) {
                        tratarExcecaoBanco(e, "DataSourceDemonstrativoOCIPE");
                    } catch (SQLException e) {
                        tratarExcecaoBanco(e, "DataSourceDemonstrativoOCIPE");
                    }
                } else if ("DesignDemonstrativoOCIPE".equals(fieldName)) {
                    value = getDemonstrativoOCIPE();
                }
                    
            }

            return value;
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}
        
	/**
	 * Prints to standard error and then always rethrows, so a failed query never yields a null
	 * field value.
	 */
	@Override
	protected void tratarExcecaoBanco(Throwable e, String msg)
		throws JRException {
            System.err.println("Erro - " + this.getClass().getName() + " : "
                    + msg);
            e.printStackTrace();

            throw new JRException(e.getMessage(), e);
	}

}
