/*
 * Feeds a Jasper report through two nested data sources. The outer one yields a single row, and
 * its "DataSourceMainReport" field returns an inner data source. The inner one walks the entries
 * that controleLivroRazao returns for parametroPesquisa. The inner class reports progress and
 * errors through the outer instance, so it must be created from one.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.controle.ControleLivroRazao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.entidade.PartidaLancamento;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRazao extends DataSourceRelatorioObservableEcd {

	private int index = 0;
	private ControleLivroRazao controleLivroRazao;
	private IParametroPesquisa parametroPesquisa = null;
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceRazao(IParametroPesquisa parametroPesquisa, ControleLivroRazao controleLivroRazao) {
		this.parametroPesquisa = parametroPesquisa;
		this.controleLivroRazao = controleLivroRazao;
		this.rs = null;
	}

	/**
	 * Yields exactly one row: the first call moves index to 1 and returns true, and every later
	 * call returns false. index is never reset, so the row cannot be read again.
	 */
	public boolean next() throws JRException {
		index++;
		return index == 1;
	}

	/**
	 * Each lookup of "DataSourceMainReport" builds a fresh inner source, which queries the
	 * controller again. Any other field is read from fieldsValues.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		if (field.getName().equals("DataSourceMainReport"))
			return new InnerCazzDSRazao();
		else
			return fieldsValues.get(field.getName());
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * Logs at SEVERE, then always throws a JRException that wraps e; msg is not used.
	 */
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}

	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
		atualizaProgresso(progresso, totalRegs, msg);
	}

	protected void atualizaProgressoInnerCazz(String msg) {
		this.atualizaTituloProgresso(msg);
	}

	public class InnerCazzDSRazao extends DataSourceRelatorioObservable {

		private Collection<PartidaLancamento> dataPartidaLancamento = null;
		private Iterator<PartidaLancamento> iteratorDataDiario = null;
		private Object currentBeanRazao = null;
		private int progresso = 0;

		/**
		 * Queries at construction; on failure tratarExcecao throws, so construction fails with a
		 * JRException. A null result leaves the iterator null and the source empty.
		 */
		public InnerCazzDSRazao() throws JRException {
			DataSourceRazao.this.atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
			try {
				this.dataPartidaLancamento = DataSourceRazao.this.controleLivroRazao.recuperarListaObjetosPaginados(DataSourceRazao.this.parametroPesquisa);
			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				DataSourceRazao.this.tratarExcecao(e, "Erro ao obter registros do banco");
			}
			if (dataPartidaLancamento != null) {
				DataSourceRazao.this.atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dataPartidaLancamento.size());
				this.iteratorDataDiario = dataPartidaLancamento.iterator();
			}
		}

		/**
		 * Each row found advances the counter for progress, e.g. the third of 50 entries reports 3
		 * of 50. With no list it returns false at once.
		 */
		public boolean next() throws JRException {
			boolean hasNext = false;
			if (iteratorDataDiario != null) {
				hasNext = this.iteratorDataDiario.hasNext();
				if (hasNext) {
					currentBeanRazao = this.iteratorDataDiario.next();
					progresso++;
					DataSourceRazao.this.atualizaProgressoInnerCazz(progresso, dataPartidaLancamento.size(), "Buscando registros...");
				}
			}
			return hasNext;
		}

		/**
		 * Reads from the bean chosen by the last next(); before the first call that bean is null.
		 */
		public Object getFieldValue(JRField field) throws JRException {
			return getFieldValue(currentBeanRazao, field);
		}

		public void habilitarPaginacao(boolean habilitar) {
		}

		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}

	@Override
	public int getQuantidadeRegistros() {
		try {
			return controleLivroRazao.getListaPartidaLancamento(parametroPesquisa).size();
		} catch (SQLException | ExcecaoBanco e) {
			// A failed query reports a count of 1 instead of raising an error.
			return 1;
		}
	}
}
