/*
 * Feeds a JasperReports report in two levels for the J150 data. The outer source yields one row.
 * Its field "DataSourceMainReport" hands the report a fresh inner source, and its other fields
 * come from a map holding the optional header. The inner class runs the DAO's J150 query with the
 * shared search parameter when it is built, maps the rows into beans through CustomResultSet, then
 * walks them one by one while reporting progress through the outer object. Query failures are
 * logged and rethrown as JRException, and getQuantidadeRegistros supplies a row count for
 * progress, falling back to 1.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.dre.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDre;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.dre.entidades.DreREGJ150;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDRE extends DataSourceRelatorioObservableEcd {

	/**
	 * Counts next() calls; only the first returns true and the counter is never reset, so each
	 * outer instance exposes exactly one row.
	 */
	private int index = 0;
	protected IDaoDre daoDRE = null;
	protected IParametroPesquisa parametroPesquisa = null;
	protected HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceDRE(IDaoDre iDaoDRE, IParametroPesquisa parametroPesquisa) {
		this.daoDRE = iDaoDRE;
		this.parametroPesquisa = parametroPesquisa;
		// The parameter must be a DemonsContabilREGJ005 or this cast throws ClassCastException;
		// getCAB_DEM never returns null, so length() cannot hit null, and an empty header leaves
		// campoCabecalho absent so it reads as null.
		String cab = ((DemonsContabilREGJ005)parametroPesquisa).getCAB_DEM();
		if(cab.length() > 0) {
			fieldsValues.put("campoCabecalho", cab);
		}
	}

	@Override
	public boolean next() throws JRException {
		index++;
		return index == 1;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object getFieldValue(JRField field) throws JRException
	{

		// Each call builds a new inner source, which reruns the J150 query; any other name is
		// looked up in fieldsValues and gives null when absent.
		if (field.getName().equals("DataSourceMainReport"))
			return new InnerCazzDSBalancoPatrimonialRegJ150<DreREGJ150>(DreREGJ150.class);

		return fieldsValues.get(field.getName());
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	/**
	 * Always throws: the error is logged at SEVERE and wrapped in a JRException with the same
	 * message, so code after a call never runs.
	 */
	protected void tratarExcecao(Throwable e) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}

	/**
	 * Forwards to the inherited progress methods so the inner class can report progress through
	 * this outer instance.
	 */
	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
		this.atualizaProgresso(progresso, totalRegs, msg);
	}

	protected void atualizaProgressoInnerCazz(String msg) {
		this.atualizaTituloProgresso(msg);
	}

	public class InnerCazzDSBalancoPatrimonialRegJ150<T> extends DataSourceRelatorioObservable
	{
		private Collection<T> dataRegJ150 = null;
		private Iterator<T> iteratorDataRegJ150 = null;

		private Object currentBeanRegJ150 = null;

		private int progresso = 0;

		@SuppressWarnings("unchecked")
		public InnerCazzDSBalancoPatrimonialRegJ150(Class<T> objeto) throws JRException
		{
			atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
			try {
				// newInstance supplies a template bean of the requested class; a failure there, in
				// the query or in the mapping goes to tratarExcecao and aborts construction.
				dataRegJ150 = (Collection<T>) CustomResultSet.getListDomainEnt(objeto.newInstance(), daoDRE.getDre_J150(parametroPesquisa));
			} catch (Exception e) {
				tratarExcecao(e);
			}
			// The iterator stays null when no collection came back, and next() then reports no
			// rows.
			if (dataRegJ150 != null)
			{
				atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dataRegJ150.size());
				iteratorDataRegJ150 = dataRegJ150.iterator();

			}
		}

		public boolean next() throws JRException
		{
			boolean hasNext = false;

			if (iteratorDataRegJ150 != null)
			{
				hasNext = iteratorDataRegJ150.hasNext();

				if (hasNext)
				{
					currentBeanRegJ150 = iteratorDataRegJ150.next();
					// progresso counts rows consumed, so with 3 beans the updates read 1 of 3, 2
					// of 3, 3 of 3.
					progresso++;
					atualizaProgressoInnerCazz(progresso, dataRegJ150.size(), "Buscando registros...");
				}
			}
			return hasNext;
		}

		public Object getFieldValue(JRField field) throws JRException
		{
			// Reads the field from the bean taken by the last next(); before the first next() that
			// bean is null.
			return super.getFieldValue(currentBeanRegJ150, field);
		}

		@Override
		public void habilitarPaginacao(boolean habilitar) {
		}

		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}


	@Override
	public int getQuantidadeRegistros() {
		// Only this DAO type exposes a total: the J150 query is run, its result set closed, then
		// obterQuantidadeTotalRegistro is read from the DAO; an ExcecaoBanco or JRException, or
		// any other DAO type, yields 1.
		if (daoDRE instanceof DaoSpedContabilGenericoAbstrato) {
			try {
				fecharResultSet(daoDRE.getDre_J150(parametroPesquisa));
				return ((DaoSpedContabilGenericoAbstrato) daoDRE).obterQuantidadeTotalRegistro();
			} catch (ExcecaoBanco | JRException e) {
				return 1;		
			}	
		}
		else {
			return 1;
		}

	}

}
