/*
 * Supplies the DRE report's data to JasperReports. For the "DataSourceMainReport" field the outer
 * source returns a new nested source, and it answers every other field from the inherited
 * fieldsValues map. The nested source runs the J150 query through the inherited DAO and search
 * parameters as soon as it is built. It then links rows into a tree by COD_AGL and COD_AGL_SUP,
 * flattens that tree, and hands out one row per next() call while reporting progress.
 * getFieldValue reads the row chosen by the latest next(), so next() must come first.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dre.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDre;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.util.Node;
import br.gov.tordetra.sped.contabilpva.relatorios.util.TreeTraversal;
import br.gov.tordetra.sped.contabilpva.relatorios.v4.demonscontabil.dre.datasource.DataSourceDREV4;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dre.entidades.DreREGJ150V7;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDREV7 extends DataSourceDREV4 {
	public DataSourceDREV7(DaoSpedContabilGenericoAbstrato iDaoDRE, IParametroPesquisa parametroPesquisa) {
		super((IDaoDre) iDaoDRE, parametroPesquisa);
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Each request for this field builds a new nested source, and each one runs the database
		// query again.
		if (field.getName().equals("DataSourceMainReport")) {
			return new InnerCazzDSBalancoPatrimonialRegJ150();
		} else {
			return super.fieldsValues.get(field.getName());
		}
	}

	/**
	 * Classe para executar o select no banco de dados
	 */
	public class InnerCazzDSBalancoPatrimonialRegJ150 extends DataSourceRelatorioObservable {
		private Collection<DreREGJ150V7> dataRegJ150 = null;
		private Iterator<DreREGJ150V7> iteratorDataRegJ150 = null;
		private Object currentBeanRegJ150 = null;
		/**
		 * Counts the rows consumed so far; it is the numerator of the progress report, with the
		 * collection size as denominator.
		 */
		private int progresso = 0;

		public InnerCazzDSBalancoPatrimonialRegJ150() throws JRException {
			DataSourceDREV7.this.atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
			// executa sql do registro J150
			try {
				// Query errors go to tratarExcecao. If that returns normally, dataRegJ150 stays
				// null, iteratorDataRegJ150 is never set, and next() reports no rows.
				dataRegJ150 = getListHierarquica(CustomResultSet.getListDomainEnt(new DreREGJ150V7(), DataSourceDREV7.this.daoDRE.getDre_J150(DataSourceDREV7.this.parametroPesquisa)));
			} catch (Exception e) {
				DataSourceDREV7.this.tratarExcecao(e);
			}
			if (dataRegJ150 != null) {
				DataSourceDREV7.this.atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dataRegJ150.size());
				iteratorDataRegJ150 = dataRegJ150.iterator();
			}
		}

		// Ordena os registros pela hierarquia COD_AGL / COD_AGL_SUP
		private Collection<DreREGJ150V7> getListHierarquica(Collection<DreREGJ150V7> listaRegs) {
			// The map is keyed by COD_AGL. With duplicate codes only the last row's node stays in
			// the map, and the second loop fetches that same node once for each row that shares
			// the code.
			HashMap<String, Node<DreREGJ150V7>> mapNodes = new HashMap<String, Node<DreREGJ150V7>>();
			for (DreREGJ150V7 reg : listaRegs) {
				Node<DreREGJ150V7> no = new Node<DreREGJ150V7>(reg);
				mapNodes.put(reg.getCOD_AGL(), no);
			}
			List<Node<DreREGJ150V7>> listaNoRaiz = new ArrayList<Node<DreREGJ150V7>>();
			for (DreREGJ150V7 reg : listaRegs) {
				Node<DreREGJ150V7> no = mapNodes.get(reg.getCOD_AGL());
				String codPai = reg.getCOD_AGL_SUP();
				// COD_AGL_SUP must not be null because trim() is called on it. A blank value makes
				// the row a root. A code with no matching row (say "9" when no row has COD_AGL
				// "9") leaves the row and its subtree out of the result. The map lookup uses the
				// untrimmed code.
				if (!Campo.verificaVazio(codPai.trim())) {
					Node<DreREGJ150V7> noPai = mapNodes.get(codPai);
					if (noPai != null) {
						noPai.getList().add(no);
					}

				} else {
					listaNoRaiz.add(no);
				}
			}
			List<DreREGJ150V7> listaAux = new ArrayList<DreREGJ150V7>();
			// Roots are visited in query order, and TreeTraversal appends each root's subtree to
			// listaAux.
			for (Node<DreREGJ150V7> noRaiz : listaNoRaiz) {
				TreeTraversal.traverse(noRaiz, listaAux);
			}
			return listaAux;
		}

		public boolean next() throws JRException {
			boolean hasNext = false;
			if (iteratorDataRegJ150 != null) {
				hasNext = iteratorDataRegJ150.hasNext();
				if (hasNext) {
					currentBeanRegJ150 = iteratorDataRegJ150.next();
					progresso++;
					// On the third call, for example, progress is reported as 3 of
					// dataRegJ150.size().
					DataSourceDREV7.this.atualizaProgressoInnerCazz(progresso, dataRegJ150.size(), "Buscando registros...");
				}
			}
			return hasNext;
		}

		public Object getFieldValue(JRField field) throws JRException {
			// Before the first next(), or when there are no rows, currentBeanRegJ150 is still
			// null.
			return super.getFieldValue(currentBeanRegJ150, field);
		}

		/**
		 * Paging is a no-op because every row is loaded in the constructor.
		 */
		public void habilitarPaginacao(boolean value) {
		}

		public void setPaginaDaProximaRequisicao(long paginaRequerida) {
		}
	}
}
