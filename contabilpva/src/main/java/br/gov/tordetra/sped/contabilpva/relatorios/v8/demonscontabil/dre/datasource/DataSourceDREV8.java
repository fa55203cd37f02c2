/*
 * Feeds the DRE report with J150 rows through a nested data source. The outer source, inherited
 * from the V4 data source, answers the DataSourceMainReport field with a new inner source. Every
 * other field is looked up in the inherited fieldsValues map. Each inner source queries daoDRE
 * once, in its constructor, using parametroPesquisa, and turns the result into DreREGJ150V8 beans.
 * next() then walks those beans and reports progress for each row.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.demonscontabil.dre.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDre;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v4.demonscontabil.dre.datasource.DataSourceDREV4;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.demonscontabil.dre.entidades.DreREGJ150V8;

import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDREV8 extends DataSourceDREV4 {

	public DataSourceDREV8(DaoSpedContabilGenericoAbstrato iDaoDRE, IParametroPesquisa parametroPesquisa) {
		super((IDaoDre)iDaoDRE, parametroPesquisa);
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		if (field.getName().equals("DataSourceMainReport")) {
			// A fresh inner source is built on each request for this field, so each request runs
			// the database query again.
			return new InnerCazzDSBalancoPatrimonialRegJ150();
		}
		return fieldsValues.get(field.getName());
	}

	public class InnerCazzDSBalancoPatrimonialRegJ150 extends DataSourceRelatorioObservable {
		private Collection<DreREGJ150V8> dataRegJ150 = null;
		private Iterator<DreREGJ150V8> iteratorDataRegJ150 = null;
		private Object currentBeanRegJ150 = null;
		private int progresso = 0;

		public InnerCazzDSBalancoPatrimonialRegJ150() throws JRException {
			atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
			try {
				// CustomResultSet converts the query result into beans of the prototype's class.
				// If tratarExcecao returns instead of throwing, the collection stays null.
				dataRegJ150 = CustomResultSet.getListDomainEnt(new DreREGJ150V8(), daoDRE.getDre_J150(parametroPesquisa));

			} catch (Exception e) {
				tratarExcecao(e);
			}
			if (dataRegJ150 != null) {
				atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dataRegJ150.size());
				iteratorDataRegJ150 = dataRegJ150.iterator();
			}

		}

		@Override
		public boolean next() throws JRException {
			boolean hasNext = false;
			// With no iterator, after a failed or null query, the source is empty and next()
			// returns false at once.
			if (iteratorDataRegJ150 != null) {
				hasNext = iteratorDataRegJ150.hasNext();
				if (hasNext) {
					currentBeanRegJ150 = iteratorDataRegJ150.next();
					progresso++;
					// Example: with 40 rows, the third call reports progress 3 of 40.
					atualizaProgressoInnerCazz(progresso, dataRegJ150.size(), "Buscando registros...");
				}
			}
			return hasNext;
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {
			// Values come from the bean chosen by the latest next(); before the first next() that
			// bean is null.
			return super.getFieldValue(currentBeanRegJ150, field);
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		public void setPaginaDaProximaRequisicao(long pagina) {
		}

	}

}
