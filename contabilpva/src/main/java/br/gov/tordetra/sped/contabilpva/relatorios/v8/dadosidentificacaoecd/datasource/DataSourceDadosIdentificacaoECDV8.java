/*
 * Feeds the report engine on two levels: the outer source yields a single row whose
 * "DataSourceMainReport" field is a new inner source, and the inner source loads all
 * identification records from the DAO when it is built and then hands them out one bean at a time.
 * The inner class sends its progress messages through the outer instance, so observers of the
 * outer source see them. A database failure while loading is logged and rethrown as JRException.
 * The pagination hooks on both levels do nothing.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.dadosidentificacaoecd.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoDadosIdentificacaoECD;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.dadosidentificacaoecd.entidades.DadosIdentificacaoECD;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

@SuppressWarnings("rawtypes")
public class DataSourceDadosIdentificacaoECDV8 extends DataSourceRelatorioObservableEcd {

	/**
	 * Counts calls to next(): the first call brings it to 1 and returns true, and later calls
	 * return false. It is never reset, so an instance serves one pass.
	 */
	private int index = 0;
	private IDaoDadosIdentificacaoECD daoDadosECD = null;
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceDadosIdentificacaoECDV8(IDaoDadosIdentificacaoECD iDaoDadosIdentificacaoECD) throws ExcecaoBanco {
		daoDadosECD = iDaoDadosIdentificacaoECD;
	}

	// The main report has a single row; the records come from the inner data source.
	@Override
	public boolean next() throws JRException {
		index++;
		return index == 1;
	}

	public Object getFieldValue(JRField field) throws JRException {
		// Each request for this field builds a new inner source, and so runs the DAO query again.
		if (field.getName().equals("DataSourceMainReport")) {
			return new InnerCazzDSDadosIdentificacaoECD();
		}
		// Any other field name is looked up in the map, which yields null for a name it does not
		// hold.
		return fieldsValues.get(field.getName());
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * Logs at SEVERE and wraps the error in a JRException with the same message and cause, which
	 * propagates to whoever is filling the report.
	 */
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}

	/**
	 * Lets the inner class report progress on the outer instance, so updates reach the outer
	 * source's observers.
	 */
	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
		this.atualizaProgresso(progresso, totalRegs, msg);
	}

	protected void atualizaProgressoInnerCazz(String msg) {
		this.atualizaTituloProgresso(msg);
	}

	public class InnerCazzDSDadosIdentificacaoECD extends DataSourceRelatorioObservable {

		private Collection<DadosIdentificacaoECD> dadosEcd = null;
		private Iterator<DadosIdentificacaoECD> iteradorDadosEcd = null;
		private Object currentBeanDadosEcd = null;
		private int progresso = 0;

		@SuppressWarnings("unchecked")
		public InnerCazzDSDadosIdentificacaoECD() throws JRException {
			DataSourceDadosIdentificacaoECDV8.this.atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
			try {
				// Turns the DAO result into a list of entity beans, with a DadosIdentificacaoECD
				// instance as the model.
				dadosEcd = CustomResultSet.getListDomainEnt(new DadosIdentificacaoECD(), daoDadosECD.getDadosIdentificacaoECD());
			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				DataSourceDadosIdentificacaoECDV8.this.tratarExcecao(e, "Erro ao obter registros do banco");
			}

			// If the query failed, tratarExcecao has already thrown. A null result leaves the
			// iterator null, so next() returns false at once and the sub-report is empty.
			if (dadosEcd != null) {
				DataSourceDadosIdentificacaoECDV8.this.atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dadosEcd.size());
				iteradorDadosEcd = dadosEcd.iterator();
			}
		}

		public boolean next() throws JRException {
			boolean hasNext = false;
			if (this.iteradorDadosEcd != null) {
				hasNext = this.iteradorDadosEcd.hasNext();
				if (hasNext) {
					currentBeanDadosEcd = this.iteradorDadosEcd.next();
					// Counts delivered beans. With 3 records the updates read 1 of 3, 2 of 3, then
					// 3 of 3.
					progresso++;
					DataSourceDadosIdentificacaoECDV8.this.atualizaProgressoInnerCazz(progresso, dadosEcd.size(), "Buscando registros...");
				}
			}
			return hasNext;
		}

		public Object getFieldValue(JRField field) throws JRException {
			// Reads the field from the bean taken by the latest next(). Before the first call that
			// bean is still null.
			return this.getFieldValue(currentBeanDadosEcd, field);
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}

	@Override
	public int getQuantidadeRegistros() {
		// A real total is asked for only when the DAO is a DaoSpedContabilGenericoAbstrato.
		// Otherwise, or if that query throws ExcecaoBanco, it answers 1, the same as the single
		// outer row.
		if (daoDadosECD instanceof DaoSpedContabilGenericoAbstrato) {
			try {
				return ((DaoSpedContabilGenericoAbstrato) daoDadosECD).obterQuantidadeTotalRegistro();
			} catch (ExcecaoBanco e) {
				return 1;
			}
		}
		return 1;
	}
}
