/*
 * Two-level JasperReports data source for the daily balance data report. The outer source yields a
 * single row; asking that row for DataSourceMainReport creates an inner source. The inner source's
 * constructor queries through the outer instance's dao and parametroPesquisa, maps the result into
 * BalanceteDiarioData beans and then iterates them, reporting progress per row.
 * getQuantidadeRegistros gives the total through a separate count query.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.data.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalanceteDiarioData;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.data.entidade.BalanceteDiarioData;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceBalanceteDiarioData extends DataSourceRelatorioObservableEcd {

	private int index = 0;
	private IDaoBalanceteDiarioData dao = null;
	private IParametroPesquisa parametroPesquisa = null;
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceBalanceteDiarioData(IDaoBalanceteDiarioData daoBalanceteDiarioData,
			IParametroPesquisa parametroPesquisa) {
		this.dao = daoBalanceteDiarioData;
		this.parametroPesquisa = parametroPesquisa;
	}

	@Override
	public boolean next() throws JRException {
		// The outer source has exactly one row: the first call makes index 1 and returns true, and
		// every later call returns false.
		index++;
		return index == 1;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Each request for this field builds a new inner source, which runs the query again.
		if (field.getName().equals("DataSourceMainReport")) {
			final InnerCazzDSBalanceteDiarioData contaBalanceteDiarioData = new InnerCazzDSBalanceteDiarioData();
			return contaBalanceteDiarioData;
		} else {
			return this.fieldsValues.get(field.getName());
		}
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * Logs at SEVERE and always throws a JRException wrapping e with its message.
	 */
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}

	/**
	 * Lets the inner source, which extends another base class, report progress through this outer
	 * instance.
	 */
	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
		this.atualizaProgresso(progresso, totalRegs, msg);
	}

	protected void atualizaProgressoInnerCazz(String msg) {
		this.atualizaTituloProgresso(msg);
	}

	public class InnerCazzDSBalanceteDiarioData extends DataSourceRelatorioObservable {

		private Collection<BalanceteDiarioData> balanceteDiarioData = null;
		private Iterator<BalanceteDiarioData> iteratorDataBalanceteDiarioConta = null;
		private Object currentBeanBalanceteDiarioData = null;
		private int progresso = 0;

		@SuppressWarnings("unused")
		public InnerCazzDSBalanceteDiarioData() throws JRException {

			atualizaProgressoInnerCazz("Consultando registro no banco de dados...");

			try {
				balanceteDiarioData = CustomResultSet.getListDomainEnt(new BalanceteDiarioData(),
						DataSourceBalanceteDiarioData.this.dao.getBalanceteDiarioData(DataSourceBalanceteDiarioData.this.parametroPesquisa));
			} catch (Exception e) {
				// tratarExcecao always throws, so a failed query ends the constructor with a
				// JRException, which the outer getFieldValue passes on.
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				DataSourceBalanceteDiarioData.this.tratarExcecao(e, "Erro ao obter registros do banco");
			}

			// When no collection was obtained the iterator stays null and next() returns false at
			// once, so the subreport gets no rows.
			if (balanceteDiarioData != null) {
				atualizaProgressoInnerCazz("Total de registros encontrado(s): " + balanceteDiarioData.size());
				iteratorDataBalanceteDiarioConta = balanceteDiarioData.iterator();
			}
		}

		public boolean next() throws JRException {
			boolean hasNext = false;
			if (iteratorDataBalanceteDiarioConta != null) {
				hasNext = iteratorDataBalanceteDiarioConta.hasNext();
				if (hasNext) {
					currentBeanBalanceteDiarioData = iteratorDataBalanceteDiarioConta.next();
					// Counts rows handed out; with three records progress is reported as (1, 3),
					// (2, 3), (3, 3).
					progresso++;
					atualizaProgressoInnerCazz(progresso, balanceteDiarioData.size(), "Buscando registros...");
				}
			}
			return hasNext;
		}

		public Object getFieldValue(JRField field) throws JRException {
			// Reads the field from the bean set by the last next(); before the first call that
			// bean is null.
			return this.getFieldValue(currentBeanBalanceteDiarioData, field);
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

		if (this.dao instanceof DaoSpedContabilGenericoAbstrato) {
			try {
				// Any result of this call is ignored; the total is then read from the DAO object
				// itself, so this call must come first.
				this.dao.getBalanceteDiarioDataCount(this.parametroPesquisa);
				return ((DaoSpedContabilGenericoAbstrato) this.dao).getQuantidadeTotalRegistro();
			} catch (ExcecaoBanco e) {
			}
		}

		// Fallback used when the DAO is of another type or the count query threw ExcecaoBanco,
		// which is swallowed.
		return 1;

	}

}
