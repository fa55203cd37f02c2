/*
 * Supplies the consolidated-companies report as three levels of nested data sources. The outer
 * source yields a single row, and its DataSourceMainReport field returns an inner source that
 * loads K100 rows from the DAO. For each K100 row, the DataSourceEventoSocietarioK110 field
 * returns a K110 source keyed by that row's ID. The inner class calls the outer progress and error
 * helpers, so its messages go through the outer source. getQuantidadeRegistros reports the DAO's
 * total count when it can and falls back to 1.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoEmpresasConsolidadas;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.entidades.EmpresasConsolidadasK100;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceEmpresasConsolidadasV8 extends DataSourceRelatorioObservableEcd {

	private int index = 0;
	private IDaoEmpresasConsolidadas daoEmpresasConsolidadas = null;
	/**
	 * Nothing in this class fills this map, so any outer field other than DataSourceMainReport
	 * resolves to null.
	 */
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceEmpresasConsolidadasV8(IDaoEmpresasConsolidadas iDaoEmpresasConsolidadas) {
		daoEmpresasConsolidadas = iDaoEmpresasConsolidadas;
	}

	@Override
	public boolean next() throws JRException {
		// Returns true only on the first call (index becomes 1, then 2, 3, ...), so the outer
		// report has exactly one row, which carries the subreport.
		index += 1;
		return index == 1;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		if (field.getName().equals("DataSourceMainReport")) {
			// Each request builds a new inner source, which queries the DAO again.
			return new InnerClassDSK100();
		}
		return fieldsValues.get(field.getName());
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
		//não faz nada
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		//não faz nada
	}

	/**
	 * Logs at SEVERE and always throws a JRException wrapping the cause, so callers never continue
	 * past it.
	 */
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}

    /**
     * Bridges from the inner class to the outer source's progress reporting.
     */
    protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
        atualizaProgresso(progresso, totalRegs, msg);        
    }

    protected void atualizaProgressoInnerCazz(String msg) {
        atualizaTituloProgresso(msg);      
    }

	public class InnerClassDSK100 extends DataSourceRelatorioObservable {
		private Collection<EmpresasConsolidadasK100> dadosK100 = null;
		private Iterator<EmpresasConsolidadasK100> iteradorEmpresasConsolidadasK100 = null;
		private Object currentBeanK100 = null;
		private int progresso = 0;

		public InnerClassDSK100() throws JRException {
			atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
			try {
				// The K100 query takes no filter; the DAO decides which rows come back.
				dadosK100 = CustomResultSet.getListDomainEnt(new EmpresasConsolidadasK100(), daoEmpresasConsolidadas.getEmpresasConsolidadas());
			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				tratarExcecao(e, "Erro ao obter registros do banco");
			}

			if (dadosK100 != null) {
				atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dadosK100.size());
				iteradorEmpresasConsolidadasK100 = dadosK100.iterator();
			}

		}

		@Override
		public boolean next() throws JRException {
			boolean hasNext = false;
			// A null result leaves the iterator null, so this source yields no rows.
			if (iteradorEmpresasConsolidadasK100 != null) {
				hasNext = iteradorEmpresasConsolidadasK100.hasNext();
				if (hasNext) {
					currentBeanK100 = iteradorEmpresasConsolidadasK100.next();
					progresso++;
					atualizaProgressoInnerCazz(progresso, dadosK100.size(), "Buscando registros...");
				}
			}

			return hasNext;
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			if (field.getName().equals("DataSourceEventoSocietarioK110")) {
				// Each K100 row gets its own K110 source, queried by this row's ID, so this must
				// follow a successful next().
				return new SubDataSourceEmpresasConsolidadasK110(daoEmpresasConsolidadas,((EmpresasConsolidadasK100)currentBeanK100).getID());
			} else if (field.getName().equals("fieldSubReportK110")) {
				// Returns the K110 subreport template from EnumRelatorios for this field name.
				return EnumRelatorios.SUB_EMP_CONSOLIDADAS_K110.getRelatorio();
			}
			// Every other field is read from the current K100 bean by the superclass helper.
			return getFieldValue(currentBeanK100, field);
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		public void setPaginaDaProximaRequisicao(long pagina) {
		}

	}

	@Override
	public int getQuantidadeRegistros() {
		// Counts through the DAO only when it extends DaoSpedContabilGenericoAbstrato. Any other
		// DAO type, or a failing count, gives 1, which matches the single outer row.
		if (daoEmpresasConsolidadas instanceof DaoSpedContabilGenericoAbstrato) {
			try {
				return ((DaoSpedContabilGenericoAbstrato)daoEmpresasConsolidadas).obterQuantidadeTotalRegistro();
			} catch (ExcecaoBanco e) {
				return 1;
			}
		}
		return 1;
	}

}
